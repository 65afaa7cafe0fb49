/*
 * Covers the last step, which shows conditions read from the database and sends the whole report.
 * Before each test, a fresh storage folder is named through a system property and a readable photo
 * is set in Global, since sending uploads it. The tests check the written report's fields and the
 * photo and audio files uploaded under the report's ID. They also check the reset of Global after
 * success and what a failed photo upload leaves behind.
 */
package com.zennera.colitasfelicesapp;

import static com.zennera.colitasfelicesapp.Pasos.abrir;
import static com.zennera.colitasfelicesapp.Pasos.pantallaDe;
import static com.zennera.colitasfelicesapp.Pasos.texto;
import static com.zennera.colitasfelicesapp.Pasos.tocar;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class Demanda_Parte6Test {

    @Rule
    public TemporaryFolder carpeta = new TemporaryFolder();
    private final Global global = (Global) RuntimeEnvironment.getApplication();
    private final byte[] foto = Pasos.foto();
    /**
     * Storage root for uploads, checked for the files each send leaves under Fotos and Audio.
     */
    private File nube;

    @Before
    public void prepararLaFoto() throws Exception {
        nube = carpeta.newFolder("nube");
        System.setProperty("firebase.storage.dir", nube.getPath());
        File archivo = carpeta.newFile("foto.png");
        Files.write(archivo.toPath(), foto);
        global.setMiPath(Uri.fromFile(archivo));
    }

    @Test
    public void muestraLasCondicionesDeLaBaseEnVivo() {
        // The conditions live at "Parte 6/condiciones" in the database; writing them before the
        // screen opens gives it a value on its first read.
        DatabaseReference condiciones = FirebaseDatabase.getInstance().getReference().child("Parte 6").child("condiciones");
        condiciones.setValue("Acepto que los datos son verdaderos.");
        Demanda_Parte6 parte6 = abrir(Demanda_Parte6.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Acepto que los datos son verdaderos.", texto(parte6, R.id.TxtCondiciones));

        // A second write must reach the open screen, so the text is followed live rather than read
        // once.
        condiciones.setValue("Condiciones nuevas.");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Condiciones nuevas.", texto(parte6, R.id.TxtCondiciones));
        assertEquals(Demanda_Parte5.class.getName(), pantallaDe(tocar(parte6, R.id.anterior9)));
    }

    @Test
    public void enviarEscribeLaDenunciaSubeFotoYGrabacionYVuelveAlInicio() throws Exception {
        global.setDpiP_1("1234567890123");
        global.setTelefonoP_1("55551234");
        global.setEmailP_1("ana@correo.com");
        global.setTipomaltrato("Golpes");
        global.setDetalle("Gato encerrado");
        global.setCoordenadas("14.6,-90.5");
        global.setDetalledelugar("Casa azul");
        global.setEspecie("Gato");
        global.setRaza("Siamés");
        global.setColor("Blanco");
        global.setCantidad("1");
        global.setFecha("2026/1/15");
        global.setHora("13:5");
        // Starting and stopping a recording on step 2 sets the recorded flag and output path;
        // known bytes are then put in that file to compare after the upload.
        Demanda_Parte2 parte2 = abrir(Demanda_Parte2.class);
        tocar(parte2, R.id.BtnGrabar);
        tocar(parte2, R.id.BtnGrabar);
        byte[] audio = {1, 2, 3, 4};
        Files.write(new File(global.getArchivoSalida()).toPath(), audio);

        assertEquals(MainActivity.class.getName(), pantallaDe(tocar(abrir(Demanda_Parte6.class), R.id.enviar)));
        assertEquals("Datos enviandos correctamente", ShadowToast.getTextOfLatestToast());

        Map<String, Object> demanda = Pasos.ultimaDemanda();
        String id = (String) demanda.get("a ID");
        // The report holds 18 entries, its ID included. That ID also names the uploaded photo and,
        // with .mp3 added, the audio.
        assertEquals(18, demanda.size());
        assertEquals("1234567890123", demanda.get("b Numero de DPI"));
        assertEquals("Golpes", demanda.get("e Tipo de maltrato"));
        assertEquals("14.6,-90.5", demanda.get("g Coordendas"));
        assertEquals("Gato", demanda.get("i Especie"));
        // With no witness entered, the witness entries are written as empty strings, not left out.
        assertEquals("", demanda.get("o  Nombre de testigo"));
        assertEquals("", demanda.get("r  Relato"));
        assertArrayEquals(foto, Files.readAllBytes(new File(nube, "Fotos/" + id).toPath()));
        assertArrayEquals(audio, Files.readAllBytes(new File(nube, "Audio/" + id + ".mp3").toPath()));
        // After a successful send, Global is reset: the ID number becomes an empty string and the
        // recorded flag returns to 0.
        assertEquals("", global.getDpiP_1());
        assertEquals(0, global.getSerealizoaudio());
    }

    @Test
    public void sinGrabacionNoSubeAudioYUnaFotoIlegibleDaElFallo() {
        // The photo file does not exist, and no recording was made in this test.
        global.setMiPath(Uri.fromFile(new File(carpeta.getRoot(), "no-existe.png")));
        assertNull(tocar(abrir(Demanda_Parte6.class), R.id.enviar));

        assertEquals("fallo al mandar los  Datos", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowToast.showedToast("Datos enviandos correctamente"));
        // A report entry with an ID is still written when the photo fails, but no file for that ID
        // may exist.
        String id = (String) Pasos.ultimaDemanda().get("a ID");
        assertFalse(new File(nube, "Fotos/" + id).exists());
        assertFalse(new File(nube, "Audio/" + id + ".mp3").exists());
    }

    @Test
    public void subirfotoSubeLaFotoConSuNombre() throws Exception {
        // Called directly, subirfoto stores the photo under Fotos with its own file name,
        // foto.png, instead of a report ID.
        global.subirfoto();
        shadowOf(Looper.getMainLooper()).idle();

        assertArrayEquals(foto, Files.readAllBytes(new File(nube, "Fotos/foto.png").toPath()));
        assertEquals("uploading finalizado", ShadowToast.getTextOfLatestToast());
    }
}
