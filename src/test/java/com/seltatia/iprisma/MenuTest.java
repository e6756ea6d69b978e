/*
 * Tests the menu of the web system screen: its title, the target activity of each button,
 * fullscreen toggling, reload, platform choice, account switch and exit. Exit clears the logged
 * account and the saved shell state.
 */
package com.seltatia.iprisma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.seltatia.iprisma.activities.ActivityConfiguracoes;
import com.seltatia.iprisma.activities.ActivityEdicaoConta;
import com.seltatia.iprisma.activities.ActivityHome;
import com.seltatia.iprisma.activities.ActivityInfoApp;
import com.seltatia.iprisma.activities.ActivityTeste;
import com.seltatia.iprisma.activities.ActivityWebview;
import com.seltatia.libcore.LibGeral;

import org.junit.Test;

public class MenuTest extends TesteApp {

    /**
     * Stores and logs in account 101 after home has started, then opens the web view directly
     * through Shell.AbrirWebview without authenticating. It returns the front activity.
     */
    private Activity sistemaWeb() {
        Activity home = Iniciar();
        Shell.ContaLogada = Armazenar(Conta("joao", "1234", 101, 7, "Vendas"));
        LibApp.SalvarContaLogada(App, Shell.ContaLogada);
        Shell.AbrirWebview(home, 0, 0, null);
        return Frente(home);
    }

    /**
     * Presses btn_catraca and returns the dialog it shows.
     */
    private static Dialog menu(Activity activity) {
        activity.findViewById(R.id.btn_catraca).performClick();
        return Dialogo();
    }

    /** Presses a menu button and returns the activity it started. */
    private static Intent tocar(Activity activity, int botao) {
        Dialog menu = menu(activity);
        menu.findViewById(botao).performClick();
        // Each menu button closes the menu before doing its own action.
        assertFalse(menu.isShowing());
        // Returns the next intent the shadow recorded as started, or null when there is none.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void tituloEBotoesLevamAosSeusDestinos() throws Exception {
        Activity web = sistemaWeb();
        // The title joins the account description and the platform name with " - ".
        assertEquals("Conta joao - Vendas", ((TextView) menu(web).findViewById(R.id.menu_txt_nome_conta)).getText().toString());
        Dialogo().findViewById(R.id.menu_btn_close).performClick();
        assertFalse(Dialogo().isShowing());

        Intent infoConta = tocar(web, R.id.menu_btn_info_conta);
        assertEquals(ActivityEdicaoConta.class.getName(), infoConta.getComponent().getClassName());
        assertEquals(101, infoConta.getIntExtra("IdConta", 0));
        assertEquals(ActivityConfiguracoes.class.getName(), tocar(web, R.id.menu_btn_config).getComponent().getClassName());
        assertEquals(ActivityInfoApp.class.getName(), tocar(web, R.id.menu_btn_info_sistema).getComponent().getClassName());
        assertEquals(ActivityTeste.class.getName(), tocar(web, R.id.menu_btn_teste).getComponent().getClassName());

        // Fullscreen flips Shell.ModoFullscreen and the decor view's fullscreen flag. A second
        // press restores both.
        tocar(web, R.id.menu_btn_fullscreen);
        assertTrue(Shell.ModoFullscreen);
        assertTrue((web.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
        tocar(web, R.id.menu_btn_fullscreen);
        assertFalse(Shell.ModoFullscreen);
        assertEquals(0, web.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);

        // Gives the logged account a mobile URL before reload. Reload starts a fresh web view and
        // finishes the current one.
        Shell.ContaLogada.UrlMobile = Servico.Url + "/mobile";
        assertEquals(ActivityWebview.class.getName(), tocar(web, R.id.menu_btn_atualizar).getComponent().getClassName());
        assertTrue(web.isFinishing());

        menu(web).findViewById(R.id.menu_btn_plataforma).performClick();
        Aguardar(() -> Dialogo() instanceof DialogSelecaoNegocio);

        // Switching account goes back to home and clears the logged account in memory.
        assertEquals(ActivityHome.class.getName(), tocar(web, R.id.menu_btn_trocar_conta).getComponent().getClassName());
        assertNull(Shell.ContaLogada);
    }

    @Test
    public void sairEsqueceAContaEOEstadoEVoltaAHome() {
        Activity web = sistemaWeb();
        // Saves the shell state first so the exit can be seen clearing it; afterwards
        // APP_SHELL_STATE reads "".
        Shell.saveAppInstance(web);
        Intent home = tocar(web, R.id.menu_btn_sair);
        assertEquals(ActivityHome.class.getName(), home.getComponent().getClassName());
        // Home is opened with CLEAR_TOP, so activities above it in the task are removed.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertNull(Shell.ContaLogada);
        assertNull(LibApp.GetContaLogada(App));
        assertEquals("", LibGeral.GetParametro("APP_SHELL_STATE", App));
    }
}
