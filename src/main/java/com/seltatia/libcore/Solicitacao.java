/*
 * Paging and request settings that default to page 1, starting at record 1, at most 100 records
 * per request, UTF8 encoding and row-number generation turned on.
 */
package com.seltatia.libcore;

public class Solicitacao {
	
	public int IdSolicitacao = 0,
	MaximoRegistrosPorSolicitacao = 100,
	NroPaginaAtual = 1,
	PosicaoRegistroInicial = 1;
	public String Identificador = "", 
	UsuarioLogin = "",
	GeracaoInicial = "",
	Encode = "UTF8",
	UrlOrigem = "";
	public Usuario Usuario = null;
	public int IdPessoa = 0;
	public boolean Concluido = false,
	GerarSqlRowNum = true;
}
