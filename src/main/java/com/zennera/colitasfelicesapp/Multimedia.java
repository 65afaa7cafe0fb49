/*
 * Lets the user get one picture, either from a camera app that writes to a file prepared by Global
 * or from any app that offers image content, and shows it. Both buttons start an activity for a
 * result. onActivityResult turns what comes back into a Uri, decodes it, and copies the Uri, the
 * bitmap and a done flag into the shared Global application object, which the other steps read
 * later.
 */
package com.zennera.colitasfelicesapp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Photo of step 4, taken with the camera (Global.TomarFoto) or picked from the gallery. The result
 * is kept in Global and ya becomes 1, which lets Demanda_Parte4 move forward.
 */
public class Multimedia extends AppCompatActivity {

    /**
     * Preview of the last picture decoded; it is found in onCreate and filled only in
     * onActivityResult.
     */
    private ImageView imagen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multimedia);

        final Global g = (Global) getApplication();
        imagen = findViewById(R.id.imagen);
        Button camara = findViewById(R.id.btnCamara);
        Button seleccionar = findViewById(R.id.btnSeleccionar);
        Button regresar = findViewById(R.id.btnRegresar);

        camara.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // TomarFoto runs first, so that getIntent returns the capture intent and getPath1
                // later names the file the camera writes to.
                g.TomarFoto();
                startActivityForResult(g.getIntent(), g.COD_FOTO);
            }
        });

        seleccionar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "Seleccione una foto"), g.COD_SELECCIONA);
            }
        });

        // A new Demanda_Parte4 reads the photo flag again in its onCreate.
        regresar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), Demanda_Parte4.class);
                startActivityForResult(intent, 0);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        final Global g = (Global) getApplication();
        // A cancelled or failed pick leaves the earlier photo and flag in Global unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        Uri miPath = null;
        if (requestCode == g.COD_SELECCIONA && data != null) {
            miPath = data.getData();
        } else if (requestCode == g.COD_FOTO) {
            miPath = Uri.fromFile(new File(g.getPath1()));
        }
        // An empty gallery result or an unknown request code ends here without touching Global.
        if (miPath == null) {
            return;
        }
        // try-with-resources closes the stream after decoding; a missing or unreadable source
        // raises an IOException, so only the toast is shown and ya stays as it was.
        try (InputStream entrada = getContentResolver().openInputStream(miPath)) {
            Bitmap bitmap = BitmapFactory.decodeStream(entrada);
            imagen.setImageBitmap(bitmap);
            g.setMiPath(miPath);
            g.setBitmap(bitmap);
            g.setYa(1);
        } catch (IOException e) {
            Toast.makeText(this, "No se pudo cargar la foto", Toast.LENGTH_SHORT).show();
        }
    }
}
