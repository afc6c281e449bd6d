/*
 * Runs ML Kit face detection as a single shared processor and turns the results into
 * FaceScanListener callbacks. For live frames, processAnalyseImageProxy detects on the camera
 * image and notifyFaces reports the face box, the frame size and whether the smile and eye
 * probabilities pass the stored thresholds; the frame is closed once detection finishes. For a
 * captured photo, processPhotoCaptured keeps the proxy open in lastImageProxy and sends an
 * upright, mirrored bitmap, and analyseStoredImage later detects on that kept image to build a
 * FaceResult. Both stop() and analyseStoredImage close the shared detector, and reset() swaps in a
 * fresh one and releases the kept photo, so reset() must run before further detection.
 */
package my.com.elnefen.SSMobileWalletSDK.ui.internal.scanner.faceScanner

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Rect
import android.util.Log
import androidx.camera.core.ImageProxy
import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.Face
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetector
import com.google.mlkit.vision.face.FaceDetectorOptions
import io.card.payment.camera.CustomImageProcessor
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime
import my.com.elnefen.SSMobileWalletSDK.ui.internal.scanner.BrightnessAnalyzer
import my.com.elnefen.SSMobileWalletSDK.vo.internal.EkycThresholdInfoVO

internal object GoogleMlKitFaceProcessor : CustomImageProcessor.GoogleMLKit,
    CustomImageProcessor {
    /**
     * Classification supplies the smile and eye-open probabilities read below. Tracking gives each
     * face a trackingId. A minimum face size of 0.5 ignores faces narrower than half the image
     * width.
     */
    private val options: FaceDetectorOptions =
            FaceDetectorOptions.Builder()
            .setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_ALL)
            .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_ACCURATE)
            .setMinFaceSize(0.5f)
            .enableTracking()
            .build()
    /**
     * This is a var because reset() replaces it after stop() or analyseStoredImage has closed it.
     */
    private var detector: FaceDetector = FaceDetection.getClient(options)
    private var listener: FaceScanListener? = null
    private var trackingId: Int? = null
    /**
     * The defaults of 1 are overwritten in init with the thresholds from the stored eKYC settings.
     */
    private var smileThreshold: Float = 1f
    private var eyeOpenThreshold: Float = 1f
    private var smiling: Boolean = false
    private var eyesOpen: Boolean = false
    /**
     * This stays open after processPhotoCaptured so that analyseStoredImage can run detection on
     * it. Only reset() closes it.
     */
    private var lastImageProxy: ImageProxy? = null

    init {
        val thresholds = EkycThresholdInfoVO.getFromUserData()
        smileThreshold = thresholds.selfieSmileProb.toFloat()
        eyeOpenThreshold = thresholds.selfieEyeOpenProb.toFloat()
    }

    /**
     * Clears the listener, replaces the detector and closes both the media image and the proxy of
     * any kept photo.
     */
    fun reset() {
        listener = null
        detector = FaceDetection.getClient(options) // reset detector!
        lastImageProxy?.let {
            it.image?.close()
            it.close()
        }
        lastImageProxy = null
    }

    override fun cancel() {
        listener?.onCancel()
    }

    override fun onError(error: Exception) {
        listener?.onError(error)
    }

    /**
     * The rotated bitmap is used only for its width and height, which become the frame size in
     * onFrameProcessed. Detection itself runs on the raw media image, with the rotation passed as
     * metadata.
     */
    override fun processAnalyseImageProxy(imageProxy: ImageProxy) {
        val mediaImage = imageProxy.image
        val bitmap = if (mediaImage != null) {
            val rotation = imageProxy.imageInfo.rotationDegrees

            //create bitmap representation of imageProxy
            val bitMap = toBitmap(mediaImage)

            //rotate bitmap result
            when (rotation) {
                90 -> rotateBitmap(bitMap, 90)
                180 -> rotateBitmap(bitMap, 180)
                270 -> rotateBitmap(bitMap, 270)
                else -> bitMap
            }
        } else null

        // When the proxy carries no image, nothing is detected and the proxy is not closed in this
        // method.
        if (mediaImage != null) {
            val image = InputImage.fromMediaImage(mediaImage, imageProxy.imageInfo.rotationDegrees)

            // Detection is asynchronous. The frame is closed in the complete listener, so it stays
            // open until detection has either succeeded or failed.
            detector.process(image)
                    .addOnSuccessListener { faces ->
                        dispatchFaces(bitmap, faces)
                    }
                    .addOnFailureListener { e ->
                        logDetectionError(e)
                    }
                    .addOnCompleteListener {
                        closeImageOnComplete(imageProxy = imageProxy, it = it)
                    }
        }
    }

    /**
     * The proxy is not closed here. It is kept for analyseStoredImage and released in reset().
     */
    override fun processPhotoCaptured(imageProxy: ImageProxy) {
        lastImageProxy = imageProxy
        val mediaImage = imageProxy.image
        if (mediaImage != null) {
            WalletSdkRuntime.getLogger().debug("image capture format: ${mediaImage.format}")

            // YUV frames go through toBitmap. Any other format is decoded as compressed bytes from
            // the first plane. rewind() makes the read start at offset 0 even if the buffer was
            // read before.
            var bitmap = if (mediaImage.format == ImageFormat.YUV_420_888) {
                toBitmap(mediaImage)
            } else {
                WalletSdkRuntime.getLogger().debug("image captured, creating bitmap")

                val buffer = mediaImage.planes[0].buffer
                buffer.rewind()
                val bytes = ByteArray(buffer.remaining())
                buffer.get(bytes)
                BitmapFactory.decodeByteArray(bytes, 0, bytes.size, null)
            }

            val rotation = imageProxy.imageInfo.rotationDegrees

            bitmap = when (rotation) {
                90 -> rotateBitmap(bitmap, 90)
                180 -> rotateBitmap(bitmap, 180)
                270 -> rotateBitmap(bitmap, 270)
                else -> bitmap
            }

            // The bitmap is mirrored horizontally after rotation.
            listener?.onImageCaptured(flipBitmapHorizontally(bitmap))
        }
    }

    override fun stop() {
        detector.close()
    }

    fun setListener(listener: FaceScanListener?) {
        this.listener = listener
    }

    /**
     * With no bitmap, the frame size is reported as 0 × 0.
     */
    private fun dispatchFaces(bitmap: Bitmap?, faces: List<Face>) {
        val resultBitmap = bitmap
        val frameWidth: Int = resultBitmap?.width ?: 0
        val frameHeight: Int = resultBitmap?.height ?: 0
        notifyFaces(frameWidth, frameHeight, faces)
    }

    private fun logDetectionError(e: Exception) {
        val msg = "error on face detection: $e"
        WalletSdkRuntime.getLogger()
        .error(msg)
    }

    /**
     * Closes the image and then the proxy, whatever the outcome of the task.
     */
    private fun closeImageOnComplete(imageProxy: ImageProxy, it: Task<List<Face>>) {
        val image = imageProxy.image
        image?.close()
        imageProxy.close()
    }

    /**
     * Faces are detected on the kept photo, not on the bitmap argument; the bitmap is used only to
     * measure brightness. With no kept photo, a negative FaceResult is sent at once. The detector
     * is closed when the task completes.
     */
    fun analyseStoredImage(context: Context, bitmap: Bitmap) {
        // ML Kit on stored image
        val mlKitImage = lastImageProxy?.image
        if (mlKitImage != null) {
            val rotation = lastImageProxy?.imageInfo?.rotationDegrees ?: 0
            val image = InputImage.fromMediaImage(mlKitImage, rotation)
            detector.process(image)
                    .addOnSuccessListener { faces ->
                        reportGoogleFaces(context, bitmap, image, faces)
                    }
                    .addOnFailureListener { e ->
                        logDetectionError(e)
                        listener?.onFaceResult(FaceScanListener.FaceResult(false))
                    }
                    .addOnCompleteListener { closeDetectorOnComplete(it) }
        } else {
            listener?.onFaceResult(FaceScanListener.FaceResult(false))
        }
    }

    private fun reportGoogleFaces(
        context: Context,
        bitmap: Bitmap,
        image: InputImage,
        faces: List<Face>,
    ) {
        Log.d("GoogleFace", "analyseImage: ${faces.size}")
        // Exactly one face is required, so zero faces or two or more faces give a negative result
        // and clear trackingId.
        if (faces.isEmpty() || faces.size > 1) {
            trackingId = null
            listener?.onFaceResult(FaceScanListener.FaceResult(false))
            Log.d("GoogleFace", "analyseImage: no face")
        } else {
            val face = faces[0]
            val result = FaceScanListener.FaceResult(true)
            result.setEulerAngleX(face.headEulerAngleX)
            result.setEulerAngleY(face.headEulerAngleY)
            result.setEulerAngleZ(face.headEulerAngleZ)
            face.smilingProbability?.let { result.setSmileProb(it) }
            face.leftEyeOpenProbability?.let { result.setLeftEyeOpenProb(it) }
            face.rightEyeOpenProbability?.let { result.setRightEyeOpenProb(it) }
            val boundingBox: Rect = face.boundingBox
            // Uses the face box width over the upright image width (the height when rotated 90
            // or 270), e.g. a 300 px box in a 1200 px image gives 0.25.
            val uprightWidth =
                    if (image.rotationDegrees == 90 || image.rotationDegrees == 270) image.height else image.width
            result.setFaceWidthRatio(faceWidthRatio(boundingBox, uprightWidth.toFloat()))
            // Brightness is measured on the bitmap argument, not on the detected image.
            result.setBrightness(
                    BrightnessAnalyzer.calculateBrightness(context, bitmap).toFloat(),
            )

            Log.d("GoogleFace", "analyseImage: $result")

            listener?.onFaceResult(result)
        }
    }

    private fun closeDetectorOnComplete(it: Task<List<Face>>) {
        detector.close()
    }

    /**
     * Reports frame results. With zero faces or more than one, it reports no box and all flags
     * false. The probabilities must be strictly above the thresholds, and a missing probability
     * counts as 0. For example, with a threshold of 0.7, a probability of 0.8 sets smiling but 0.7
     * does not. Eyes count as open only when both eyes pass.
     */
    private fun notifyFaces(width: Int, height: Int, faces: List<Face>) {
        if (faces.isEmpty() || faces.size > 1) {
            trackingId = null
            listener?.onFrameProcessed(null, width, height, false, false, false)
        } else {
            val face = faces[0]
            trackingId = face.trackingId
            smiling = (face.smilingProbability ?: 0f) > smileThreshold
            eyesOpen =
                    (face.leftEyeOpenProbability ?: 0f) > eyeOpenThreshold && (face.rightEyeOpenProbability
                    ?: 0f) > eyeOpenThreshold

            listener?.onFrameProcessed(face.boundingBox, width, height, trackingId != null, smiling, eyesOpen)
        }
    }

    /**
     * Divides the box width by the given width, e.g. 300 / 1200 = 0.25.
     */
    private fun faceWidthRatio(rect: Rect, screenWidth: Float): Float =
            (rect.right - rect.left) / screenWidth
}
