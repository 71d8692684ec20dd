package com.google.android.gms.tasks;

/**
 * Stand-in for Play services' OnSuccessListener (Firebase Functions is not served).
 */
public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
