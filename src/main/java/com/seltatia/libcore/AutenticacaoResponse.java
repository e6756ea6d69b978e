/*
 * Plain holder for an authentication outcome; here `Exception` means this package's own class, not
 * `java.lang.Exception`.
 */
package com.seltatia.libcore;

import java.util.ArrayList;

public class AutenticacaoResponse {
    public Conta Conta = null;
    public Usuario Usuario = null;
    public Exception Exception = null;
    public String Mensagem = "";
    public String UrlServico ="";
    public ArrayList<Plataforma> Plataformas = new ArrayList<>();
}
