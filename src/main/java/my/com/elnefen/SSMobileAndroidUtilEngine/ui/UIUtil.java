package my.com.elnefen.SSMobileAndroidUtilEngine.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.text.Editable;
import android.view.View;

import my.com.elnefen.SSMobileAndroidUtilEngine.internal.UiHelper;

/**
 * This class is a facade class for UIUtil functions
 */
public class UIUtil {
    // Sample size calculation used when decoding bitmaps
    private static final int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
                                                   int reqHeight, int maxDimension) {
        // Private, so nothing outside this facade can reach the sample-size calculation; it
        // forwards the four arguments to UiHelper in the same order.
        return UiHelper.calculateInSampleSize(options, reqWidth, reqHeight, maxDimension);
    }

    /**
     * Set font scale for a given context
     * @param context
     * @param scale
     */
    public static void adjustFontScale(Context context, float scale) {
        // Forwards unchanged. Any checks on the scale value or the context are left to UiHelper.
        UiHelper.adjustFontScale(context, scale);
    }

    /**
     * A toggle animation for a view to collapse itself with default duration of 1s
     *
     * @param view
     * @param toggleCollapse the toggle status whether the view should collapse or expand
     * @return
     */
    public static final ValueAnimator animateCollapseView(View view, boolean toggleCollapse) {
        // Convenience overload that fixes the duration at 1000 ms (1 s). In every other way it is
        // the same as the three-argument version.
        return animateCollapseView(view, toggleCollapse, 1000L);
    }

    /**
     * A toggle animation for a view to collapse itself
     *
     * @param view
     * @param toggleCollapse the toggle status whether the view should collapse or expand
     * @param duration       of the animation
     * @return
     */
    public static final ValueAnimator animateCollapseView(View view, boolean toggleCollapse,
                                                          long duration) {
        // Returns UiHelper's animator as is. Keep this reference if the animation may need to be
        // cancelled or listened to later.
        return UiHelper.animateCollapseView(view, toggleCollapse, duration);
    }

    /**
     * A toggle animation for a view to expand itself with default duration of 1s
     *
     * @param view
     * @param endAnimationHeight expected expanded height
     * @param toggleExpand       the toggle status whether the view should expand or collapse
     * @return value animator
     */
    public static final ValueAnimator animateExpandView(View view, int endAnimationHeight,
                                                        boolean toggleExpand) {
        // Convenience overload that fixes the duration at 1000 ms (1 s). The height and toggle are
        // passed through untouched.
        return animateExpandView(view, endAnimationHeight, toggleExpand, 1000L);
    }

    /**
     * A toggle animation for a view to expand itself
     *
     * @param view
     * @param endAnimationHeight expected expanded height
     * @param toggleExpand       the toggle status whether the view should expand or collapse
     * @param duration           of the animation
     * @return value animator
     */
    public static final ValueAnimator animateExpandView(View view, int endAnimationHeight,
                                                        boolean toggleExpand, long duration) {
        // Arguments reach UiHelper in the same order: view, target height, toggle, then duration.
        // Keep this order if a parameter is added.
        return UiHelper.animateExpandView(view, endAnimationHeight, toggleExpand, duration);
    }

    /**
     * Animate repeat translationX
     *
     * @param view
     * @param maxRangeInPx maximum translation X pixels
     * @param repeatCount
     * @param duration
     * @return
     */
    public static final ObjectAnimator animateRepeatTranslationX(View view, float maxRangeInPx,
                                                                 int repeatCount, int duration) {
        // Duration is an int here but a long in the collapse and expand methods. Widen it before
        // passing it on if the two families are ever merged.
        return UiHelper.animateRepeatTranslationX(view, maxRangeInPx, repeatCount, duration);
    }

    /**
     * Animate repeat translationY
     *
     * @param view
     * @param maxRangeInPx maximum translation Y pixels
     * @param repeatCount
     * @param duration
     * @return
     */
    public static final ObjectAnimator animateRepeatTranslationY(View view, float maxRangeInPx,
                                                                 int repeatCount, int duration) {
        // Same contract as the X variant. Only the axis differs, so keep both signatures in step.
        return UiHelper.animateRepeatTranslationY(view, maxRangeInPx, repeatCount, duration);
    }

    /**
     * Set the flag for clear top activities
     *
     * @return int - flag setted
     */
    public static final int clearTopActivitiesFlag() {
        // Returns only the value UiHelper gives back. Callers decide where to apply it.
        return UiHelper.clearTopActivitiesFlag();
    }

    /**
     * Convert Base64 String to Bitmap
     *
     * @param encodedImage base64 string
     * @return Bitmap
     */
    public static final Bitmap convertBase64StringToBitmap(String encodedImage) {
        // The result is whatever UiHelper produces for the given string. Callers should be ready
        // for the decode to fail on bad input.
        return UiHelper.convertBase64StringToBitmap(encodedImage);
    }

    /**
     * Convert a Bitmap to base64 string
     *
     * @param bitmap
     * @return String
     */
    public static final String convertBitmapToBase64String(Bitmap bitmap) {
        return UiHelper.convertBitmapToBase64String(bitmap);
    }

    /**
     * Convert a Bitmap to monochrome format
     *
     * @param bitmap
     * @return monochrome bitmap
     */
    public static final Bitmap convertBitmapToMonochromeFormat(Bitmap bitmap) {
        return UiHelper.convertBitmapToMonochromeFormat(bitmap);
    }

    /**
     * Convert a bitmap to PAX Printing Bytes with grey scale.
     *
     * @param bitmap : eg: new BitmapDrawable(Context.getResources(), image).getBitmap();
     * @return converted bitmap in PAX friendly printing data
     */
    public static final byte[] convertMonochromeBitmapToPAXPrintingBytes(Bitmap bitmap) {
        // The bitmap should already be monochrome. Run convertBitmapToMonochromeFormat first when
        // starting from a colour image.
        return UiHelper.convertMonochromeBitmapToPAXPrintingBytes(bitmap);
    }

    /**
     * Dismiss the soft keyboard.
     *
     * @param activity - Activity
     */
    public static final void dismissKeyboard(Activity activity) {
        UiHelper.dismissKeyboard(activity);
    }

    /**
     * Dismiss the soft keyboard.
     *
     * @param activity  - Activity
     * @param viewExtra - View with a token belonging to window above that of the current focused view. Pass null if not sure.
     */
    public static final void dismissKeyboard(Activity activity, View viewExtra) {
        // The viewExtra may be null, as the parameter description allows. The one-argument
        // overload exists for that common case.
        UiHelper.dismissKeyboard(activity, viewExtra);
    }

    /**
     * To convert dp value to pixels
     *
     * @param context - android context
     * @param dpValue value in dp
     * @return float - pixels
     */
    public static final float dpToPixels(Context context, float dpValue) {
        // Returns float pixels without rounding. Round at the call site when an int size is
        // needed.
        return UiHelper.dpToPixels(context, dpValue);
    }

    /**
     * Fade a view with animation
     *
     * @param view
     * @param visibility
     */
    public static final void fadeView(View view, boolean visibility) {
        UiHelper.fadeView(view, visibility);
    }

    /**
     * StateListDrawable drawable selector for button press states handling
     *
     * @param resNormal
     * @param resPressed
     * @return StateListDrawable
     */
    public static final StateListDrawable getButtonDrawableSelector(Drawable resNormal,
                                                                    Drawable resPressed) {
        return UiHelper.getButtonDrawableSelector(resNormal, resPressed);
    }

    /**
     * StateListDrawable drawable selector for button press states and disable handling
     *
     * @param resNormal
     * @param resPressed
     * @param resDisabled
     * @return StateListDrawable
     */
    public static final StateListDrawable getButtonDrawableWithDisableSelector(
            Drawable resNormal, Drawable resPressed, Drawable resDisabled) {
        // The three drawables are passed in normal, pressed, disabled order. Swapping two of them
        // swaps the states they show.
        return UiHelper.getButtonDrawableWithDisableSelector(resNormal, resPressed, resDisabled);
    }

    /**
     * Get circular cropped bitmap from given bitmap
     *
     * @param bitmap
     * @return circular cropped bitmap
     */
    public static final Bitmap getCircularCroppedBitmap(Bitmap bitmap) {
        return UiHelper.getCircularCroppedBitmap(bitmap);
    }

    /**
     * Colour selector for button press states handling
     *
     * @param resNormal
     * @param resPressed
     * @return ColorStateList
     */
    public static final ColorStateList getColorSelector(int resNormal, int resPressed) {
        // Takes ints in the same normal, pressed order as the drawable selector. This keeps colour
        // and drawable selectors interchangeable at call sites.
        return UiHelper.getColorSelector(resNormal, resPressed);
    }

    /**
     * Get a view rectangle frame size
     *
     * @param view - the given view
     * @return Rect - view rectangle frame size
     */
    public static final Rect getRectFrame(View view) {
        return UiHelper.getRectFrame(view);
    }

    /**
     * Get rounded corner bitmap from given bitmap
     *
     * @param bitmap    - image in bitmap
     * @param pixelSize - the pixel size
     * @return Bitmap with round corner edge
     */
    public static final Bitmap getRoundedCornerBitmap(Bitmap bitmap, int pixelSize) {
        return UiHelper.getRoundedCornerBitmap(bitmap, pixelSize);
    }

    /**
     * Get scaled, cropped and rotated bitmap using Uri
     *
     * @param context
     * @param uri
     * @param maxAspectRatioWidth
     * @param maxAspectRatioHeight
     * @return Bitmap
     */
    public static final Bitmap getScaledCroppedRotatedBitmapWithUri(Context context, Uri uri,
                                                                    int maxAspectRatioWidth,
                                                                    int maxAspectRatioHeight) {
        // The two ints are passed through as given. Callers supply both width and height of the
        // ratio, not a single ratio value.
        return UiHelper.getScaledCroppedRotatedBitmapWithUri(context, uri, maxAspectRatioWidth, maxAspectRatioHeight);
    }

    /**
     * Utility method to reformat the value in text field even when some changes has been done to
     * the text
     *
     * @param s              Editable object containing the current text
     * @param separator      the separator to separate the 'value'
     * @param separatorGaps  index of the separator. Eg {4,4,4,4} - the numbers means where the
     *                       separator appear after nth character.
     */
    public static final void reformatValue(Editable s, char separator, int[] separatorGaps) {
        // Edits the Editable in place and returns nothing. The change shows through the same
        // object the caller passed, e.g. from a TextWatcher's afterTextChanged.
        UiHelper.reformatValue(s, separator, separatorGaps);
    }

    /**
     * Reload the view
     *
     * @param view - the given view
     */
    public static final void reloadView(View view) {
        UiHelper.reloadView(view);
    }

    /**
     * Rotate the view
     *
     * @param view
     * @param collapse
     */
    public static final void rotateView(View view, boolean collapse) {
        UiHelper.rotateView(view, collapse);
    }

    /**
     * Route to device settings
     *
     * @param context - the context
     */
    public static final void routeToAppSettings(Context context) {
        UiHelper.routeToAppSettings(context);
    }

    /**
     * Route to an intent
     *
     * @param context      - the context
     * @param intentAction - the intent action
     * @param newTaskflag  - add FLAG_ACTIVITY_NEW_TASK to the intent
     */
    public static final void routeToIntent(Context context, String intentAction, boolean newTaskflag) {
        UiHelper.routeToIntent(context, intentAction, newTaskflag);
    }

    /**
     * Utility method to scale bitmap based on aspected ratio
     *
     * @param bitmap         - original bitmap
     * @param aspectedRatios - desired aspected ratios
     * @return scaled bitmap
     */
    public static final Bitmap scaleBitmapToAspectedRatio(Bitmap bitmap, double aspectedRatios) {
        return UiHelper.scaleBitmapToAspectedRatio(bitmap, aspectedRatios);
    }

    /**
     * Scale, crop and rotate bitmap
     *
     * @param originalBitmap      - original bitmap
     * @param width               in px
     * @param height              in px
     * @param bitmapRotationInDeg - set to 0 if no rotation required
     * @return modified bitmap
     */
    public static final Bitmap scaleCropRotateBitmap(Bitmap originalBitmap, int width, int height,
                                                     int bitmapRotationInDeg) {
        // Rotation is in degrees, and 0 means no rotation, as the parameter description notes.
        // Width and height are in px.
        return UiHelper.scaleCropRotateBitmap(originalBitmap, width, height, bitmapRotationInDeg);
    }

    /**
     * Show the soft keyboard.
     *
     * @param activity - Activity
     */
    public static final void showKeyboard(Activity activity) {
        UiHelper.showKeyboard(activity);
    }

    /**
     * Slide a view
     *
     * @param view
     * @param toggleSlide
     */
    public static final void slideViewInVertical(View view, boolean toggleSlide) {
        UiHelper.slideViewInVertical(view, toggleSlide);
    }

    /**
     * To convert sp value to pixels
     *
     * @param context - android context
     * @param spValue value in sp
     * @return float - pixels
     */
    public static final float spToPixels(Context context, float spValue) {
        return UiHelper.spToPixels(context, spValue);
    }

    /**
     * Translate a view
     *
     * @param targetView
     * @param rStartTranslationX
     * @param rEndTranslationX
     * @param rStartTranslationY
     * @param rEndTranslationY
     * @param duration
     */
    public static final void translateView(View targetView,
                                           float rStartTranslationX, float rEndTranslationX,
                                           float rStartTranslationY, float rEndTranslationY,
                                           long duration) {
        // Start and end values are interleaved per axis: X start, X end, Y start, Y end. Mixing
        // the order moves the view on the wrong axis.
        UiHelper.translateView(targetView, rStartTranslationX, rEndTranslationX, rStartTranslationY,
                rEndTranslationY, duration);
    }
}
