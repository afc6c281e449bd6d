package androidx.camera.core;

/** Stand-in for CameraX (camera-core): facts about a camera image. */
public interface ImageInfo {

    /** How far the image must be turned clockwise to stand upright. */
    int getRotationDegrees();
}
