/*
 * Drives step 1 of the report through the Pasos helpers: open a screen, type into fields, tap a
 * button and see which screen the tap started. A valid entry must reach step 2 both as intent
 * extras and in Global, and must reappear on a new step 1. Every faulty entry must keep the user
 * on step 1 with a toast.
 */
package com.zennera.colitasfelicesapp;

import static com.zennera.colitasfelicesapp.Pasos.abrir;
import static com.zennera.colitasfelicesapp.Pasos.escribir;
import static com.zennera.colitasfelicesapp.Pasos.pantallaDe;
import static com.zennera.colitasfelicesapp.Pasos.texto;
import static com.zennera.colitasfelicesapp.Pasos.tocar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Demanda_Parte1Test {

    /**
     * Opens a fresh step 1 and types the three fields, leaving the button press to the caller.
     */
    private Demanda_Parte1 llenar(String dpi, String tele, String email) {
        Demanda_Parte1 parte1 = abrir(Demanda_Parte1.class);
        escribir(parte1, R.id.TxtDpi_P1, dpi);
        escribir(parte1, R.id.TxtTele_P1, tele);
        escribir(parte1, R.id.TxtEmail_P1, email);
        return parte1;
    }

    @Test
    public void elInicioAbreElPaso1YAnteriorVuelve() {
        MainActivity inicio = abrir(MainActivity.class);
        assertEquals(Demanda_Parte1.class.getName(), pantallaDe(tocar(inicio, R.id.btnDenunciar)));

        // Previous on step 1 must lead back to the launcher screen.
        Demanda_Parte1 parte1 = abrir(Demanda_Parte1.class);
        assertEquals(MainActivity.class.getName(), pantallaDe(tocar(parte1, R.id.anterior2)));
    }

    @Test
    public void datosValidosVanAGlobalPreferenciasYPaso2() {
        // Thirteen ID digits and eight phone digits are accepted lengths; the failure cases below
        // use one digit fewer in each.
        Intent siguiente = tocar(llenar("1234567890123", "55551234", "ana@correo.com"), R.id.siguiente2);

        assertEquals(Demanda_Parte2.class.getName(), pantallaDe(siguiente));
        assertEquals("1234567890123", siguiente.getStringExtra("Dato1_dpi"));
        assertEquals("55551234", siguiente.getStringExtra("Dato1_tele"));
        assertEquals("ana@correo.com", siguiente.getStringExtra("Dato1_email"));
        Global global = (Global) RuntimeEnvironment.getApplication();
        assertEquals("1234567890123", global.getDpiP_1());
        assertEquals("55551234", global.getTelefonoP_1());
        assertEquals("ana@correo.com", global.getEmailP_1());

        // A fresh step 1 must show the same three values, so they outlive the screen that took
        // them.
        Demanda_Parte1 otraVez = abrir(Demanda_Parte1.class);
        assertEquals("1234567890123", texto(otraVez, R.id.TxtDpi_P1));
        assertEquals("55551234", texto(otraVez, R.id.TxtTele_P1));
        assertEquals("ana@correo.com", texto(otraVez, R.id.TxtEmail_P1));
    }

    @Test
    public void camposVaciosCortosOCorreoMaloSeQuedan() {
        // Each row holds ID, phone, email and the expected toast. A blank or one-short ID, a
        // one-short phone or a blank email give the general message. An email with no dot after
        // the at sign, or with a space in it, gives the email message.
        String[][] casos = {
                {"", "55551234", "ana@correo.com", "Llene los campos correctamente por favor"},
                {"123456789012", "55551234", "ana@correo.com", "Llene los campos correctamente por favor"},
                {"1234567890123", "5555123", "ana@correo.com", "Llene los campos correctamente por favor"},
                {"1234567890123", "55551234", " ", "Llene los campos correctamente por favor"},
                {"1234567890123", "55551234", "ana@correo", "ingrese un correo válido"},
                {"1234567890123", "55551234", "ana correo.com", "ingrese un correo válido"},
        };
        for (String[] caso : casos) {
            assertNull(caso[0] + "|" + caso[1] + "|" + caso[2], tocar(llenar(caso[0], caso[1], caso[2]), R.id.siguiente2));
            assertEquals(caso[3], ShadowToast.getTextOfLatestToast());
        }
        // None of the rejected entries may have reached Global.
        assertNull(((Global) RuntimeEnvironment.getApplication()).getDpiP_1());
    }
}
