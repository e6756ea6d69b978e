/*
 * Describes one table as a name plus an ordered list of column definitions and turns that list
 * into a CREATE TABLE statement. Subclasses fill NomeTabela and Colunas in their constructors, and
 * DBHelper runs the statement when the table is absent.
 */
package com.seltatia.iprisma.database;

import com.seltatia.libcore.LibGeral;

import java.util.ArrayList;

public abstract class EsquemaTabela {
 public EsquemaTabela() {
  Colunas = new ArrayList<>();
 }
 //Colunas
 public ArrayList<TabelaColuna> Colunas ;

 //Nome da Tabela no Banco de Dados
 public String NomeTabela="";

 //Nome Negócio da Tabela
 public String NomeNegocio="";


 public void addColuna(TabelaColuna Coluna) {
  this.Colunas.add(Coluna);
 }

 /**
  * Montar a estrutura da Tabela no banco de dados
  *
  */
 public String getCreateEsquema()
 {
        // With no columns the method returns null, and DBHelper then runs nothing.
        if(LibGeral.Preenchido(Colunas)){
            String esquema="";

            for (TabelaColuna coluna:Colunas) {
                if(LibGeral.Preenchido(coluna.NomePropriedade)){

                    // The separator is added only after a column has been written, so unnamed
                    // columns that are skipped leave no stray comma.
                    if(LibGeral.Preenchido(esquema))
                        esquema+=", ";

                    esquema+=coluna.NomePropriedade;

                    if(coluna.TypeValor.toLowerCase().equals("decimal"))
                        esquema+=" NUMERIC";
                    else
                        esquema+=" TEXT";

                    // A key column gets NOT NULL here, so its own NotNull flag is not read.
                    if(coluna.ChavePrimaria)
                        esquema+=" PRIMARY KEY NOT NULL";
                    else if(coluna.NotNull)
                        esquema+=" NOT NULL";

                }
            }

            return "CREATE TABLE IF NOT EXISTS "+this.NomeTabela+" ("+esquema+")";
        }
     return null;
 }
}
