package com.huawei.hmf.tasks;

/** Stand-in for Huawei HMF tasks: called when a task completes, successful or not. */
public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
