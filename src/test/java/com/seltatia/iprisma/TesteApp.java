/*
 * Base for the app's Robolectric tests: the @Before step builds a fresh ServicoStub and resets
 * Shell's static fields, and the @After step stops the HTTP queue and the service. The protected
 * helpers build and store accounts and start the app from its launcher intent. Frente follows each
 * screen another one starts, and Aguardar runs the main looper until an answer from the service
 * has landed. Other helpers read back a screen's web view, list rows, dialog and texts. A logged
 * account is made by Conta, saved by Armazenar and put in Shell.ContaLogada, as WebviewTest does.
 */
package com.seltatia.iprisma;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltatia.iprisma.activities.ActivityWebview;
import com.seltatia.iprisma.database.DBHelper;
import com.seltatia.libcore.Conta;
import com.seltatia.libcore.HttpSend;
import com.seltatia.libcore.LibGeral;
import com.seltatia.stubs.IniciarApp;
import com.seltatia.stubs.ServicoStub;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the service stand-in for each test, points the app's "UrlApi" at it and clears the app's
 * static session state, which outlives a test in Robolectric's sandbox.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TesteApp {
    /**
     * Built anew for each test. Every address the tests expect is built from its Url.
     */
    protected ServicoStub Servico;
    protected Application App;

    @Before
    public void iniciarServico() throws Exception {
        Servico = new ServicoStub();
        // The sandbox's Application, used as the Context for LibApp, LibGeral and permission
        // grants.
        App = RuntimeEnvironment.getApplication();
        Shell.ContaLogada = null;
        Shell.UsuarioLogado = null;
        Shell.Database = null;
        Shell.DeepLinkRequest = null;
        Shell.StatusDeeplink = LibGeral.DeeplinkStatus.INATIVO;
        Shell.IsBootingApp = true;
        Shell.ModoFullscreen = false;
        Shell.PageAtual = "";
        Shell.UrlWebviewAtual = "";
        Shell.UrlWebviewInicial = "";
        Shell.Parametros = new ArrayMap<>();
        // Rebuilt for this App with the build's version name after the other fields are cleared.
        Shell.InformacoesSistema = LibGeral.GetDeviceInfo(App, BuildConfig.VERSION_NAME);
        ServicoAplicacao.UrlServico = "";
        // Drops any queue left by an earlier test. If no request is sent in this test it stays
        // null, which the @After check allows for.
        HttpSend.requestQueue = null;
        // Stores Servico's address under "UrlApi" so the app's requests reach this test's service.
        LibGeral.SetParametro("UrlApi", Servico.Url, App);
    }

    @After
    public void pararServico() {
        // Still null when no request was sent during the test.
        if (HttpSend.requestQueue != null)
            HttpSend.requestQueue.stop();
        Servico.Parar();
    }

    /** A "Loja Centro" account of the stand-in's data, as registration stores it. */
    protected Conta Conta(String login, String senha, int idConta, int idPlataforma, String nomePlataforma) {
        Conta conta = new Conta();
        conta.IdConta = idConta;
        // IdUsuario follows from IdConta: 101 gives 11, the "/idusuario/11" that WebviewTest
        // expects in the loaded URL.
        conta.IdUsuario = idConta - 90;
        conta.Login = login;
        conta.Senha = senha;
        conta.Descricao = "Conta " + login;
        conta.UrlServico = Servico.Url;
        // UrlCliente ends with the same "LOJA-CENTRO" kept as IdentificadorContaPrisma.
        conta.UrlCliente = Servico.Url + "/prisma/LOJA-CENTRO";
        conta.IdentificadorContaPrisma = "LOJA-CENTRO";
        conta.NomeContaServico = "Loja Centro";
        conta.Identificador = "guid-" + login;
        conta.IdPlataforma = idPlataforma;
        conta.NomePlataforma = nomePlataforma;
        return conta;
    }

    protected Conta Armazenar(Conta conta) {
        // Database is nulled before each test, so the first store opens a DBHelper on App. A
        // failed save fails the test at once.
        if (Shell.Database == null)
            Shell.Database = new DBHelper(App);
        assertTrue(LibApp.SalvarContaDB(App, conta));
        // Returns the same object so a caller can store and log it in one expression.
        return conta;
    }

    /** Starts the app as its launcher does and returns the screen in front. */
    protected Activity Iniciar(Intent intent) {
        // setup runs create, start and resume. Frente then follows whatever screens the start flow
        // launched.
        return Frente(Robolectric.buildActivity(AppInit.class, intent).setup().get());
    }

    protected Activity Iniciar() {
        return Iniciar(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    protected static Activity Frente(Activity atual) {
        return IniciarApp.Frente(atual);
    }

    /** Waits, running the main looper, for the service's answer to take effect. */
    protected static void Aguardar(BooleanSupplier condicao) throws InterruptedException {
        // Allows 10000 ms. A condition still false by then fails the test with "tempo esgotado".
        assertTrue("tempo esgotado", IniciarApp.Aguardar(condicao, 10000));
    }

    /** Waits for the service's answer to bring the web system to the front, and returns it. */
    protected static Activity AguardarSistemaWeb(Activity atual) throws InterruptedException {
        // A one-element array lets the lambda move along each screen started while waiting. The
        // wait ends on the first ActivityWebview.
        Activity[] frente = {atual};
        Aguardar(() -> (frente[0] = Frente(frente[0])) instanceof ActivityWebview);
        return frente[0];
    }

    protected static WebView Web(Activity sistemaWeb) {
        // The WebView is expected as the first child of webview_holder. Any other view there makes
        // the cast throw.
        return (WebView) ((LinearLayout) sistemaWeb.findViewById(R.id.webview_holder)).getChildAt(0);
    }

    protected static String UrlCarregada(Activity sistemaWeb) {
        // Robolectric records the URL passed to the last load, not a page actually fetched.
        return shadowOf(Web(sistemaWeb)).getLastLoadedUrl();
    }

    /** Lays the list out and returns its rows. */
    protected static List<View> Linhas(RecyclerView lista) {
        // RecyclerView makes no child views until it is measured and laid out. An exact 1080 by
        // 4000 pixel area is used, and only the rows that fit in it are returned.
        lista.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        lista.layout(0, 0, 1080, 4000);
        List<View> linhas = new ArrayList<>();
        for (int i = 0; i < lista.getChildCount(); i++)
            linhas.add(lista.getChildAt(i));
        return linhas;
    }

    /** Every text that a view and its children show, one per line. */
    protected static String Textos(View view) {
        StringBuilder textos = new StringBuilder();
        // Depth first: a TextView's own text comes before its children's. An empty TextView still
        // adds "\n", which the list tests count on.
        if (view instanceof TextView)
            textos.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                textos.append(Textos(((ViewGroup) view).getChildAt(i)));
        return textos.toString();
    }

    protected static Dialog Dialogo() {
        // Robolectric's record of the last dialog shown.
        return ShadowDialog.getLatestDialog();
    }

    protected static String TextosDialogo() {
        // The decor view holds the whole dialog window, so its texts include title and buttons.
        return Textos(Dialogo().getWindow().getDecorView());
    }
}
