/*
 * Checks ActivityWebview, the screen that loads the account's web system. It covers the URL built
 * for a document, environment, view or index, and the error logged and shown for an empty URL or a
 * failed page. It also covers how other schemes and file picks are handed to other apps, and how
 * back and a stop and restart behave. Each test starts the app, logs an account in through
 * Armazenar, asks Shell.AbrirWebview for the screen and builds it with Frente or an
 * ActivityController. It then reads through Robolectric's shadows what the web view was told to
 * load.
 */
package com.seltatia.iprisma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.seltatia.iprisma.activities.ActivityListaLogs;
import com.seltatia.iprisma.activities.ActivityWebview;
import com.seltatia.libcore.Conta;
import com.seltatia.libcore.Plataforma;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class WebviewTest extends TesteApp {

    private Conta comPlataforma(Conta conta) {
        // With a Plataforma whose UrlCliente ends in /cliente/7, the loaded URL starts there
        // rather than at the account's own UrlCliente.
        conta.Plataforma = new Plataforma();
        conta.Plataforma.UrlCliente = Servico.Url + "/cliente/7";
        return conta;
    }

    /** Home is in front and the account is logged, as after its login. */
    private Activity home(Conta conta) {
        // The app starts with no account logged, as the reset leaves it. The account is stored and
        // logged only after home is up.
        Activity home = Iniciar();
        Shell.ContaLogada = Armazenar(conta);
        return home;
    }

    private ActivityWebview abrir(Conta conta, int idDocumento, int idAmbiente, String viewName) {
        Activity home = home(conta);
        Shell.AbrirWebview(home, idDocumento, idAmbiente, viewName);
        // AbrirWebview only asks for the screen. Frente builds it, and building loads the first
        // URL.
        return (ActivityWebview) Frente(home);
    }

    private static WebResourceRequest pedido(String url) {
        // Only what the WebViewClient may read is filled in: a main-frame GET made by a gesture,
        // with no headers.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void montaAUrlDaContaParaDocumentoAmbienteViewEIndex() {
        ActivityWebview webview = abrir(comPlataforma(Conta("joao", "1234", 101, 7, "Vendas")), 55, 0, null);
        String base = Servico.Url + "/cliente/7";
        // The tail after the segment carries IdUsuario 11 (101 - 90), IdConta 101, platform 7, the
        // version name and the account's guid, then nocache=.
        String fim = "/idusuario/11/idconta/101/modoapp/true/plataforma/7/versaoapp/22.08.1/guid/guid-joao/navbar/true/nocache=";
        String url = UrlCarregada(webview);
        // The value after nocache= is matched only by its shape: two digits, a dot, two digits, a
        // dot, four digits, then three more groups of a dot and two digits. quote keeps the URL's
        // own dots literal.
        assertTrue(url, url.matches(java.util.regex.Pattern.quote(base + "/documento/55" + fim) + "\\d\\d\\.\\d\\d\\.\\d{4}(\\.\\d\\d){3}"));
        // prepararUrl takes document, environment and view name. Environment 3 gives /ambiente/3,
        // view name "pedidos" gives /pedidos, and all empty falls back to /index.
        assertTrue(webview.prepararUrl(0, 3, null).startsWith(base + "/ambiente/3" + fim));
        assertTrue(webview.prepararUrl(0, 0, "pedidos").startsWith(base + "/pedidos" + fim));
        assertTrue(webview.prepararUrl(0, 0, null).startsWith(base + "/index" + fim));
        // Opening updates the stored account: UrlClienteInicial keeps the first URL without navbar
        // and nocache, and UrlCliente becomes the platform base.
        assertEquals(base + "/documento/55" + fim.replace("/navbar/true/nocache=", ""), LibApp.CarregarContaDB(App, 101).UrlClienteInicial);
        assertEquals(base, LibApp.CarregarContaDB(App, 101).UrlCliente);
        // The web view refuses http content inside https pages.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, Web(webview).getSettings().getMixedContentMode());
    }

    @Test
    public void urlInvalidaRegistraOErroEOIconeOfereceOsLogs() {
        Conta conta = Conta("joao", "1234", 101, 7, "Vendas");
        // With no Plataforma and an empty UrlCliente there is no address to load. The screen logs
        // an error with code -1 and shows its error icon.
        conta.UrlCliente = "";
        ActivityWebview webview = abrir(conta, 0, 0, null);
        assertTrue(LibApp.CarregarLogsErro(App).get(0).contains("ERRO Webview (-1): URL Inválida: \nRefaça o Login"));
        View icone = webview.findViewById(R.id.error_icon);
        assertEquals(View.VISIBLE, icone.getVisibility());
        // The icon opens an AlertDialog whose positive button leads to the log list.
        icone.performClick();
        ((android.app.AlertDialog) Dialogo()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the main looper lets the work queued by the button click finish before Frente
        // looks for a started screen.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(Frente(webview) instanceof ActivityListaLogs);
    }

    @Test
    public void linksParaOutrosAppsErrosDePaginaEEscolhaDeArquivo() {
        ActivityWebview webview = abrir(comPlataforma(Conta("joao", "1234", 101, 7, "Vendas")), 0, 0, null);
        WebView web = Web(webview);
        // A true return means the web view does not load the link itself. The link goes out as an
        // ACTION_VIEW intent with the same URI.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, pedido("whatsapp://send?text=oi")));
        Intent externo = shadowOf(webview).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, externo.getAction());
        assertEquals("whatsapp://send?text=oi", externo.getDataString());

        // A page error is logged with its code, description and failing URL, and the error icon is
        // turned on.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", Servico.Url + "/cliente/7/index");
        assertTrue(LibApp.CarregarLogsErro(App).get(0).endsWith("ERRO Webview (-2): net::ERR_NAME_NOT_RESOLVED\nUrl: " + Servico.Url + "/cliente/7/index"));
        assertEquals(View.VISIBLE, webview.findViewById(R.id.error_icon).getVisibility());

        List<Uri[]> escolhidos = new ArrayList<>();
        // escolhidos::add receives what the chooser hands back. A cancelled pick delivers a single
        // null.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, escolhidos::add, null);
        ShadowActivity.IntentForResult escolha = shadowOf(webview).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, escolha.intent.getAction());
        // The request code comes from the recorded start, so the result reaches the chooser's
        // handler.
        webview.onActivityResult(escolha.requestCode, Activity.RESULT_CANCELED, null);
        assertEquals(1, escolhidos.size());
        assertNull(escolhidos.get(0));

        // With a camera app, the photo file is handed to it as a content URI
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Foto";
        shadowOf(App.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // As on a device, Pictures lies in the external storage's root
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, escolhidos::add, null);
        // The started chooser carries in EXTRA_INTENT another intent, and that intent's
        // EXTRA_INITIAL_INTENTS begins with the camera capture.
        Intent foto = (Intent) ((Intent) shadowOf(webview).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT))
                .getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        assertEquals("content", ((Uri) foto.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
    }

    @Test
    public void voltarVoltaNaPaginaEOEstadoSalvoAoPararVoltaAoRetomar() {
        Activity home = home(comPlataforma(Conta("joao", "1234", 101, 7, "Vendas")));
        Shell.AbrirWebview(home, 0, 0, null);
        // Built with a controller instead of Frente, so the test can pause, stop and restart the
        // same instance.
        ActivityController<ActivityWebview> controle = Robolectric.buildActivity(ActivityWebview.class, shadowOf(home).getNextStartedActivity()).setup();
        String url = UrlCarregada(controle.get());
        // With history to go back to, back calls goBack on the page instead of leaving the screen.
        shadowOf(Web(controle.get())).setCanGoBack(true);
        controle.get().onBackPressed();
        assertEquals(1, shadowOf(Web(controle.get())).getGoBackInvocations());

        controle.pause().stop();
        // The account and URL are cleared after the stop, so the checks below pass only if
        // restarting and resuming bring them back.
        Shell.ContaLogada = null;
        Shell.UrlWebviewAtual = "";
        controle.restart().start().resume();
        assertEquals(101, Shell.ContaLogada.IdConta);
        assertEquals(url, Shell.UrlWebviewAtual);
    }
}
