/*
 * Walks step 4 through both ways of getting a photo. With the camera, the test writes the picture
 * to the file Global names; with the gallery, the content Uri is backed by an in-memory stream.
 * Both paths go through Multimedia's result handling. They must leave the flag, bitmap and Uri in
 * Global, so that a new step 4 reports the photo and Next reaches step 5.
 */
package com.zennera.colitasfelicesapp;

import static com.zennera.colitasfelicesapp.Pasos.abrir;
import static com.zennera.colitasfelicesapp.Pasos.pantallaDe;
import static com.zennera.colitasfelicesapp.Pasos.texto;
import static com.zennera.colitasfelicesapp.Pasos.tocar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class Demanda_Parte4Test {

    private final Global global = (Global) RuntimeEnvironment.getApplication();
    /**
     * Image bytes from Pasos that decode into a bitmap, shared by both tests.
     */
    private final byte[] FOTO = Pasos.foto();

    private Multimedia abrirMultimedia() {
        Demanda_Parte4 parte4 = abrir(Demanda_Parte4.class);
        // Next without a photo must stay on step 4 and show the message.
        assertNull(tocar(parte4, R.id.siguiente1P4));
        assertEquals("Debe seleccionar una foto", ShadowToast.getTextOfLatestToast());
        assertEquals(Multimedia.class.getName(), pantallaDe(tocar(parte4, R.id.btnMultimedia)));
        return abrir(Multimedia.class);
    }

    /** Back on step 4 the label tells of the photo and Next goes on. */
    private void pasaAlPaso5(Multimedia multimedia) {
        assertEquals(1, global.getYa());
        assertNotNull(global.getBitmap());
        assertEquals(Demanda_Parte4.class.getName(), pantallaDe(tocar(multimedia, R.id.btnRegresar)));
        Demanda_Parte4 parte4 = abrir(Demanda_Parte4.class);
        assertEquals("Ya se ha ingresado una foto", texto(parte4, R.id.comprobacion));
        // Step 4 stays, under its dialog, until step 5 has been started.
        parte4.findViewById(R.id.siguiente1P4).performClick();
        assertFalse(parte4.isFinishing());
        // Advancing the main looper by 500 ms runs the delayed start of step 5.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(Demanda_Parte5.class.getName(), pantallaDe(shadowOf(parte4).getNextStartedActivity()));
        assertTrue(parte4.isFinishing());
    }

    @Test
    public void fotoConLaCamara() throws Exception {
        Multimedia multimedia = abrirMultimedia();
        Intent camara = tocar(multimedia, R.id.btnCamara);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camara.getAction());
        // The output Uri is a content Uri from the app's file provider rather than a plain file
        // path.
        Uri salida = camara.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.zennera.colitasfelicesapp.provider", salida.getAuthority());

        // The camera writes the picture where EXTRA_OUTPUT points and answers without data.
        Files.write(new File(global.getPath1()).toPath(), FOTO);
        // A null result intent is what Multimedia's camera branch expects; it reads the file at
        // getPath1 instead.
        shadowOf(multimedia).receiveResult(camara, Activity.RESULT_OK, null);

        assertEquals(Uri.fromFile(new File(global.getPath1())), global.getMiPath());
        pasaAlPaso5(multimedia);
    }

    @Test
    public void fotoDeLaGaleria() {
        Multimedia multimedia = abrirMultimedia();
        Intent galeria = tocar(multimedia, R.id.btnSeleccionar);
        // The chooser wraps the real request, which is found in its EXTRA_INTENT.
        Intent pedido = galeria.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pedido.getAction());
        assertEquals("image/*", pedido.getType());

        Uri elegida = Uri.parse("content://media/external/images/media/7");
        // Registering a stream for the Uri lets the content resolver open it as the gallery app's
        // picture.
        shadowOf(multimedia.getContentResolver()).registerInputStreamSupplier(elegida, () -> new ByteArrayInputStream(FOTO));
        shadowOf(multimedia).receiveResult(galeria, Activity.RESULT_OK, new Intent().setData(elegida));

        assertEquals(elegida, global.getMiPath());
        pasaAlPaso5(multimedia);
    }
}
