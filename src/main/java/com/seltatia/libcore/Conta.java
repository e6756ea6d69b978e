/*
 * Account record that moves between a loosely typed map and SQLite column values. The map
 * constructor reads each field by its own name, and `getValuesToSql` writes the same names back as
 * column keys. Together they form a round trip that keeps every field except the `Plataforma`
 * object, which neither method touches. The two constructors give different defaults, so a
 * maintainer must know which one built an instance before relying on `Ativa`, `Valida` or
 * `DataCadastro`.
 */
package com.seltatia.libcore;

import android.content.ContentValues;
import android.util.ArrayMap;

import java.util.Date;

public class Conta {
    public int IdConta = 0;
    public int IdUsuario = 0;
    public int IdTemaConta = 0;
    public int IdPlataforma = 0;
    public String Login = "";
    public String Senha = "";
    public String Descricao = "";
    public String Email = "";
    public String UrlServico = "";
    public String UrlMobile = "";
    public String UrlCliente = "";
    public String UrlClienteInicial = "";
    public String Identificador = "";
    public String IdentificadorContaPrisma = "";
    public String DispositivoNome = "";
    public String DispositivoModelo = "";
    public String VersaoApp = "";
    public String DispositivoVersao = "";
    public String DispositivoSistema = "";
    /**
     * Filled with the creation time only by the no-argument path; the map constructor overwrites
     * it with "" when the key is absent.
     */
    public String DataCadastro = LibGeral.ToDatetimeString(new Date());
    public boolean Ativa = true;
    public boolean Valida = true;
    public boolean AcessoOffline = false;
    public boolean AcessoMenuLocal = false;
    public boolean ModoDev = false;
    public boolean UtilizaUrlOriginal = false;
    public String NomePlataforma = "";
    public String NomeContaServico = "";
    public Plataforma Plataforma = null;

    public Conta(){}

    /**
     * A null map leaves the field initializer defaults, so `Ativa` and `Valida` stay true. A
     * non-null map resets every absent boolean to false and every absent string to "". For
     * example, a map holding only Login "x" yields Login "x", `Ativa` false and `DataCadastro` "".
     */
    public Conta(ArrayMap<String,Object> dados){
        if(dados != null){
            // Numeric values go through `LibGeral.ToInt`, so the map may hold them in whatever
            // forms that helper accepts.
            this.IdConta = dados.containsKey("IdConta") ? LibGeral.ToInt(dados.get("IdConta")) : 0;
            this.IdUsuario = dados.containsKey("IdUsuario") ? LibGeral.ToInt(dados.get("IdUsuario")) : 0;
            this.IdTemaConta = dados.containsKey("IdTemaConta") ? LibGeral.ToInt(dados.get("IdTemaConta")) : 0;
            this.IdPlataforma = dados.containsKey("IdPlataforma") ? LibGeral.ToInt(dados.get("IdPlataforma")) : 0;
            // String fields use a plain cast: a present key whose value is not a String throws
            // ClassCastException, and a present null value stays null rather than "".
            this.Login =dados.containsKey("Login") ? (String)(dados.get("Login")) : "";
            this.Senha = dados.containsKey("Senha") ? (String)(dados.get("Senha")) : "";
            this.Descricao = dados.containsKey("Descricao") ? (String)(dados.get("Descricao")) : "";
            this.NomePlataforma = dados.containsKey("NomePlataforma") ? (String)(dados.get("NomePlataforma")) : "";
            this.Email = dados.containsKey("Email") ? (String)(dados.get("Email")) : "";
            this.UrlServico = dados.containsKey("UrlServico") ? (String)(dados.get("UrlServico")) : "";
            this.UrlMobile = dados.containsKey("UrlMobile") ? (String)(dados.get("UrlMobile")) : "";
            this.UrlCliente = dados.containsKey("UrlCliente") ? (String)(dados.get("UrlCliente")) : "";
            this.UrlClienteInicial = dados.containsKey("UrlClienteInicial") ? (String)(dados.get("UrlClienteInicial")) : "";
            this.Identificador = dados.containsKey("Identificador") ? (String)(dados.get("Identificador")) : "";
            this.IdentificadorContaPrisma = dados.containsKey("IdentificadorContaPrisma") ? (String)(dados.get("IdentificadorContaPrisma")) : "";
            this.NomeContaServico = dados.containsKey("NomeContaServico") ? (String)(dados.get("NomeContaServico")) : "";
            this.DispositivoNome = dados.containsKey("DispositivoNome") ? (String)(dados.get("DispositivoNome")) : "";
            this.DispositivoModelo = dados.containsKey("DispositivoModelo") ? (String)(dados.get("DispositivoModelo")) : "";
            this.VersaoApp = dados.containsKey("VersaoApp") ? (String)(dados.get("VersaoApp")) : "";
            this.DispositivoVersao = dados.containsKey("DispositivoVersao") ? (String)(dados.get("DispositivoVersao")) : "";
            this.DispositivoSistema = dados.containsKey("DispositivoSistema") ? (String)(dados.get("DispositivoSistema")) : "";
            this.DataCadastro = dados.containsKey("DataCadastro") ? (String)(dados.get("DataCadastro")) : "";
            // Booleans go through `LibGeral.ToBool`, but a missing key gives false, unlike the
            // true initializers of `Ativa` and `Valida`.
            this.Ativa = dados.containsKey("Ativa") ? LibGeral.ToBool((dados.get("Ativa"))) : false;
            this.Valida = dados.containsKey("Valida") ? LibGeral.ToBool((dados.get("Valida"))) : false;
            this.AcessoOffline = dados.containsKey("AcessoOffline") ? LibGeral.ToBool((dados.get("AcessoOffline"))) : false;
            this.AcessoMenuLocal = dados.containsKey("AcessoMenuLocal") ? LibGeral.ToBool((dados.get("AcessoMenuLocal"))) : false;
            this.UtilizaUrlOriginal = dados.containsKey("UtilizaUrlOriginal") ? LibGeral.ToBool((dados.get("UtilizaUrlOriginal"))) : false;
            this.ModoDev = dados.containsKey("ModoDev") ? LibGeral.ToBool((dados.get("ModoDev"))) : false;
        }
    }

