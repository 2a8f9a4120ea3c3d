/*
 * Stand-in for Firebase Performance's FirebasePerfUrlConnection, which no registry here serves.
 * The real class only measures a connection's traffic; this one hands the connection back as it is.
 */
package com.google.firebase.perf.network;

public class FirebasePerfUrlConnection {
    public static Object instrument(Object connection) {
        return connection;
    }
}
