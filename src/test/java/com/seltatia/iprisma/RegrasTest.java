/*
 * Checks lower-level rules without the screens. It covers the schema sync of the SQLite helper,
 * and saving accounts as a replace by id with filtered delete. It also reads an account back field
 * by field, parses deeplink parameters, and runs LibGeral's date, boolean and number conversions.
 */
package com.seltatia.iprisma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.util.ArrayMap;

import com.seltatia.iprisma.database.DBHelper;
import com.seltatia.libcore.Conta;
import com.seltatia.libcore.DeeplinkResult;
import com.seltatia.libcore.LibGeral;

import org.junit.Test;

import java.util.Arrays;

public class RegrasTest extends TesteApp {

    @Test
    public void sincronizacaoDoEsquemaCriaTabelasEAcrescentaColunaQueFalta() {
        DBHelper helper = new DBHelper(App);
        SQLiteDatabase db = helper.OpenDB();
        assertTrue(helper.GetTabelaColunasOrNull("AppConta", db).containsAll(Arrays.asList("IdConta", "NomeContaServico", "UtilizaUrlOriginal")));
        assertTrue(helper.GetTabelaColunasOrNull("AppParametro", db).contains("NomeParametro"));
        // Opening the database records schema version "12" as a parameter.
        assertEquals("12", LibGeral.GetParametro("VersaoDatabase", App));

        helper.CloseDB(db);
        // A new database file gets its tables even when the stored version is already current
        App.deleteDatabase("PrismaAppSQLite.db");
        DBHelper recriado = new DBHelper(App);
        assertTrue(recriado.GetTabelaColunasOrNull("AppConta", recriado.OpenDB()).contains("IdConta"));

        // An in-memory database with an old two-column AppConta holding one row, to show that sync
        // adds missing columns to an existing table.
        SQLiteDatabase antigo = SQLiteDatabase.create(null);
        antigo.execSQL("CREATE TABLE AppConta (IdConta NUMERIC PRIMARY KEY NOT NULL, Login TEXT NOT NULL)");
        antigo.execSQL("INSERT INTO AppConta (IdConta, Login) VALUES (101, 'joao')");
        // Sync runs directly on the given database, and also creates AppParametro, which was
        // absent there.
        helper.AtualizarDatabase(antigo);
        // A new statement, since SQLite keeps the column names of the one the sync prepared
        assertTrue(Arrays.asList(antigo.rawQuery("SELECT * FROM AppConta LIMIT 0", null).getColumnNames()).containsAll(Arrays.asList("Login", "Senha", "NomeContaServico", "IdPlataforma")));
        assertTrue(helper.GetTabelaColunasOrNull("AppParametro", antigo).contains("Valor"));
        // A table that does not exist yields null rather than an empty list.
        assertNull(helper.GetTabelaColunasOrNull("Inexistente", antigo));
    }

    @Test
    public void salvarSubstituiPorIdContaEDeletarAplicaOsFiltros() {
        Armazenar(Conta("joao", "1234", 101, 7, "Vendas"));
        Conta editada = Conta("joao", "nova", 101, 8, "Estoque");
        // Saving IdConta 101 again replaces the row, so three accounts remain and 101 has the new
        // password.
        Armazenar(editada);
        Armazenar(Conta("maria", "abcd", 102, 7, "Vendas"));
        Conta inativa = Conta("pedro", "9999", 103, 7, "Vendas");
        inativa.Ativa = false;
        Armazenar(inativa);
        assertEquals(3, LibApp.CarregarContasDB(App).size());
        assertEquals("nova", LibApp.CarregarContaDB(App, 101).Senha);
        // Saving into the table "Outra" returns false.
        assertFalse(Shell.Database.Salvar("Outra", editada.getValuesToSql(), App));

        assertTrue(Shell.Database.Deletar("AppConta", new String[]{"Ativa = 0"}, App));
        assertEquals(2, LibApp.CarregarContasDB(App).size());
        // Each string is one WHERE condition, and they combine with AND. Account 101 also matches
        // "IdConta > 100" but survives, because only maria matches both.
        assertTrue(Shell.Database.Deletar("AppConta", new String[]{"IdConta > 100", "Login = 'maria'"}, App));
        assertEquals("joao", LibApp.CarregarContasDB(App).get(0).Login);
        assertEquals(1, LibApp.CarregarContasDB(App).size());
        // A null filter deletes every row.
        assertTrue(Shell.Database.Deletar("AppConta", null, App));
        assertEquals(0, LibApp.CarregarContasDB(App).size());
    }

