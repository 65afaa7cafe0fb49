/*
 * Renders the first screen once at a fixed 360 by 640 dp size, so its look can be checked as an
 * image.
 */
package com.zennera.colitasfelicesapp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as a device would: Robolectric launches the launcher activity under Global and
 * what the screen shows is written to the PNG named by -Dpantalla (target/pantalla.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class IniciarApp {

    @Test
    public void iniciar() throws Exception {
        MainActivity inicio = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        View pantalla = inicio.getWindow().getDecorView();
        // Width and height are the laid-out size from the qualifiers; a zero size would make
        // createBitmap throw.
        Bitmap imagen = Bitmap.createBitmap(pantalla.getWidth(), pantalla.getHeight(), Bitmap.Config.ARGB_8888);
        // NATIVE graphics mode is what makes this draw real pixels rather than leave the bitmap
        // blank.
        pantalla.draw(new Canvas(imagen));
        // The folder of this path must already exist, or opening the stream fails.
        try (FileOutputStream salida = new FileOutputStream(System.getProperty("pantalla", "target/pantalla.png"))) {
            // PNG is lossless, so the quality of 100 has no effect.
            imagen.compress(Bitmap.CompressFormat.PNG, 100, salida);
        }
    }
}
