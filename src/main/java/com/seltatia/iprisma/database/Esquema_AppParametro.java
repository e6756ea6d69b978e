/*
 * Declares the four-column AppParametro table: numeric key IdAppParametro, required text
 * NomeParametro, and Valor and DataCadastro stored as TEXT.
 */
package com.seltatia.iprisma.database;

import java.util.ArrayList;

public class Esquema_AppParametro extends  EsquemaTabela{

    public Esquema_AppParametro() {
        this.NomeTabela = "AppParametro";
        this.Colunas = new ArrayList<TabelaColuna>(){{
            add(new TabelaColuna("Id App Parâmetro","IdAppParametro","decimal",true, true));
            add(new TabelaColuna("Nome Parâmetro","NomeParametro","text",false, true));
            add(new TabelaColuna("Valor","Valor"));
            add(new TabelaColuna("Data Cadastro","DataCadastro","datetime"));
        }};
    }
}
