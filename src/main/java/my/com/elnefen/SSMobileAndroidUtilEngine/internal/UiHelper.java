/*
 * Static helpers for Android views, animations, keyboards, intents and bitmaps; the only field is
 * the JPEG quality constant. Both height animations run through animateHeight, both shakes run
 * through shake, and the monochrome conversion and the PAX byte packing share the isDark
 * threshold. Image loading decodes twice through the ContentResolver, sizing the second pass with
 * calculateInSampleSize, then reads the EXIF rotation and passes the result to
 * scaleCropRotateBitmap. The animation helpers start their animation before returning, and those
 * that hide a view set it GONE only when the animation ends.
 */
package my.com.elnefen.SSMobileAndroidUtilEngine.internal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Editable;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * View, animation and bitmap helpers behind {@code UIUtil}. Bitmaps travel as Base64 (NO_WRAP)
 * JPEG.
 */
public final class UiHelper {

    /**
     * 100 is the top of Bitmap.compress's 0-100 quality range; only convertBitmapToBase64String
     * uses it.
     */
    private static final int JPEG_QUALITY = 100;

    private UiHelper() {
    }

    /**
     * Largest power of two that keeps the decoded image at least reqWidth x reqHeight, raised
     * further while its longer side exceeds maxDimension (when maxDimension > 0).
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight, int maxDimension) {
        int width = options.outWidth;
        int height = options.outHeight;
        int sampleSize = 1;
        // Doubles while the next halving still meets both requested sides. For example, 4000x3000
        // with a request of 1000x750 stops at 4, since 4000/8 = 500 falls below 1000.
        while (width / (sampleSize * 2) >= reqWidth && height / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        // With maxDimension 800 the same example goes on to 8, because 4000/4 = 1000 exceeds 800
        // and 4000/8 = 500 does not; a value of 0 or less skips this loop.
        while (maxDimension > 0 && Math.max(width, height) / sampleSize > maxDimension) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    @SuppressWarnings("deprecation")
    public static void adjustFontScale(Context context, float scale) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        // Writes into the Resources' own Configuration object, then pushes it back with the
        // current display metrics, so sp sizes resolved afterwards, as in spToPixels, use the new
        // scale.
        configuration.fontScale = scale;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /** Collapses the view to height 0 (then GONE), or expands it back to its content height. */
    public static ValueAnimator animateCollapseView(View view, boolean toggleCollapse, long duration) {
        if (toggleCollapse) {
            // Starts from the current laid-out height, so a view that has not been laid out yet
            // starts at 0.
            return animateHeight(view, view.getHeight(), 0, duration);
        }
        // Measuring at the parent's exact width lets wrapping content report the height it will
        // really have; a parent of width 0, or one that is not a View, falls back to an
        // unconstrained width.
        int parentWidth = view.getParent() instanceof View ? ((View) view.getParent()).getWidth() : 0;
        view.measure(parentWidth > 0 ? View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.EXACTLY)
                        : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The unspecified height spec above makes getMeasuredHeight the full content height, which
        // becomes the target of the expansion.
        return animateHeight(view, 0, view.getMeasuredHeight(), duration);
    }

    /** Expands the view from 0 to endAnimationHeight, or collapses it to 0 (then GONE). */
    public static ValueAnimator animateExpandView(View view, int endAnimationHeight, boolean toggleExpand, long duration) {
        return toggleExpand ? animateHeight(view, 0, endAnimationHeight, duration)
                : animateHeight(view, view.getHeight(), 0, duration);
    }

