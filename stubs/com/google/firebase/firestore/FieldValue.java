// Stand-in for Firebase Firestore's field values (see FirebaseFirestore).
package com.google.firebase.firestore;

public class FieldValue {
    private FieldValue() {
    }

    // Marks a field that the store sets to the time of the write.
    public static FieldValue serverTimestamp() {
        return new FieldValue();
    }
}
