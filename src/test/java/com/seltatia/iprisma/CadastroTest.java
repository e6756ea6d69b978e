/*
 * Drives the registration screen opened from home. The user searches Prisma accounts in a dialog,
 * fills login and password, and saves; saving authenticates against the test service, stores the
 * account and opens the web system. The tests also cover a wrong password, the required-field
 * toasts in the order they are checked, and the search dialog's typing delay, empty result and
 * service failure.
 */
package com.seltatia.iprisma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltatia.iprisma.activities.ActivityCadastro;
import com.seltatia.libcore.Conta;
import com.seltatia.libresources.Input_2D;
import com.seltatia.stubs.IniciarApp;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class CadastroTest extends TesteApp {

    /**
     * Starts the app and presses the register button. It fails at once if the front activity is
     * not the registration screen, so later steps never run against home.
     */
    private Activity abrirCadastro() {
        Activity home = Iniciar();
        home.findViewById(R.id.btn_registrar).performClick();
        Activity cadastro = Frente(home);
        assertTrue(cadastro instanceof ActivityCadastro);
        return cadastro;
    }

    /**
     * Opens the search dialog and waits until its list gets an adapter, because results arrive
     * asynchronously. Rows come back in adapter order, so row 0 is "Loja Centro".
     */
    private List<View> buscarContasPrisma(Activity cadastro) throws Exception {
        cadastro.findViewById(R.id.btn_pesquisar_conta).performClick();
        RecyclerView lista = Dialogo().findViewById(R.id.dialog_busca_lista);
        Aguardar(() -> lista.getAdapter() != null);
        return Linhas(lista);
    }

    private void preencher(Activity cadastro, String login, String senha) {
        ((Input_2D) cadastro.findViewById(R.id.input_login)).setText(login);
        ((Input_2D) cadastro.findViewById(R.id.input_senha)).setText(senha);
    }

    /** Picks "Loja Centro" in the search, fills login and password, and saves. */
    private Activity registrar(String login, String senha) throws Exception {
        Activity cadastro = abrirCadastro();
        // Clicking the first search row sets the Prisma account, which the save requires (see
        // camposObrigatoriosDaoAviso).
        buscarContasPrisma(cadastro).get(0).performClick();
        preencher(cadastro, login, senha);
        cadastro.findViewById(R.id.btn_registrar_novo).performClick();
        return cadastro;
    }

    @Test
    public void buscaListaAsContasPrismaDoServicoComSuaUrl() throws Exception {
        List<View> linhas = buscarContasPrisma(abrirCadastro());
        assertEquals(2, linhas.size());
        // Each row's text is its id, name and service URL, one per line.
        assertEquals("1\nLoja Centro\n" + Servico.Url + "\n", Textos(linhas.get(0)));
        assertEquals("2\nDistribuidora Norte\n" + Servico.Url + "\n", Textos(linhas.get(1)));
    }

    @Test
    public void registrarAutenticaArmazenaEAbreSistemaWeb() throws Exception {
        Activity cadastro = registrar("joao", "1234");
        Activity web = AguardarSistemaWeb(cadastro);

        // Registration stores exactly one account, carrying the id 101 and platform 7 that the
        // authentication against the test service produced.
        ArrayList<Conta> contas = LibApp.CarregarContasDB(App);
        assertEquals(1, contas.size());
        assertEquals(101, contas.get(0).IdConta);
        assertEquals(7, contas.get(0).IdPlataforma);
        assertEquals("Loja Centro", contas.get(0).NomeContaServico);
        String url = UrlCarregada(web);
        // The URL carries app mode, platform, app version 22.08.1 and a guid. The guid varies, so
        // only the prefix and the later navbar/nocache segment are checked.
        assertTrue(url, url.startsWith(Servico.Url + "/cliente/7/index/idusuario/11/idconta/101/modoapp/true/plataforma/7/versaoapp/22.08.1/guid/"));
        assertTrue(url, url.contains("/navbar/true/nocache="));
    }

    @Test
    public void senhaErradaMostraMensagemDoServicoENaoArmazena() throws Exception {
        Activity cadastro = registrar("joao", "errada");
        // The dialog text includes the service's own message, and the service URL is appended
        // after it. That is why both checks use contains.
        Aguardar(() -> TextosDialogo().contains("Senha incorreta."));
        assertTrue(TextosDialogo().contains("URL Serviço:\n" + Servico.Url));
        assertEquals(0, LibApp.CarregarContasDB(App).size());
        // The busy overlay must be hidden again after the failure, or the screen would stay
        // blocked.
        assertEquals(View.GONE, cadastro.findViewById(R.id.busy_box).getVisibility());
    }

    @Test
    public void camposObrigatoriosDaoAviso() throws Exception {
        Activity cadastro = abrirCadastro();
        // Validation runs in order: login, then password, then Prisma account. Each click reports
        // only the first missing item, so the fields are filled one at a time.
        cadastro.findViewById(R.id.btn_registrar_novo).performClick();
        assertEquals("Necessário preencher o Login", ShadowToast.getTextOfLatestToast());
        preencher(cadastro, "joao", "");
        cadastro.findViewById(R.id.btn_registrar_novo).performClick();
        assertEquals("Necessário preencher a Senha", ShadowToast.getTextOfLatestToast());
        preencher(cadastro, "joao", "1234");
        cadastro.findViewById(R.id.btn_registrar_novo).performClick();
        assertEquals("Selecionar a conta Prisma é obrigatório.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buscaDigitadaEsperaUmSegundoEBotaoMostraNenhumResultado() throws Exception {
        Activity cadastro = abrirCadastro();
        cadastro.findViewById(R.id.btn_pesquisar_conta).performClick();
        DialogBuscaNegocio busca = (DialogBuscaNegocio) Dialogo();
        RecyclerView lista = busca.findViewById(R.id.dialog_busca_lista);
        Aguardar(() -> lista.getAdapter() != null);
        Input_2D pesquisa = busca.findViewById(R.id.dialog_busca_input);
        pesquisa.setText("norte");
        RecyclerView.Adapter<?> anterior = lista.getAdapter();
        // Advances the main looper 900 ms after typing. The next assertion shows the list has not
        // been replaced yet, so a typed search waits longer than that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        // The 500 ms wait must end with false, meaning no new adapter appeared before the
        // one-second mark.
        assertFalse(IniciarApp.Aguardar(() -> lista.getAdapter() != anterior, 500));
        // Another 100 ms brings the total to 1000 ms. After that the search runs and a new adapter
        // replaces the old one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Aguardar(() -> lista.getAdapter() != anterior);
        // Only "Distribuidora Norte" matches "norte", so it is row 0.
        assertEquals("2\nDistribuidora Norte\n" + Servico.Url + "\n", Textos(Linhas(lista).get(0)));

        pesquisa.setText("inexistente");
        busca.findViewById(R.id.dialog_busca_btn_pesquisar).performClick();
        TextView info = busca.findViewById(R.id.dialog_busca_info);
        // With no match, the info text reads "Nenhum resultado" and the list is hidden.
        Aguardar(() -> "Nenhum resultado".equals(info.getText().toString()));
        assertEquals(View.GONE, lista.getVisibility());
        // Stopping the test service makes the next search fail, which shows "Erro na Busca"
        // instead of an empty result.
        Servico.Parar();
        busca.findViewById(R.id.dialog_busca_btn_pesquisar).performClick();
        Aguardar(() -> "Erro na Busca".equals(info.getText().toString()));
        busca.findViewById(R.id.dialog_busca_btn_close).performClick();
        assertFalse(busca.isShowing());
    }
}
