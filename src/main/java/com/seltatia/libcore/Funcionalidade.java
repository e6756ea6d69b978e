/*
 * Named bag of arguments that serializes to JSON with Gson, seeded with its own name.
 */
package com.seltatia.libcore;

import com.google.gson.Gson;

import java.util.HashMap;

public class Funcionalidade {

    private HashMap<String, Object> Argumentos = new HashMap<>();

    public Funcionalidade(String nomeFuncionalidade){

        // The map always starts with this key, and calling `Add` with the same key later
        // overwrites it.
        this.Add("NomeFuncionalidade",nomeFuncionalidade);
    }

    public void Add(String key, Object obj){
       this.Argumentos.put(key, obj);
    }

    public Object Get(String key){
        return this.Argumentos.get(key);
    }

    public String GetFuncionalidadeJSON(){
       return new Gson().toJson(this.Argumentos);
    }

    /**
     * Returns the live map, so changes made through it appear in later `GetFuncionalidadeJSON`
     * output.
     */
    public HashMap<String, Object> GetAll(){
        return this.Argumentos;
    }
}
