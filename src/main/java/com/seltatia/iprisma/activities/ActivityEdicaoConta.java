/*
 * Edits a stored account chosen by the "IdConta" intent extra. On each resume every account is
 * reloaded from the database, and the one with that id is put into Conta and shown in the form.
 * Saving copies the form fields back into that same object and persists it. Removing deletes its
 * row after a confirmation. Picking a Prisma account in the search dialog replaces its service
 * data and redraws the form. When no account matches, Conta stays null and the platform, remove
 * and selection handlers return without doing anything.
 */
package com.seltatia.iprisma.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.google.gson.internal.LinkedTreeMap;
import com.seltatia.iprisma.DialogBuscaNegocio;
import com.seltatia.iprisma.LibApp;
import com.seltatia.iprisma.R;
import com.seltatia.iprisma.Shell;
import com.seltatia.libcore.Conta;
import com.seltatia.libcore.LibGeral;
import com.seltatia.libcore.PriConta;
import com.seltatia.libresources.Button_2D;
import com.seltatia.libresources.Input_2D;

import java.util.ArrayList;

public class ActivityEdicaoConta extends AppCompatActivity {

    TextView TxtConta;
    Input_2D InputId;
    Input_2D InputDataCadastro;
    Input_2D InputDescricao;
    Input_2D InputLogin;
    Input_2D InputSenha;
    Input_2D InputUrlCliente;
    Input_2D InputUrlServico;
    Input_2D InputPlataforma;
    Button_2D BtnSalvar;
    Button_2D BtnExcluir;
    Button_2D BtnContaPrisma;
    Button_2D BtnInfoSistema;
    Button_2D BtnPlataforma;
    LinearLayout BoxCatraca;
    ImageButton BtnVoltar;
    ImageButton BtnCatraca;
    SwitchCompat SwitchModoDev;
    SwitchCompat SwitchUsaUrlOrigin;
    /**
     * Null until onResume finds a matching id. It points into Contas, so edits change that list
     * entry directly.
     */
    Conta Conta = null;

