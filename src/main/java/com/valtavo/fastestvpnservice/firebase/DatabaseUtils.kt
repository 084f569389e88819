package com.valtavo.fastestvpnservice.firebase

import android.util.Log
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener

class DatabaseUtils {
    private var databaseReference: DatabaseReference = FirebaseDatabase.getInstance().reference

    fun logFirebaseEvent(email: String, appVersion: String, buildNumber: String, crashLog: String) {
        val exceptionModel = ExceptionModel(email, appVersion, buildNumber, crashLog)
        // Set the value of the new note
        databaseReference.child("users").child(encodeEmail(email)).setValue(exceptionModel)
            .addOnSuccessListener {
                // Indicate successful addition
                Log.d("Success", "Note added successfully")
            }
            .addOnFailureListener { exception ->
                // Handle any errors occurred during the addition
                Log.e("Error", "Failed to add note", exception)
            }
    }

    fun readData(userId: String) {
        databaseReference.child("users").child(userId).addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                val name = dataSnapshot
                Log.d("--user", "User name: $name")
            }

            override fun onCancelled(error: DatabaseError) {
                // Failed to read value
            }
        })
    }

    // Function to encode email address
    fun encodeEmail(email: String): String {
        // Replace '.' and '@' characters with their percent-encoded equivalents
        return email.replace(".", "%2E").replace("@", "%40")
    }

    // Function to decode email address
    fun decodeEmail(encodedEmail: String): String {
        // Replace percent-encoded equivalents with '.' and '@' characters
        return encodedEmail.replace("%2E", ".").replace("%40", "@")
    }

}