    private static ValueAnimator animateHeight(final View view, int from, final int to, long duration) {
        // Made VISIBLE first so a GONE view can grow from 0. The end height stays in the layout
        // params as a fixed pixel value, not WRAP_CONTENT.
        view.setVisibility(View.VISIBLE);
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                // ValueAnimator.ofInt yields Integer values, and setLayoutParams on the next line
                // makes the layout run again on every frame.
                params.height = (Integer) animation.getAnimatedValue();
                view.setLayoutParams(params);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only a move to 0 hides the view, so animateCollapseView and animateExpandView
                // both end GONE when closing.
                if (to == 0) {
                    view.setVisibility(View.GONE);
                }
            }
        });
        // Started here and returned, so the caller can cancel it or add listeners.
        animator.start();
        return animator;
    }

    /** Shakes the view sideways: 0, +range, 0, -range, 0, repeated repeatCount times. */
    public static ObjectAnimator animateRepeatTranslationX(View view, float maxRangeInPx, int repeatCount, int duration) {
        // The property is passed by name, so ObjectAnimator sets the view's translationX through
        // its setter.
        return shake(view, View.TRANSLATION_X.getName(), maxRangeInPx, repeatCount, duration);
    }

    public static ObjectAnimator animateRepeatTranslationY(View view, float maxRangeInPx, int repeatCount, int duration) {
        return shake(view, View.TRANSLATION_Y.getName(), maxRangeInPx, repeatCount, duration);
    }

    private static ObjectAnimator shake(View view, String property, float range, int repeatCount, int duration) {
        // The duration covers one whole sweep. setRepeatCount counts runs after the first, so a
        // repeatCount of 2 sweeps three times; ending on 0 returns the view to its place.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, property, 0f, range, 0f, -range, 0f);
        animator.setRepeatCount(repeatCount);
        animator.setDuration(duration);
        animator.start();
        return animator;
    }

    /** Intent flags that start an activity on a cleared stack. */
    public static int clearTopActivitiesFlag() {
        // CLEAR_TOP removes the activities above an existing instance of the target, and NEW_TASK
        // lets a non-Activity context start it.
        return Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK;
    }

    /** Null when the text is null or not an image. */
    public static Bitmap convertBase64StringToBitmap(String encodedImage) {
        if (encodedImage == null) {
            return null;
        }
        try {
            // Base64.DEFAULT also reads the NO_WRAP text made by convertBitmapToBase64String.
            // Malformed Base64 throws IllegalArgumentException, caught below, while bytes that are
            // not an image make decodeByteArray return null.
            byte[] bytes = Base64.decode(encodedImage, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static String convertBitmapToBase64String(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG keeps no alpha channel, so a round trip through these two methods loses
        // transparency.
        bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** Black where the pixel's luminance is below half, white elsewhere. */
    public static Bitmap convertBitmapToMonochromeFormat(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Each pixel is read out as one ARGB int, thresholded in place and written into a new
        // ARGB_8888 bitmap; the input bitmap is left unchanged.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = isDark(pixels[i]) ? Color.BLACK : Color.WHITE;
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * Raster bytes for a thermal (PAX) printer: one bit per pixel, rows of (width + 7) / 8 bytes,
     * most significant bit first, 1 = dark pixel.
     */
    public static byte[] convertMonochromeBitmapToPAXPrintingBytes(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Rows are padded to whole bytes: a width of 384 gives 48 bytes per row, and a width of 10
        // gives 2 bytes with the last 6 bits left at 0 (white).
        int rowBytes = (width + 7) / 8;
        byte[] data = new byte[rowBytes * height];
        int[] row = new int[width];
        for (int y = 0; y < height; y++) {
            bitmap.getPixels(row, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x++) {
                if (isDark(row[x])) {
                    // The array starts all zero, so only dark pixels set bits. For example, x = 10
                    // lands in byte 1 of its row with mask 0x80 >> 2 = 0x20.
                    data[y * rowBytes + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        return data;
    }

    /** Luminance under half; transparent pixels count as white paper. */
    private static boolean isDark(int pixel) {
        // The same test drives convertBitmapToMonochromeFormat and the PAX packing, so the two
        // agree on which pixels are black.
        if (Color.alpha(pixel) < 128) {
            return false;
        }
        // The weights 299, 587 and 114 sum to 1000, which keeps gray within 0-255. Pure red gives
        // 76 and counts as dark; pure green gives 149 and does not.
        int gray = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
        return gray < 128;
    }

    public static void dismissKeyboard(Activity activity) {
        dismissKeyboard(activity, null);
    }

    /** Hides the keyboard of the focused view and, when given, of viewExtra's window. */
    public static void dismissKeyboard(Activity activity, View viewExtra) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focused = activity.getCurrentFocus();
        // When nothing has focus, the decor view's window token is used, so the activity window's
        // keyboard is still hidden.
        if (focused == null) {
            focused = activity.getWindow().getDecorView();
        }
        imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        if (viewExtra != null) {
            // viewExtra may sit in another window, whose keyboard the first call does not reach.
            imm.hideSoftInputFromWindow(viewExtra.getWindowToken(), 0);
        }
    }

    public static float dpToPixels(Context context, float dpValue) {
        // Multiplies by the screen density: at density 2.0, 16 dp gives 32 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    /** Fades the view in (VISIBLE) or out (then GONE). */
    public static void fadeView(final View view, final boolean visibility) {
        if (visibility) {
            // Starting from alpha 0 makes the fade-in begin fully transparent, even if the view
            // was hidden at full alpha.
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
        }
        view.animate().alpha(visibility ? 1f : 0f).withEndAction(new Runnable() {
            @Override
            public void run() {
                // withEndAction runs only when the animation ends normally, so a cancelled
                // fade-out leaves the view VISIBLE.
                if (!visibility) {
                    view.setVisibility(View.GONE);
                }
            }
        }).start();
    }

    public static StateListDrawable getButtonDrawableSelector(Drawable resNormal, Drawable resPressed) {
        StateListDrawable selector = new StateListDrawable();
        // StateListDrawable uses the first state set that matches, so the empty catch-all set must
        // come last.
        selector.addState(new int[]{android.R.attr.state_pressed}, resPressed);
        selector.addState(new int[]{}, resNormal);
        return selector;
    }

    public static StateListDrawable getButtonDrawableWithDisableSelector(Drawable resNormal, Drawable resPressed, Drawable resDisabled) {
        StateListDrawable selector = new StateListDrawable();
        // A negative attribute matches when that state is absent; because it is listed first, a
        // disabled view shows resDisabled even while pressed.
        selector.addState(new int[]{-android.R.attr.state_enabled}, resDisabled);
        selector.addState(new int[]{android.R.attr.state_pressed}, resPressed);
        selector.addState(new int[]{}, resNormal);
        return selector;
    }

    /** The centred largest circle of the bitmap, transparent outside. */
    public static Bitmap getCircularCroppedBitmap(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The circle is drawn first as a mask; SRC_IN then keeps bitmap pixels only where the
        // circle was painted.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The offsets centre the bitmap: a 200x100 bitmap gives size 100 and is drawn at x = -50,
        // so its middle 100 columns fill the circle.
        canvas.drawBitmap(bitmap, (size - bitmap.getWidth()) / 2f, (size - bitmap.getHeight()) / 2f, paint);
        return output;
    }

    public static ColorStateList getColorSelector(int resNormal, int resPressed) {
        // The ints go in as colour values, with pressed first for the same first-match reason as
        // the drawable selectors.
        return new ColorStateList(new int[][]{{android.R.attr.state_pressed}, {}}, new int[]{resPressed, resNormal});
    }

    /** The part of the view's window that is visible (not covered by the keyboard or bars). */
    public static Rect getRectFrame(View view) {
        Rect rect = new Rect();
        view.getWindowVisibleDisplayFrame(rect);
        return rect;
    }

    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int pixelSize) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Uses the same mask technique as the circular crop, with pixelSize as both corner radii
        // and an output the size of the input bitmap.
        canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), pixelSize, pixelSize, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return output;
    }

    /**
     * Decodes the image (sampled down towards the given size), turns it upright by its EXIF
     * orientation and crops it to maxAspectRatioWidth x maxAspectRatioHeight. Null when unreadable.
     */
    public static Bitmap getScaledCroppedRotatedBitmapWithUri(Context context, Uri uri, int maxAspectRatioWidth, int maxAspectRatioHeight) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the bounds into outWidth and outHeight. The stream is
            // opened again for the real decode because each pass consumes it.
            options.inJustDecodeBounds = true;
            decode(context, uri, options);
            // A maxDimension of 0 turns off the size cap, so only the requested width and height
            // set the sample size.
            options.inSampleSize = calculateInSampleSize(options, maxAspectRatioWidth, maxAspectRatioHeight, 0);
            options.inJustDecodeBounds = false;
            Bitmap bitmap = decode(context, uri, options);
            if (bitmap == null) {
                return null;
            }
            // The EXIF rotation is read from a third stream after decoding, since BitmapFactory
            // does not apply it.
            return scaleCropRotateBitmap(bitmap, maxAspectRatioWidth, maxAspectRatioHeight, exifRotation(context, uri));
        } catch (IOException e) {
            return null;
        }
    }

    private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            // Closed in finally, so a decode error does not leave the stream open.
            if (in != null) {
                in.close();
            }
        }
    }

    /** Clockwise degrees that make the image upright; reading EXIF from a stream needs API 24. */
    private static int exifRotation(Context context, Uri uri) throws IOException {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return 0;
        }
        InputStream in = context.getContentResolver().openInputStream(uri);
        try {
            // Other orientation values, including the mirrored ones, give 0.
            switch (new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }

    /**
     * Puts the text's separators back after an edit, e.g. gaps {4,4,4,4} and ' ' turn
     * "12345678" into "1234 5678"; text beyond the last gap is kept unseparated.
     */
    public static void reformatValue(Editable s, char separator, int[] separatorGaps) {
        // Every separator already in the text is stripped first, so one that was deleted or
        // misplaced is rebuilt at the right gap.
        String plain = s.toString().replace(String.valueOf(separator), "");
        StringBuilder formatted = new StringBuilder();
        int start = 0;
        for (int gap : separatorGaps) {
            // Stopping when the text runs out means no trailing separator: with gaps {4,4}, "1234"
            // stays "1234", not "1234 ".
            if (start >= plain.length()) {
                break;
            }
            if (start > 0) {
                formatted.append(separator);
            }
            int end = Math.min(start + gap, plain.length());
            formatted.append(plain, start, end);
            start = end;
        }
        // Whatever the gaps did not cover is appended as one block: gaps {4,4} turn "123456789012"
        // into "1234 56789012".
        formatted.append(plain.substring(start));
        // Replacing an Editable notifies its TextWatchers. Skipping an unchanged result lets a
        // watcher that calls this method stop after one extra pass instead of looping.
        if (!formatted.toString().equals(s.toString())) {
            s.replace(0, s.length(), formatted);
        }
    }

    public static void reloadView(View view) {
        // invalidate redraws the view, and requestLayout measures and lays it out again.
        view.invalidate();
        view.requestLayout();
    }

    /** Turns an expand/collapse arrow: back to 0 degrees when collapsed, 180 when expanded. */
    public static void rotateView(View view, boolean collapse) {
        // Animates to an absolute angle, so calling twice with the same flag does not turn the
        // view any further.
        view.animate().rotation(collapse ? 0f : 180f).start();
    }

    /** Opens this app's page in the system settings. */
    public static void routeToAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // NEW_TASK lets a Context that is not an Activity start the settings screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void routeToIntent(Context context, String intentAction, boolean newTaskflag) {
        Intent intent = new Intent(intentAction);
        if (newTaskflag) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // startActivity throws ActivityNotFoundException when no activity handles the action.
        context.startActivity(intent);
    }

    /** Keeps the width and sets the height so that width / height == aspectedRatios. */
    public static Bitmap scaleBitmapToAspectedRatio(Bitmap bitmap, double aspectedRatios) {
        // For example, a width of 1000 and a ratio of 16/9 give 1000 / 1.777... = 562.5, rounded
        // to 563. Math.max keeps the height at least 1, which createScaledBitmap needs.
        int height = (int) Math.round(bitmap.getWidth() / aspectedRatios);
        return Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), Math.max(1, height), true);
    }

    /** Rotates, then scales to cover width x height and crops the centre to exactly that size. */
    public static Bitmap scaleCropRotateBitmap(Bitmap originalBitmap, int width, int height, int bitmapRotationInDeg) {
        Bitmap bitmap = originalBitmap;
        // Multiples of 360, including 0, skip the rotated copy.
        if (bitmapRotationInDeg % 360 != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(bitmapRotationInDeg);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        // The larger ratio makes the scaled image cover both target sides. For example, 4000x3000
        // to 1000x1000 takes 1/3, scales to 1333x1000 and crops from x = 166.
        float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        // Math.max stops rounding from leaving a side below the target, which would push the crop
        // past the bitmap's edge.
        int scaledWidth = Math.max(width, Math.round(bitmap.getWidth() * scale));
        int scaledHeight = Math.max(height, Math.round(bitmap.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
        return Bitmap.createBitmap(scaled, (scaledWidth - width) / 2, (scaledHeight - height) / 2, width, height);
    }

    public static void showKeyboard(Activity activity) {
        View focused = activity.getCurrentFocus();
        // showSoftInput needs a view that can take input, so with nothing focused the method does
        // nothing.
        if (focused != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(focused, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** Slides the view up into place (VISIBLE), or down out of sight (then GONE). */
    public static void slideViewInVertical(final View view, final boolean toggleSlide) {
        if (toggleSlide) {
            view.setVisibility(View.VISIBLE);
            // Starts one view height below its place; a view that has not been laid out has height
            // 0 and appears without moving.
            view.setTranslationY(view.getHeight());
        }
        view.animate().translationY(toggleSlide ? 0f : view.getHeight()).withEndAction(new Runnable() {
            @Override
            public void run() {
                // withEndAction runs only on a normal end, so a cancelled slide-out stays VISIBLE.
                if (!toggleSlide) {
                    view.setVisibility(View.GONE);
                }
            }
        }).start();
    }

    public static float spToPixels(Context context, float spValue) {
        // sp is also multiplied by the font scale, which adjustFontScale changes.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, context.getResources().getDisplayMetrics());
    }

    /** Moves the view from (startX, startY) to (endX, endY), relative to its place, and keeps it there. */
    public static void translateView(View targetView, float rStartTranslationX, float rEndTranslationX,
                                     float rStartTranslationY, float rEndTranslationY, long duration) {
        // A TranslateAnimation moves only where the view is drawn; its layout position and touch
        // area stay put, and setFillAfter just keeps the last frame drawn.
        TranslateAnimation animation = new TranslateAnimation(rStartTranslationX, rEndTranslationX,
                rStartTranslationY, rEndTranslationY);
        animation.setDuration(duration);
        animation.setFillAfter(true);
        targetView.startAnimation(animation);
    }
}
