// Stand-in for Firebase Storage (not served here): a path under the local storage folder.
package com.google.firebase.storage;

import android.app.ActivityThread;
import android.net.Uri;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class StorageReference {
    private final File archivo;

    StorageReference(File archivo) {
        this.archivo = archivo;
    }

    public StorageReference child(String camino) {
        return new StorageReference(new File(archivo, camino));
    }

    /** Copies the bytes the Uri names (file: or content:); a Uri that can't be read fails the task. */
    public UploadTask putFile(Uri uri) {
        TaskCompletionSource<UploadTask.TaskSnapshot> fuente = new TaskCompletionSource<>();
        // Copies at once, so the task is done before this returns; Firebase uploads in the
        // background.
        try (InputStream entrada = ActivityThread.currentApplication().getContentResolver().openInputStream(uri)) {
            archivo.getParentFile().mkdirs();
            Files.copy(entrada, archivo.toPath(), StandardCopyOption.REPLACE_EXISTING);
            fuente.setResult(new UploadTask.TaskSnapshot());
        } catch (Exception e) {
            fuente.setException(e);
        }
        return new UploadTask(fuente.getTask());
    }
}
