package my.com.elnefen.SSMobileWalletSDK.ui.internal.scanner.faceScanner.helper;

/**
 * @brief FaceEvent: enum to indicate what event is happened on the face.
 */
public enum FaceEvent {
    /**
     * Constants keep their declared order, so ordinal() and values() follow front, left, right,
     * smile; reordering changes both.
     */
    didDetectedFrontFace, //!< an event occurs, and indicate user position face on the camera
    didDetectedLeftFace, //!< an event occurs, and indicate user face is turned left to some angle.
    didDetectedRightFace, //!< an event occurs, and indicate user face is turned right to some angle.
    didDetectedSmileFace, //!< an event occurs, and indicate user happily with smile face
}
