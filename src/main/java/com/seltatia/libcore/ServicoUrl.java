/*
 * Request and response carrier for service URLs: account, user, error, message, a request
 * descriptor, a single id, search text and result rows stored as Gson maps.
 */
package com.seltatia.libcore;

import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;

public class ServicoUrl {
	
	public Conta Conta = null;
	public Usuario Usuario = null;
	public Exception Exception = null;
	public String Mensagem = "";
	
	public Solicitacao Solicitacao;
	
	public ArrayList<LinkedTreeMap<String,Object>> ServicosUrls;
	
	public int IdServicoUrl = 0;
	
	public String TextoPesquisa = "";
}
