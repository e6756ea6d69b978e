/*
 * Account record that can be built empty or from a string-keyed map, either an Android ArrayMap or
 * a Gson LinkedTreeMap, and written back out as ContentValues under the same key names. Both map
 * constructors run the same steps: set the defaults, stop if the map is null, then read each known
 * key.
 */
package com.seltatia.libcore;

import android.content.ContentValues;
import android.util.ArrayMap;

import com.google.gson.internal.LinkedTreeMap;

import java.util.Date;

public class PriConta {
	public int IdContaPrisma, IdCliente;
	public String Descricao, ChaveAcesso, UrlPrisma, UrlServico, Identificador, DataCadastro;
	public boolean Ativa;

	public PriConta() {
		IdContaPrisma = 0;
		IdCliente = 0;
		Descricao = "";
		UrlServico = "";
		UrlPrisma = "";
		Identificador = "";
		ChaveAcesso = "";
		// The registration date defaults to the current time, formatted by
		// LibGeral.ToDatetimeString.
		DataCadastro = LibGeral.ToDatetimeString(new Date());
		Ativa = true;
	}

	public PriConta (ArrayMap<String, Object> Pri) {
		IdContaPrisma = 0;
		IdCliente = 0;
		Descricao = "";
		UrlServico = "";
		UrlPrisma = "";
		Identificador = "";
		ChaveAcesso = "";
		DataCadastro = LibGeral.ToDatetimeString(new Date());
		Ativa = true;

		// A null map leaves every default in place, including Ativa as true and the current date.
		if (Pri == null) return;

		// Ids are converted with LibGeral.ToInt rather than cast, so the stored value does not
		// have to be an Integer already.
		this.IdContaPrisma = Pri.containsKey("IdContaPrisma") ? LibGeral.ToInt(Pri.get("IdContaPrisma")) : 0;
		this.IdCliente = Pri.containsKey("IdCliente") ? LibGeral.ToInt(Pri.get("IdCliente")) : 0;
		// String fields are cast directly, so a non-String value under these keys throws
		// ClassCastException. A key that is present but holds null sets the field to null.
		this.Descricao = Pri.containsKey("Descricao") ? (String)Pri.get("Descricao") : "";
		this.ChaveAcesso = Pri.containsKey("ChaveAcesso") ? (String)Pri.get("ChaveAcesso") : "";
		this.UrlPrisma = Pri.containsKey("UrlPrisma") ? (String)Pri.get("UrlPrisma") : "";
		this.UrlServico = Pri.containsKey("UrlServico") ? (String)Pri.get("UrlServico") : "";
		this.Identificador = Pri.containsKey("Identificador") ? (String)Pri.get("Identificador") : "";
		// A missing DataCadastro key gives an empty string, not the current date, and a missing
		// Ativa key gives false, not the default true.
		this.DataCadastro = Pri.containsKey("DataCadastro") ? (String)Pri.get("DataCadastro") : "";
		this.Ativa = Pri.containsKey("Ativa") ? LibGeral.ToBool(Pri.get("Ativa")) : false;
	}

	public PriConta (LinkedTreeMap<String, Object> Pri) {
		IdContaPrisma = 0;
		IdCliente = 0;
		Descricao = "";
		UrlServico = "";
		UrlPrisma = "";
		Identificador = "";
		ChaveAcesso = "";
		DataCadastro = LibGeral.ToDatetimeString(new Date());
		Ativa = true;

		if (Pri == null) return;

		// This follows the same reading rules as the ArrayMap constructor; each LinkedTreeMap row
		// from ListaPriContas.ContasPrisma can be passed in here.
		this.IdContaPrisma = Pri.containsKey("IdContaPrisma") ? LibGeral.ToInt(Pri.get("IdContaPrisma")) : 0;
		this.IdCliente = Pri.containsKey("IdCliente") ? LibGeral.ToInt(Pri.get("IdCliente")) : 0;
		this.Descricao = Pri.containsKey("Descricao") ? (String)Pri.get("Descricao") : "";
		this.ChaveAcesso = Pri.containsKey("ChaveAcesso") ? (String)Pri.get("ChaveAcesso") : "";
		this.UrlPrisma = Pri.containsKey("UrlPrisma") ? (String)Pri.get("UrlPrisma") : "";
		this.UrlServico = Pri.containsKey("UrlServico") ? (String)Pri.get("UrlServico") : "";
		this.Identificador = Pri.containsKey("Identificador") ? (String)Pri.get("Identificador") : "";
		this.DataCadastro = Pri.containsKey("DataCadastro") ? (String)Pri.get("DataCadastro") : "";
		this.Ativa = Pri.containsKey("Ativa") ? LibGeral.ToBool(Pri.get("Ativa")) : false;
	}

	/**
	 * Puts all nine fields under their own names, with Ativa stored as a Boolean value.
	 */
	public ContentValues getValuesToSql() {
		ContentValues val = new ContentValues();
		val.put("IdContaPrisma", IdContaPrisma);
		val.put("IdCliente", IdCliente);
		val.put("Descricao", Descricao);
		val.put("UrlPrisma", UrlPrisma);
		val.put("UrlServico", UrlServico);
		val.put("ChaveAcesso", ChaveAcesso);
		val.put("Identificador", Identificador);
		val.put("DataCadastro", DataCadastro);
		val.put("Ativa", Ativa);
		return val;
	}
}
