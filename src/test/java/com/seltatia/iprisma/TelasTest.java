/*
 * Drives four screens through Robolectric and checks what each shows or starts: the settings
 * screen's permission buttons and toasts, the error log list and its clear button, the info
 * screen's account and device lines, and the test screen's button colour. Each test runs after
 * TesteApp's @Before reset, so the logged account and the service address start cleared. Frente
 * follows any screen a click starts, and Textos and Linhas read back the texts and list rows.
 */
package com.seltatia.iprisma;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.view.View;

import com.seltatia.iprisma.activities.ActivityConfiguracoes;
import com.seltatia.iprisma.activities.ActivityInfoApp;
import com.seltatia.iprisma.activities.ActivityListaLogs;
import com.seltatia.iprisma.activities.ActivityTeste;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class TelasTest extends TesteApp {

    @Test
    public void configuracoesPedemPermissoesEAvisamOResultado() {
        ActivityConfiguracoes config = Robolectric.setupActivity(ActivityConfiguracoes.class);
        // The camera button asks for the runtime permission with request code 1. The request is
        // kept because its code and permissions are replayed below into
        // onRequestPermissionsResult.
        config.findViewById(R.id.btn_perm_camera).performClick();
        ShadowActivity.PermissionsRequest pedido = shadowOf(config).getLastRequestedPermission();
        assertEquals(1, pedido.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, pedido.requestedPermissions);
        config.findViewById(R.id.btn_perm_location).performClick();
        // The location button asks for coarse and fine location together in one request.
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                shadowOf(config).getLastRequestedPermission().requestedPermissions);
        // Storage gets no runtime request: the button opens the system page for all-files access
        // for this package, so the check is on the started intent's action and data.
        config.findViewById(R.id.btn_perm_storage).performClick();
        Intent armazenamento = shadowOf(config).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, armazenamento.getAction());
        assertEquals("package:com.seltatia.iprisma", armazenamento.getDataString());

        // Results are fed back by hand because Robolectric shows no permission dialog. A granted
        // result and a denied result each leave their own toast.
        config.onRequestPermissionsResult(1, pedido.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("Permissão concedida.", ShadowToast.getTextOfLatestToast());
        config.onRequestPermissionsResult(1, pedido.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permissão foi negada, ajuste nas configurações.\nIsso pode afetar o uso do iPrisma", ShadowToast.getTextOfLatestToast());

        // Once CAMERA is granted on the application, the same button reports it with a toast
        // instead of asking again.
        shadowOf(App).grantPermissions(Manifest.permission.CAMERA);
        config.findViewById(R.id.btn_perm_camera).performClick();
        assertEquals("Permissão de Câmera já concedida.", ShadowToast.getTextOfLatestToast());
        config.findViewById(R.id.btn_ver_logs).performClick();
        // Frente builds the screen the logs button asked for, so the check sees ActivityListaLogs
        // itself rather than an intent.
        assertTrue(Frente(config) instanceof ActivityListaLogs);
    }

    @Test
    public void logsListadosELimpos() {
        // Two errors are saved before the screen opens. The rows keep that order, so row 0 ends
        // with the first message.
        LibApp.SalvarLogErro(App, "primeiro erro");
        LibApp.SalvarLogErro(App, "segundo erro");
        ActivityListaLogs logs = Robolectric.setupActivity(ActivityListaLogs.class);
        List<View> linhas = Linhas(logs.findViewById(R.id.container_logs));
        assertEquals(2, linhas.size());
        // endsWith is used because each row shows other lines before the message.
        assertTrue(Textos(linhas.get(0)).endsWith("\nprimeiro erro\n"));
        assertTrue(Textos(linhas.get(1)).endsWith("\nsegundo erro\n"));
        // Clearing empties the stored logs, shows a toast and finishes the screen.
        logs.findViewById(R.id.btn_limpar_logs).performClick();
        assertEquals(0, LibApp.CarregarLogsErro(App).size());
        assertEquals("Logs limpos", ShadowToast.getTextOfLatestToast());
        assertTrue(logs.isFinishing());
    }

    @Test
    public void informacoesMostramContaEAparelho() {
        // Conta gives IdConta 101 and Identificador "guid-joao", which appear as "Conta joao
        // (101)" and in the last lines. UrlMobile and UrlServico are set so that both URL lines
        // are built from Servico.
        Shell.ContaLogada = Conta("joao", "1234", 101, 7, "Vendas");
        Shell.ContaLogada.UrlMobile = Servico.Url + "/mobile";
        ServicoAplicacao.UrlServico = Servico.Url;
        ActivityInfoApp info = Robolectric.setupActivity(ActivityInfoApp.class);
        String textos = Textos(info.findViewById(R.id.container_infos));
        assertTrue(textos, textos.startsWith("Conta\nConta joao (101)\nURL Cliente\n" + Servico.Url + "/mobile\nURL Serviço\n" + Servico.Url
                + "\nNome Conta Prisma\nLoja Centro\n"));
        assertTrue(textos, textos.contains("Versão App\n22.08.1\n"));
        assertTrue(textos, textos.contains("Modelo\n" + android.os.Build.MODEL + "\n"));
        // Only the title of the resolution line is checked, since its value depends on the
        // emulated screen.
        assertTrue(textos, textos.contains("Resolução\n"));
        assertTrue(textos, textos.endsWith("Identificador Conta Local\nguid-joao\nIdentificador Conta Prisma\nLOJA-CENTRO\n"));
        info.findViewById(R.id.btn_ver_logs).performClick();
        assertTrue(Frente(info) instanceof ActivityListaLogs);
    }

    @Test
    public void telaDeTesteFicaVerde() {
        ActivityTeste teste = Robolectric.setupActivity(ActivityTeste.class);
        View botao = teste.findViewById(R.id.btn_catraca);
        // A click paints the catraca button's background as a plain ColorDrawable, read back by
        // its colour.
        botao.performClick();
        assertEquals(Color.GREEN, ((ColorDrawable) botao.getBackground()).getColor());
    }
}
