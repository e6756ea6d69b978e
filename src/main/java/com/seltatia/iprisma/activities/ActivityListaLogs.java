/*
 * Lists the strings returned by LibApp.CarregarLogsErro in a one-column RecyclerView, with the
 * list and its adapter rebuilt on each resume. The clear button deletes the logs through
 * LibApp.LimparLogsErros, shows a toast and closes the screen. Another button passes the
 * application context and this activity to LibApp.AbrirMenuCatraca.
 */
package com.seltatia.iprisma.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltatia.iprisma.AdapterLogs;
import com.seltatia.iprisma.LibApp;
import com.seltatia.iprisma.R;
import com.seltatia.iprisma.Shell;
import com.seltatia.libcore.LibGeral;

import java.util.ArrayList;

public class ActivityListaLogs extends Activity {

    RecyclerView ListLogs;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_view_logs);

        ListLogs = findViewById(R.id.container_logs);

        ImageButton ibtnVoltar = findViewById(R.id.btn_voltar);
        ibtnVoltar.setOnClickListener(this::voltarCommand);

        ImageButton ibtnCatraca = findViewById(R.id.btn_catraca);
        ibtnCatraca.setOnClickListener(v -> LibApp.AbrirMenuCatraca(getApplicationContext(), this));

        Button btnLimpar = findViewById(R.id.btn_limpar_logs);
        // After clearing, the activity finishes instead of refreshing its own list.
        btnLimpar.setOnClickListener(v -> {
            LibApp.LimparLogsErros(v.getContext());
            LibGeral.ShowToast(v.getContext(), "Logs limpos");
            voltarCommand(v);
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records this page in Shell under the name "PageConfiguracoes".
        Shell.PageAtual = "PageConfiguracoes";

        // The list is loaded again on each resume, so it reflects any changes made while the
        // screen was away.
        ArrayList<String> lista = LibApp.CarregarLogsErro(this);

        AdapterLogs listAdapter = new AdapterLogs(this, lista);

        LinearLayoutManager llm = new GridLayoutManager(this, 1);
        ListLogs.setLayoutManager(llm);

        ListLogs.setAdapter(listAdapter);
    }

    public void voltarCommand(View v) {
        finish();
    }


}
