/*
 * Brand row with manufacturer and service ids, two URLs, a registration date and an active flag.
 */
package com.seltatia.libcore;

public class TabMarca {
	public int IdMarca = 0, IdFabricante = 0, IdServicoPrisma = 0;
	public String Descricao = "", DataCadastro = "", UrlServicoPrisma = "", UrlB2bCompra = "";
	public boolean Ativa = true;
}
