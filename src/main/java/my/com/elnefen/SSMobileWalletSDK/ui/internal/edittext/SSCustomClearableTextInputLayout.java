/*
 * TextInputLayout that can shift its collapsed floating hint to the right and wraps common
 * edit-text, error and editability calls. At construction it uses reflection to fetch the layout's
 * private collapsing text helper, that helper's live collapsedBounds Rect and its recalculate
 * method. After each layout pass it moves the Rect's left edge to the child's left plus its left
 * padding plus hintPaddingLeft, then calls recalculate. If any lookup fails, all three references
 * are nulled and the hint keeps the library's placement.
 */
package my.com.elnefen.SSMobileWalletSDK.ui.internal.edittext;

import android.content.Context;
import android.graphics.Rect;
import android.text.method.KeyListener;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputLayout;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SSCustomClearableTextInputLayout extends TextInputLayout{

    private Object collapsingTextHelper;
    /**
     * The helper's own Rect object, so writing its left edge changes the helper's state directly.
     */
    private Rect collapsedBounds;
    private Method recalculateMethod;
    private boolean editable;
    /**
     * Holds the child's key listener while the field is non-editable so setEditable(true) can put
     * it back.
     */
    private KeyListener savedKeyListener;
    private int hintPaddingLeft = 0;

    public SSCustomClearableTextInputLayout(Context context) {
        super(context);
        initCollapsingHelper();
    }

    public SSCustomClearableTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCollapsingHelper();
    }

    public SSCustomClearableTextInputLayout(Context context, AttributeSet attrs,
                                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCollapsingHelper();
    }

    private void updateCollapsedBounds() {
        if (collapsingTextHelper ==null) {
            return;
        }

        try {
            // Example: a child at left 0 with left padding 24 and hintPaddingLeft 8 gives a
            // collapsed left edge of 32.
            collapsedBounds.left = getCustomEditText().getLeft()+getCustomEditText().getPaddingLeft() + hintPaddingLeft;
            recalculateMethod.invoke(collapsingTextHelper);
        } catch (InvocationTargetException | IllegalAccessException|IllegalArgumentException e) {
        }

    }

    /**
     * Looks up collapsingTextHelper of TextInputLayout by reflection
     */
    private void initCollapsingHelper() {
        try {
            final Field cthField = TextInputLayout.class.getDeclaredField("collapsingTextHelper");
            cthField.setAccessible(true);
            collapsingTextHelper = cthField.get(this);

            final Field cbField = collapsingTextHelper.getClass().getDeclaredField("collapsedBounds");
            cbField.setAccessible(true);
            collapsedBounds = (Rect) cbField.get(collapsingTextHelper);

            recalculateMethod = collapsingTextHelper.getClass().getDeclaredMethod("recalculate");
        } catch (NoSuchFieldException | IllegalAccessException | NoSuchMethodException ex) {
            collapsingTextHelper = null;
            collapsedBounds = null;
            recalculateMethod = null;
        }
    }

    public void clearError(){
        // Clearing the message and then disabling the slot is the reverse of setCustomError's
        // order.
        setError(null);
        setErrorEnabled(false);
    }


    /**
     * Get {@link SSCustomClearableEditText} instance from {@link TextInputLayout}.
     * Please make sure that the edit text is {@link SSCustomClearableEditText}
     * @return {@link SSCustomClearableEditText}
     */
    public SSCustomClearableEditText getCustomEditText(){
        // Throws ClassCastException unless the child edit text is an SSCustomClearableEditText.
        return (SSCustomClearableEditText) getEditText();
    }


    public String getText(){
        return getEditText().getText().toString();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs after super so the library computes its own bounds first and the left edge is then
        // overridden.
        updateCollapsedBounds();
    }

    public void setCustomError(CharSequence error){
        setErrorEnabled(true);
        setError(error);

    }

    public void setEditable(boolean editable){
        getCustomEditText().setClickable(editable);
        setClickable(editable);

        getCustomEditText().setFocusableInTouchMode(editable);
        getCustomEditText().setFocusable(editable);
        setFocusable(editable);

        if(editable){
            if(savedKeyListener!=null){
                getCustomEditText().setKeyListener(savedKeyListener);
            }
        }else{
            // Only a non-null listener is saved, so calling setEditable(false) twice does not lose
            // the original listener to the null set below.
            if(getCustomEditText().getKeyListener()!=null){
                savedKeyListener = getCustomEditText().getKeyListener();
            }
            getCustomEditText().setKeyListener(null);
        }
    }

    public void setHintPaddingLeft(int padding){
        // Applied on the next layout pass; nothing here requests one.
        hintPaddingLeft = padding;
    }

    public void setSelection(int index){
        getEditText().setSelection(index);
    }

    public void setText(CharSequence text){
        getEditText().setText(text);
    }
}
