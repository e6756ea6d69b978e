/*
 * Home screen that loads Conta records through LibApp.CarregarContasDB and shows them in a
 * one-column RecyclerView, or shows the welcome text when there are none. onCreate stores device
 * info in Shell.InformacoesSistema, and every resume or restart clears Shell.ContaLogada and
 * rebuilds the list. Each item's callbacks start authentication, open editing by IdConta, or show
 * Shell's platform dialog. autenticarConta fills in the Conta's URL scheme, device fields, Email
 * and DataCadastro before handing it to Shell.AutenticarContaLocal.
 */
package com.seltatia.iprisma.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltatia.iprisma.AdapterConta;
import com.seltatia.iprisma.BuildConfig;
import com.seltatia.iprisma.LibApp;
import com.seltatia.iprisma.R;
import com.seltatia.iprisma.Shell;
import com.seltatia.libcore.Conta;
import com.seltatia.libcore.LibGeral;
import com.seltatia.libresources.Button_2D;

import java.util.ArrayList;

public class ActivityHome extends Activity {

    private static final int RESOLVE_PHONE_NUMBER_HINT = 9002;
    LinearLayout BoxContas, BoxLogando;
    Button_2D BtnRegistrar;
    TextView TxtBoasVindas, TxtVersion;
    RecyclerView ListContas;
    ArrayList<Conta> Contas = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_view_home);

        // Must run before the version label is set, because that label and autenticarConta both
        // read from this shared map.
        Shell.InformacoesSistema = LibGeral.GetDeviceInfo(this, BuildConfig.VERSION_NAME);

        ListContas = findViewById(R.id.container_contas);
        BoxContas = findViewById(R.id.container_externo_contas);
        BtnRegistrar = findViewById(R.id.btn_registrar);
        BoxLogando = findViewById(R.id.busy_box);
        TxtBoasVindas = findViewById(R.id.txt_msg);
        TxtVersion = findViewById(R.id.txt_version);

        BtnRegistrar.setOnClickListener(this::abrirCadastroNovo);

        TxtVersion.setText("V" + Shell.InformacoesSistema.get("VERSAO_APP"));
        TxtVersion.setOnClickListener(this::showAppInfo);

        findViewById(R.id.home_btn_refresh).setOnClickListener(this::refreshContas);
    }

    /**
     * Back presses are swallowed, so the back key never closes this screen.
     */
    @Override
    public void onBackPressed() {
        //nao facaq nada
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks this screen as the current page in shared Shell state on every resume.
        Shell.PageAtual = "PageLogin";

        // Reloading on each resume lets Conta records added or edited in other activities show up
        // when the user returns.
        carregarContas();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onResume follows onRestart, so after a restart the instance is restored and the list is
        // loaded once here and again in onResume.
        Shell.restoreAppInstance(this);
        carregarContas();
    }

    public void carregarContas() {
        // Showing the list always drops any logged-in Conta held in Shell.
        Shell.ContaLogada = null;
        Contas = LibApp.CarregarContasDB(this);
        construirContas();
    }

    public void construirContas() {
        // An empty list hides the container and shows the welcome text instead.
        if (Contas.size() > 0) {
            TxtBoasVindas.setVisibility(View.GONE);
            BoxContas.setVisibility(View.VISIBLE);

            // A new adapter is built on each call, so the RecyclerView always reflects the latest
            // Contas list.
            AdapterConta adapter = new AdapterConta(this, Contas, new AdapterConta.ContasClicksAdapter() {
                @Override
                public void onEntrarClick(View v, Conta c) {
                    autenticarConta(c);
                }

                @Override
                public void onEditarClick(View v, Conta c) {
                    abrirCadastroEdicao(c.IdConta);
                }

                @Override
                public void onPlataformaClick(View v, Conta c) {
                    Shell.ExibirDialogSelecaoPlataforma(ActivityHome.this, c);
                }


            });

            // A GridLayoutManager with span count 1 lays items out in a single column, like a
            // vertical list.
            LinearLayoutManager llm = new GridLayoutManager(this, 1);
            ListContas.setLayoutManager(llm);
            ListContas.setAdapter(adapter);

        } else {
            BoxContas.setVisibility(View.GONE);
            TxtBoasVindas.setVisibility(View.VISIBLE);
        }
    }


    public void autenticarConta(Conta mConta) {

        // The busy box is shown here but not hidden in this method.
        BoxLogando.setVisibility(View.VISIBLE);

        //garante o protocolo na URL
        String url = mConta.UrlServico;

        if (!mConta.UrlServico.contains("://")) url = "http://" + url;

        // Writes back into the same Conta object that the adapter holds, so the normalised URL
        // stays on that item.
        mConta.UrlServico = url;

        mConta.DispositivoSistema = "Android";

        // If the device info map is not filled, all four device fields become empty strings rather
        // than keeping older values.
        if (LibGeral.Preenchido(Shell.InformacoesSistema)) {
            mConta.DispositivoModelo = Shell.InformacoesSistema.get("MODELO");
            mConta.DispositivoNome = Shell.InformacoesSistema.get("APARELHO");
            mConta.VersaoApp = Shell.InformacoesSistema.get("VERSAO_APP");
            mConta.DispositivoVersao = Shell.InformacoesSistema.get("VERSAO_ANDROID");
        } else {
            mConta.DispositivoModelo = "";
            mConta.DispositivoNome = "";
            mConta.VersaoApp = "";
            mConta.DispositivoVersao = "";
        }

        if (mConta.Email == null) {
            mConta.Email = "";
        }

        // Values longer than 10 characters are kept; null or values of 10 characters or fewer,
        // such as a date-only string, go through AjustaDataJsonString.
        if (mConta.DataCadastro != null && mConta.DataCadastro.length() > 10) {
            //nao altere
        } else {
            mConta.DataCadastro = LibGeral.AjustaDataJsonString(mConta.DataCadastro);
        }

        Shell.AutenticarContaLocal(this, mConta);
    }

    public void abrirCadastroNovo(View iv) {
        startActivity(new Intent(this, ActivityCadastro.class));
    }

    public void abrirCadastroEdicao(int IdConta) {
        Intent intent = new Intent(this, ActivityEdicaoConta.class);
        // ActivityEdicaoConta must read the id under this exact extra key.
        intent.putExtra("IdConta", IdConta);
        startActivity(intent);
    }

    public void showAppInfo(View v) {
        // Both webview URLs in Shell are cleared before the info screen opens.
        Shell.UrlWebviewAtual = "";
        Shell.UrlWebviewInicial = "";
        Shell.AbrirInformacoesSistema(this);
    }

    /**
     * Clears the list, detaches the adapter and hides the container before reloading;
     * carregarContas shows the container again only if the new list is not empty.
     */
    public void refreshContas(View v) {
        LibGeral.ShowToast(this, "Buscando Contas...", true);
        Contas.clear();
        Shell.restoreAppInstance(this);
        ListContas.setAdapter(null);
        BoxContas.setVisibility(View.GONE);
        carregarContas();
    }
}
