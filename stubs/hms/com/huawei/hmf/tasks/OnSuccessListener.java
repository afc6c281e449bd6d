package com.huawei.hmf.tasks;

/** Stand-in for Huawei HMF tasks: called with the result of a successful task. */
public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
