/*
 * Second step of the report: a free-text description, a place description, a maltreatment type
 * from a spinner, coordinates and an optional audio clip. Text and coordinates are kept in the
 * Global application object, so onCreate refills them each time a new instance of this screen is
 * created. The location button asks the network provider for one fix and writes it as
 * "latitude,longitude", and iramapa opens the Ubicacion screen. Recording, playback and pause go
 * through Global, whose grabando, inicio, play, supercontrol and ya_reproduci flags decide what a
 * press means. proximoAct2 validates the fields and opens Demanda_Parte3, and the back button
 * opens Demanda_Parte1, both after a 500 ms progress dialog.
 */
package com.zennera.colitasfelicesapp;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.HashMap;
import java.util.Map;

public class Demanda_Parte2 extends AppCompatActivity {

    private Spinner spin;
    private Button btn_recorder,obtenerubicacion;

    private LocationManager ubicacion;
    /**
     * Listener of the latest location request that is still waiting for a fix. It is kept so that
     * a new press or onDestroy can unregister it.
     */
    private LocationListener escuchaUbicacion;
    private MediaRecorder grabacion;
    private EditText detalle1,detalledelugar;

    private SharedPreferences preferencias;
    private SharedPreferences.Editor editorPreferencias;
    MediaPlayer mediaPlayer;
    /**
     * Starts at 1 and is cleared by the first fix in this instance; onLocationChanged writes
     * coordinates only while it is 1.
     */
    int presionado=1;

    private String archivoSalida = null;
    int control=1;
    /**
     * inicio, play, supercontrol and grabando are local copies of flags whose lasting values live
     * in Global. Recorder and reproducir reload them from Global before deciding, because a new
     * instance of this screen starts with these defaults.
     */
    int inicio=0;
    int play=0;
    int supercontrol=0;
    int grabando=0;

    DatabaseReference mDatabase;
    private TextView coordenadas;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        final Global global = (Global) getApplication();


