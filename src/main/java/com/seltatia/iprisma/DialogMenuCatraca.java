/*
 * Menu dialog over the current activity offering navigation and session actions, each tied to a
 * view in dialog_menu_catraca. Most handlers close the menu first, then start an activity or call
 * a Shell command for CurrentActivity; Voltar, Atualizar and Plataforma run their Shell command
 * first and close after. The header shows the logged-in account from Shell.ContaLogada when there
 * is one, and the fullscreen button toggles the shared Shell.ModoFullscreen flag.
 */
package com.seltatia.iprisma;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltatia.iprisma.activities.ActivityConfiguracoes;
import com.seltatia.iprisma.activities.ActivityEdicaoConta;
import com.seltatia.iprisma.activities.ActivityTeste;
import com.seltatia.libcore.FullScreen;
import com.seltatia.libcore.LibGeral;
import com.seltatia.libresources.Button_2D;

public class DialogMenuCatraca extends Dialog {

    public Activity CurrentActivity;
    public Context Contexto;
    public Button BtnClose;
    public Button_2D BtnInfoConta;
    public Button_2D BtnPlataforma;
    public Button_2D BtnConfigs;
    public Button_2D BtnFullscreen;
    public Button_2D BtnInfoSys;
    public Button_2D BtnTrocarConta;
    public Button_2D BtnSair;
    public ImageButton BtnAtualizar;
    public ImageButton BtnVoltar;
    public TextView TxtConta;
    public ImageView Logo;
    /**
     * Points at this dialog; Close dismisses through it.
     */
    public Dialog MenuDialog;


    public DialogMenuCatraca(Activity activity, Context context) {
        super(activity);
        this.Contexto = context;
        this.CurrentActivity = activity;
        this.MenuDialog = this;

        // The owner is taken from the context when it is an Activity, else from the activity
        // argument, so a non-Activity context still gets an owner when an activity is given.
        if (context instanceof Activity)
            setOwnerActivity((Activity) context);
        else if (activity != null)
            setOwnerActivity(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_menu_catraca);

        BtnClose = findViewById(R.id.menu_btn_close);
        BtnAtualizar = findViewById(R.id.menu_btn_atualizar);
        BtnVoltar = findViewById(R.id.menu_btn_voltar);
        BtnInfoConta = findViewById(R.id.menu_btn_info_conta);
        BtnPlataforma = findViewById(R.id.menu_btn_plataforma);
        BtnTrocarConta = findViewById(R.id.menu_btn_trocar_conta);
        BtnConfigs = findViewById(R.id.menu_btn_config);
        BtnFullscreen = findViewById(R.id.menu_btn_fullscreen);
        BtnInfoSys = findViewById(R.id.menu_btn_info_sistema);
        BtnSair = findViewById(R.id.menu_btn_sair);
        TxtConta = findViewById(R.id.menu_txt_nome_conta);
        Logo = findViewById(R.id.menu_logo);
        Button_2D BtnTeste = findViewById(R.id.menu_btn_teste);

        // Definir descrição conta, caso não seja nula
        if (Shell.ContaLogada != null) {
            // The header reads "description - platform name" when the account has a platform name,
            // else just the description.
            String DescrConta = Shell.ContaLogada.Descricao;
            if (LibGeral.Preenchido(Shell.ContaLogada.NomePlataforma))
                DescrConta += " - " + Shell.ContaLogada.NomePlataforma;
            TxtConta.setText(DescrConta);
        }

        BtnTeste.setOnClickListener(view -> {
            Intent intent = new Intent(CurrentActivity, ActivityTeste.class);
            Close();
            CurrentActivity.startActivity(intent);
        });

        // Tapping the logo, like the switch-account and exit buttons, closes the menu and logs
        // out.
        Logo.setOnClickListener(view -> {
            Close();
            Shell.Logout(view.getContext());
        });

        BtnClose.setOnClickListener(view -> Close());

        BtnVoltar.setOnClickListener(view -> {
            // Unlike most handlers, this one and the next two run their Shell command before
            // closing the menu.
            Shell.VoltarCommand(Contexto, CurrentActivity);
            Close();
        });

        BtnAtualizar.setOnClickListener(view -> {
            Shell.AtualizarCommand(Contexto, CurrentActivity);
            Close();
        });

        BtnInfoConta.setOnClickListener(view -> {
            Intent intent = new Intent(CurrentActivity, ActivityEdicaoConta.class);
            // The edit screen receives the logged account's id under the "IdConta" extra.
            intent.putExtra("IdConta", Shell.ContaLogada.IdConta);
            Close();
            CurrentActivity.startActivity(intent);
        });

        BtnTrocarConta.setOnClickListener(view -> {
            Close();
            Shell.Logout(view.getContext());
        });

        BtnPlataforma.setOnClickListener(view -> {
            Shell.ExibirDialogSelecaoPlataforma(view.getContext(), Shell.ContaLogada);
            Close();
        });

        BtnConfigs.setOnClickListener(view -> {
            Intent intent = new Intent(Contexto, ActivityConfiguracoes.class);
            Close();
            CurrentActivity.startActivity(intent);
        });

        BtnInfoSys.setOnClickListener(view -> {
            Close();
            Shell.AbrirInformacoesSistema(view.getContext());
        });

        BtnFullscreen.setOnClickListener(view -> {
            Close();

            // The shared flag records the current mode: the menu leaves fullscreen when it is set
            // and enters it when it is clear, then flips it. For example, false means GoFullscreen
            // runs and the flag becomes true.
            if (Shell.ModoFullscreen)
                FullScreen.LeaveFullscreen(CurrentActivity);
            else
                FullScreen.GoFullscreen(CurrentActivity);

            Shell.ModoFullscreen = !Shell.ModoFullscreen;
        });

        BtnSair.setOnClickListener(view -> {
            Close();
            Shell.Logout(view.getContext());
        });
    }

    /**
     * Dismisses through MenuDialog, which the constructor sets to this dialog.
     */
    protected void Close() {
        MenuDialog.dismiss();
    }
}
