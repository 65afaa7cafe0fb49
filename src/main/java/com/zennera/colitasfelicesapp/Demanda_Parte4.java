/*
 * Middle step of the report flow that lets the user move on only after a photo is recorded. The
 * Global flag getYa() equal to 1 is shown as a status line when the screen is created and checked
 * again on each forward click. Both buttons show a non-cancelable dialog and act 500 ms later:
 * forward opens Demanda_Parte5 and finishes this screen, and back opens Demanda_Parte3 and leaves
 * this one on the stack. Multimedia is the button handler that opens the photo screen.
 */
package com.zennera.colitasfelicesapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class Demanda_Parte4 extends AppCompatActivity {
    private TextView comprobacion;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demanda__parte4);

        // The cast throws ClassCastException unless the app's Application object is a Global,
        // whose fields carry the report between screens.
        Global globalVariable = (Global) getApplication();





        Button siguiente= findViewById(R.id.siguiente1P4);
        Button anterior= findViewById(R.id.anterior1P4);

        comprobacion = findViewById(R.id.comprobacion);


        // This is read once at creation, so coming back to this same instance from another screen
        // does not update the label.
        if(globalVariable.getYa()==1){
            comprobacion.setText("Ya se ha ingresado una foto");
        }



        siguiente.setOnClickListener(new View.OnClickListener() {




            @Override
            public void onClick(View v) {



                Global globalVariable = (Global) getApplication();
                // The flag is read again here, not taken from onCreate, so a photo added after
                // this screen opened still lets the user continue. Any value other than 1 shows
                // the toast instead.
                if(globalVariable.getYa()==1) {


                    final Intent intent = new Intent(v.getContext(), Demanda_Parte5.class);


                    final ProgressDialog progressDialog = new ProgressDialog(Demanda_Parte4.this);


                    progressDialog.setTitle("Colitas Felices");
                    progressDialog.setMessage("Cargando Datos......");
                    progressDialog.setCancelable(false); // disable dismiss by tapping outside of the dialog
                    progressDialog.show();

                    //To dismiss the dialog
                    Handler handler = new Handler();
                    // Both the dialog dismissal and the navigation wait 500 ms, posted to a
                    // Handler on the thread running the click, which is the main thread.
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            progressDialog.dismiss();
                            startActivityForResult(intent, 0);
                            // This screen is finished once the next step is started, not before,
                            // so the dialog's window is still there. Back from Demanda_Parte5
                            // therefore does not return to this instance.
                            finish();
                        }
                    }, 500);


                }








                else{


                    Toast.makeText(Demanda_Parte4.this, "Debe seleccionar una foto", Toast.LENGTH_SHORT).show();



                }
            }

        });


        anterior.setOnClickListener(new View.OnClickListener() {




            @Override
            public void onClick(View v) {


                final ProgressDialog progressDialog = new ProgressDialog(Demanda_Parte4.this);


                progressDialog.setTitle("Colitas Felices");
                progressDialog.setMessage("Cargando Datos......");
                progressDialog.setCancelable(false); // disable dismiss by tapping outside of the dialog
                progressDialog.show();

                // There is no finish() here, so going back stacks a new Demanda_Parte3 above this
                // instance instead of returning to an existing one.
                final Intent intent= new Intent(v.getContext(), Demanda_Parte3.class);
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
     * Click handler of btnMultimedia: opens the Multimedia screen.
     */
    public void Multimedia(View v){

        Intent intent=new Intent(v.getContext(), Multimedia.class);
        startActivityForResult(intent,0);
    }
}
