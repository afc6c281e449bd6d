package androidx.camera.core;

import android.graphics.Bitmap;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.util.concurrent.Executor;

/**
 * Stand-in for CameraX (camera-core): hands camera frames to the app's analyzer. The stand-in
 * camera's frame is the image file named by the system property "stub.camera.image", decoded with
 * BitmapFactory and delivered as a YUV_420_888 {@link ImageProxy} (rotation 0, the file's own
 * size) on the analyzer's executor. While bound and the lifecycle is at least STARTED, it reads the
 * setting every {@value #FRAME_INTERVAL_MILLIS} ms and delivers a frame when an image is set; like
 * CameraX keeping only the latest frame, the next frame waits until the app closes the last one.
 * When no image is set, no frame arrives.
 */
public final class ImageAnalysis extends UseCase {

    public static final int STRATEGY_KEEP_ONLY_LATEST = 0;

    private static final long FRAME_INTERVAL_MILLIS = 100;

    private Executor executor;
    private Analyzer analyzer;
    private Thread frames;

    private ImageAnalysis() {
    }

    public synchronized void setAnalyzer(Executor executor, Analyzer analyzer) {
        this.executor = executor;
        this.analyzer = analyzer;
        onBindingChanged();
    }

    @Override
    synchronized void onBindingChanged() {
        boolean run = analyzer != null && getBoundOwner() != null;
        if (run && frames == null) {
            frames = new Thread(this::streamFrames, "ImageAnalysis frames");
            frames.setDaemon(true);
            frames.start();
        } else if (!run && frames != null) {
            frames.interrupt();
            frames = null;
        }
    }

    private void streamFrames() {
        Thread self = Thread.currentThread();
        while (true) {
            LifecycleOwner owner;
            Executor frameExecutor;
            Analyzer frameAnalyzer;
            synchronized (this) {
                owner = getBoundOwner();
                if (frames != self || owner == null) {
                    return;
                }
                frameExecutor = executor;
                frameAnalyzer = analyzer;
            }
            Bitmap bitmap = owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)
                    ? CameraFrame.imageBitmap() : null;
            if (bitmap != null) {
                CameraFrame frame = CameraFrame.yuv(bitmap);
                frameExecutor.execute(() -> frameAnalyzer.analyze(frame));
                if (!frame.awaitClose()) {
                    return;
                }
            }
            try {
                Thread.sleep(FRAME_INTERVAL_MILLIS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** The app's code run on each frame; it must close the frame. */
    public interface Analyzer {
        void analyze(ImageProxy image);
    }

    /** Builds an image analysis; the stand-in always keeps only the latest frame. */
    public static final class Builder {

        /**
         * The strategy is ignored; CameraX's default strategy also keeps only the latest frame.
         */
        public Builder setBackpressureStrategy(int strategy) {
            return this;
        }

        public ImageAnalysis build() {
            return new ImageAnalysis();
        }
    }
}
