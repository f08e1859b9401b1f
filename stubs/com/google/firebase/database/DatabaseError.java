// In-memory stand-in for the Firebase Realtime Database SDK.
package com.google.firebase.database;

public record DatabaseError(String getMessage) {
    public static DatabaseError fromException(Throwable exception) { return new DatabaseError(exception.getMessage()); }
}
