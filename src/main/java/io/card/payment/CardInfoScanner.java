package io.card.payment;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizer;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;
import com.huawei.hms.mlsdk.common.LensEngine;
import com.huawei.hms.mlsdk.common.MLAnalyzer;
import com.huawei.hms.mlsdk.text.MLText;
import com.huawei.hms.mlsdk.text.MLTextAnalyzer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.card.payment.camera.LensEnginePreview;

/**
 * Reads a payment card off the camera's frames. With a {@link PreviewView} it binds a CameraX
 * preview and analysis to the lifecycle and reads each frame with the ML Kit text recogniser;
 * with a {@link LensEnginePreview} it runs the HMS lens engine with the HMS text analyzer. From
 * the text it takes the card number (a line of 12 to 19 digits, spaces or dashes allowed, that
 * passes the Luhn check) and the expiry (the latest MM/YY or MM/YYYY date; the year is kept as
 * its last two digits, as the entry screens take MMyy). The first card found goes to the delegate
 * on the main thread, once, while the lifecycle is resumed; scanning then stops.
 */
class CardInfoScanner {
    private static final String TAG = "CardInfoScanner";

    private static final int MIN_NUMBER_LENGTH = 12;
    private static final int MAX_NUMBER_LENGTH = 19;
    /** A line made only of digits, spaces and dashes. */
    private static final Pattern NUMBER_LINE = Pattern.compile("[0-9][0-9 -]*[0-9]");
    /** MM/YY or MM/YYYY, not inside a longer run of digits. */
    private static final Pattern EXPIRY = Pattern.compile("(?<![0-9])(0[1-9]|1[0-2]) ?/ ?([0-9]{4}|[0-9]{2})(?![0-9])");
    /**
     * The preview size and frame rate are used only by the HMS lens engine.
     */
    private static final int PREVIEW_WIDTH = 1920;
    private static final int PREVIEW_HEIGHT = 1080;
    private static final float LENS_FPS = 30.0f;

    /**
     * The scanner holding the camera: the last one made, as each binds the camera anew. Results
     * of an earlier scanner still on their way are dropped.
     */
    private static CardInfoScanner cameraHolder;

    private final LifecycleOwner lifecycleOwner;
    private final ViewGroup preview;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private CardInfoScannerDelegate delegate;
    /**
     * Read on the analysis thread and written on the main thread, hence volatile.
     */
    private volatile boolean scanning = true;

    private ProcessCameraProvider cameraProvider;
    private Preview cameraPreview;
    private ImageAnalysis imageAnalysis;
    private TextRecognizer textRecognizer;
    private ExecutorService analysisExecutor;

    private MLTextAnalyzer textAnalyzer;

    /**
     * Starts scanning at once.
     *
     * @param preview a PreviewView (CameraX) or a LensEnginePreview (HMS)
     */
    CardInfoScanner(Context context, LifecycleOwner lifecycleOwner, ViewGroup preview) {
        this.lifecycleOwner = lifecycleOwner;
        this.preview = preview;
        // Set before binding, so a pending provider listener of an older scanner sees that it no
        // longer holds the camera.
        cameraHolder = this;
        if (preview instanceof LensEnginePreview) {
            startLensEngine(context);
        } else {
            startCameraX(context);
        }
    }

    void setDelegate(CardInfoScannerDelegate delegate) {
        this.delegate = delegate;
    }

