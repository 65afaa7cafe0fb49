// Stand-in for Firebase Realtime Database (not served here): a path in the tree that
// FirebaseDatabase holds in this process.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DatabaseReference {
    private final FirebaseDatabase base;
    private final String ruta;

    DatabaseReference(FirebaseDatabase base, String ruta) {
        this.base = base;
        this.ruta = ruta;
    }

    public DatabaseReference child(String camino) {
        return new DatabaseReference(base, ruta.isEmpty() ? camino : ruta + "/" + camino);
    }

    public DatabaseReference push() {
        return child(base.nuevaClave());
    }

    public String getKey() {
        return ruta.isEmpty() ? null : ruta.substring(ruta.lastIndexOf('/') + 1);
    }

    public Task<Void> setValue(Object valor) {
        // Writes at once and returns a finished Task, whereas Firebase completes it only when the
        // server confirms the write.
        base.escribir(ruta, valor);
        return Tasks.forResult(null);
    }

    public ValueEventListener addValueEventListener(ValueEventListener escucha) {
        base.escuchar(ruta, escucha);
        return escucha;
    }

    public void removeEventListener(ValueEventListener escucha) {
        base.dejarDeEscuchar(escucha);
    }
}
