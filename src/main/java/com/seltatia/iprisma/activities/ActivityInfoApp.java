/*
 * Shows key/value pairs as stacked label-and-value rows inside container_infos. The map comes from
 * Shell.GetCompleteSystemInfo for the current Shell.ContaLogada and is fetched on resume only
 * while it is empty; after that it is reused. montarInformacoes clears and rebuilds every row on
 * each resume. Two buttons finish the activity, and a third opens ActivityListaLogs.
 */
package com.seltatia.iprisma.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltatia.iprisma.R;
import com.seltatia.iprisma.Shell;

import java.util.LinkedHashMap;
import java.util.Map;

public class ActivityInfoApp extends Activity {

    /**
     * LinkedHashMap iterates in insertion order, so rows appear in the order the entries were
     * added.
     */
    LinkedHashMap<String, String> Informacoes = new LinkedHashMap<>();


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_view_infos);

        ImageButton btVoltar = findViewById(R.id.btn_icon_voltar);
        btVoltar.setOnClickListener(this::voltarCommand);

        Button btnVoltar = findViewById(R.id.btn_voltar);
        btnVoltar.setOnClickListener(this::voltarCommand);

        Button btnViewLogs = findViewById(R.id.btn_ver_logs);
        btnViewLogs.setOnClickListener(this::abrirViewLogs);
    }


    @Override
    protected void onResume() {
        super.onResume();
        Shell.PageAtual = "PageInfoApp";

        // The map is fetched only while it is empty; if the fetch returns an empty map, it is
        // fetched again on the next resume.
        if (Informacoes.size() == 0) {
            Informacoes = Shell.GetCompleteSystemInfo(this, Shell.ContaLogada);
        }

        montarInformacoes();
    }

    private void montarInformacoes() {

        LinearLayout layExterno = findViewById(R.id.container_infos);

        // Removing old rows first stops them from being added twice when the activity resumes
        // again.
        layExterno.removeAllViews();

        for (Map.Entry<String, String> entry : Informacoes.entrySet()) {
            LinearLayout view = getDisplay(entry.getKey(), entry.getValue());
            layExterno.addView(view);
        }
    }

    private LinearLayout getDisplay(String chave, String valor) {
        LinearLayout lay = new LinearLayout(this);

        // Each row spans the full width; the margins are in pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(10, 5, 10, 5);

        lay.setLayoutParams(params);
        lay.setOrientation(LinearLayout.VERTICAL);

        TextView chaveView = new TextView(this);
        chaveView.setTextSize(15);
        chaveView.setTextColor(Color.parseColor("#777777"));
        // Key and value text can be selected so the user can copy them.
        chaveView.setTextIsSelectable(true);
        chaveView.setText(chave);


        TextView valorView = new TextView(this);
        valorView.setTextSize(20);
        valorView.setTextColor(Color.parseColor("#222222"));
        valorView.setTextIsSelectable(true);
        valorView.setText(valor);

        lay.addView(chaveView);
        lay.addView(valorView);

        return lay;
    }

    public void voltarCommand(View v) {
        finish();
    }


    public void abrirViewLogs(View v) {
        startActivity(new Intent(this, ActivityListaLogs.class));
    }
}
