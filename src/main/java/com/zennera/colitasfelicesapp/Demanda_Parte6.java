/*
 * Last step of the report flow: it shows terms text kept in sync with the Realtime Database node
 * "Parte 6", and its send button submits everything collected on Global. Sending first calls
 * enviardatos, which writes the report and assigns a new ID, then uploads the photo at getMiPath()
 * to Storage under Fotos/<ID>. The complete and failure listeners close the progress dialog and
 * report the outcome, and success opens MainActivity. limpiar resets Global as soon as the upload
 * is started, and the database listener registered in onCreate is removed in onDestroy.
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

public class Demanda_Parte6 extends AppCompatActivity {

    private TextView condiciones;

    private StorageReference storageReference;
    private FirebaseStorage storage;
    private DatabaseReference mDatabase;
    private ValueEventListener escuchaCondiciones;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demanda__parte6);



        condiciones = findViewById(R.id.TxtCondiciones);
        final Button enviar= findViewById(R.id.enviar);

        Button anterior= findViewById(R.id.anterior9);
        mDatabase = FirebaseDatabase.getInstance().getReference();



        // addValueEventListener fires once with the current value and then on every change, so the
        // text follows edits to "Parte 6" until onDestroy removes the listener.
        escuchaCondiciones = mDatabase.child("Parte 6").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // A missing node leaves the layout's text in place. When the node exists, its
                // "condiciones" child is shown through toString(), so a non-string value appears
                // in its text form.
                if(snapshot.exists()) {

                    String texto=snapshot.child("condiciones").getValue().toString();

                    condiciones.setText(texto);
                }
            }
            // Read errors are ignored, and the label keeps whatever text it last had.
            @Override
            public void onCancelled(DatabaseError error) {

            }
        });


        anterior.setOnClickListener(new View.OnClickListener() {



            @Override

            public void onClick(View v) {

                final ProgressDialog progressDialog = new ProgressDialog(Demanda_Parte6.this);


                progressDialog.setTitle("Colitas Felices");
                progressDialog.setMessage("Cargando Datos......");
                progressDialog.setCancelable(false); // disable dismiss by tapping outside of the dialog
                progressDialog.show();


                // Back starts a new Demanda_Parte5 and leaves this screen on the stack.
                final Intent intent= new Intent(v.getContext(), Demanda_Parte5.class);

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        progressDialog.dismiss();


                        startActivityForResult(intent, 0);
                    }
                }, 500);

            }

        });

        // This is final so the anonymous click listener can capture it.
        final Global globalVariable = (Global) getApplication();
        enviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final ProgressDialog progressDialog = new ProgressDialog(Demanda_Parte6.this);


                progressDialog.setTitle("Colitas Felices");
                progressDialog.setMessage("Enviando Datos......");
                progressDialog.setCancelable(false); // disable dismiss by tapping outside of the dialog
                progressDialog.show();

                // Create a storage reference from our app
                storage=FirebaseStorage.getInstance();
                storageReference=storage.getReference();


                // This must run before getID(): enviardatos assigns ID a fresh push key, which
                // names the photo below and also appears as the report's "a ID" field, so the
                // photo and the report can be matched.
                globalVariable.enviardatos();
                StorageReference photoRef= storageReference.child("Fotos").child(globalVariable.getID());
                // putFile starts the upload and returns at once; the listeners run later on the
                // main thread.
                photoRef.putFile(globalVariable.getMiPath())

                        .addOnCompleteListener(new OnCompleteListener<UploadTask.TaskSnapshot>() {



                            @Override
                            public void onComplete(@NonNull Task<UploadTask.TaskSnapshot> task) {
                                progressDialog.dismiss();

                                // This runs on failure too; the failure listener below tells of it.
                                if (task.isSuccessful()) {
                                    // MainActivity is started on top without finishing this
                                    // screen.
                                    Toast.makeText(getApplicationContext(), "Datos enviandos correctamente", Toast.LENGTH_SHORT).show();
                                    final Intent intent= new Intent(v.getContext(), MainActivity.class);
                                    startActivityForResult(intent, 0);
                                }



                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                progressDialog.dismiss();

                                Toast.makeText(getApplicationContext(), "fallo al mandar los  Datos", Toast.LENGTH_SHORT).show();

                            }
                        });
                // This runs right after the upload is started, not after it ends. photoRef and the
                // Uri were already taken and limpiar leaves miPath alone, so clearing ID here does
                // not change where the photo goes.
                globalVariable.limpiar();
            }
        });


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, the listener would keep firing after the activity is gone and write to its
        // destroyed view.
        mDatabase.child("Parte 6").removeEventListener(escuchaCondiciones);
    }
}
