/*
 * Shows a dialog that lists business objects in a one-column RecyclerView and hands the user's
 * choice back through SelecaoNegocioListeners. The constructor stores the title and list, and
 * onCreate builds the window and then calls listarNegociosEmTela. That method's adapter callback
 * either collects taps into Selecionados or closes the dialog and reports one object.
 * IsMultiSelecao and Listeners are public fields, so callers set them before the user taps an
 * item.
 */
package com.seltatia.iprisma;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltatia.libcore.Objeto;
import com.seltatia.libcore.SelecaoNegocioAdapter;

import java.util.ArrayList;

public class DialogSelecaoNegocio extends Dialog {
    public Context Context;
    public Dialog Dialog;

    private RecyclerView DisplayListaNegocios;
    private TextView InfoDisplay;
    /**
     * Shared across taps and handed to the listener as is, so a later single-selection tap clears
     * and refills this same list.
     */
    private final ArrayList<Objeto> Selecionados = new ArrayList<Objeto>();

    public SelecaoNegocioListeners Listeners;

    public ArrayList<Objeto> Negocios;
    public boolean IsMultiSelecao = false;
    public String Title = "";

    //region Construtores
    public DialogSelecaoNegocio(Context context, String title, ArrayList<Objeto> negocios){
        super(context);
        this.Context = context;
        this.Dialog = this;
        this.Title = title;
        this.Negocios = negocios;
    }
    //endregion

    //region  Eventos
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //REMOVE TITULO DA JANELA
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_selecao_negocio);
        setWidthPercent(90);

        DisplayListaNegocios = findViewById(R.id.dialog_selecao_lista);
        Button btnClose = findViewById(R.id.dialog_selecao_btn_close);
        InfoDisplay = findViewById(R.id.dialog_selecao_info);
        TextView tvTitulo = findViewById(R.id.dialog_selecao_titulo);

        tvTitulo.setText(Title);

        btnClose.setOnClickListener(v -> close());

        listarNegociosEmTela();

    }
    //endregion

    //region Métodos

    public void listarNegociosEmTela(){

        // An empty list still gets an adapter below; only the message view changes.
        if(Negocios.size()>0){
            InfoDisplay.setVisibility(View.GONE);
        }else{
            InfoDisplay.setText("Nenhum Resultado");
            InfoDisplay.setVisibility(View.VISIBLE);
        }

        SelecaoNegocioAdapter adapter = new SelecaoNegocioAdapter(getContext(),Negocios,(view, objeto) -> {
            // In multi-selection a tap adds the object once, ignoring repeats, and the dialog
            // stays open. In single selection the dialog closes and the listener gets a list
            // holding just that object, so Listeners must be set before that tap.
            if(IsMultiSelecao){
                if(!Selecionados.contains(objeto)){
                    Selecionados.add(objeto);
                }
            }else{
                close();
                Selecionados.clear();
                Selecionados.add(objeto);
                Listeners.OnConfirmSelecao(Selecionados);
            }
        });
        // lista em uma única coluna
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1); //GridLayoutManager(Activity, no of columns)
        DisplayListaNegocios.setLayoutManager(gridLayoutManager);

        DisplayListaNegocios.setAdapter(adapter);
    }

    /**
     * Dialog is set to this instance in the constructor, so the first dismiss normally closes it;
     * the isShowing check still dismisses this dialog if the field was reassigned.
     */
    public void close(){
        if(Dialog!=null){
            Dialog.dismiss();
        }
        if(isShowing()) {
            this.dismiss();
        }
    }

    private void setWidthPercent(int percentage) {
        if (Context instanceof Activity) {
            Display display = ((Activity) Context).getWindowManager().getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            int screenWidthPx = metrics.widthPixels;
            WindowManager.LayoutParams dialogWindowAttributes = getWindow().getAttributes();
            // Multiplication comes first in integer arithmetic: a 1080 px wide screen at 90
            // percent gives 1080 * 90 / 100 = 972 px. A non-Activity context leaves the layout's
            // width unchanged.
            dialogWindowAttributes.width = screenWidthPx * percentage / 100;
            getWindow().setAttributes(dialogWindowAttributes);
        }
    }
    //endregion

    //region Listeners

    public interface  SelecaoNegocioListeners{
        void OnConfirmSelecao(ArrayList<Objeto> selecionados);
    }

    //endregion
}
