/*
 * Registers a new account. The user types a description, login and password and must pick a Prisma
 * account from a search dialog. The dialog listener copies that account's URLs and identifiers
 * into the shared Conta and sets PriContaSelecionada. On save the fields are validated, device
 * data, a timestamp and a new GUID are added to Conta, and it is handed to
 * Shell.AutenticarContaLocal. A "Deeplink" intent extra can prefill the login and the label of the
 * selection button.
 */
package com.seltatia.iprisma.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.google.gson.internal.LinkedTreeMap;
import com.seltatia.iprisma.DialogBuscaNegocio;
import com.seltatia.iprisma.R;
import com.seltatia.iprisma.Shell;
import com.seltatia.libcore.Conta;
import com.seltatia.libcore.DeeplinkResult;
import com.seltatia.libcore.LibGeral;
import com.seltatia.libcore.PriConta;
import com.seltatia.libresources.Button_2D;
import com.seltatia.libresources.Input_2D;

import java.util.Date;

public class ActivityCadastro extends Activity {
    //#region Propriedades
    private LinearLayout InfoLogando;
    private Input_2D InputDescricao;
    private Input_2D InputLogin;
    private Input_2D InputSenha;
    private Button_2D BtnPesqConta;

    /**
     * Filled in two steps: the dialog listener sets the Prisma URLs and identifiers, and
     * salvarConta adds the typed fields. The same instance is reused if saving is tried again,
     * with a new Identificador each time.
     */
    Conta Conta = new Conta();
    /**
     * Set only by the dialog listener, and cleared when the dialog returns an empty list. Both
     * verificarCampos and salvarConta refuse to save while it is false.
     */
    boolean PriContaSelecionada = false;
    //#endregion

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_view_cadastro);

        InputDescricao = findViewById(R.id.input_descricao);
        InputLogin = findViewById(R.id.input_login);
        InputSenha = findViewById(R.id.input_senha);
        InfoLogando = findViewById(R.id.busy_box);
        Button_2D btnSalvar = findViewById(R.id.btn_registrar_novo);
        ImageButton btnVoltar = findViewById(R.id.btn_voltar);
        BtnPesqConta = findViewById(R.id.btn_pesquisar_conta);

        btnSalvar.setOnClickListener(this::clickSalvarCommand);
        btnVoltar.setOnClickListener(this::voltarCommand);
        BtnPesqConta.setOnClickListener(view -> AbrirDialogSelecaoLista());

        //#region Deeplink
        DeeplinkResult result = (DeeplinkResult) getIntent().getSerializableExtra("Deeplink");
        // A deeplink UrlServico only changes the button label. PriContaSelecionada stays false and
        // Conta.UrlServico stays unset, so the user must still pick an account in the dialog
        // before saving passes.
        if (LibGeral.Preenchido(result)) {
            if (LibGeral.Preenchido(result.Login))
                InputLogin.setText(result.Login);
            if (LibGeral.Preenchido(result.UrlServico))
                BtnPesqConta.changeText(result.UrlServico);
        }
        //#endregion
    }

    @Override
    protected void onResume() {
        super.onResume();
        Shell.PageAtual = "PageCadastroConta";
        // Login gets focus on every resume, not only on first creation.
        InputLogin.requestFocus();
    }

    //#region Salvar
    public void clickSalvarCommand(View view) {
        try {
            // The keyboard is hidden only after validation passes, so a failed check leaves it
            // open on the field that got focus.
            if (verificarCampos()) {
                hideKeyboard(view, this);
                salvarConta();
            }
        } catch (Exception ex) {
            LibGeral.ShowToast(this, "Erro: " + ex.getMessage());
        }
    }

    public void salvarConta() {
        try {
            // The flag alone is not enough: the copied UrlServico must also be filled, because the
            // listener copies it as received.
            if (this.PriContaSelecionada && LibGeral.Preenchido(this.Conta.UrlServico)) {
                // The busy box is shown before authentication starts and is hidden here only in
                // the catch block.
                InfoLogando.setVisibility(View.VISIBLE);

                String descricao = InputDescricao.getText();
                String login = InputLogin.getText();
                String senha = InputSenha.getText();

                // A blank description falls back to the login; for example, login "user01" with no
                // description saves description "user01".
                if (descricao.isEmpty())
                    descricao = login;

                // Device fields are filled only when InformacoesSistema has data; otherwise Conta
                // keeps whatever values it already had.
                if (LibGeral.Preenchido(Shell.InformacoesSistema)) {
                    this.Conta.DispositivoNome = Shell.InformacoesSistema.get("APARELHO");
                    this.Conta.DispositivoModelo = Shell.InformacoesSistema.get("MODELO");
                    this.Conta.VersaoApp = Shell.InformacoesSistema.get("VERSAO_APP");
                    this.Conta.DispositivoVersao = Shell.InformacoesSistema.get("VERSAO_ANDROID");
                    this.Conta.DispositivoSistema = "Android";
                }

                Conta.Descricao = descricao;
                Conta.Login = login;
                Conta.Senha = senha;
                Conta.DataCadastro = LibGeral.ToDatetimeString(new Date());
                Conta.Identificador = LibGeral.GetGuid();

                Shell.AutenticarContaLocal(this, Conta);
            } else {
                LibGeral.ShowToast(this, "Necessário selecionar uma Conta Prisma");
            }
        } catch (Exception ex) {
            // On any error the busy box is hidden and the screen is closed, so the user returns to
            // the previous screen instead of retrying here.
            LibGeral.ShowToast(this, "Erro de Cadastro: " + ex.getMessage());
            InfoLogando.setVisibility(View.GONE);
            voltarCommand(null);
        }
    }

    //#region Validações
    public boolean verificarCampos() {
        String login = InputLogin.getText();
        String senha = InputSenha.getText();

        // Checks run in order (login, password, selection), and only the first failure is reported
        // and given focus.
        if (login.isEmpty()) {
            LibGeral.ShowToast(this, "Necessário preencher o Login");
            InputLogin.requestFocus();
            return false;
        } else if (senha.isEmpty()) {
            LibGeral.ShowToast(this, "Necessário preencher a Senha");
            InputSenha.requestFocus();
            return false;
        } else if (!this.PriContaSelecionada) {
            LibGeral.ShowToast(this, "Selecionar a conta Prisma é obrigatório.");
            return false;
        }
        return true;
    }
    //#endregion Validações

    //#region Listeners
    public void AbrirDialogSelecaoLista() {
        DialogBuscaNegocio dialog = new DialogBuscaNegocio(this, "Conta Prisma");
        dialog.NomePropriedadeChave = "IdContaPrisma";
        dialog.NomePropriedadeExtra = "UrlServico";
        dialog.AutoBusca = true;
        dialog.Listeners = (lista) -> {
            // Only the first item of the returned list is used.
            if (lista.size() > 0) {
                LinkedTreeMap<String, Object> mapa = lista.get(0);
                PriConta priConta = new PriConta(mapa);

                this.PriContaSelecionada = true;
                this.BtnPesqConta.changeText(priConta.Descricao);

                //#region Copiar Informações
                this.Conta.UrlServico = priConta.UrlServico;
                this.Conta.UrlCliente = priConta.UrlPrisma;
                this.Conta.IdentificadorContaPrisma = priConta.Identificador;
                this.Conta.NomeContaServico = priConta.Descricao;
                //#endregion

            } else
                this.PriContaSelecionada = false;

            // Focus moves to the description field. The keyboard is then hidden using whichever
            // view holds focus.
            this.InputDescricao.requestFocus();
            hideKeyboard(getCurrentFocus(), this);
        };
        dialog.show();
    }

    public void voltarCommand(View view) {
        finish();
    }
    //#endregion

    public void hideKeyboard(View view, Context context) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // getCurrentFocus can return null, so a new View is made so there is a view to read a
        // window token from.
        if (view == null) {
            view = new View(context);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
