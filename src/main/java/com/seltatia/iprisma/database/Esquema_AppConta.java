/*
 * Declares the AppConta table with 32 columns, in the order they appear in the CREATE TABLE
 * statement. IdConta is the primary key, and Login and Senha are required.
 */
package com.seltatia.iprisma.database;

import java.util.ArrayList;

public class Esquema_AppConta  extends  EsquemaTabela{

    public Esquema_AppConta() {
        this.NomeTabela = "AppConta";
        // Double-brace initialisation builds an anonymous ArrayList subclass that replaces the
        // empty list made by the EsquemaTabela constructor.
        this.Colunas = new ArrayList<TabelaColuna>(){{
            // The display label comes first, then the column name. Only "decimal" yields NUMERIC;
            // every other type, including "boolean" and "datetime", becomes TEXT.
            add(new TabelaColuna("Id Conta","IdConta","decimal",true, true));
            add(new TabelaColuna("Id Conta Local","IdContaLocal","decimal"));
            // If this required column is later added to an existing table, DBHelper gives it
            // DEFAULT '' so existing rows stay valid.
            add(new TabelaColuna("Login","Login","text",false,true));
            add(new TabelaColuna("Senha","Senha","text",false,true));
            // The two-argument form leaves TypeValor empty, which also maps to TEXT.
            add(new TabelaColuna("Descrição","Descricao"));
            add(new TabelaColuna("NomePlataforma","NomePlataforma"));
            add(new TabelaColuna("Id Usuário","IdUsuario","decimal"));
            add(new TabelaColuna("Id Tema Conta","IdTemaConta","decimal"));
            add(new TabelaColuna("Email","Email"));
            add(new TabelaColuna("Url Serviço","UrlServico"));
            add(new TabelaColuna("Url Mobile","UrlMobile"));
            add(new TabelaColuna("Url B2B","UrlB2b"));
            add(new TabelaColuna("Url Cliente","UrlCliente"));
            add(new TabelaColuna("Url Cliente Inicial","UrlClienteInicial"));
            add(new TabelaColuna("Identificador","Identificador"));
            // Boolean values are stored as text, and TabelaColuna.get reads "1", "S" or "true" as
            // true.
            add(new TabelaColuna("Ativa","Ativa","boolean"));
            add(new TabelaColuna("Valida","Valida","boolean"));
            add(new TabelaColuna("Acesso Offline","AcessoOffline","boolean"));
            add(new TabelaColuna("Menu Local","AcessoMenuLocal","boolean"));
            add(new TabelaColuna("Data Cadastro","DataCadastro","datetime"));
            add(new TabelaColuna("Dispositivo Nome","DispositivoNome"));
            add(new TabelaColuna("Dispositivo Modelo","DispositivoModelo"));
            add(new TabelaColuna("Versão App","VersaoApp"));
            add(new TabelaColuna("Dispositivo Versão","DispositivoVersao"));
            add(new TabelaColuna("Dispositivo Sistema","DispositivoSistema"));
            add(new TabelaColuna("Selecionado","Selecionado","boolean"));
            add(new TabelaColuna("Logada","Logada","boolean"));
            add(new TabelaColuna("ModoDev","ModoDev","boolean"));
            add(new TabelaColuna("Utiliza URL Original","UtilizaUrlOriginal","boolean"));
            add(new TabelaColuna("IdPlataforma","IdPlataforma","decimal"));
            add(new TabelaColuna("Identificador Conta","IdentificadorContaPrisma"));
            add(new TabelaColuna("Conta Prisma","NomeContaServico"));
        }};
    }
}
