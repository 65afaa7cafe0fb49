// Stand-in for Firebase Storage (not served here): files go to a local folder, named by the system
// property firebase.storage.dir, or a temporary one.
package com.google.firebase.storage;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class FirebaseStorage {
    private static FirebaseStorage instancia;
    private File temporal;

    public static synchronized FirebaseStorage getInstance() {
        // No initialised FirebaseApp is needed here, unlike Firebase Storage's getInstance.
        if (instancia == null) {
            instancia = new FirebaseStorage();
        }
        return instancia;
    }

    public synchronized StorageReference getReference() {
        String carpeta = System.getProperty("firebase.storage.dir");
        if (carpeta != null) {
            return new StorageReference(new File(carpeta));
        }
        if (temporal == null) {
            try {
                temporal = Files.createTempDirectory("firebase-storage").toFile();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return new StorageReference(temporal);
    }
}