    /**
     * Each key equals the field name, so the table columns must use exactly these names. The
     * `Plataforma` object is not written; only its id and `NomePlataforma` are.
     */
    public ContentValues getValuesToSql(){
        ContentValues values = new ContentValues();
        values.put("IdConta", this.IdConta);
        values.put("IdUsuario", this.IdUsuario);
        values.put("IdTemaConta", this.IdTemaConta);
        values.put("IdPlataforma", this.IdPlataforma);
        values.put("Login", this.Login);
        values.put("Senha", this.Senha);
        values.put("Descricao", this.Descricao);
        values.put("Email", this.Email);
        values.put("UrlServico", this.UrlServico);
        values.put("UrlMobile", this.UrlMobile);
        values.put("UrlCliente", this.UrlCliente);
        values.put("UrlClienteInicial", this.UrlClienteInicial);
        values.put("Identificador", this.Identificador);
        values.put("IdentificadorContaPrisma", this.IdentificadorContaPrisma);
        values.put("DispositivoNome", this.DispositivoNome);
        values.put("DispositivoModelo", this.DispositivoModelo);
        values.put("VersaoApp", this.VersaoApp);
        values.put("DispositivoVersao", this.DispositivoVersao);
        values.put("DispositivoSistema", this.DispositivoSistema);
        values.put("DataCadastro", this.DataCadastro);
        // Booleans go into ContentValues as Boolean, which SQLite stores as 1 or 0.
        values.put("Ativa", this.Ativa);
        values.put("Valida", this.Valida);
        values.put("AcessoOffline", this.AcessoOffline);
        values.put("AcessoMenuLocal", this.AcessoMenuLocal);
        values.put("ModoDev", this.ModoDev);
        values.put("UtilizaUrlOriginal", this.UtilizaUrlOriginal);
        values.put("NomePlataforma", this.NomePlataforma);
        values.put("NomeContaServico", this.NomeContaServico);
        return values;
    }
}
