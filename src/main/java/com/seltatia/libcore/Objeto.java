/*
 * General-purpose value record with an id, a numeric value, descriptive strings, size and ordering
 * numbers, an active flag and an optional list of nested records. Each constructor fills a
 * different subset of the fields.
 */
package com.seltatia.libcore;

import java.util.List;

public class Objeto {
    public int      Id = 0;
    public float    Valor = 0;
    /**
     * Only Url and Imagem start as empty strings here; Descricao, NomePropriedade, NomeNegocio,
     * DataCadastro, Guid and Cor start as null unless a constructor sets them.
     */
    public String   Descricao,
            NomePropriedade,
            NomeNegocio,
            DataCadastro,
            Guid,
            Cor,
            Url = "",
            Imagem = "";
    public int      Ordem = 0,
            Largura = 0,
            Altura = 0;
    public String   TipoDado = "String";
    public boolean Ativo = true;
    /**
     * Itens stays null until a caller assigns it, because no constructor creates the list.
     */
    public List<Objeto> Itens;

    public Objeto() {}

    public Objeto (int Id, String Descricao) {
        this.Id = Id;
        this.Descricao = Descricao;
    }

    public Objeto(String Descricao, String NomePropriedade, int Ordem) {
        this.Descricao = Descricao;
        this.NomePropriedade = NomePropriedade;
        this.Ordem = Ordem;
    }

    public Objeto(int Id, String Descricao, String NomePropriedade, String NomeNegocio, float Valor, int Ordem, String DataCadastro, String Guid, String Cor) {
        this.Id = Id;
        this.Descricao = Descricao;
        this.NomePropriedade = NomePropriedade;
        this.NomeNegocio = NomeNegocio;
        this.Valor = Valor;
        this.Ordem = Ordem;
        this.DataCadastro = DataCadastro;
        this.Guid = Guid;
        this.Cor = Cor;
    }
}
