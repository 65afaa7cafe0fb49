/*
 * Entry screen of the report flow; the layout is set before the button is looked up, since
 * findViewById finds nothing until setContentView has run.
 */
package com.zennera.colitasfelicesapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Launcher screen. Its button starts the report at Demanda_Parte1.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Button denunciar = findViewById(R.id.btnDenunciar);
        denunciar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), Demanda_Parte1.class);
                // Request code 0 is never read back, as this activity does not override
                // onActivityResult.
                startActivityForResult(intent, 0);
            }
        });
    }
}
