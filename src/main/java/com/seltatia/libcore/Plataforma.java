/*
 * Platform description with client and image URLs and an availability flag, which can be built by
 * copying fields from a generic Objeto.
 */
package com.seltatia.libcore;

public class Plataforma {
	public int      IdPlataforma = 0;
	public String   Descricao = "",
					UrlCliente = "",
					Plataforma = "",
					Identificador = "",
					UrlImagem = "";
	public boolean Disponivel = true;



	public static Plataforma createPlataformaFromObjeto(Objeto base) {
		Plataforma plataforma = new Plataforma();
		plataforma.IdPlataforma = base.Id;
		// The Objeto's Descricao fills both Identificador and Plataforma, while this object's own
		// Descricao keeps its empty default.
		plataforma.Identificador = base.Descricao;
		plataforma.Plataforma = base.Descricao;
		plataforma.UrlCliente = base.Url;
		plataforma.UrlImagem = base.Imagem;
		plataforma.Disponivel = base.Ativo;
		return plataforma;
	}
}
