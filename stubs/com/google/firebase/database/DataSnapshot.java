// In-memory stand-in for the Firebase Realtime Database SDK.
package com.google.firebase.database;

public record DataSnapshot(String getKey, Object getValue) {
}
