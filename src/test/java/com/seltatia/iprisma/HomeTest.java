/*
 * Exercises the home list of account cards. It covers one card per stored account, with fallbacks
 * for an empty description, platform or Prisma account, and dimmed inactive cards. It also covers
 * refreshing after a database delete, the ignored back press, the version label opening app info,
 * login and edit from a card, and choosing a platform for an account that has none.
 */
package com.seltatia.iprisma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.seltatia.iprisma.activities.ActivityEdicaoConta;
import com.seltatia.iprisma.activities.ActivityInfoApp;
import com.seltatia.libcore.Conta;
import com.seltatia.libcore.LibGeral;

import org.junit.Test;

import java.util.List;

public class HomeTest extends TesteApp {

    @Test
    public void mostraUmCartaoPorContaEAtualiza() {
        Conta semDescricao = Conta("joao", "1234", 101, 7, "Vendas");
        semDescricao.Descricao = "";
        Conta inativa = Conta("maria", "abcd", 102, 0, "");
        inativa.Ativa = false;
        inativa.NomeContaServico = "";
        Armazenar(semDescricao);
        Armazenar(inativa);
        Activity home = Iniciar();
        List<View> cartoes = Linhas(home.findViewById(R.id.container_contas));
        assertEquals(2, cartoes.size());
        assertEquals(View.GONE, home.findViewById(R.id.txt_msg).getVisibility());
        // Card text is title, platform, Prisma account and the two button labels. With an empty
        // description, the login alone becomes the title.
        assertEquals("joao\nPlataforma: Vendas\nConta Prisma: Loja Centro\nEditar\nEntrar\n", Textos(cartoes.get(0)));
        assertEquals(1f, cartoes.get(0).getAlpha(), 0.001);
        // Platform 0 shows "Sem plataforma". An empty service name leaves a blank line and hides
        // that text view.
        assertEquals("Conta maria\nSem plataforma\n\nEditar\nEntrar\n", Textos(cartoes.get(1)));
        assertEquals(View.GONE, cartoes.get(1).findViewById(R.id.txt_conta_servico).getVisibility());
        // Inactive cards are drawn at 0.9 alpha on the inactive background color, while active
        // ones stay at 1.
        assertEquals(0.9f, cartoes.get(1).getAlpha(), 0.001);
        assertEquals(LibGeral.GetCor(R.color.card_inativo_background, home), ((ColorDrawable) cartoes.get(1).getBackground()).getColor());

        // Deletes account 102 straight from the database, then reloads the list with the refresh
        // button.
        Shell.Database.Deletar("AppConta", new String[]{"IdConta = 102"}, home);
        home.findViewById(R.id.home_btn_refresh).performClick();
        assertEquals(1, Linhas(home.findViewById(R.id.container_contas)).size());
    }

    @Test
    public void versaoAbreInformacoesEVoltarEIgnorado() {
        Activity home = Iniciar();
        // Back is swallowed on home: the activity does not finish.
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.findViewById(R.id.txt_version).performClick();
        assertTrue(Frente(home) instanceof ActivityInfoApp);
    }

    @Test
    public void entrarAutenticaEAbreSistemaWebComAContaLogada() throws Exception {
        Armazenar(Conta("joao", "1234", 101, 7, "Vendas"));
        Activity home = Iniciar();
        Linhas(home.findViewById(R.id.container_contas)).get(0).findViewById(R.id.btn_voltar).performClick();
        // The busy overlay appears as soon as the login starts, before the web system opens.
        assertEquals(View.VISIBLE, home.findViewById(R.id.busy_box).getVisibility());
        AguardarSistemaWeb(home);
        assertEquals(101, Shell.ContaLogada.IdConta);
        assertEquals("joao", LibApp.GetContaLogada(App).Login);
        // The user name comes from the authentication against the test service, since the stored
        // account does not supply it.
        assertEquals("João Silva", Shell.UsuarioLogado.Nome);
    }

    @Test
    public void editarAbreEdicaoDaConta() {
        Armazenar(Conta("joao", "1234", 101, 7, "Vendas"));
        Activity home = Iniciar();
        Linhas(home.findViewById(R.id.container_contas)).get(0).findViewById(R.id.btn_editar).performClick();
        Activity edicao = Frente(home);
        assertTrue(edicao instanceof ActivityEdicaoConta);
        assertEquals(101, edicao.getIntent().getIntExtra("IdConta", 0));
    }

    @Test
    public void escolherPlataformaListaAsDoUsuarioEGuardaAEscolha() throws Exception {
        Armazenar(Conta("maria", "abcd", 102, 0, ""));
        Activity home = Iniciar();
        // Tapping the platform text of an account with platform 0 opens, asynchronously, the
        // selection dialog listing that user's platforms.
        Linhas(home.findViewById(R.id.container_contas)).get(0).findViewById(R.id.txt_plataforma).performClick();
        Aguardar(() -> Dialogo() instanceof DialogSelecaoNegocio);
        RecyclerView lista = Dialogo().findViewById(R.id.dialog_selecao_lista);
        List<View> opcoes = Linhas(lista);
        assertEquals(2, opcoes.size());
        // Drops the close label and blank lines from the dialog text so only the title and options
        // remain.
        assertEquals("Plataformas\nVendas\nEstoque\n", TextosDialogo().replace("Fechar\n", "").replace("\n\n", "\n"));
        opcoes.get(1).performClick();
        // Picking option 1 stores platform 8 at once. The platform name is checked only after the
        // web system has opened.
        assertEquals(8, LibApp.CarregarContaDB(App, 102).IdPlataforma);
        AguardarSistemaWeb(home);
        assertEquals(8, Shell.ContaLogada.IdPlataforma);
        assertEquals("Estoque", LibApp.CarregarContaDB(App, 102).NomePlataforma);
    }
}
