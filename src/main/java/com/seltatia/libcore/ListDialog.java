/*
 * A dialog with no title that lists maps under a three-column header, with rows drawn by
 * ListAdapter. The header texts take each column's Descricao, width weight and place from the same
 * Ordem rules the rows use. Choosing a row first dismisses the dialog and then passes the row's
 * map to the caller's ClickListener; the close button only dismisses. The layout and list are
 * built in onCreate, which runs when the dialog is first shown.
 */
package com.seltatia.libcore;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;

public class ListDialog extends Dialog {
    private final Context Contexto;
    private final ClickListener ClickItem;
    private final ArrayList<LinkedTreeMap<String, Object>> Lista;
    private final Objeto[] Colunas;
    private final Dialog Dialog;

    public ListDialog(Context c, Objeto[] colunas, ArrayList<LinkedTreeMap<String, Object>> lista, ClickListener clicklistener) {
        super(c);
        Contexto = c;
        Dialog = this;
        Colunas = colunas;
        Lista = lista;
        ClickItem = clicklistener;
        // An owner Activity is set only when the context is an Activity, not when it merely wraps
        // one.
        if (c instanceof Activity)
            this.setOwnerActivity((Activity) c);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so this must
        // stay ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_lista);

        Button btnClose = findViewById(R.id.menu_btn_close);
        RecyclerView recyclerview = findViewById(R.id.dialog_list);
        TextView col_1 = findViewById(R.id.coluna_left);
        TextView col_2 = findViewById(R.id.coluna_center);
        TextView col_3 = findViewById(R.id.coluna_right);

        // Dismissing before the callback means the caller can open other UI without this dialog
        // still on screen.
        ListAdapter adapter = new ListAdapter(Contexto, Colunas, Lista, item -> {
            Close();
            ClickItem.onClickItem(item);
        });

        // Only the first three definitions label the header, while the adapter binds every
        // definition into the rows.
        int qtdColunas = Math.min(Colunas.length, 3);
        for (int i = 0; i < qtdColunas; i++) {
            Objeto objeto = Colunas[i];
            int width = objeto.Largura;

            if (objeto.Ordem == 0) {
                col_1.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, width));
                col_1.setText(objeto.Descricao);
            } else if (objeto.Ordem == 2) {
                col_3.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, width));
                col_3.setText(objeto.Descricao);
            } else {
                if (width <= 0)
                    width = 100;

                col_2.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, width));
                col_2.setText(objeto.Descricao);
            }
        }

        // A grid with one span lays the rows out as a single vertical list.
        recyclerview.setLayoutManager(new GridLayoutManager(Contexto, 1));
        recyclerview.setAdapter(adapter);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Close();
            }
        });
    }

    protected void Close() {
        Dialog.dismiss();
    }

    public interface ClickListener {
        void onClickItem(LinkedTreeMap<String, Object> item);
    }
}
