package com.seltatia.iprisma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;

import com.seltatia.iprisma.activities.ActivityCadastro;
import com.seltatia.iprisma.activities.ActivityHome;
import com.seltatia.iprisma.activities.ActivityWebview;
import com.seltatia.libcore.LibGeral;
import com.seltatia.libresources.Input_2D;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class DeeplinkTest extends TesteApp {

    /**
     * Builds an ACTION_VIEW intent whose path follows the scheme as key/value segments, such as
     * "ambiente/9".
     */
    private Activity abrirLink(String parametros) {
        return Iniciar(new Intent(Intent.ACTION_VIEW, Uri.parse("iprisma://" + parametros)));
    }

    /** The service address as links carry it: "$$" for ":" and "@@" for "/". */
    private String urlServico() {
        return Servico.Url.replace(":", "$$").replace("/", "@@");
    }

    @Test
    public void loginNovoAbreCadastroPreenchido() {
        Activity cadastro = abrirLink("login/Novo/urlservico/" + urlServico());
        assertTrue(cadastro instanceof ActivityCadastro);
        assertEquals("Novo", ((Input_2D) cadastro.findViewById(R.id.input_login)).getText());
        // The decoded service address becomes the label of the search button.
        assertEquals(Servico.Url, ((Button) cadastro.findViewById(R.id.btn_pesquisar_conta)).getText().toString());
        // The link leaves Shell's deeplink status at CADASTRAR_CONTA.
        assertEquals(LibGeral.DeeplinkStatus.CADASTRAR_CONTA, Shell.StatusDeeplink);
    }

    @Test
    public void documentoDaContaLogadaAbreNoSistemaWeb() {
        LibApp.SalvarContaLogada(App, Armazenar(Conta("joao", "1234", 101, 7, "Vendas")));
        Activity web = abrirLink("login/JOAO/urlservico/" + urlServico() + "/documento/55");
        assertTrue(web instanceof ActivityWebview);
        // The document path uses the account's Prisma identifier LOJA-CENTRO, not the "/cliente/7"
        // path used on a normal start.
        assertTrue(UrlCarregada(web).startsWith(Servico.Url + "/prisma/LOJA-CENTRO/documento/55/idusuario/11/idconta/101/"));
    }

    @Test
    public void semContaOLinkEsperaOLoginEDepoisAbre() throws Exception {
        Armazenar(Conta("joao", "1234", 101, 7, "Vendas"));
        Activity home = abrirLink("ambiente/9");
        assertTrue(home instanceof ActivityHome);
        // With no logged account the link is held: a toast asks for an account and the status
        // becomes AGUARDANDO_LOGIN.
        assertEquals("Selecione uma conta para entrar.", ShadowToast.getTextOfLatestToast());
        assertEquals(LibGeral.DeeplinkStatus.AGUARDANDO_LOGIN, Shell.StatusDeeplink);

        Linhas(home.findViewById(R.id.container_contas)).get(0).findViewById(R.id.btn_voltar).performClick();
        assertTrue(UrlCarregada(AguardarSistemaWeb(home)).startsWith(Servico.Url + "/cliente/7/ambiente/9/idusuario/11/idconta/101/"));
        // Once the held link has been opened, the request is cleared and the status returns to
        // INATIVO, so a later login does not reopen it.
        assertNull(Shell.DeepLinkRequest);
        assertEquals(LibGeral.DeeplinkStatus.INATIVO, Shell.StatusDeeplink);
    }

    @Test
    public void linkInvalidoMostraSeuErro() {
        abrirLink("documento/abc");
        // The toast embeds the NumberFormatException message raised for "abc".
        assertEquals("Erro de Deeplink:\nFor input string: \"abc\"", ShadowToast.getTextOfLatestToast());
    }
}
