package com.google.firebase.functions;

/**
 * Stand-in for Firebase Functions' callable result (see FirebaseFunctions).
 */
public class HttpsCallableResult {
    private final Object data;

    HttpsCallableResult(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
