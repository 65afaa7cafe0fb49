/*
 * Checks step 5 with and without a witness. Without one, Next leads to step 6 and the witness flag
 * stays 0. With one, the witness screen must refuse an incomplete form, then store the four values
 * and the flag. A later send from step 6 must carry those values in the written report.
 */
package com.zennera.colitasfelicesapp;

import static com.zennera.colitasfelicesapp.Pasos.abrir;
import static com.zennera.colitasfelicesapp.Pasos.escribir;
import static com.zennera.colitasfelicesapp.Pasos.pantallaDe;
import static com.zennera.colitasfelicesapp.Pasos.texto;
import static com.zennera.colitasfelicesapp.Pasos.tocar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.net.Uri;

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
public class Demanda_Parte5Test {

    /**
     * The temporary folder serves as the storage root for uploads and holds the photo; it is
     * removed after each test.
     */
    @Rule
    public TemporaryFolder carpeta = new TemporaryFolder();
    private final Global global = (Global) RuntimeEnvironment.getApplication();

    @Test
    public void sinTestigoSiguienteVaAlPaso6() {
        assertEquals(Demanda_Parte6.class.getName(), pantallaDe(tocar(abrir(Demanda_Parte5.class), R.id.siguienteT)));
        assertEquals(0, global.getIngresodetestigo());
    }

    @Test
    public void elTestigoLlegaAlPaso5YALaDenuncia() throws Exception {
        Demanda_Parte5 parte5 = abrir(Demanda_Parte5.class);
        assertEquals(Testigo.class.getName(), pantallaDe(tocar(parte5, R.id.btnTestigo)));

        Testigo testigo = abrir(Testigo.class);
        escribir(testigo, R.id.TxtNombreTestigo, "Luis Pérez");
        escribir(testigo, R.id.TxtDpiTestigo, "9876543210123");
        escribir(testigo, R.id.TxtDomicilioTestigo, "Zona 1");
        // With the account still empty, the save is refused and the flag stays 0.
        assertNull(tocar(testigo, R.id.guardarTestigo));
        assertEquals("Llene todos los campos requeridos", ShadowToast.getTextOfLatestToast());
        assertEquals(0, global.getIngresodetestigo());
        escribir(testigo, R.id.TxtRelatoTestigo, "Vi cuando lo golpeaban");
        assertEquals(Demanda_Parte5.class.getName(), pantallaDe(tocar(testigo, R.id.guardarTestigo)));
        assertEquals("Ya se ha ingresado un Testigo", texto(abrir(Demanda_Parte5.class), R.id.TxtTestigo));

        // Sending needs a readable photo, so one is written into the temporary folder, named as
        // storage root through this property, and set as the photo in Global.
        System.setProperty("firebase.storage.dir", carpeta.getRoot().getPath());
        File foto = carpeta.newFile("foto.png");
        Files.write(foto.toPath(), Pasos.foto());
        global.setMiPath(Uri.fromFile(foto));
        tocar(abrir(Demanda_Parte6.class), R.id.enviar);
        Map<String, Object> demanda = Pasos.ultimaDemanda();
        // The report map's keys carry letter prefixes, and the witness keys have two spaces after
        // the letter.
        assertEquals("Luis Pérez", demanda.get("o  Nombre de testigo"));
        assertEquals("9876543210123", demanda.get("p  DPI de testigo"));
        assertEquals("Zona 1", demanda.get("q  Domicilio"));
        assertEquals("Vi cuando lo golpeaban", demanda.get("r  Relato"));
    }
}
