/*
 * User record with ids, login, name, password, description, email, and active and master flags.
 */
package com.seltatia.libcore;

public class Usuario {
	public int IdUsuario = 0, IdPessoa = 0, IdIdioma = 0;
	public String Login = "", Nome = "", Senha = "", Descricao = "", Email = "";
	public boolean Ativo = true, UsuarioMaster = false;
}
