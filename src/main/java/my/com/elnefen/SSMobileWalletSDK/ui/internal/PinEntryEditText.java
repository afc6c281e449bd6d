package my.com.elnefen.SSMobileWalletSDK.ui.internal;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * PIN field of the card PIN and CDCVM screens: each digit is drawn masked over its own underline,
 * a complete PIN (android:maxLength digits, 6 by default) is reported through
 * OnPinEnteredListener, and a rejected PIN can be shaken with an animation resource.
 */
public class PinEntryEditText extends AppCompatEditText {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private static final int DEFAULT_PIN_LENGTH = 6;
    private static final String MASK = "\u25CF";

    private int pinLength = DEFAULT_PIN_LENGTH;
    private float lineSpacing;
    private float lineStroke;
    private float lineStrokeActive;
    private float textBottomMargin;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Only state_selected has its own colour (dark grey). Typed slots ask for state_checked, which
     * this default does not list, so they fall to the empty state and are light grey like untyped
     * slots.
     */
    private ColorStateList pinLineColors =
            new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}}, new int[]{Color.DKGRAY, Color.LTGRAY});

    private OnPinEnteredListener onPinEnteredListener;
    private OnPinShakeAnimListener onPinShakeAnimListener;

    /**
     * Called once the field holds a full PIN.
     */
    public interface OnPinEnteredListener {
        void onPinEntered(CharSequence str);
    }

    /**
     * Follows the shake animation. Both name sets are called for every event, so a listener
     * overrides only the ones it uses.
     */
    public interface OnPinShakeAnimListener {
        default void onShakeAnimStart() {}

        default void onShakeAnimRepeat() {}

        default void onShakeAnimEnd() {}

        default void onShakeStart() {}

        default void onShakeRepeat() {}

        default void onShakeEnd() {}
    }

    public PinEntryEditText(Context context) {
        super(context);
        init(context, null);
    }

    public PinEntryEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PinEntryEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // The PIN length follows android:maxLength, so the number of slots and the completion
            // check match the input limit. When the attribute is missing, or the view is built in
            // code, the length is 6.
            pinLength = attrs.getAttributeIntValue(ANDROID_NS, "maxLength", DEFAULT_PIN_LENGTH);
        }
        lineSpacing = dp(context, 8);
        lineStroke = dp(context, 1);
        lineStrokeActive = dp(context, 2);
        textBottomMargin = dp(context, 8);
        // onDraw draws the underlines itself, so the default background and cursor are hidden.
        // Disabling long click keeps the selection and paste menu from opening.
        setBackground(null);
        setCursorVisible(false);
        setLongClickable(false);
    }

    private static float dp(Context context, float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    public void setOnPinEnteredListener(OnPinEnteredListener listener) {
        this.onPinEnteredListener = listener;
    }

    public void setOnPinShakeAnimListener(OnPinShakeAnimListener listener) {
        this.onPinShakeAnimListener = listener;
    }

    /**
     * Colours of the digit underlines: state_selected for the next digit to type while the field
     * has focus, state_checked for a typed digit, the default colour otherwise.
     */
    public void setPinLineColors(ColorStateList colors) {
        this.pinLineColors = colors;
        invalidate();
    }

    public void clearPin() {
        // The text becomes empty, and onTextChanged sees length 0, so no PIN is reported.
        setText(null);
    }

    public void clear() {
        clearPin();
    }

    /**
     * Plays animRes (for example a horizontal shake) on this field and reports its start, repeat
     * and end to the shake listener.
     */
    public void startShakeAnimation(Context context, int animRes) {
        // Throws Resources.NotFoundException when animRes is not an animation resource.
        Animation shake = AnimationUtils.loadAnimation(context, animRes);
        shake.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (onPinShakeAnimListener != null) {
                    onPinShakeAnimListener.onShakeAnimStart();
                    // Both names fire for every event, so a listener that overrides one method of
                    // each pair runs both.
                    onPinShakeAnimListener.onShakeStart();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                if (onPinShakeAnimListener != null) {
                    onPinShakeAnimListener.onShakeAnimRepeat();
                    onPinShakeAnimListener.onShakeRepeat();
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (onPinShakeAnimListener != null) {
                    onPinShakeAnimListener.onShakeAnimEnd();
                    onPinShakeAnimListener.onShakeEnd();
                }
            }
        });
        startAnimation(shake);
    }

    public void shake(Context context, int animRes) {
        startShakeAnimation(context, animRes);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Also called from the super constructor, before the fields of this class are set.
        if (onPinEnteredListener != null && text != null && text.length() == pinLength) {
            // Fires on every change that leaves exactly pinLength characters, so deleting and
            // retyping the last digit reports the PIN again.
            onPinEnteredListener.onPinEntered(text);
        }
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        // Digits are only typed or deleted at the end, so the cursor is kept there.
        Editable text = getText();
        if (text != null && (selStart != text.length() || selEnd != text.length())) {
            // setSelection calls back into this method with the end position, which then passes
            // the check above.
            setSelection(text.length());
            return;
        }
        super.onSelectionChanged(selStart, selEnd);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is not called, so the typed characters are never drawn; only the mask
        // characters are.
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        // Slots share the width left after the gaps. For example, with 320px available, 6 digits
        // and 8px spacing, each slot is (320 - 40) / 6 ≈ 46.7px.
        float slotWidth = (available - lineSpacing * (pinLength - 1)) / pinLength;
        // The line is raised by the thicker stroke width, so an active underline is not clipped at
        // the bottom padding edge.
        float lineY = getHeight() - getPaddingBottom() - lineStrokeActive;
        int typed = getText() == null ? 0 : getText().length();

        Paint textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);

        for (int i = 0; i < pinLength; i++) {
            float left = getPaddingLeft() + i * (slotWidth + lineSpacing);
            int[] state;
            if (i < typed) {
                state = new int[]{android.R.attr.state_checked};
            } else if (i == typed && isFocused()) {
                state = new int[]{android.R.attr.state_selected};
            } else {
                state = new int[]{};
            }
            linePaint.setColor(pinLineColors.getColorForState(state, pinLineColors.getDefaultColor()));
            // Slots with any state (typed, or next while focused) get the thicker stroke.
            linePaint.setStrokeWidth(state.length > 0 ? lineStrokeActive : lineStroke);
            canvas.drawLine(left, lineY, left + slotWidth, lineY, linePaint);

            if (i < typed) {
                canvas.drawText(MASK, left + slotWidth / 2, lineY - textBottomMargin, textPaint);
            }
        }
    }
}
