/*
 * Splash activity that boots the app by loading device info and parameters, then setting up the
 * database helper, showing each step in loading_message. If any setup step throws, the splash
 * keeps an error message and the flow stops. Otherwise iniciarAppFlow checks the launch Intent for
 * a deeplink, then either authenticates the stored logged-in account through Shell or opens
 * ActivityHome. Shell.IsBootingApp is set at start and cleared here only on failure or when going
 * home.
 */
package com.seltatia.iprisma;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.seltatia.iprisma.activities.ActivityHome;
import com.seltatia.iprisma.database.DBHelper;
import com.seltatia.libcore.Conta;
import com.seltatia.libcore.LibGeral;

public class AppInit extends Activity {

    TextView LoadDisplay;
    /**
     * Cleared by a deeplink, which makes the flow skip the automatic login of the stored account.
     */
    private boolean AutoLogin = true;
    private boolean StartApp = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
        Shell.PageAtual = "Init";
        Shell.IsBootingApp = true;

        GoogleSignInOptions signInOptions =
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .build();


        LoadDisplay = findViewById(R.id.loading_message);
        // Carrega as configurações do App, parâmetros, etc.
        try {
            LoadDisplay.setText("Carregando Parâmetros...");
            Shell.InformacoesSistema = LibGeral.GetDeviceInfo(this, BuildConfig.VERSION_NAME);
            // The stored parameters are read before the sync call, so the branch below works on
            // that earlier snapshot; an empty value falls back to the defaults.
            String ParamsLocais = LibGeral.GetParametro("Parametros", this);
            LoadDisplay.setText("Sincronizando Parâmetros...");
            LibApp.SincronizarParametros(this);

            if (LibGeral.Preenchido(ParamsLocais))
                Shell.DefineParametros(ParamsLocais);
            else
                Shell.DefineParametrosPadroes(this);

            LoadDisplay.setText("Inicializando Banco de Dados...");
            Shell.Database = new DBHelper(getApplication(), new DBHelper.DbCallbacks() {
                @Override
                public void OnUpdateStart() {
                    LoadDisplay.setText("Atualizando Tabelas e Colunas no Banco de Dados...");
                }

                @Override
                public void OnError(String erro) {
                    LoadDisplay.setText("ERRO no Banco de Dados:\n" + erro);
                }
            });
        } catch (Exception e) {
            // Any exception from the steps above stops the boot: StartApp turns false, so
            // iniciarAppFlow never runs and the splash stays with this text.
            LoadDisplay.setText("ERRO: entre em contato com o suporte");
            LibGeral.ShowAlert(this, "Erro", "Erro ao Inicializar o App\n" + e.getMessage());
            StartApp = false;
            Shell.IsBootingApp = false;
        }

        if (StartApp)
            iniciarAppFlow();
    }

    private void iniciarAppFlow() {
        // Verificar se tem algum Link para o App
        LoadDisplay.setText("Verificando Deeplinks...");
        // Runs first because a deeplink clears AutoLogin, which decides the branch below.
        verificarDeeplink();
        boolean IrParaHome = true;

        if (AutoLogin) {
            AutoLogin = false;
            Conta Logada = LibApp.GetContaLogada(this);

            if (Logada != null) {
                LoadDisplay.setText("Autenticando Conta...");
                // Navigation after authentication is left to Shell, so this path does not open
                // ActivityHome.
                Shell.AutenticarContaLocal(this, Logada);
                IrParaHome = false;
            }
        } else
            IrParaHome = Shell.StatusDeeplink == LibGeral.DeeplinkStatus.AGUARDANDO_LOGIN;

        if (IrParaHome) {
            LoadDisplay.setText("Carregando Menu Inicial...");
            Shell.IsBootingApp = false;
            Intent tela = new Intent(this, ActivityHome.class);
            this.startActivity(tela);
            // finish removes the splash, so going back from home does not return to it.
            finish();
        }
    }

    private void verificarDeeplink() {
        // Se a Intent trouxer um link, ele é executado e o login automático é desativado
        Intent IntentBuscarDados = getIntent();
        Uri UriData = IntentBuscarDados.getData();

        if (LibGeral.Preenchido(UriData)) {
            AutoLogin = false;
            LoadDisplay.setText("Abrindo via Deeplink...");
            Shell.ExecutarDeeplink(UriData, this);
        }
    }
}
