/*
 * Covers step 2 of the report: its text fields and map coordinates, the device-location button,
 * and the voice recorder and player that share state through Global. Each test builds its screens
 * through the Pasos helpers and checks both what was started and what Global holds afterwards. Two
 * tests use failing media pieces, a MediaRecorder shadow whose prepare throws and a player whose
 * source throws. They check that a failed start leaves no half-set state.
 */
package com.zennera.colitasfelicesapp;

import static com.zennera.colitasfelicesapp.Pasos.abrir;
import static com.zennera.colitasfelicesapp.Pasos.escribir;
import static com.zennera.colitasfelicesapp.Pasos.pantallaDe;
import static com.zennera.colitasfelicesapp.Pasos.texto;
import static com.zennera.colitasfelicesapp.Pasos.tocar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaRecorder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class Demanda_Parte2Test {

    private final Global global = (Global) RuntimeEnvironment.getApplication();

    @Test
    public void datosCompletosVanAGlobalYPaso3_anteriorVuelveAlPaso1() {
        // The coordinates come from Global, so they are set before the screen opens, as an earlier
        // map tap would set them.
        global.setCoordenadas("14.6,-90.5");
        Demanda_Parte2 parte2 = abrir(Demanda_Parte2.class);
        escribir(parte2, R.id.TxtDetalle, "Perro amarrado sin agua");
        escribir(parte2, R.id.TxtDetalleLugar, "Frente al parque");
        // Going back first checks that Previous keeps the typed place text: a new step 2 shows it
        // again, and the same screen can still go forward.
        assertEquals(Demanda_Parte1.class.getName(), pantallaDe(tocar(parte2, R.id.anterior2)));
        assertEquals("Frente al parque", texto(abrir(Demanda_Parte2.class), R.id.TxtDetalleLugar));

        assertEquals(Demanda_Parte3.class.getName(), pantallaDe(tocar(parte2, R.id.siguiente2)));
        assertEquals("Perro amarrado sin agua", global.getDetalle());
        assertEquals("Frente al parque", global.getDetalledelugar());
        // No type of mistreatment is chosen here, so "Abandono" is what step 2 passes on by
        // default.
        assertEquals("Abandono", global.getTipomaltrato());
    }

    @Test
    public void faltaDetalleLugarOUbicacionDaElMensaje() {
        // Rows are detail, place and coordinates. A five-letter detail, a blank place or empty
        // coordinates each block the step with the same message.
        String[][] casos = {{"corto", "Parque", "14.6,-90.5"}, {"Perro herido", " ", "14.6,-90.5"}, {"Perro herido", "Parque", ""}};
        for (String[] caso : casos) {
            global.setCoordenadas(caso[2]);
            Demanda_Parte2 parte2 = abrir(Demanda_Parte2.class);
            escribir(parte2, R.id.TxtDetalle, caso[0]);
            escribir(parte2, R.id.TxtDetalleLugar, caso[1]);
            assertNull(tocar(parte2, R.id.siguiente2));
            assertEquals("Llene los campos requeridos y debe de seleccionar una ubicación", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void laUbicacionActualLlenaLasCoordenadasConLaPrimeraLectura() {
        // Built with its own controller so the test can later pause, stop and destroy this screen.
        ActivityController<Demanda_Parte2> pantalla = Robolectric.buildActivity(Demanda_Parte2.class).setup();
        Demanda_Parte2 parte2 = pantalla.get();
        tocar(parte2, R.id.btnobtenerubicacio);
        // Without the location permission, the tap asks for it with request code 1.
        assertEquals(1, shadowOf(parte2).getLastRequestedPermission().requestCode);

        // After granting, two taps ask for updates twice and two readings arrive; only the first,
        // 14.6,-90.5, may be kept, and no listener may be left.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        tocar(parte2, R.id.btnobtenerubicacio);
        tocar(parte2, R.id.btnobtenerubicacio);
        LocationManager ubicacion = (LocationManager) parte2.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(ubicacion).simulateLocation(lectura(14.6, -90.5));
        shadowOf(ubicacion).simulateLocation(lectura(15.0, -91.0));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("14.6,-90.5", texto(parte2, R.id.TxtFecha));
        assertEquals("14.6,-90.5", global.getCoordenadas());
        assertTrue(shadowOf(ubicacion).getLocationUpdateListeners().isEmpty());
        // A tap after the reading, and the teardown that follows, must still end with no listener
        // registered.
        tocar(parte2, R.id.btnobtenerubicacio);
        pantalla.pause().stop().destroy();
        assertTrue(shadowOf(ubicacion).getLocationUpdateListeners().isEmpty());
    }

    /** A microphone whose recording cannot be prepared, as when storage is not writable. */
    @Implements(MediaRecorder.class)
    public static class GrabadoraSinEspacio {
        @Implementation
        protected void prepare() throws IOException {
            // Every recording attempt fails at prepare, before recording could start.
            throw new IOException("sin espacio");
        }
    }

    @Test
    @Config(shadows = GrabadoraSinEspacio.class)
    public void unaGrabacionQueNoArrancaNoQuedaAMedias() {
        Demanda_Parte2 parte2 = abrir(Demanda_Parte2.class);
        tocar(parte2, R.id.BtnGrabar);
        // The failure is reported, no recorder is kept in Global, and the button still offers to
        // record, so the next press starts afresh.
        assertEquals("Error al grabar", ShadowToast.getTextOfLatestToast());
        assertNull(global.getGrabacion());
        assertEquals("Grabar", texto(parte2, R.id.BtnGrabar));
    }

    @Test
    public void unaGrabacionIlegibleNoSeReproduce() {
        Demanda_Parte2 parte2 = abrir(Demanda_Parte2.class);
        // Two presses start and stop a recording, so a recorded file path exists for the player to
        // fail on.
        tocar(parte2, R.id.BtnGrabar);
        tocar(parte2, R.id.BtnGrabar);
        // Registering this exception makes the shadow player throw an IOException for the recorded
        // file.
        ShadowMediaPlayer.addException(DataSource.toDataSource(global.getArchivoSalida()), new IOException("ilegible"));
        // As on a device, start() on a player that was not prepared fails.
        ShadowMediaPlayer.setCreateListener((reproductor, sombra) ->
                sombra.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
        // Play must report the error, and Pause then gives the same answer as before any
        // recording.
        tocar(parte2, R.id.btnReproducir);
        assertEquals("Error al reproducir", ShadowToast.getTextOfLatestToast());
        tocar(parte2, R.id.btnPausa);
        assertEquals("No se ha gradabado ningun audio ", ShadowToast.getTextOfLatestToast());
    }

    private static Location lectura(double latitud, double longitud) {
        // Time and elapsed realtime are set because a fix without them is incomplete, and the
        // location service may refuse it.
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(latitud);
        location.setLongitude(longitud);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    @Test
    public void unToqueEnElMapaLlegaAlPaso2ConLosTextosEscritos() {
        Demanda_Parte2 parte2 = abrir(Demanda_Parte2.class);
        escribir(parte2, R.id.TxtDetalle, "Gato encerrado");
        escribir(parte2, R.id.TxtDetalleLugar, "Casa azul");
        assertEquals(Ubicacion.class.getName(), pantallaDe(tocar(parte2, R.id.btnMapa)));

        Ubicacion ubicacion = abrir(Ubicacion.class);
        View mapa = ubicacion.findViewById(R.id.mapa);
        // Giving the map a 360 by 180 size before the touches lets a screen point be turned into
        // coordinates; the test expects the point (270, 45) to become "45.0,90.0".
        mapa.layout(0, 0, 360, 180);
        long ahora = SystemClock.uptimeMillis();
        // A down and an up at the same place and time make a tap rather than a drag.
        mapa.dispatchTouchEvent(MotionEvent.obtain(ahora, ahora, MotionEvent.ACTION_DOWN, 270, 45, 0));
        mapa.dispatchTouchEvent(MotionEvent.obtain(ahora, ahora, MotionEvent.ACTION_UP, 270, 45, 0));
        assertEquals("45.0,90.0", global.getCoordenadas());

        assertEquals(Demanda_Parte2.class.getName(), pantallaDe(tocar(ubicacion, R.id.btnListo)));
        // A fresh step 2 shows the coordinates in TxtFecha and still has the texts typed before
        // the map was opened.
        Demanda_Parte2 otraVez = abrir(Demanda_Parte2.class);
        assertEquals("45.0,90.0", texto(otraVez, R.id.TxtFecha));
        assertEquals("Gato encerrado", texto(otraVez, R.id.TxtDetalle));
        assertEquals("Casa azul", texto(otraVez, R.id.TxtDetalleLugar));
    }

    @Test
    public void grabarDetenerReproducirYPausar() {
        Demanda_Parte2 parte2 = abrir(Demanda_Parte2.class);
        // Before any recording, Pause and Play each answer with their own message.
        tocar(parte2, R.id.btnPausa);
        assertEquals("No se ha gradabado ningun audio ", ShadowToast.getTextOfLatestToast());
        tocar(parte2, R.id.btnReproducir);
        assertEquals("No se a realizado ninguna grabación", ShadowToast.getTextOfLatestToast());

        tocar(parte2, R.id.BtnGrabar);
        assertEquals("Detener", texto(parte2, R.id.BtnGrabar));
        assertEquals("Grabando...", ShadowToast.getTextOfLatestToast());
        // The recording goes to a file named Grabacion.mp3, whose full path Global keeps for the
        // player and for the later upload.
        assertTrue(global.getArchivoSalida().endsWith("/Grabacion.mp3"));
        tocar(parte2, R.id.BtnGrabar);
        assertEquals("Grabar", texto(parte2, R.id.BtnGrabar));
        // Stopping clears the recorder from Global and sets the recorded flag to 1; step 6 resets
        // it to 0 after sending.
        assertNull(global.getGrabacion());
        assertEquals(1, global.getSerealizoaudio());

        // Giving the file a 3000 ms duration lets the shadow player prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(global.getArchivoSalida()),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        tocar(parte2, R.id.btnReproducir);
        assertTrue(global.getMediaPlayer().isPlaying());
        tocar(parte2, R.id.btnPausa);
        assertFalse(global.getMediaPlayer().isPlaying());
        assertEquals("reproducción pausada", ShadowToast.getTextOfLatestToast());
    }
}
