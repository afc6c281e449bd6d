package com.huawei.hms.mlsdk.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.huawei.hms.mlsdk.common.internal.StubInput;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

/**
 * Stand-in for Huawei HMS ML Kit (common): the camera engine, a device. Its frames come from the
 * image file named by the system property "stub.camera.image" (decoded with BitmapFactory): while
 * running, it hands the current image to its analyzer ({@link MLAnalyzer#obtainPicture}) once per
 * 1/fps second on its own thread, reading the setting again each time; while no image is set, no
 * frame arrives. A photograph is the image file's bytes, handed to the listeners on the main
 * thread; with no image set, none is taken. Nothing is drawn on the preview surface.
 */
public class LensEngine {

    public static final int BACK_LENS = 0;
    public static final int FRONT_LENS = 1;

    private final MLAnalyzer<?> analyzer;
    private final long frameIntervalMillis;
    private volatile Thread frames;

    private LensEngine(MLAnalyzer<?> analyzer, float fps) {
        this.analyzer = analyzer;
        this.frameIntervalMillis = (long) (1000 / fps);
    }

    /** Starts streaming frames to the analyzer; the surface is not drawn on. */
    public synchronized void run(SurfaceHolder holder) throws IOException {
        if (frames == null) {
            frames = new Thread(this::streamFrames, "LensEngine frames");
            frames.setDaemon(true);
            frames.start();
        }
    }

    private void streamFrames() {
        Thread self = Thread.currentThread();
        while (frames == self) {
            Bitmap bitmap = StubInput.cameraBitmap();
            if (bitmap != null) {
                analyzer.obtainPicture(MLFrame.fromBitmap(bitmap));
            }
            try {
                Thread.sleep(frameIntervalMillis);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Stops streaming. */
    public synchronized void close() {
        Thread running = frames;
        frames = null;
        if (running != null) {
            running.interrupt();
        }
    }

    public void release() {
        close();
    }

    /** Takes a photograph of the current image; the shutter listener may be null. */
    public void photograph(ShutterListener shutterListener, PhotographListener photographListener) {
        File image = StubInput.cameraImage();
        if (image == null) {
            return;
        }
        byte[] bytes;
        try {
            bytes = Files.readAllBytes(image.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (shutterListener != null) {
                shutterListener.clickShutter();
            }
            photographListener.takenPhotograph(bytes);
        });
    }

    /** Told when the shutter clicks. */
    public interface ShutterListener {
        void clickShutter();
    }

    /** Receives the encoded bytes of a photograph. */
    public interface PhotographListener {
        void takenPhotograph(byte[] bytes);
    }

    /** Sets up a lens engine for an analyzer; of its settings only the frame rate is kept. */
    public static class Creator {

        private final MLAnalyzer<?> analyzer;
        private float fps = 30.0f;

        public Creator(Context context, MLAnalyzer<?> analyzer) {
            this.analyzer = analyzer;
        }

        public Creator setLensType(int lensType) {
            return this;
        }

        public Creator applyDisplayDimension(int width, int height) {
            return this;
        }

        public Creator applyFps(float fps) {
            this.fps = fps;
            return this;
        }

        public Creator enableAutomaticFocus(boolean enable) {
            return this;
        }

        public LensEngine create() {
            return new LensEngine(analyzer, fps);
        }
    }
}
