/*
 * Checks app start-up through the home screen. With no stored account, home shows the welcome
 * message and the version label. With a logged account, the app goes straight to the web system.
 * Parameters fetched from the service on one start take effect only on the next start.
 */
package com.seltatia.iprisma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.seltatia.iprisma.activities.ActivityHome;
import com.seltatia.libcore.LibGeral;

import org.junit.Test;

public class AppInitTest extends TesteApp {
    @Test
    public void inicioSemContaAbreHomeComBoasVindas() {
        Activity home = Iniciar();
        assertTrue(home instanceof ActivityHome);
        assertEquals(View.VISIBLE, home.findViewById(R.id.txt_msg).getVisibility());
        // The version label is compared as exact text, so any version change must also change this
        // assertion.
        assertEquals("V22.08.1", ((TextView) home.findViewById(R.id.txt_version)).getText().toString());
    }

    @Test
    public void inicioComContaLogadaAutenticaEAbreSistemaWeb() throws Exception {
        LibApp.SalvarContaLogada(App, Armazenar(Conta("joao", "1234", 101, 7, "Vendas")));
        Activity web = AguardarSistemaWeb(Iniciar());
        // The expected path carries platform 7, then user 11, then account 101. The 11 is not one
        // of the arguments passed to Conta here.
        assertTrue(UrlCarregada(web).startsWith(Servico.Url + "/cliente/7/index/idusuario/11/idconta/101/"));
        assertEquals(101, Shell.ContaLogada.IdConta);
    }

    @Test
    public void sincronizaParametrosQueOProximoInicioAplica() throws Exception {
        Iniciar();
        // Waits until the stored "Parametros" value holds TempoSessao, which means the sync has
        // been written. Until then, Shell.Parametros still holds the UrlSuporte loaded before the
        // sync.
        Aguardar(() -> LibGeral.GetParametro("Parametros", App).contains("TempoSessao"));
        assertEquals("https://suporte.example", Shell.Parametros.get("UrlSuporte"));
        // Only this second start picks up the synced values, which is why UrlSuporte changes
        // between the two checks.
        Iniciar();
        assertEquals("https://suporte.example/iprisma", Shell.Parametros.get("UrlSuporte"));
        assertEquals("30", Shell.Parametros.get("TempoSessao"));
    }
}
