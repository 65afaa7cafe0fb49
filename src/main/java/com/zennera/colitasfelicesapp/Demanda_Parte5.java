/*
 * Witness step of the report flow. When the screen is created it shows a status line if Global's
 * getIngresodetestigo() is 1, and the Testigo button handler opens the witness screen. The two
 * buttons move to Demanda_Parte6 or back to Demanda_Parte4 after a 500 ms non-cancelable dialog.
 * Unlike the photo step, moving forward needs no witness, and neither button finishes this screen,
 * so each move adds a new activity to the stack.
 */
package com.zennera.colitasfelicesapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class Demanda_Parte5 extends AppCompatActivity {
    private TextView comprobacionTestigo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demanda__parte5);
        Global globalVariable = (Global) getApplication();
        Button siguiente= findViewById(R.id.siguienteT);
        Button anterior= findViewById(R.id.anteriorT);
        comprobacionTestigo = findViewById(R.id.TxtTestigo);
        // This is checked once here; only the exact value 1 changes the label, and limpiar sets it
        // back to 0 after sending.
        if(globalVariable.getIngresodetestigo()==1){
            comprobacionTestigo.setText("Ya se ha ingresado un Testigo");
        }
        siguiente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Forward has no precondition; when no witness was entered, enviardatos stores the
                // witness fields as empty strings.
                final Intent intent= new Intent(v.getContext(), Demanda_Parte6.class);


                final ProgressDialog progressDialog = new ProgressDialog(Demanda_Parte5.this);


                    progressDialog.setTitle("Colitas Felices");
                    progressDialog.setMessage("Cargando Datos......");
                    progressDialog.setCancelable(false); // disable dismiss by tapping outside of the dialog
                    progressDialog.show();

                //To dismiss the dialog
                Handler handler = new Handler();
                // The dialog is dismissed just before the next activity starts, so its window does
                // not outlive the wait.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        progressDialog.dismiss();
                        startActivityForResult(intent, 0);
                    }
                }, 500);


            }
        });
        anterior.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                final ProgressDialog progressDialog = new ProgressDialog(Demanda_Parte5.this);


                progressDialog.setTitle("Colitas Felices");
                progressDialog.setMessage("Cargando Datos......");
                progressDialog.setCancelable(false); // disable dismiss by tapping outside of the dialog
                progressDialog.show();

                // This starts a fresh Demanda_Parte4, whose onCreate reads the photo flag again,
                // rather than resuming the earlier instance.
                final Intent intent= new Intent(v.getContext(), Demanda_Parte4.class);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        progressDialog.dismiss();

                        startActivityForResult(intent, 0);
                    }
                }, 500);
            }
        });

    }
    /**
     * Click handler of btnTestigo: opens the Testigo screen.
     */
    public void Testigo(View v){
        Intent intent=new Intent(v.getContext(),Testigo.class);
        startActivityForResult(intent,0);
    }
}
