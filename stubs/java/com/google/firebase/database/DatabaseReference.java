/*
 * Stand-in for Firebase Realtime Database's DatabaseReference (not served by any registry): a path
 * in the in-memory tree. setValue puts the value at the path (making the maps on the way, and
 * replacing whatever was there); null removes it. The write is done when it returns.
 */
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, path + "/" + pathString);
    }

    @SuppressWarnings("unchecked")
    public Task<Void> setValue(Object value) {
        String[] keys = path.replaceAll("^/+|/+$", "").split("/+");
        synchronized (database.root) {
            Map<String, Object> node = database.root;
            for (int i = 0; i < keys.length - 1; i++) {
                Object next = node.get(keys[i]);
                if (!(next instanceof Map)) {
                    next = new HashMap<String, Object>();
                    node.put(keys[i], next);
                }
                node = (Map<String, Object>) next;
            }
            if (value == null) {
                node.remove(keys[keys.length - 1]);
            } else {
                node.put(keys[keys.length - 1], value);
            }
        }
        return Tasks.forResult(null);
    }
}
