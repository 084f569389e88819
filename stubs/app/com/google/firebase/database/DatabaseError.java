// Stand-in for Firebase Realtime Database's DatabaseError (firebase-database, not served). The in-memory database
// never fails, so no instance is ever made; the type exists for ValueEventListener.onCancelled.
package com.google.firebase.database;

public class DatabaseError {
    private DatabaseError() {
    }
}
