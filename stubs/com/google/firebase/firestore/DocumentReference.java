// Stand-in for Firebase Firestore's document reference (see FirebaseFirestore). Each call returns a
// gms Task whose listeners run on the main thread, as Firestore's do.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore store;
    private final String path;

    DocumentReference(FirebaseFirestore store, String path) {
        this.store = store;
        this.path = path;
    }

    public Task<DocumentSnapshot> get() {
        synchronized (store) {
            Map<String, Object> data = store.documents.get(path);
            return Tasks.forResult(new DocumentSnapshot(data == null ? null : new HashMap<>(data)));
        }
    }

    public Task<Void> set(Map<String, Object> data) {
        synchronized (store) {
            store.documents.put(path, written(data));
            return Tasks.forResult(null);
        }
    }

    public Task<Void> set(Map<String, Object> data, SetOptions options) {
        synchronized (store) {
            Map<String, Object> existing = store.documents.get(path);
            if (options.merge && existing != null) {
                // This merges top-level fields only, while Firestore also merges nested maps field
                // by field.
                existing.putAll(written(data));
                return Tasks.forResult(null);
            }
            return set(data);
        }
    }

    public Task<Void> update(Map<String, Object> data) {
        synchronized (store) {
            Map<String, Object> existing = store.documents.get(path);
            if (existing == null) {
                // Firestore fails this case with a FirebaseFirestoreException of code NOT_FOUND
                // instead.
                return Tasks.forException(new IllegalStateException("No document to update: " + path));
            }
            // Dotted keys stay literal here, while Firestore's update reads them as nested field
            // paths.
            existing.putAll(written(data));
            return Tasks.forResult(null);
        }
    }

    // A copy of the data as stored, with each server timestamp set to the time of the write.
    private static Map<String, Object> written(Map<String, Object> data) {
        Map<String, Object> copy = new HashMap<>(data);
        for (Map.Entry<String, Object> entry : copy.entrySet()) {
            if (entry.getValue() instanceof FieldValue) {
                entry.setValue(new Date());
            }
        }
        return copy;
    }
}
