package my.com.elnefen.SSMobileWalletSDK.ui.internal.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Crops a captured camera image to the part of it that a preview ImageView shows.
 */
public final class ImageCropper {

    private ImageCropper() {
    }

    /**
     * With CENTER_CROP (the scanner previews) the view shows the centre of the bitmap scaled to
     * fill it: that centre part is returned, e.g. a 1080x1920 view over a 1920x1080 photo keeps the
     * middle 608x1080. Other scale types show the whole bitmap, which is returned as is, as it is
     * when the view has not been laid out.
     */
    public static Bitmap cropToView(Bitmap bitmap, ImageView imageView) {
        int viewWidth = imageView.getWidth();
        int viewHeight = imageView.getHeight();
        if (imageView.getScaleType() != ImageView.ScaleType.CENTER_CROP || viewWidth <= 0 || viewHeight <= 0) {
            return bitmap;
        }
        // The larger ratio is the CENTER_CROP scale, which enlarges the bitmap until it covers
        // both sides of the view. In the example above, max(0.5625, 1.778) = 1.778, so the crop is
        // 1080 / 1.778 ≈ 608 wide and 1920 / 1.778 = 1080 high.
        float scale = Math.max((float) viewWidth / bitmap.getWidth(), (float) viewHeight / bitmap.getHeight());
        // min keeps rounding from reaching past the bitmap edge, which would make createBitmap
        // throw.
        int cropWidth = Math.min(bitmap.getWidth(), Math.round(viewWidth / scale));
        int cropHeight = Math.min(bitmap.getHeight(), Math.round(viewHeight / scale));
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - cropWidth) / 2, (bitmap.getHeight() - cropHeight) / 2,
                cropWidth, cropHeight);
    }
}
