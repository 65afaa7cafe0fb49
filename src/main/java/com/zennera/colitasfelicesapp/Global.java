/*
 * Holds the fields of one report in the single Application object that every screen reaches
 * through getApplication(), as the Demanda screens fill them in. These cover the reporter, animal,
 * place, date and time, an optional witness and a photo Uri, plus flags and the recorder and
 * player for a voice note. TomarFoto prepares a camera intent and file path, grabar toggles
 * recording into one fixed file, and reproducir and pausa play it back. enviardatos writes the
 * report to the Realtime Database under a new key and uploads the audio when its flag is set;
 * limpiar then resets most fields for the next report.
 */
package com.zennera.colitasfelicesapp;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class Global extends Application {
    /**
     * Folder under external storage where TomarFoto puts camera images; RUTA_IMAGEN is its
     * misFotos subfolder.
     */
    private final String CARPETA_RAIZ = "misImagenesPrueba/";
    private final String RUTA_IMAGEN = CARPETA_RAIZ + "misFotos";
    Bitmap bitmap;
    /**
     * 1 means a photo was entered; Demanda_Parte4 checks it before moving on, and limpiar resets
     * it to 0.
     */
    int ya;
    String path1;
    String emailP_1;
    String coordenadas;
    /**
     * Camera intent built by TomarFoto and handed out through getIntent(); it is null until then.
     */
    Intent intent=null;
    final int COD_SELECCIONA=10;
    final int COD_FOTO=20;
    /**
     * Photo Uri that Demanda_Parte6 uploads as Fotos/<ID> and subirfoto uploads under its last
     * path segment.
     */
    Uri miPath;
    String domicilio;


    private StorageReference mStorage;
    String raza;
    String color;
    String cantidad;
    int si;
    /**
     * Empty until enviardatos stores a push key here; limpiar empties it again.
     */
    String ID="";
    String dpiP_1;
    String TelefonoP_1;
    String detalle;
    String tipomaltrato;
    /**
     * 1 makes enviardatos store the witness fields; any other value stores them as empty strings.
     */
    int ingresodetestigo=0;
    String dpi_Testigo;
    String nombre;
    String detalledelugar;
    String fecha;
    String hora;
    DatabaseReference mDatabase;
    String especie;
    String Relato;
    private FirebaseStorage storage;
    private StorageReference storageReference;
    private MediaRecorder grabacion;
    /**
     * Path of the recording; it is null until grabar first runs.
     */
    private String archivoSalida = null;
    int control=1;
    int inicio=0;
    /**
     * 0 means reproducir must build a new player; 1 means it resumes the existing one.
     */
    int play=0;
    int grabando=0;
    int supercontrol=1;
    int ya_grabe=0;
    int ya_reproduci=0;
    private MediaPlayer mediaPlayer;
    /**
     * 1 makes enviardatos upload the recording.
     */
    int serealizoaudio=0;
    int fechaint=0;
    int horaint=0;

    public Global() {
    }






    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getDetalledelugar() {
        return detalledelugar;
    }

    public void setDetalledelugar(String detalledelugar) {
        this.detalledelugar = detalledelugar;
    }


    public String getHora() {
        return hora;
    }

    public void setHora(String hora) {
        this.hora = hora;
    }


    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public int getFechaint() {
        return fechaint;
    }

    public void setFechaint(int fechaint) {
        this.fechaint = fechaint;
    }

    public int getHoraint() {
        return horaint;
    }

    public void setHoraint(int horaint) {
        this.horaint = horaint;
    }

    public Uri getMiPath() {
        return miPath;
    }

    public void setMiPath(Uri miPath) {
        this.miPath = miPath;
    }

    public String getPath1() {
        return path1;
    }

    public void setPath1(String path1) {
        this.path1 = path1;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }


    public int getYa() {
        return ya;
    }

    public void setYa(int ya) {
        this.ya = ya;
    }

    public int getSi() {
        return si;
    }

    public void setSi(int si) {
        this.si = si;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }
    public void obtener(){
    }

    /**
     * Builds the camera intent and path1 but does not launch anything. The caller gets the intent
     * through getIntent().
     */
    public void TomarFoto(){
        // the directory where the image will be stored
        File mediaStorageDirectory = new File(Environment.getExternalStorageDirectory(), RUTA_IMAGEN);

        // Create the storage directory if it does not exist
        String nombreImagen ="";
        // If the folder is missing, mkdirs tries to create it, and isCreada becomes false when
        // that fails.
        boolean isCreada=mediaStorageDirectory.exists();
        if (!isCreada) {
            isCreada=mediaStorageDirectory.mkdirs();
        }

        if(isCreada){
            // The file is named by whole seconds: for 1700000000123 ms the name is 1700000000.jpg,
            // so two photos taken in the same second share a name. If the folder is unavailable,
            // the name stays empty and path1 ends in a separator.
            nombreImagen=(System.currentTimeMillis()/1000)+".jpg";
        }



        // path1 is built from the same external root as the folder above, so the camera writes the
        // image where this path points.
        path1 = Environment.getExternalStorageDirectory()+
                File.separator+RUTA_IMAGEN+File.separator+nombreImagen;

        File fileImagen=new File(path1);

        intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.N){
            String authorities=getApplicationContext().getPackageName()+".provider";
            Uri imageUri= FileProvider.getUriForFile(this,authorities, fileImagen);
            intent.putExtra(MediaStore.EXTRA_OUTPUT,imageUri);
        }else{
            intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(fileImagen));
        }




    }

    public void subirfoto(){
        storage=FirebaseStorage.getInstance();
                storageReference= storage.getReference();
                // Names the object by the Uri's last segment, unlike Demanda_Parte6, which names
                // the photo by ID.
                StorageReference photoRef= storageReference.child("Fotos").child(miPath.getLastPathSegment());
                photoRef.putFile(miPath)
                .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                Toast.makeText(getApplicationContext(), "uploading finalizado", Toast.LENGTH_SHORT).show();



            }
        });

    }

    public String getDpiP_1() {
        return dpiP_1;
    }

    public void setDpiP_1(String dpiP_1) {
        this.dpiP_1 = dpiP_1;
    }

    public String getTelefonoP_1() {
        return TelefonoP_1;
    }

    public void setTelefonoP_1(String telefonoP_1) {
        this.TelefonoP_1 = telefonoP_1;
    }

    public String getEmailP_1() {
        return emailP_1;
    }

    public void setEmailP_1(String emailP_1) {
        this.emailP_1 = emailP_1;
    }

    public String getCoordenadas() {
        return coordenadas;
    }

    public void setCoordenadas(String coordenadas) {
        this.coordenadas = coordenadas;
    }

    public String getDetalle() {
        return detalle;
    }

    public void setDetalle(String detalle) {
        this.detalle = detalle;
    }

    public String getTipomaltrato() {
        return tipomaltrato;
    }

    public void setTipomaltrato(String tipomaltrato) {
        this.tipomaltrato = tipomaltrato;
    }
    public int getYa_reproduci() {
        return ya_reproduci;
    }

    public void setYa_reproduci(int ya_reproduci) {
        this.ya_reproduci = ya_reproduci;
    }

    public int getYa_grabe() {
        return ya_grabe;
    }

    public void setYa_grabe(int ya_grabe) {
        this.ya_grabe = ya_grabe;
    }

    public int getSupercontrol() {
        return supercontrol;
    }

    public void setSupercontrol(int supercontrol) {
        this.supercontrol = supercontrol;
    }

    public int getControl() {
        return control;
    }

    public void setControl(int control) {
        this.control = control;
    }

    public int getInicio() {
        return inicio;
    }

    public void setInicio(int inicio) {
        this.inicio = inicio;
    }

    public int getPlay() {
        return play;
    }

    public void setPlay(int play) {
        this.play = play;
    }

    public int getGrabando() {
        return grabando;
    }

    public void setGrabando(int grabando) {
        this.grabando = grabando;
    }

    public String getArchivoSalida() {
        return archivoSalida;
    }
    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    public MediaRecorder getGrabacion() {
        return grabacion;
    }



    public void grabar(){

        // mStorage is assigned only here, so subiraudio needs grabar to have run at least once.
        mStorage= FirebaseStorage.getInstance().getReference();
        // Acts as a toggle: a null recorder starts a new recording, and an existing one is stopped
        // and released.
        if (grabacion == null){
            // One fixed file is overwritten by each new recording; despite the .mp3 name, the
            // content is a 3GPP container with AAC audio.
            archivoSalida = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/Grabacion.mp3";
            grabacion = new MediaRecorder();
            grabacion.setAudioSource(MediaRecorder.AudioSource.MIC);
            grabacion.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            grabacion.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            grabacion.setOutputFile(archivoSalida);

            try {
                grabacion.prepare();
                grabacion.start();
            } catch (IOException e) {
                Toast.makeText(getApplicationContext(),"Error al grabar",Toast.LENGTH_SHORT).show();
                // Nothing is recording, so the next call must start again rather than stop.
                grabacion.release();
                grabacion = null;
                return;
            }
            Toast.makeText(getApplicationContext(), "Grabando...",
                    Toast.LENGTH_SHORT).show();
        }else if (grabacion != null){
            // MediaRecorder.stop() throws a RuntimeException when no valid audio was captured,
            // such as when it is stopped right after starting.
            grabacion.stop();
            grabacion.release();
            grabacion = null;

            Toast.makeText(getApplicationContext(), "Grabando Finalizada",
                    Toast.LENGTH_SHORT).show();
        }
    }
    public void reproducir(){
        // On the first play after a reset, any old player is released before a new one is prepared
        // from archivoSalida, so native resources are not held twice.
        if (play == 0){
            play = 1;
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(archivoSalida);
                mediaPlayer.prepare();
            } catch (IOException e) {
                // The player is not prepared; the next call builds a new one.
                play = 0;
                Toast.makeText(getApplicationContext(), "Error al reproducir",
                        Toast.LENGTH_SHORT).show();
                return;
            }
            mediaPlayer.start();
            Toast.makeText(getApplicationContext(), "Reproduciendo...",
                    Toast.LENGTH_SHORT).show();
            // ya_reproduci stays 1 until limpiar, while play goes back to 0 only there or when
            // prepare fails.
            ya_reproduci=1;

        }else{
            // Resumes the existing player from where pausa left it, or from the start after
            // playback completed.
            mediaPlayer.start();
            Toast.makeText(getApplicationContext(), "Reproduciendo...",
                    Toast.LENGTH_SHORT).show();
        }
    }
    public void pausa(){
        // Needs reproducir to have created the player first.
        mediaPlayer.pause();
    }





    public void setGrabacion(MediaRecorder grabacion) {
        this.grabacion = grabacion;
    }

    public void setArchivoSalida(String archivoSalida) {
        this.archivoSalida = archivoSalida;
    }

    public void subiraudio(){
        // The file is named by the report ID, so this must be called after enviardatos sets ID, as
        // enviardatos itself does.
        StorageReference filepath= mStorage.child("Audio").child(ID+".mp3");

        Uri uri= Uri.fromFile(new File(archivoSalida));
        filepath.putFile(uri)
                .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {


            }
        });
    }

    public int getSerealizoaudio() {
        return serealizoaudio;
    }

    public void setSerealizoaudio(int serealizoaudio) {
        this.serealizoaudio = serealizoaudio;
    }

    public String getEspecie() {
        return especie;
    }

    public void setEspecie(String especie) {
        this.especie = especie;
    }

    public String getRaza() {
        return raza;
    }

    public void setRaza(String raza) {
        this.raza = raza;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getCantidad() {
        return cantidad;
    }

    public void setCantidad(String cantidad) {
        this.cantidad = cantidad;
    }
    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getDomicilio() {
        return domicilio;
    }

    public void setDomicilio(String domicilio) {
        this.domicilio = domicilio;
    }
    public String getRelato() {
        return Relato;
    }

    public void setRelato(String relato) {
        this.Relato = relato;
    }

    public String getDpi_Testigo() {
        return dpi_Testigo;
    }

    public void setDpi_Testigo(String dpi_Testigo) {
        this.dpi_Testigo = dpi_Testigo;
    }

    public int getIngresodetestigo() {
        return ingresodetestigo;
    }

    public void setIngresodetestigo(int ingresodetestigo) {
        this.ingresodetestigo = ingresodetestigo;
    }

    public void enviardatos(){

        mDatabase= FirebaseDatabase.getInstance().getReference();
        // push().getKey() makes a unique key on the client without writing anything. The report is
        // then stored under a second push key at Demandas, so its node key differs from its "a ID"
        // field.
        ID= mDatabase.push().getKey();

        // The letter prefixes make the 18 keys sort a through r wherever children are listed by
        // key.
        Map<String,Object> map= new HashMap<>();

        // Both branches write the same 18 keys; without a witness the four witness values are
        // empty strings, so every report has the same shape.
        if(this.getIngresodetestigo()==1){
            map.put("a ID",ID);
            map.put("b Numero de DPI",dpiP_1);
            map.put("c Teléfono",TelefonoP_1);
            map.put("d Email",emailP_1);
            map.put("e Tipo de maltrato",tipomaltrato);
            map.put("f Detalle",detalle);
            map.put("g Coordendas",coordenadas);
            map.put("h Referencia de dirección",detalledelugar);
            map.put("i Especie",especie);
            map.put("j Raza",raza);
            map.put("k Color de animal",color);
            map.put("l Cantidad de Animales afectados",cantidad);
            map.put("m Fecha",fecha);
            map.put("n Hora",hora);
            map.put("o  Nombre de testigo",nombre);
            map.put("p  DPI de testigo",dpi_Testigo);
            map.put("q  Domicilio",domicilio);
            map.put("r  Relato",Relato);

        }else{
            map.put("a ID",ID);
            map.put("b Numero de DPI",dpiP_1);
            map.put("c Teléfono",TelefonoP_1);
            map.put("d Email",emailP_1);
            map.put("e Tipo de maltrato",tipomaltrato);
            map.put("f Detalle",detalle);
            map.put("g Coordendas",coordenadas);
            map.put("h Referencia de dirección",detalledelugar);
            map.put("i Especie",especie);
            map.put("j Raza",raza);
            map.put("k Color de animal",color);
            map.put("l Cantidad de Animales afectados",cantidad);
            map.put("m Fecha",fecha);
            map.put("n Hora",hora);
            map.put("o  Nombre de testigo","");
            map.put("p  DPI de testigo","");
            map.put("q  Domicilio","");
            map.put("r  Relato","");
        }

        // The write is not awaited and its result is not checked; the ID above is already set when
        // this returns.
        mDatabase.child("Demandas").push().setValue(map);

        storage=FirebaseStorage.getInstance();
        storageReference= storage.getReference();


        // The audio upload starts only when serealizoaudio is 1. It runs after ID is assigned,
        // which it needs for the file name.
        if(serealizoaudio==1){
            subiraudio();

        }

    }

    /**
     * Clears the report after sending. miPath, bitmap, especie, tipomaltrato, detalledelugar,
     * archivoSalida and the media player are not touched and carry into the next report.
     */
    public void limpiar(){
        this.setSerealizoaudio(0);
        this.setIngresodetestigo(0);
        // Dropping the recorder reference makes the next grabar call start a fresh recording
        // instead of stopping one.
        this.setGrabacion(null);
        this.setYa(0);
        this.setGrabando(0);
        this.setID("");
        this.setDpiP_1("");
        this.setTelefonoP_1("");
        this.setEmailP_1("");
        this.setDetalle("");
        this.setCoordenadas("");
        this.setRaza("");
        this.setColor("");
        this.setCantidad("");
        this.setNombre("");
        this.setDpi_Testigo("");
        this.setDomicilio("");
        this.setRelato("");
        this.setFecha("");
        this.setHora("");
        // control and supercontrol return to 1, their starting values; the other flags return to
        // 0.
        this.setControl(1);
        this.setInicio(0);
        this.setPlay(0);
        this.setGrabando(0);
        this.setSupercontrol(1);
        this.setYa_grabe(0);
        this.setYa_reproduci(0);
        // fechaint and horaint are reset directly, with the same effect as their setters.
        fechaint=0;
        horaint=0;




    }


}
