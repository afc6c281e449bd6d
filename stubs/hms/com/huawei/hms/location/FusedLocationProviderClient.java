package com.huawei.hms.location;

import android.os.Looper;

import com.huawei.hmf.tasks.Task;

/**
 * Stand-in for Huawei HMS location: the fused provider. HMS Core is not on this host, so a
 * request succeeds but no location ever reaches the callback.
 */
public class FusedLocationProviderClient {

    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        return new Task<Void>(null, null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        return new Task<Void>(null, null);
    }
}
