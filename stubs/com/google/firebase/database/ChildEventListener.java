// In-memory stand-in for the Firebase Realtime Database SDK.
package com.google.firebase.database;

public interface ChildEventListener {
    void onChildAdded(DataSnapshot snapshot, String previousChildKey);
    void onChildChanged(DataSnapshot snapshot, String previousChildKey);
    void onChildRemoved(DataSnapshot snapshot);
    void onChildMoved(DataSnapshot snapshot, String previousChildKey);
    void onCancelled(DatabaseError error);
}
