// Stand-in for Firebase Realtime Database (not served here): the database is a tree held in this
// process, with the members that the app calls.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static FirebaseDatabase instancia;

    private final TreeMap<String, Object> raiz = new TreeMap<>();
    private final List<Object[]> escuchas = new ArrayList<>();
    private long ultimaClave;

    public static synchronized FirebaseDatabase getInstance() {
        // No FirebaseApp is needed here, unlike Firebase, whose getInstance throws when the
        // default app is not initialised.
        if (instancia == null) {
            instancia = new FirebaseDatabase();
        }
        return instancia;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    /** A new key that sorts after every key given before it. */
    synchronized String nuevaClave() {
        // Keys are a dash and 19 clock-based digits here, unlike Firebase's 20-character push IDs
        // of time and random characters.
        ultimaClave = Math.max(ultimaClave + 1, System.currentTimeMillis() * 1000);
        return String.format("-%019d", ultimaClave);
    }

    synchronized void escribir(String ruta, Object valor) {
        Map<String, Object> nodo = raiz;
        String[] partes = ruta.split("/");
        for (int i = 0; i < partes.length - 1; i++) {
            Object hijo = nodo.get(partes[i]);
            if (!(hijo instanceof Map)) {
                hijo = new TreeMap<String, Object>();
                nodo.put(partes[i], hijo);
            }
            nodo = (Map<String, Object>) hijo;
        }
        if (valor == null) {
            nodo.remove(partes[partes.length - 1]);
        } else {
            nodo.put(partes[partes.length - 1], copiar(valor));
        }
        for (Object[] escucha : escuchas) {
            String suya = (String) escucha[0];
            if (suya.isEmpty() || suya.equals(ruta)
                    || suya.startsWith(ruta + "/") || ruta.startsWith(suya + "/")) {
                avisar(suya, (ValueEventListener) escucha[1]);
            }
        }
    }

    synchronized void escuchar(String ruta, ValueEventListener escucha) {
        escuchas.add(new Object[]{ruta, escucha});
        avisar(ruta, escucha);
    }

    synchronized void dejarDeEscuchar(ValueEventListener escucha) {
        escuchas.removeIf(e -> e[1] == escucha);
    }

    /** Hands the listener the value at ruta as it is now, on the main thread, as Firebase does. */
    private void avisar(String ruta, final ValueEventListener escucha) {
        Object nodo = raiz;
        for (String parte : ruta.isEmpty() ? new String[0] : ruta.split("/")) {
            nodo = nodo instanceof Map ? ((Map<?, ?>) nodo).get(parte) : null;
        }
        final DataSnapshot foto = new DataSnapshot(copiar(nodo));
        new Handler(Looper.getMainLooper()).post(() -> escucha.onDataChange(foto));
    }

    private static Object copiar(Object valor) {
        // Non-Map values are kept as the same objects, where Firebase would turn a plain Java
        // object into a map of its fields.
        if (!(valor instanceof Map)) {
            return valor;
        }
        TreeMap<String, Object> copia = new TreeMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) valor).entrySet()) {
            if (e.getValue() != null) {
                copia.put(String.valueOf(e.getKey()), copiar(e.getValue()));
            }
        }
        return copia.isEmpty() ? null : copia;
    }
}
