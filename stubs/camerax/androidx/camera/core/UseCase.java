package androidx.camera.core;

import androidx.lifecycle.LifecycleOwner;

/**
 * Stand-in for CameraX (camera-core): a use of the camera (preview, analysis, capture) that runs
 * while bound to a lifecycle by the camera provider.
 */
public abstract class UseCase {

    private volatile LifecycleOwner boundOwner;

    /**
     * Stand-in hook called by the camera provider: the lifecycle this use case is bound to, or null
     * once unbound.
     */
    public void setBoundOwner(LifecycleOwner owner) {
        boundOwner = owner;
        onBindingChanged();
    }

    LifecycleOwner getBoundOwner() {
        return boundOwner;
    }

    void onBindingChanged() {
    }
}
