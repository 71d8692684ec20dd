package com.google.firebase.functions;

/**
 * Stand-in for Firebase Functions (not served, and its server can't be had). The server's part is
 * done from a folder on this machine: a callable's answer is the JSON object in NAME.json in the
 * folder that the system property firebase.functions.dir names; with no such file the call fails.
 */
public final class FirebaseFunctions {
    static final String ANSWERS_DIR = "firebase.functions.dir";

    private FirebaseFunctions() {
    }

    public static FirebaseFunctions getInstance() {
        // Returns a new object on each call, whereas Firebase gives one per app.
        return new FirebaseFunctions();
    }

    public HttpsCallableReference getHttpsCallable(String name) {
        return new HttpsCallableReference(name);
    }
}