    private void startCameraX(Context context) {
        textRecognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS);
        // A daemon thread, so a leftover analysis thread does not keep the process alive.
        analysisExecutor = Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, TAG);
            thread.setDaemon(true);
            return thread;
        });
        ListenableFuture<ProcessCameraProvider> future = ProcessCameraProvider.getInstance(context);
        future.addListener(() -> {
            try {
                cameraProvider = future.get();
            } catch (ExecutionException | InterruptedException e) {
                Log.e(TAG, "no camera provider", e);
                return;
            }
            // A scanner made since then holds the camera, or this one was paused before binding.
            if (!scanning || cameraHolder != this) {
                return;
            }
            cameraPreview = new Preview.Builder().build();
            cameraPreview.setSurfaceProvider(((PreviewView) preview).getSurfaceProvider());
            imageAnalysis = new ImageAnalysis.Builder()
                    .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                    .build();
            imageAnalysis.setAnalyzer(analysisExecutor, this::analyze);
            // Drops use cases bound earlier on this provider, including those of an older scanner.
            cameraProvider.unbindAll();
            cameraProvider.bindToLifecycle(lifecycleOwner, CameraSelector.DEFAULT_BACK_CAMERA, cameraPreview, imageAnalysis);
        }, ContextCompat.getMainExecutor(context));
    }

    private void analyze(ImageProxy image) {
        if (!scanning || image.getImage() == null) {
            // Every ImageProxy must be closed, or CameraX delivers no further frames.
            image.close();
            return;
        }
        InputImage input = InputImage.fromMediaImage(image.getImage(), image.getImageInfo().getRotationDegrees());
        textRecognizer.process(input)
                .addOnSuccessListener(text -> {
                    List<String> lines = new ArrayList<>();
                    for (Text.TextBlock block : text.getTextBlocks()) {
                        for (Text.Line line : block.getLines()) {
                            lines.add(line.getText());
                        }
                    }
                    onTextRead(lines);
                })
                .addOnFailureListener(e -> Log.e(TAG, "text recognition failed", e))
                .addOnCompleteListener(task -> image.close());
    }

    private void startLensEngine(Context context) {
        textAnalyzer = new MLTextAnalyzer.Factory(context).create();
        textAnalyzer.setTransactor(new MLAnalyzer.MLTransactor<MLText.Block>() {
            @Override
            public void transactResult(MLAnalyzer.Result<MLText.Block> result) {
                List<String> lines = new ArrayList<>();
                SparseArray<MLText.Block> blocks = result.getAnalyseList();
                for (int i = 0; i < blocks.size(); i++) {
                    for (MLText.TextLine line : blocks.valueAt(i).getContents()) {
                        lines.add(line.getStringValue());
                    }
                }
                onTextRead(lines);
            }

            @Override
            public void destroy() {
            }
        });
        LensEngine lensEngine = new LensEngine.Creator(context, textAnalyzer)
                .setLensType(LensEngine.BACK_LENS)
                .applyDisplayDimension(PREVIEW_WIDTH, PREVIEW_HEIGHT)
                .applyFps(LENS_FPS)
                .enableAutomaticFocus(true)
                .create();
        try {
            ((LensEnginePreview) preview).start(lensEngine);
        } catch (IOException e) {
            Log.e(TAG, "could not start the lens engine", e);
        }
    }

    /**
     * Called on the analysis thread with the text lines of one frame.
     */
    private void onTextRead(List<String> lines) {
        CreditCard card = readCard(lines);
        if (card == null) {
            return;
        }
        // The checks are repeated on the main thread, because the scanner may have been paused,
        // replaced or left RESUMED while the post waited.
        mainHandler.post(() -> {
            if (!scanning || cameraHolder != this || delegate == null
                    || !lifecycleOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                return;
            }
            // Paused before the delegate call, so a card already posted from a later frame is not
            // delivered as well.
            pauseScanning();
            delegate.cardInfoScannerDelegateOnCardDetected(new DetectionInfo(card));
        });
    }

    /**
     * @return the card on these text lines, or null when they hold no card number
     */
    private static CreditCard readCard(List<String> lines) {
        String number = null;
        // These stay 0 when no date is found. The card is still returned, with the number only.
        int expiryMonth = 0;
        int expiryYear = 0;
        for (String line : lines) {
            String text = line.trim();
            // The first line that yields a number wins, and later number lines are ignored. Expiry
            // dates are searched on every line, the number line included.
            if (number == null && NUMBER_LINE.matcher(text).matches()) {
                String digits = CardDigits.digitsOnly(text);
                // For example, "4111 1111 1111 1111" gives 16 digits and passes Luhn.
                if (digits.length() >= MIN_NUMBER_LENGTH && digits.length() <= MAX_NUMBER_LENGTH
                        && CardUtils.isValidLuhn(digits)) {
                    number = digits;
                }
            }
            Matcher expiry = EXPIRY.matcher(text);
            while (expiry.find()) {
                int month = Integer.parseInt(expiry.group(1));
                // Only the last two digits are kept, so 2027 and 27 both give 27.
                int year = Integer.parseInt(expiry.group(2)) % 100;
                // A card may also show a "valid from" date; the expiry is the later one.
                if (year > expiryYear || (year == expiryYear && month > expiryMonth)) {
                    expiryMonth = month;
                    expiryYear = year;
                }
            }
        }
        return number == null ? null : new CreditCard(number, expiryMonth, expiryYear);
    }

    /**
     * Stops the camera; a new scanner starts it again.
     */
    void pauseScanning() {
        scanning = false;
        if (preview instanceof LensEnginePreview) {
            ((LensEnginePreview) preview).stop();
        } else if (cameraProvider != null && imageAnalysis != null) {
            // Only this scanner's use cases are unbound. If the provider has not arrived yet, its
            // listener sees scanning false and never binds.
            cameraProvider.unbind(cameraPreview, imageAnalysis);
        }
    }

    /**
     * Stops the camera and releases the recogniser.
     */
    void endScanning() {
        pauseScanning();
        if (textRecognizer != null) {
            textRecognizer.close();
            // The executor is created together with the recogniser, so the same check covers it.
            analysisExecutor.shutdown();
        }
        if (textAnalyzer != null) {
            ((LensEnginePreview) preview).release();
            try {
                textAnalyzer.stop();
            } catch (IOException e) {
                Log.e(TAG, "could not stop the text analyzer", e);
            }
        }
        // Cleared only while this scanner still holds the camera, so a newer scanner keeps its
        // place.
        if (cameraHolder == this) {
            cameraHolder = null;
        }
    }

    /**
     * Told of the card read off the camera.
     */
    interface CardInfoScannerDelegate {
        void cardInfoScannerDelegateOnCardDetected(DetectionInfo detectionInfo);
    }
}
