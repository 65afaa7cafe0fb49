/*
 * Collects a witness's name, ID number, address and account. Only when all four are filled does it
 * copy them into the shared Global object and set the witness flag to 1. Both Save and Previous
 * end in regresar, which shows a blocking progress dialog for half a second and then starts step 5
 * again.
 */
package com.zennera.colitasfelicesapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Optional witness of step 5. Saving stores the four values in Global and marks a witness as
 * entered, so Demanda_Parte5 says so and Global.enviardatos writes them.
 */
public class Testigo extends AppCompatActivity {

    /**
     * The four inputs are read each time Save is pressed, not when the screen opens.
     */
    private EditText nombre, dpi, domicilio, relato;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testigo);

        final Global g = (Global) getApplication();
        nombre = findViewById(R.id.TxtNombreTestigo);
        dpi = findViewById(R.id.TxtDpiTestigo);
        domicilio = findViewById(R.id.TxtDomicilioTestigo);
        relato = findViewById(R.id.TxtRelatoTestigo);
        Button guardar = findViewById(R.id.guardarTestigo);
        Button anterior = findViewById(R.id.anteriorTestigo);

        guardar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each field must hold something other than spaces, so a field of only spaces
                // counts as empty; the values are still stored as typed, untrimmed.
                if (!nombre.getText().toString().trim().equals("") && !dpi.getText().toString().trim().equals("")
                        && !domicilio.getText().toString().trim().equals("")
                        && !relato.getText().toString().trim().equals("")) {
                    g.setNombre(nombre.getText().toString());
                    g.setDpi_Testigo(dpi.getText().toString());
                    g.setDomicilio(domicilio.getText().toString());
                    g.setRelato(relato.getText().toString());
                    g.setIngresodetestigo(1);
                    regresar(view);
                } else {
                    Toast.makeText(Testigo.this, "Llene todos los campos requeridos", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Previous stores nothing, so a witness saved earlier stays in Global.
        anterior.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                regresar(view);
            }
        });
    }

    private void regresar(View view) {
        // The dialog cannot be cancelled, so the user waits the full 500 ms before step 5 opens;
        // the Runnable dismisses it just before starting the activity.
        final ProgressDialog progres = new ProgressDialog(this);
        progres.setTitle("Colitas Felices");
        progres.setMessage("Cargando Datos......");
        progres.setCancelable(false);
        progres.show();

        final Intent intent = new Intent(view.getContext(), Demanda_Parte5.class);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                progres.dismiss();
                startActivityForResult(intent, 0);
            }
        }, 500);
    }
}
