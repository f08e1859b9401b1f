// In-memory stand-in for the Firebase Realtime Database SDK.
package com.google.firebase.database;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();
    // Nested TreeMaps, ordered by key.
    Object root;
    final Map<Object, DatabaseReference> listeners = new LinkedHashMap<>();
    long pushCount;

    public static FirebaseDatabase getInstance() { return instance; }

    public DatabaseReference getReference() { return new DatabaseReference(this, List.of()); }
}
