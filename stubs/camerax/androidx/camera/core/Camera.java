package androidx.camera.core;

/** Stand-in for CameraX (camera-core): the camera the use cases were bound to. */
public interface Camera {
}
