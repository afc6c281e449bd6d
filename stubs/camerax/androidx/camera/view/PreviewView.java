package androidx.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.camera.core.Preview;

/**
 * Stand-in for CameraX (camera-view): the view showing the camera preview. The stand-in camera
 * draws no preview (its frames, the image file named by the system property "stub.camera.image",
 * reach the app through ImageAnalysis and ImageCapture), so this is a plain, empty frame layout
 * that layouts can inflate.
 */
public class PreviewView extends FrameLayout {

    /**
     * This provider draws nothing, while CameraX's provider feeds the view's surface.
     */
    private final Preview.SurfaceProvider surfaceProvider = new Preview.SurfaceProvider() {
    };

    public PreviewView(Context context) {
        super(context);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PreviewView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public Preview.SurfaceProvider getSurfaceProvider() {
        return surfaceProvider;
    }
}
