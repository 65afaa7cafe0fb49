/*
 * Checks step 3: the animal's breed, colour and number, plus a date and time picked from dialogs.
 * llenar fills the texts and, when asked, picks a date and a time by updating the latest dialog
 * shown and pressing its positive button, as a user would. The picker results are checked as the
 * text they leave in Global and on screen.
 */
package com.zennera.colitasfelicesapp;

import static com.zennera.colitasfelicesapp.Pasos.abrir;
import static com.zennera.colitasfelicesapp.Pasos.escribir;
import static com.zennera.colitasfelicesapp.Pasos.pantallaDe;
import static com.zennera.colitasfelicesapp.Pasos.texto;
import static com.zennera.colitasfelicesapp.Pasos.tocar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Demanda_Parte3Test {

    private final Global global = (Global) RuntimeEnvironment.getApplication();

    private Demanda_Parte3 llenar(String raza, boolean conFecha, boolean conHora) {
        Demanda_Parte3 parte3 = abrir(Demanda_Parte3.class);
        escribir(parte3, R.id.TxtRaza, raza);
        escribir(parte3, R.id.TxtColorA, "Café");
        escribir(parte3, R.id.TxtCantidad, "2");
        if (conFecha) {
            tocar(parte3, R.id.btnFecha);
            DatePickerDialog fecha = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // Month 0 is January, so 2026, 0, 15 comes out as "2026/1/15", with the month shown
            // one higher.
            fecha.updateDate(2026, 0, 15);
            fecha.onClick(fecha, DialogInterface.BUTTON_POSITIVE);
        }
        if (conHora) {
            tocar(parte3, R.id.btnHora);
            TimePickerDialog hora = (TimePickerDialog) ShadowDialog.getLatestDialog();
            // 13 and 5 are stored as "13:5", with no leading zero on the minutes.
            hora.updateTime(13, 5);
            hora.onClick(hora, DialogInterface.BUTTON_POSITIVE);
        }
        return parte3;
    }

    @Test
    public void datosCompletosVanAGlobalYPaso4_anteriorVuelveAlPaso2() {
        Demanda_Parte3 parte3 = llenar("Labrador", true, true);
        // Going back to step 2 must keep the breed and date, which a fresh step 3 shows again.
        assertEquals(Demanda_Parte2.class.getName(), pantallaDe(tocar(parte3, R.id.anteriorT)));
        Demanda_Parte3 otraVez = abrir(Demanda_Parte3.class);
        assertEquals("Labrador", texto(otraVez, R.id.TxtRaza));
        assertEquals("2026/1/15", texto(otraVez, R.id.TxtFecha));

        assertEquals(Demanda_Parte4.class.getName(), pantallaDe(tocar(parte3, R.id.siguienteT)));
        assertEquals("Labrador", global.getRaza());
        assertEquals("Café", global.getColor());
        assertEquals("2", global.getCantidad());
        // llenar chooses no species, so "Perro" is the value step 3 passes on.
        assertEquals("Perro", global.getEspecie());
        assertEquals("2026/1/15", global.getFecha());
        assertEquals("13:5", global.getHora());
    }

    @Test
    public void razaCortaOSinFechaOHoraDaElMensaje() {
        // A three-letter breed, a missing date or a missing time each block step 4 with the same
        // message; colour and number stay valid in every case.
        Object[][] casos = {{"Pug", true, true}, {"Labrador", false, true}, {"Labrador", true, false}};
        for (Object[] caso : casos) {
            // The pickers' flags stay set in Global, so each case starts without them.
            global.setFechaint(0);
            global.setHoraint(0);
            assertNull(tocar(llenar((String) caso[0], (Boolean) caso[1], (Boolean) caso[2]), R.id.siguienteT));
            assertEquals("Llene todos los campos requeridos", ShadowToast.getTextOfLatestToast());
        }
    }
}
