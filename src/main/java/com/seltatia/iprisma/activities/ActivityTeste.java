/*
 * Shows the activity_teste layout; TestarCommand takes a View and, when called, sets the
 * background of the btn_catraca button in that layout to green.
 */
package com.seltatia.iprisma.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.seltatia.iprisma.R;

public class ActivityTeste extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teste);
    }


    public void TestarCommand(View v) {
        Button btn = findViewById(R.id.btn_catraca);
        btn.setBackgroundColor(Color.GREEN);
    }

}