    @Test
    public void contaVaiEVoltaDaSuaLinha() {
        Conta conta = Conta("joao", "1234", 101, 7, "Vendas");
        conta.Ativa = false;
        conta.ModoDev = true;
        conta.UtilizaUrlOriginal = true;
        conta.DataCadastro = "2026-12-01T10:00:00";
        conta.DispositivoNome = "Balcão";
        Armazenar(conta);
        Conta lida = LibApp.CarregarContaDB(App, 101);
        assertEquals("Balcão", lida.DispositivoNome);
        assertEquals(101, lida.IdConta);
        assertEquals(11, lida.IdUsuario);
        assertEquals(7, lida.IdPlataforma);
        assertEquals("Vendas", lida.NomePlataforma);
        assertEquals("Loja Centro", lida.NomeContaServico);
        assertEquals("LOJA-CENTRO", lida.IdentificadorContaPrisma);
        assertEquals("2026-12-01T10:00:00", lida.DataCadastro);
        assertFalse(lida.Ativa);
        // Valida reads true for this stored account, and the three flags come back as they were
        // set.
        assertTrue(lida.Valida);
        assertTrue(lida.ModoDev);
        assertTrue(lida.UtilizaUrlOriginal);
        // An unknown id yields an account with IdConta 0, not null.
        assertEquals(0, LibApp.CarregarContaDB(App, 999).IdConta);

        // Builds a Conta from a partial row. The double 5.0 becomes id 5, "S" becomes true, Valida
        // stays false and the missing date becomes "".
        ArrayMap<String, Object> linha = new ArrayMap<>();
        linha.put("IdConta", 5.0);
        linha.put("Ativa", "S");
        Conta parcial = new Conta(linha);
        assertEquals(5, parcial.IdConta);
        assertTrue(parcial.Ativa);
        assertFalse(parcial.Valida);
        assertEquals("", parcial.DataCadastro);
    }

    @Test
    public void parametrosDoDeeplink() {
        DeeplinkResult codificada = LibGeral.GetParametrosDeepLink("iprisma://login/Ana/urlservico/HTTP%3A%2F%2FServico.Example%3A8080/viewname/pedidos/documento/7");
        assertEquals("Ana", codificada.Login);
        assertEquals("http://servico.example:8080", codificada.UrlServico);
        assertEquals("pedidos", codificada.ViewName);
        assertEquals(7, codificada.IdDocumento);
        assertNull(codificada.Erro);
        assertEquals("http://servico.example:8080/app", LibGeral.GetParametrosDeepLink("iprisma://urlservico/http$$@@@@servico.example$$8080@@app").UrlServico);
        // Keys are case-sensitive: "Documento" is not read, so the id stays 0.
        assertEquals(0, LibGeral.GetParametrosDeepLink("iprisma://Documento/7").IdDocumento);
        DeeplinkResult ruim = LibGeral.GetParametrosDeepLink("iprisma://ambiente/12x");
        // A non-numeric id is reported in Erro with the NumberFormatException message instead of
        // being thrown.
        assertEquals("Erro de Deeplink:\nFor input string: \"12x\"", ruim.Erro);
    }

    @Test
    public void conversoesDeDataBooleanoENumero() {
        // Slash dates are accepted year-first or day-first, with a time part dropped and day and
        // month padded to two digits: "2026/3/05T10:00:00" becomes "05/03/2026".
        assertEquals("05/03/2026", LibGeral.AjustaDataJsonString("2026/3/05T10:00:00"));
        assertEquals("15/03/2026", LibGeral.AjustaDataJsonString("15/3/2026 10:00"));
        assertEquals("05/12/2022", LibGeral.AjustaDataJsonString("2022/12/5"));
        // Inputs it does not accept, such as "1/1/2026" or a dashed ISO date, give the fixed
        // fallback "01/01/1900 00:00:00 AM".
        assertEquals("01/01/1900 00:00:00 AM", LibGeral.AjustaDataJsonString("1/1/2026"));
        assertEquals("01/01/1900 00:00:00 AM", LibGeral.AjustaDataJsonString("2026-12-01T10:00"));

        // ToDisplay ignores the case of the type: "data" and "DATE" both format an ISO string or a
        // Date as day/month/year. A string already in display form gives "".
        assertEquals("01/12/2026", LibGeral.ToDisplay("2026-12-01T10:00:00", "data"));
        assertEquals("01/12/2026", LibGeral.ToDisplay("2026-12-01", "DATE"));
        assertEquals("", LibGeral.ToDisplay("01/12/2026", "data"));
        assertEquals("01/12/2026", LibGeral.ToDisplay(new java.util.GregorianCalendar(2026, 11, 1).getTime(), "data"));
        assertEquals("3", LibGeral.ToDisplay(3.0, "integer"));
        assertEquals("2.5", LibGeral.ToDisplay(2.5, "decimal"));
        // A null type gives "".
        assertEquals("", LibGeral.ToDisplay("x", null));

        // Upper-case "S", "1", "TRUE" and Boolean true read as true. Lower-case "s", "N" and both
        // kinds of null read as false.
        assertTrue(LibGeral.ToBool("S") && LibGeral.ToBool("1") && LibGeral.ToBool("TRUE") && LibGeral.ToBool((Object) true));
        assertFalse(LibGeral.ToBool("s") || LibGeral.ToBool("N") || LibGeral.ToBool((String) null) || LibGeral.ToBool((Object) null));
        // ToInt gives 0 for text that does not parse, including a number past int range. Doubles
        // truncate toward zero (2.9 to 2, -2.9 to -2), but the string "3.5" gives 0.
        assertEquals(12, LibGeral.ToInt("12"));
        assertEquals(0, LibGeral.ToInt("12x"));
        assertEquals(0, LibGeral.ToInt("99999999999"));
        assertEquals(2, LibGeral.ToInt((Object) 2.9));
        assertEquals(-2, LibGeral.ToInt((Object) (-2.9)));
        assertEquals(0, LibGeral.ToInt((Object) "3.5"));
    }
}
