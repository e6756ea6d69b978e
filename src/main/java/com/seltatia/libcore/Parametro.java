/*
 * Named parameter that stores a value of any type as its String.valueOf text, so a null value
 * becomes the text "null".
 */
package com.seltatia.libcore;

public class Parametro {
	
	public int IdParametro;
	public String NomeParametro,
	Descricao,
	Valor;
	
	public Parametro(String NomeParametro, Object Valor) {
		super();
		this.NomeParametro = NomeParametro;
		this.Valor = String.valueOf(Valor);
	}

}
