/*
 * Carries a request descriptor, account, user, error, message and service URL alongside a list of
 * result rows kept as string-keyed Gson maps.
 */
package com.seltatia.libcore;

import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;

public class ListaNegocios {
	
	public Conta Conta = null;
	public Usuario Usuario = null;
	public Exception Exception = null;
	public String Mensagem = "";
	public String UrlServico = "";
	
	public Solicitacao Solicitacao;
	
	public ArrayList<LinkedTreeMap<String,Object>> Lista;
	

}
