// Stand-in for Firebase Realtime Database (not served here): the tree in this process never
// refuses a read, so no error is ever made.
package com.google.firebase.database;

/**
 * Empty here; Firebase's DatabaseError carries a code and a message.
 */
public class DatabaseError {
}