        mDatabase= FirebaseDatabase.getInstance().getReference();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demanda__parte2);


        spin = findViewById(R.id.spinnertipomaltraro);
        detalle1 = findViewById(R.id.TxtDetalle);
        detalledelugar = findViewById(R.id.TxtDetalleLugar);

        detalle1.setText(global.getDetalle());
        detalledelugar.setText(global.getDetalledelugar());





        Button before = findViewById(R.id.anterior2);
        btn_recorder=findViewById(R.id.BtnGrabar);
        obtenerubicacion=findViewById(R.id.btnobtenerubicacio);
        coordenadas=findViewById(R.id.TxtFecha);
        // The view with id TxtFecha holds the coordinates text, and proximoAct2 requires it to be
        // non-blank.
        coordenadas.setText(global.getCoordenadas());

        before.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final ProgressDialog progres=new ProgressDialog(Demanda_Parte2.this);
                progres.setTitle("Colitas Felices");
                progres.setMessage("Cargando Datos......");
                progres.setCancelable(false);
                progres.show();

                final Intent intent = new Intent(view.getContext(),Demanda_Parte1.class);
                // Both texts are saved before leaving so that the next instance of this screen can
                // refill them in onCreate.
                global.setDetalle(detalle1.getText().toString());
                global.setDetalledelugar(detalledelugar.getText().toString());

                new Handler().postDelayed(new Runnable(){
                    public void run(){
                        progres.dismiss();
                        startActivityForResult(intent,0);
                    }

                }, 500);

            }
        });



        obtenerubicacion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(),"Obteniendo ubicación......",Toast.LENGTH_SHORT).show();
                final LocationManager mLocManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                LocationListener mLocListener = new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {

                        // Once the first fix has cleared presionado, a fix from a later press in
                        // the same instance leaves the text and Global unchanged, and the listener
                        // only unregisters.
                        if(presionado==1) {
                            // The coordinates are joined with a comma and no space; for example,
                            // 1.5 and -2.25 give "1.5,-2.25".
                            coordenadas.setText(location.getLatitude() + "," + location.getLongitude());
                            global.setCoordenadas(String.valueOf(location.getLatitude()) + "," + String.valueOf(location.getLongitude()));
                        }
                        presionado=0;
                        // Only the first fix is used, so the listener stops here.
                        mLocManager.removeUpdates(this);
                    }

                    @Override
                    public void onStatusChanged(String s, int i, Bundle bundle) {

                    }

                    @Override
                    public void onProviderEnabled(String s) {

                    }

                    @Override
                    public void onProviderDisabled(String s) {

                    }

                };


                // Updates are requested only when fine or coarse location is granted. With neither
                // granted, only coarse is requested and the press ends, so the user must press
                // again after granting it.
                if(ContextCompat.checkSelfPermission(Demanda_Parte2.this,Manifest.permission.ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(Demanda_Parte2.this,Manifest.permission.ACCESS_COARSE_LOCATION)!= PackageManager.PERMISSION_GRANTED){
                    ActivityCompat.requestPermissions(Demanda_Parte2.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
                    return;
                }
                // Only the last press waits for a fix; onDestroy removes it if none came.
                if (escuchaUbicacion != null) {
                    mLocManager.removeUpdates(escuchaUbicacion);
                }
                escuchaUbicacion = mLocListener;
                // A minimum time of 0 ms and a minimum distance of 0 m ask for the first available
                // network fix, and the listener removes itself once that fix arrives.
                mLocManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,0l,0.0f,mLocListener);

            }
        });


        // At creation, coarse location is requested when fine location is denied and no rationale
        // is due; it uses the same request code 1 as the location button.
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
            }
        }

        //verificar permiso escribtura
        if(ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
            // Storage and microphone are requested together, with code 1000, only when both are
            // missing; if just one of them is missing, nothing is requested here.
            if(ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.RECORD_AUDIO)!= PackageManager.PERMISSION_GRANTED){
                ActivityCompat.requestPermissions(this, new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.RECORD_AUDIO}, 1000);
            }
        }


    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters a request that is still waiting for its fix, so that no location callback
        // reaches this activity after it is destroyed.
        if (escuchaUbicacion != null) {
            ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(escuchaUbicacion);
        }
    }


    /**
     * Global.grabando toggles the state: 0 starts a recording and 1 stops it. Both branches call
     * grabar, so each call must alternate between starting and stopping.
     */
    public void Recorder(View v){

        final Global global = (Global) getApplication();
        // The state is read from Global rather than from the field, so a recording started on an
        // earlier instance of this screen is treated as running by the next press.
        grabando=global.getGrabando();


        if(grabando==0){
            global.grabar();
            // grabar() leaves no recorder when it could not start one.
            if (global.getGrabacion() == null) {
                return;
            }
            // The button label shows what the next press does: "Detener" while recording, and
            // "Grabar" once stopped.
            btn_recorder.setText("Detener");
            grabando=1;
            global.setGrabando(1);
        }else{
            global.grabar();


            btn_recorder.setText("Grabar");
            grabando=0;
            global.setGrabando(0);
            // After a stop, supercontrol becomes 2, so reproducir plays at once. ya_reproduci goes
            // back to 0, which makes pausa refuse until it is 1 again; in this class, only the
            // first play on the supercontrol 1 path sets it.
            inicio=1;
            global.setInicio(1);
            play = 0;
            global.setPlay(0);
            control = 0;
            global.setControl(0);
            global.setSupercontrol(2);
            global.setYa_grabe(1);
            global.setYa_reproduci(0);
            global.setSerealizoaudio(1);
        }

    }

    /**
     * On the supercontrol 1 path, playback needs inicio != 0. The first play also sets ya_reproduci
     * so that pause becomes allowed.
     */
    public void reproducir(View v){
        final Global global = (Global) getApplication();
        supercontrol=global.getSupercontrol();
        inicio=global.getInicio();

        play=global.getPlay();
        // Any supercontrol value other than 1 or 2 makes this method do nothing.
        if (supercontrol == 1){
            if (inicio != 0) {
                // play 0 marks the first play: it sets play and ya_reproduci to 1, so later
                // presses show the "Reproduciendo" toast before playing again.
                if (play == 0) {
                    global.setYa_grabe(1);
                    global.reproducir();
                    global.setPlay(1);
                    global.setYa_reproduci(1);
                } else {
                    Toast.makeText(getApplicationContext(), "Reproduciendo....", Toast.LENGTH_SHORT).show();
                    global.reproducir();
                }
            }else {
                Toast.makeText(getApplicationContext(),"No se a realizado ninguna grabación",Toast.LENGTH_SHORT).show();
            }
        }
        // supercontrol is read from Global again instead of from the local copy. At 2, playback
        // starts without the inicio or play checks.
        if (global.getSupercontrol() == 2){
            global.reproducir();
        }
    }




    public void pausa(View v){

        final Global global = (Global) getApplication();
        // Pausing is allowed only once ya_reproduci is 1; otherwise a toast says that no audio
        // exists.
        if (global.getYa_reproduci() == 1) {

            global.pausa();
            Toast.makeText(getApplicationContext(), "reproducción pausada", Toast.LENGTH_SHORT).show();

        } else {
            Toast.makeText(getApplicationContext(), "No se ha gradabado ningun audio ", Toast.LENGTH_SHORT).show();
        }
    }
    public void puntos(View v){
        Button png=findViewById(R.id.btnSeleccionar);
        png.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    public void iramapa(View v){
        final Global g=(Global) getApplication();

        final Intent i =new Intent(v.getContext(),Ubicacion.class);
        // The new activity only starts after this click handler returns, so the two texts below
        // are saved to Global before this screen is left.
        startActivityForResult(i,0);

        g.setDetalle(detalle1.getText().toString());
        g.setDetalledelugar(detalledelugar.getText().toString());

    }


    public void proximoAct2(View v){

        final Global g=(Global) getApplication();




        // Requires a description of at least 6 characters counted untrimmed, plus non-blank
        // coordinates and a non-blank place description. The coordinates are not saved here; in
        // this class only the location listener stores them.
        if(detalle1.getText().toString() != null && !detalle1.getText().toString().trim().equals("")
                &&detalle1.getText().toString().length() > 5 && coordenadas.getText().toString() != null
                && !coordenadas.getText().toString().trim().equals("")
                &&detalledelugar.getText().toString() != null
                && !detalledelugar.getText().toString().trim().equals("")
        ){
            final ProgressDialog progres=new ProgressDialog(this);
            progres.setTitle("Colitas Felices");
            progres.setMessage("Cargando Datos......");
            progres.setCancelable(false);
            progres.show();

            ///llamada a los datos
            g.setDetalle(detalle1.getText().toString());
            g.setDetalledelugar(detalledelugar.getText().toString());
            // The maltreatment type is saved only on this forward path; the back button keeps the
            // two texts but not the spinner choice.
            g.setTipomaltrato(spin.getSelectedItem().toString());



            final Intent intent = new Intent(v.getContext(),Demanda_Parte3.class);


            new Handler().postDelayed(new Runnable(){
                public void run(){
                    progres.dismiss();
                    startActivityForResult(intent,0);
                }

            }, 500);
        }else {
            Toast.makeText(this,"Llene los campos requeridos y debe de seleccionar una ubicación",Toast.LENGTH_SHORT).show();
        }
    }

    private void obtenerlocalizacionactual() {
        LocationManager mLocManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        LocationListener mLocListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                coordenadas.setText(location.getLatitude()+""+location.getLongitude()+"");
                Map<String, Object> coordenadasActuales=new HashMap<>();
                coordenadasActuales.put("Latitud",location.getLatitude());
                coordenadasActuales.put("Longitud",location.getLongitude());
                mDatabase.child("coordenadas").push().setValue(coordenadasActuales);
            }

            @Override
            public void onStatusChanged(String s, int i, Bundle bundle) {

            }

            @Override
            public void onProviderEnabled(String s) {

            }

            @Override
            public void onProviderDisabled(String s) {

            }

        };


        if(ContextCompat.checkSelfPermission(this,Manifest.permission.ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_GRANTED){

        }
        mLocManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,0l,0.0f,mLocListener);
    }
}
