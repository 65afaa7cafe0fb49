// Stand-in for Firebase Storage (not served here): an upload, backed by a play-services Task.
package com.google.firebase.storage;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

/**
 * Unlike Firebase's UploadTask, this is not itself a Task; only these two listeners exist.
 */
public class UploadTask {
    private final Task<TaskSnapshot> tarea;

    UploadTask(Task<TaskSnapshot> tarea) {
        this.tarea = tarea;
    }

    public Task<TaskSnapshot> addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> escucha) {
        return tarea.addOnSuccessListener(escucha);
    }

    public Task<TaskSnapshot> addOnCompleteListener(OnCompleteListener<TaskSnapshot> escucha) {
        return tarea.addOnCompleteListener(escucha);
    }

    public static class TaskSnapshot {
    }
}
