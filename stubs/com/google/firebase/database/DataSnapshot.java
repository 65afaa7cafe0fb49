// Stand-in for Firebase Realtime Database (not served here): a copy of one node of the tree.
package com.google.firebase.database;

import java.util.Map;

public class DataSnapshot {
    private final Object valor;

    DataSnapshot(Object valor) {
        this.valor = valor;
    }

    public boolean exists() {
        return valor != null;
    }

    public DataSnapshot child(String camino) {
        Object nodo = valor;
        for (String parte : camino.split("/")) {
            nodo = nodo instanceof Map ? ((Map<?, ?>) nodo).get(parte) : null;
        }
        return new DataSnapshot(nodo);
    }

    /** A leaf's value, or a Map of the children. */
    public Object getValue() {
        return valor;
    }
}
