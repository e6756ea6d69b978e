/*
 * Groups an account, search text, request descriptor, error and message with a list of account
 * rows held as string-keyed Gson maps.
 */
package com.seltatia.libcore;

import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;

public class ListaPriContas {
	public Conta Conta = null;
	public Exception Exception = null;
	public String Mensagem = "";
	public String TextoPesquisa = "";
	
	public Solicitacao Solicitacao;
	
	public ArrayList<LinkedTreeMap<String,Object>> ContasPrisma;
}
