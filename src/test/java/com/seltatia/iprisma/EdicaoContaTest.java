/*
 * Covers the account editing screen opened from a home card. It checks that fields are filled from
 * the stored account, required fields are enforced, edits are saved, and the Prisma account can be
 * switched through the search dialog. An unknown account id leaves the screen inert. Deleting the
 * logged account after confirmation logs out and returns home.
 */
package com.seltatia.iprisma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.seltatia.iprisma.activities.ActivityEdicaoConta;
import com.seltatia.iprisma.activities.ActivityHome;
import com.seltatia.iprisma.activities.ActivityInfoApp;
import com.seltatia.libcore.Conta;
import com.seltatia.libresources.Input_2D;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class EdicaoContaTest extends TesteApp {

    /**
     * Stores account 101 with a fixed registration date so the date field can be compared. It then
     * starts home, presses edit on the first card and returns whatever activity is now in front.
     */
    private Activity abrirEdicao() {
        Conta conta = Conta("joao", "1234", 101, 7, "Vendas");
        conta.DataCadastro = "2026-12-01T10:00:00";
        Armazenar(conta);
        Activity home = Iniciar();
        Linhas(home.findViewById(R.id.container_contas)).get(0).findViewById(R.id.btn_editar).performClick();
        return Frente(home);
    }

    private static String valor(Activity edicao, int id) {
        return ((Input_2D) edicao.findViewById(id)).getText();
    }

    @Test
    public void preencheOsCamposDaContaESemContaLogadaEscondeOMenu() {
        Activity edicao = abrirEdicao();
        assertEquals("101", valor(edicao, R.id.input_idconta));
        // The stored ISO timestamp is shown as day/month/year.
        assertEquals("01/12/2026", valor(edicao, R.id.input_data_cadastro));
        assertEquals("Conta joao", valor(edicao, R.id.input_descricao));
        assertEquals("joao", valor(edicao, R.id.input_login));
        assertEquals("1234", valor(edicao, R.id.input_senha));
        assertEquals(Servico.Url, valor(edicao, R.id.input_url));
        // The mobile URL is the service URL plus "/prisma/" plus the Prisma identifier.
        assertEquals(Servico.Url + "/prisma/LOJA-CENTRO", valor(edicao, R.id.input_urlmobile));
        assertEquals("Vendas", valor(edicao, R.id.input_plataforma));
        assertEquals("Loja Centro", ((Button) edicao.findViewById(R.id.btn_conta_prisma)).getText().toString());
        // With no logged account the floating menu button is hidden.
        assertEquals(View.GONE, edicao.findViewById(R.id.menu_flut_catraca).getVisibility());
        edicao.findViewById(R.id.btn_infos).performClick();
        // The info button opens the app information screen.
        assertTrue(Frente(edicao) instanceof ActivityInfoApp);
    }

    @Test
    public void campoObrigatorioVazioAvisaENaoSalva() {
        Activity edicao = abrirEdicao();
        ((Input_2D) edicao.findViewById(R.id.input_url)).setText("");
        edicao.findViewById(R.id.btn_salvar).performClick();
        assertEquals("Necessário preencher a URL Serviço", ShadowToast.getTextOfLatestToast());
        ((Input_2D) edicao.findViewById(R.id.input_descricao)).setText("");
        edicao.findViewById(R.id.btn_salvar).performClick();
        assertEquals("Necessário preencher a Descrição", ShadowToast.getTextOfLatestToast());
        // Neither rejected save changed the stored URL.
        assertEquals(Servico.Url, LibApp.CarregarContaDB(App, 101).UrlServico);
    }

    @Test
    public void salvarGuardaAEdicao() {
        Activity edicao = abrirEdicao();
        ((Input_2D) edicao.findViewById(R.id.input_descricao)).setText("Loja do João");
        // The click toggles developer mode from its loaded value, and the save then stores true.
        edicao.findViewById(R.id.switch_modo_dev).performClick();
        edicao.findViewById(R.id.btn_salvar).performClick();
        assertEquals("Salvo com sucesso", ShadowToast.getTextOfLatestToast());
        Conta salva = LibApp.CarregarContaDB(App, 101);
        assertEquals("Loja do João", salva.Descricao);
        assertTrue(salva.ModoDev);
        // A successful save also closes the screen.
        assertTrue(edicao.isFinishing());
    }

    @Test
    public void trocarContaPrismaPelaBusca() throws Exception {
        Activity edicao = abrirEdicao();
        edicao.findViewById(R.id.btn_conta_prisma).performClick();
        RecyclerView lista = Dialogo().findViewById(R.id.dialog_busca_lista);
        Aguardar(() -> lista.getAdapter() != null);
        // Row 1 is "Distribuidora Norte". Picking it updates the button label at once, but the new
        // identifier reaches the database only when the user saves.
        Linhas(lista).get(1).performClick();
        assertEquals("Distribuidora Norte", ((Button) edicao.findViewById(R.id.btn_conta_prisma)).getText().toString());
        edicao.findViewById(R.id.btn_salvar).performClick();
        assertEquals("DIST-NORTE", LibApp.CarregarContaDB(App, 101).IdentificadorContaPrisma);
    }

    @Test
    public void contaDesconhecidaAvisaEOsBotoesNaoFecham() {
        Armazenar(Conta("joao", "1234", 101, 7, "Vendas"));
        // Builds the screen directly with an IdConta extra that matches no stored account.
        Activity edicao = Robolectric.buildActivity(ActivityEdicaoConta.class, new Intent(App, ActivityEdicaoConta.class).putExtra("IdConta", 999)).setup().get();
        assertEquals("IdConta [999] não encontrado.", ShadowToast.getTextOfLatestToast());
        edicao.findViewById(R.id.btn_excluir).performClick();
        edicao.findViewById(R.id.btn_plataforma).performClick();
        edicao.findViewById(R.id.btn_conta_prisma).performClick();
        // None of the three buttons opens a dialog for the unknown account, and the stored account
        // is not deleted.
        assertNull(Dialogo());
        assertEquals(1, LibApp.CarregarContasDB(App).size());
    }

    @Test
    public void excluirContaLogadaAposConfirmarFazLogout() {
        Activity edicao = abrirEdicao();
        Shell.ContaLogada = LibApp.CarregarContaDB(App, 101);
        // Makes account 101 the logged account both in memory and in storage, so the delete has to
        // log out of both.
        LibApp.SalvarContaLogada(App, Shell.ContaLogada);
        edicao.findViewById(R.id.btn_excluir).performClick();
        AlertDialog confirmacao = (AlertDialog) Dialogo();
        confirmacao.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so work posted by the confirmation runs before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, LibApp.CarregarContasDB(App).size());
        assertEquals("Conta excluída", ShadowToast.getTextOfLatestToast());
        // Deleting the logged account also clears the saved logged account, and home comes to the
        // front.
        assertNull(LibApp.GetContaLogada(App));
        assertTrue(Frente(edicao) instanceof ActivityHome);
    }
}
