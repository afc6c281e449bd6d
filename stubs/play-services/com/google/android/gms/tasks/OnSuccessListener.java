package com.google.android.gms.tasks;

/** Stand-in for Google Play services tasks: called with the result of a successful task. */
public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
