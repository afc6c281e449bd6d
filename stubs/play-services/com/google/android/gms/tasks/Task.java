package com.google.android.gms.tasks;

/**
 * Stand-in for Google Play services tasks: an already completed task (made by {@link Tasks}),
 * holding either a result or an exception. A listener added to it runs at once on the caller's
 * thread, and each add returns the task so calls can be chained.
 */
public class Task<TResult> {

    /**
     * Play services' Task also has getResult, getException and isSuccessful; this stub has none of
     * them.
     */
    private final TResult result;
    private final Exception exception;

    Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        if (exception == null) {
            listener.onSuccess(result);
        }
        return this;
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        if (exception != null) {
            listener.onFailure(exception);
        }
        return this;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        listener.onComplete(this);
        return this;
    }
}
