/*
 * Collects the first step of a report: a DPI value, a phone number and an email. Values saved in
 * the "DenunciaParte1" preferences refill the three fields when the screen opens. siguiente
 * validates the fields, copies them into the Global application object and into the preferences,
 * shows a progress dialog for 500 ms, and then opens Demanda_Parte2 with the same values as
 * extras. The back button opens MainActivity.
 */
package com.zennera.colitasfelicesapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class Demanda_Parte1 extends AppCompatActivity {


    private EditText txttele,txtemail,txtdpi1;
    private SharedPreferences preferencias;
    private SharedPreferences.Editor editorPreferencias;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demanda__parte1);


        final Global global = (Global) getApplication();
        Button before = findViewById(R.id.anterior2);
        txtdpi1 = findViewById(R.id.TxtDpi_P1);
        txttele = findViewById(R.id.TxtTele_P1);
        txtemail = findViewById(R.id.TxtEmail_P1);


        // datos guardados de la primera parte
        preferencias = getSharedPreferences("DenunciaParte1", MODE_PRIVATE);
        editorPreferencias = preferencias.edit();
        // The email is kept under the key "parte1", while the other two keys match their fields;
        // siguiente writes the same three keys, so these reads always find the last values that
        // passed validation.
        txtemail.setText(preferencias.getString("parte1", ""));
        txttele.setText(preferencias.getString("tele", ""));
        txtdpi1.setText(preferencias.getString("dpi", ""));




        before.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), MainActivity.class);
                startActivityForResult(intent, 0);
            }
        });
    }


    public void siguiente (View v){
        final Global g = (Global) getApplication();

        // Lengths are counted on the untrimmed text, so the DPI needs at least 13 characters and
        // the phone at least 8. For example, a 12-character DPI fails and shows the toast below.
        // Here the email only has to be non-blank; its format is checked next.
        if (txtdpi1.getText().toString() != null && !txtdpi1.getText().toString().trim().equals("")
                &&txtdpi1.getText().toString().length() > 12 &&txttele.getText().toString() != null
                && !txttele.getText().toString().trim().equals("")
                && txttele.getText().toString().length() > 7 && txtemail.getText().toString() != null
                && !txtemail.getText().toString().trim().equals("") ) {

            // The whole trimmed email must match: a local part of dot-separated runs without
            // brackets, commas, semicolons, colons, spaces, @ or quotes (or one quoted string),
            // then @, then one or more dot-ended labels, then a final label of 2 to 63 characters.
            // The untrimmed text is what gets stored.
            if ( !txtemail.getText().toString().trim().matches("(?:[^<>()\\[\\].,;:\\s@\"]+(?:\\.[^<>()\\[\\].,;:\\s@\"]+)*|\"[^\\n\"]+\")@(?:[^<>()\\[\\].,;:\\s@\"]+\\.)+[^<>()\\[\\]\\.,;:\\s@\"]{2,63}") ){

                Toast.makeText(this,"ingrese un correo válido",Toast.LENGTH_SHORT).show();


            }else {

                g.setDpiP_1(txtdpi1.getText().toString());
                g.setTelefonoP_1(txttele.getText().toString());
                g.setEmailP_1(txtemail.getText().toString());
                final ProgressDialog progres=new ProgressDialog(this);
                progres.setTitle("Colitas Felices");
                progres.setMessage("Cargando Datos......");
                final Intent i = new Intent(v.getContext(), Demanda_Parte2.class);

                progres.setCancelable(false);
                progres.show();
                i.putExtra("Dato1_dpi", txtdpi1.getText().toString());
                i.putExtra("Dato1_tele", txttele.getText().toString());
                i.putExtra("Dato1_email", txtemail.getText().toString());


                // The Runnable runs on this thread's looper only after siguiente returns, so the
                // preference writes below are already applied in memory when Demanda_Parte2
                // starts.
                new Handler().postDelayed(new Runnable(){
                    public void run(){
                        progres.dismiss();
                        startActivityForResult(i,0);
                    }

                }, 500);
                preferencias = getSharedPreferences("DenunciaParte1", MODE_PRIVATE);
                editorPreferencias = preferencias.edit();

                editorPreferencias.putString("parte1", txtemail.getText().toString());
                editorPreferencias.putString("tele", txttele.getText().toString());
                editorPreferencias.putString("dpi", txtdpi1.getText().toString());
                editorPreferencias.apply();

            }
        } else {
            Toast.makeText(this, "Llene los campos correctamente por favor", Toast.LENGTH_SHORT).show();
        }
    }




}
