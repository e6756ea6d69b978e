/*
 * Serializable record of deep-link values; `ViewName` and `Erro` start null, the other fields
 * empty or zero.
 */
package com.seltatia.libcore;

import java.io.Serializable;

public class DeeplinkResult implements Serializable {
    public String UrlServico = "";
    public String Login = "";
    public String ViewName = null;
    public String Erro = null;
    public int IdDocumento = 0;
    public int IdAmbiente = 0;
}
