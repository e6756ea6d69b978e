/*
 * Calls Shell's platform check, local authentication and authentication error dialog directly with
 * hand-built data. It checks the stored account, the logged account and the dialogs that result.
 */
package com.seltatia.iprisma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.seltatia.iprisma.activities.ActivityWebview;
import com.seltatia.libcore.AutenticacaoResponse;
import com.seltatia.libcore.Conta;
import com.seltatia.libcore.Exception;
import com.seltatia.libcore.Plataforma;
import com.seltatia.libcore.Usuario;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

public class ShellTest extends TesteApp {

    /**
     * Builds a Plataforma with only an id and a name.
     */
    private static Plataforma plataforma(int id, String nome) {
        Plataforma plataforma = new Plataforma();
        plataforma.IdPlataforma = id;
        plataforma.Plataforma = nome;
        return plataforma;
    }

    @Test
    public void verificarPlataformas() {
        Activity home = Iniciar();
        Plataforma vendas = plataforma(7, "Vendas"), estoque = plataforma(8, "Estoque");

        // An empty platform list resets the stored platform to 0 and shows the "no platform"
        // message.
        Shell.VerificarPlataformas(home, new ArrayList<>(), Armazenar(Conta("joao", "1234", 101, 7, "Vendas")));
        assertEquals(0, LibApp.CarregarContaDB(App, 101).IdPlataforma);
        assertTrue(TextosDialogo().contains("Nenhuma Plataforma vinculada para este usuário."));

        // A stored platform 7 missing from the list clears the stored name, shows the
        // invalid-platform message and leaves no account logged in.
        Shell.VerificarPlataformas(home, new ArrayList<>(Arrays.asList(estoque)), Armazenar(Conta("joao", "1234", 101, 7, "Vendas")));
        assertEquals("", LibApp.CarregarContaDB(App, 101).NomePlataforma);
        assertTrue(TextosDialogo().contains("A plataforma selecionada deste usuário não é válida."));
        assertNull(Shell.ContaLogada);

        // Platform 8 is in the list, so its name is filled in and the web view opens.
        Shell.VerificarPlataformas(home, new ArrayList<>(Arrays.asList(vendas, estoque)), Conta("joao", "1234", 101, 8, ""));
        assertEquals("Estoque", Shell.ContaLogada.NomePlataforma);
        assertTrue(Frente(home) instanceof ActivityWebview);

        // With platform 0 and a single option, that option (7) is chosen for both the in-memory
        // and the saved logged account.
        Shell.VerificarPlataformas(home, new ArrayList<>(Arrays.asList(vendas)), Conta("joao", "1234", 101, 0, ""));
        assertEquals(7, Shell.ContaLogada.IdPlataforma);
        assertEquals(7, LibApp.GetContaLogada(App).IdPlataforma);

        // With platform 0 and several options, the user is asked through the selection dialog.
        Shell.VerificarPlataformas(home, new ArrayList<>(Arrays.asList(vendas, estoque)), Conta("maria", "abcd", 102, 0, ""));
        assertTrue(Dialogo() instanceof DialogSelecaoNegocio);
    }

    @Test
    public void contaNaoValidadaEArmazenadaComAlerta() throws java.lang.Exception {
        Activity home = Iniciar();
        Conta conta = Conta("pedro", "9999", 103, 0, "");
        Shell.AutenticarContaLocal(home, conta);
        // The account is stored once the asynchronous authentication returns. A validation alert
        // is shown and no account is logged in.
        Aguardar(() -> LibApp.CarregarContasDB(App).size() == 1);
        assertTrue(TextosDialogo().contains("Esta conta precisa ser validada pela retaguarda!"));
        assertNull(Shell.ContaLogada);
    }

    @Test
    public void erroDeAutenticacaoMostraMensagensEUrl() {
        Activity home = Iniciar();
        AutenticacaoResponse resposta = new AutenticacaoResponse();
        resposta.UrlServico = "http://servico";
        Shell.ShowErroAutenticacao(resposta, home);
        // With no message and no exception, a default invalid-credentials line is shown, followed
        // by the service URL.
        assertTrue(TextosDialogo().contains("Erro de Autenticação:Login e/ou Senha inválido(s).\n\nURL Serviço:\nhttp://servico"));

        resposta.Mensagem = "Bloqueado";
        resposta.Exception = new Exception();
        resposta.Exception.MessagemUsuario = "Senha incorreta.";
        // Once set, the service message and the exception's user message each take their own line
        // before the URL.
        Shell.ShowErroAutenticacao(resposta, home);
        assertTrue(TextosDialogo().contains("Erro de Autenticação:\nBloqueado\nSenha incorreta.\n\nURL Serviço:\nhttp://servico"));
    }
}
