package com.huawei.hmf.tasks;

/** Stand-in for Huawei HMF tasks: called with the exception of a failed task. */
public interface OnFailureListener {
    void onFailure(Exception e);
}