    /**
     * Replaced by a fresh load from the database on every resume.
     */
    ArrayList<Conta> Contas = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_view_edicao_conta);

        //#region Placeholder
        TxtConta = findViewById(R.id.txt_nome_conta);
        InputId = findViewById(R.id.input_idconta);
        InputDataCadastro = findViewById(R.id.input_data_cadastro);
        InputDescricao = findViewById(R.id.input_descricao);
        InputLogin = findViewById(R.id.input_login);
        InputSenha = findViewById(R.id.input_senha);
        InputUrlCliente = findViewById(R.id.input_urlmobile);
        InputUrlServico = findViewById(R.id.input_url);
        BtnInfoSistema = findViewById(R.id.btn_infos);
        InputPlataforma = findViewById(R.id.input_plataforma);
        BoxCatraca = findViewById(R.id.menu_flut_catraca);
        SwitchModoDev = findViewById(R.id.switch_modo_dev);
        SwitchUsaUrlOrigin = findViewById(R.id.switch_url_original);

        BtnSalvar = findViewById(R.id.btn_salvar);
        BtnSalvar.setOnClickListener(this::clickSalvarCommand);

        BtnPlataforma = findViewById(R.id.btn_plataforma);
        BtnPlataforma.setOnClickListener(this::clickPlataformaCommand);

        BtnExcluir = findViewById(R.id.btn_excluir);
        BtnExcluir.setOnClickListener(this::clickRemoverCommand);

        BtnContaPrisma = findViewById(R.id.btn_conta_prisma);
        BtnContaPrisma.setOnClickListener(this::AbrirDialogSelecaoLista);

        BtnVoltar = findViewById(R.id.btn_voltar);
        BtnVoltar.setOnClickListener(this::voltarCommand);

        BtnCatraca = findViewById(R.id.btn_catraca);
        BtnCatraca.setOnClickListener((view) -> LibApp.AbrirMenuCatraca(getApplicationContext(), this));
        //#endregion Placeholder
    }

    @Override
    protected void onResume() {
        super.onResume();
        Shell.PageAtual = "PageEdicaoConta";
        // Conta is reassigned from this new list on every resume, so unsaved in-memory changes are
        // dropped when the activity returns to the foreground.
        this.Contas = LibApp.CarregarContasDB(this);

        Intent intent = getIntent();
        // A missing extra reads as 0. Any id of 0 or less is treated as invalid and the form stays
        // empty.
        int idConta = intent.getIntExtra("IdConta", 0);
        if (idConta > 0) // Ação Editar
        {
            // The turnstile box is shown only while a session account exists.
            if (Shell.ContaLogada == null) // Sem conta logada, não exibir catraca.
                BoxCatraca.setVisibility(View.GONE);
            else
                BoxCatraca.setVisibility(View.VISIBLE);

            // Linear search; the first account with the id wins.
            for (Conta conta : this.Contas) {
                if (conta.IdConta == idConta) {
                    this.Conta = conta;
                    break;
                }
            }

            if (this.Conta != null) {
                SetarCampos();
            } else {
                LibGeral.ShowToast(getApplicationContext(), "IdConta [" + idConta + "] não encontrado.");
            }
        } else {
            LibGeral.ShowToast(getApplicationContext(), "IdConta [" + idConta + "] é inválido.");
        }
    }

    public void SetarCampos() {
        TxtConta.setText("Conta: " + this.Conta.Descricao);
        InputId.setText(String.valueOf(Conta.IdConta));
        InputDataCadastro.setText(LibGeral.ToDisplay(this.Conta.DataCadastro, "data"));
        InputDescricao.setText(this.Conta.Descricao);
        InputLogin.setText(this.Conta.Login);
        InputSenha.setText(this.Conta.Senha);
        InputUrlServico.setText(this.Conta.UrlServico);
        InputUrlCliente.setText(this.Conta.UrlCliente);
        // The button shows "Selecionar..." until a Prisma account name is stored.
        String NomeCS = "Selecionar...";
        if (LibGeral.Preenchido(this.Conta.NomeContaServico))
            NomeCS = this.Conta.NomeContaServico;
        BtnContaPrisma.changeText(NomeCS);

        // Platform name resolution: NomePlataforma is used first, then the nested
        // Plataforma.Plataforma if that is filled, and null becomes "". For example, an empty
        // NomePlataforma and a nested value "X" show "X".
        String NomePlataforma = this.Conta.NomePlataforma;
        if (LibGeral.Vazio(NomePlataforma) && this.Conta.Plataforma != null && LibGeral.Preenchido(this.Conta.Plataforma.Plataforma))
            NomePlataforma = this.Conta.Plataforma.Plataforma;
        if (NomePlataforma == null)
            NomePlataforma = "";
        InputPlataforma.setText(NomePlataforma);

        SwitchModoDev.setChecked(this.Conta.ModoDev);
        SwitchUsaUrlOrigin.setChecked(this.Conta.UtilizaUrlOriginal);
    }

    //region Salvar
    public void clickSalvarCommand(View view) {
        try {
            // Validation runs first. Any exception while saving becomes an error toast instead of
            // crashing the screen.
            if (verificarCampos())
                salvarConta();
        } catch (Exception ex) {
            LibGeral.ShowToast(this, "Erro: " + ex.getMessage());
        }
    }

    public void salvarConta() {
        //#region Lendo Campos
        String descricao = InputDescricao.getText();
        // Only the URL is trimmed, here and in validation.
        String urlServico = InputUrlServico.getText().trim();
        String login = InputLogin.getText();
        String senha = InputSenha.getText();
        boolean modoDev = SwitchModoDev.isChecked();
        boolean usaUrlOriginal = SwitchUsaUrlOrigin.isChecked();
        //#endregion Lendo Campos

        this.Conta.Descricao = descricao;
        this.Conta.UrlServico = urlServico;
        this.Conta.Login = login;
        this.Conta.Senha = senha;
        this.Conta.ModoDev = modoDev;
        this.Conta.UtilizaUrlOriginal = usaUrlOriginal;

        // When saving fails, nothing is shown here and the screen stays open.
        boolean sucesso = LibApp.SalvarContaDB(this, this.Conta);
        if (sucesso) {
            LibGeral.ShowToast(this, "Salvo com sucesso");
            TxtConta.setText(this.Conta.Descricao);

            // Editing the logged-in account opens Home. For any other account, the screen just
            // closes.
            if (Shell.ContaLogada != null && this.Conta.IdConta == Shell.ContaLogada.IdConta)
                startActivity(new Intent(this, ActivityHome.class));
            else
                voltarCommand(null);
        }
    }

    //#region Validações
    public boolean verificarCampos() {
        // Checks run in order (description, URL, login, password). The URL is trimmed, so a value
        // of only spaces counts as empty.
        String descricao = InputDescricao.getText();
        String urlServico = InputUrlServico.getText().trim();
        String login = InputLogin.getText();
        String senha = InputSenha.getText();

        if (descricao.isEmpty()) {
            LibGeral.ShowToast(this, "Necessário preencher a Descrição");
            InputDescricao.requestFocus();
            return false;
        } else if (urlServico.isEmpty()) {
            LibGeral.ShowToast(this, "Necessário preencher a URL Serviço");
            InputUrlServico.requestFocus();
            return false;
        } else if (login.isEmpty()) {
            LibGeral.ShowToast(this, "Necessário preencher o Login");
            InputLogin.requestFocus();
            return false;
        } else if (senha.isEmpty()) {
            LibGeral.ShowToast(this, "Necessário preencher a Senha");
            InputSenha.requestFocus();
            return false;
        }
        return true;
    }

    public void clickPlataformaCommand(View view) {
        // With no account found for the id there is nothing to act on.
        if (this.Conta == null) return;
        // The platform dialog gets the Conta object itself.
        Shell.ExibirDialogSelecaoPlataforma(view.getContext(), this.Conta);
    }

    //#region Listeners
    public void clickRemoverCommand(View v) {
        if (this.Conta == null) return;
        DialogInterface.OnClickListener onSimNao = (dialogInterface, i) ->
        {
            dialogInterface.dismiss();
            // Runs only after the user confirms, and only for an account with a positive id.
            if (this.Conta.IdConta > 0) {
                // The WHERE condition is built from the numeric IdConta.
                boolean sucesso = Shell.Database.Deletar("AppConta", new String[]{"IdConta = " + this.Conta.IdConta}, v.getContext());
                if (sucesso) {
                    LibGeral.ShowToast(getApplicationContext(), "Conta excluída");
                    // Deleting the logged-in account logs out instead of returning. A failed
                    // delete also just closes the screen.
                    if (LibGeral.Preenchido(Shell.ContaLogada) && this.Conta.IdConta == Shell.ContaLogada.IdConta)
                        Shell.Logout(this);
                    else
                        voltarCommand(v);
                } else
                    voltarCommand(v);
            }
        };
        LibGeral.ShowConfirm(this, "Excluir?", "Deseja remover a conta [" + this.Conta.Descricao + "] ?", onSimNao);
    }

    public void clickInfosCommand(View view) {
        // Opens the system information screen.
        Shell.AbrirInformacoesSistema(this);
    }

    public void voltarCommand(View view) {
        finish();
    }

    public void AbrirDialogSelecaoLista(View view) {
        if (this.Conta == null) return;
        DialogBuscaNegocio dialog = new DialogBuscaNegocio(this, "Conta Prisma");
        dialog.NomePropriedadeChave = "IdContaPrisma";
        dialog.NomePropriedadeExtra = "UrlServico";
        dialog.AutoBusca = true;
        dialog.Listeners = (lista) -> {
            if (lista.size() > 0) {
                LinkedTreeMap<String, Object> mapa = lista.get(0);
                PriConta priConta = new PriConta(mapa);

                if (LibGeral.Vazio(this.Conta.UrlCliente)) //Somente Preenche caso não tenha preenchido ainda
                    this.Conta.UrlCliente = priConta.UrlPrisma;
                // The service URL, identifier and name are always overwritten. SetarCampos then
                // redraws every input from the object, which replaces any description, login or
                // password typed but not yet saved.
                this.Conta.UrlServico = priConta.UrlServico;
                this.Conta.IdentificadorContaPrisma = priConta.Identificador;
                this.Conta.NomeContaServico = priConta.Descricao;

                SetarCampos();
            }
            // Unlike the registration screen, an empty result changes nothing here. The keyboard
            // is hidden in both cases.
            hideKeyboard(getCurrentFocus(), this);
        };
        dialog.show();
    }

    //#endregion

    public void hideKeyboard(View view, Context context) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // getCurrentFocus can return null, so a new View is made so there is a view to read a
        // window token from.
        if (view == null) {
            view = new View(context);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
