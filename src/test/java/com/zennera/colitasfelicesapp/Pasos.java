/*
 * Test helpers that drive the app's screens the way a user does, then read back what the
 * in-process database holds. Screens go through their full start-up before use. Taps and database
 * reads only post their follow-up work to the main looper, so each helper runs that looper before
 * it returns anything.
 */
package com.zennera.colitasfelicesapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.robolectric.Robolectric;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;

/** Moves through the screens as a person does: types, taps, and waits out the 500 ms dialog. */
final class Pasos {
    private Pasos() {
    }

    /**
     * setup() runs create, start and resume, so the screen's listeners are wired before a test
     * touches it.
     */
    static <T extends Activity> T abrir(Class<T> pantalla) {
        return Robolectric.buildActivity(pantalla).setup().get();
    }

    static <T extends Activity> T abrir(Class<T> pantalla, Intent intent) {
        return Robolectric.buildActivity(pantalla, intent).setup().get();
    }

    /**
     * The cast also covers EditText fields, since they are TextViews.
     */
    static void escribir(Activity pantalla, int id, String texto) {
        ((TextView) pantalla.findViewById(id)).setText(texto);
    }

    static String texto(Activity pantalla, int id) {
        return ((TextView) pantalla.findViewById(id)).getText().toString();
    }

    /** Taps the view and returns the screen it starts, or null when it starts none. */
    static Intent tocar(Activity pantalla, int id) {
        // Forgets earlier starts, so a screen opened before this tap is not taken as its result.
        shadowOf(pantalla).clearNextStartedActivities();
        pantalla.findViewById(id).performClick();
        // Moves the fake clock 500 ms forward and runs every task due by then, including a
        // dialog's delayed follow-up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return shadowOf(pantalla).getNextStartedActivity();
    }

    static String pantallaDe(Intent intent) {
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** A small PNG, as a camera or a gallery gives a picture. */
    static byte[] foto() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", bytes);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }

    /** The report that step 6 sent last: the newest key under "Demandas". */
    static Map<String, Object> ultimaDemanda() {
        final TreeMap<String, Map<String, Object>> demandas = new TreeMap<>();
        // The first snapshot is only posted to the main looper, so the map stays empty until the
        // idle below.
        FirebaseDatabase.getInstance().getReference().child("Demandas").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                demandas.putAll((Map<String, Map<String, Object>>) snapshot.getValue());
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // Keys from the database stub are zero-padded numbers that only grow, so the greatest
        // string is the newest: -0001700000000000002 sorts after -0001700000000000001.
        return demandas.lastEntry().getValue();
    }
}
