/*
 * Holds one column's definition (label, SQL name, type tag, key and required flags) together with
 * a value slot, and converts that value according to the type tag when it is read.
 */
package com.seltatia.iprisma.database;

import com.seltatia.libcore.LibGeral;

import java.util.Date;

public class TabelaColuna {

    //Descrição
    public String Descricao ="";

    //Propriedade (Coluna Tabela)
    public String NomePropriedade="";

    public int IdNegocio =0;

    public boolean ChavePrimaria = false;

    public boolean NotNull= false;

    public String TypeValor ="";

    /**
     * Written through set and read through get, and null until set.
     */
    public Object Valor=null;

    public void set(Object valor){
        Valor=valor;
    }

    public Object get(){
        // Type matching ignores case, so "Decimal" and "decimal" are treated alike. Unknown or
        // empty types return the value unchanged.
        String type = TypeValor.toLowerCase();
        if (type.equals("decimal"))
            return Double.valueOf((double) Valor);
        else  if (type.equals("datetime"))
            return new Date((LibGeral.ToDatetimeString((Date) Valor)));
        else if(type.equals("boolean")) {
            // Any text other than exactly "1", "S" or "true" yields false, e.g. "S" gives true and
            // "s" gives false.
            return ((String)Valor).equals("1")||((String)Valor).equals("S")||((String)Valor).equals("true");
        }
        else
            return Valor;
    }

    /**
     * The single-name form uses the name as its label and leaves the type empty.
     */
    public TabelaColuna(String nomePropriedade) {
        NomePropriedade = nomePropriedade;
        Descricao = nomePropriedade;
    }

    public TabelaColuna(String descricao, String nomePropriedade) {
        Descricao = descricao;
        NomePropriedade = nomePropriedade;
    }

    public TabelaColuna(String descricao, String nomePropriedade, String typeValor) {
        Descricao = descricao;
        NomePropriedade = nomePropriedade;
        TypeValor=typeValor;
    }

    public TabelaColuna(String descricao, String nomePropriedade, String typeValor, boolean chavePrimaria){
        this.Descricao = descricao;
        this.NomePropriedade = nomePropriedade;
        this.ChavePrimaria= chavePrimaria;
        this.TypeValor = typeValor;
    }

    public TabelaColuna(String descricao, String nomePropriedade,String typeValor,boolean chavePrimaria,boolean notNull){
        this.Descricao = descricao;
        this.NomePropriedade = nomePropriedade;
        this.ChavePrimaria= chavePrimaria;
        this.TypeValor = typeValor;
        this.NotNull = notNull;
    }
}
