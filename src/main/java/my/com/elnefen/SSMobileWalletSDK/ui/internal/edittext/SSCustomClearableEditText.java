/*
 * Text field that shows a clear button at its right edge while it is focused and non-empty, trims
 * its text on focus loss, and forwards clear, focus and text events to optional listeners. Every
 * constructor ends in init, which wires a touch listener for the clear hit test, a TextWatcher
 * that refreshes the icon and strips some character types, and a focus listener. updateClearIcon
 * is the single place that shows or hides the icon in the right compound slot.
 */
package my.com.elnefen.SSMobileWalletSDK.ui.internal.edittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.material.textfield.TextInputEditText;

import my.com.elnefen.SSMobileWalletCore.R;

public class SSCustomClearableEditText extends TextInputEditText {
	
	public interface ActionListener {
		void onAction();
	}
	
	public interface ClearListener {
		void onClear(View v);
	}
	
	public interface FocusChangeListener {
		void onFocusChange(View v, boolean hasFocus);
	}
	
	public interface TextChangeListener {

		void textOnChanged(String text);
		
		void afterTextChanged(View v, Editable s);
		
		void beforeTextChanged(View v, CharSequence s);
	};
	
	/**
	 * Needs bounds before use, since setCompoundDrawables draws with the drawable's own bounds;
	 * both setters set them.
	 */
	private Drawable clearIcon;
	private Drawable background;	
	
	private ClearListener clearListener;
	private FocusChangeListener focusListener;
	private TextChangeListener textChangeListener;

	/**
	 * Set from XML or the Boolean constructor before init runs, so init can decide whether to
	 * install a transparent background.
	 */
	private boolean hostedInTextInputLayout;
	
	public SSCustomClearableEditText(Context context)
	{
		super(context);
		init();
	}
	
	public SSCustomClearableEditText(Context context, Boolean hasParentTextInputLayout)
	{
		super(context);
		hostedInTextInputLayout = hasParentTextInputLayout;
		init();
	}

	public SSCustomClearableEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.readAttributes(context, attrs);
		init();
	}

	public SSCustomClearableEditText(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.readAttributes(context, attrs);
		init();
	}

	private void applyDrawables(Drawable clearIcon, Drawable background) {
		this.clearIcon = clearIcon;
		this.background = background;

		if (this.clearIcon != null) {
			this.clearIcon.setBounds(0, 0, this.clearIcon.getIntrinsicWidth(), this.clearIcon.getIntrinsicHeight());
		}
		setBackgroundDrawable(this.background);
	}

	private void init() {
		// if there is no background image set for this EditText and it is not
		// hosted in a TextInputLayout - use a transparent background
		if (background == null && !hostedInTextInputLayout) {
			setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
		setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());

		updateClearIcon();
		
		/**
		 * Listen for touch.
		 */
		this.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				final SSCustomClearableEditText editTextLayout = SSCustomClearableEditText.this;
				// ignore touch on element if there is no x button
				if (editTextLayout.getCompoundDrawables()[2] == null) {
					return false;
				}

				// ignore if its not "up" event
				if (event.getAction() != MotionEvent.ACTION_UP) {
					return false;
				}

				// The icon sits at the right edge inside the padding: with width 400, right
				// padding 16 and icon width 48, only touches with x above 336 clear the text.
				if (clearIcon != null) {
					// if touch is over "X" (cross) button - reset EditText text
					if (event.getX() > editTextLayout.getWidth() - editTextLayout.getPaddingRight()
							- clearIcon.getIntrinsicWidth()) {
						editTextLayout.setText("");
						updateClearIcon();
						
						if(clearListener!=null){
							clearListener.onClear(editTextLayout);
						}
					}
				}
				// Returning false lets the field still handle the touch as usual, moving the
				// cursor and focus, even after a clear.
				return false;
			}
		});
		
		/**
		 * Text changed listener.
		 */
		this.addTextChangedListener(new TextWatcher() {	
			
			@Override
			public void afterTextChanged(Editable s) {
				if(textChangeListener!=null){
					textChangeListener.afterTextChanged(SSCustomClearableEditText.this, s);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				if(textChangeListener!=null){
					textChangeListener.beforeTextChanged(SSCustomClearableEditText.this, s);
				}
			}
			
			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
				updateClearIcon();
				// Character filtering only runs when a text change listener is set and the new
				// text is not empty.
				if(textChangeListener!=null && !charSequence.toString().equals("")) {
					// The watcher is detached while it may rewrite the text so setText does not
					// re-enter this method; it is attached again afterwards.
					removeTextChangedListener(this);
					// Only the last character of the whole text is tested, and on a match
					// everything from the change start on is dropped: typing an emoji after "ab"
					// gives start 2 and restores "ab".
					if (isRestrictedCharType(Character.getType(charSequence.charAt(charSequence.length() - 1)))) {
						String fixedCharSequence = charSequence.toString().substring(0, start);
						setTextAndMoveCursor(fixedCharSequence);
					} else {
						textChangeListener.textOnChanged(charSequence.toString());
					}
					addTextChangedListener(this);
				}
            }
		});
		
		this.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if(hasFocus == false)
				{
					// Trimming calls setText, so the text watcher and listeners see the trimmed
					// text before the focus listener is called.
					trimText();
				}
				
				if(focusListener!=null){
					focusListener.onFocusChange(v, hasFocus);
				}
				updateClearIcon();
			} 
		});
	}

	/**
	 * Reads only the isParentTextInputLayout attribute, defaulting to false when it is absent or
	 * no attributes are given.
	 */
	private void readAttributes(Context context, AttributeSet attrs){
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs,
					R.styleable.CustomClearableEditText);
			hostedInTextInputLayout = a.getBoolean(R.styleable.CustomClearableEditText_isParentTextInputLayout, false);
			a.recycle();
		}
	}
	
	/**
	 * Sets only the icon; it shows up on the next text or focus change, since updateClearIcon is
	 * not called here.
	 */
	private void setCustomClearableEditTextUIImpl(Drawable clearIcon){
		this.clearIcon = clearIcon;
		
		if (this.clearIcon != null) {
			this.clearIcon.setBounds(0, 0, this.clearIcon.getIntrinsicWidth(), this.clearIcon.getIntrinsicHeight());
		}
	}
	
	public void setCustomClearableEditTextOnClearListener(ClearListener cl){
		clearListener = cl;
	}
	
	public void setCustomClearableEditTextOnFocusChangeListener(FocusChangeListener fl) {
		focusListener = fl;
	}
	
	public void setCustomClearableEditTextOnTextChangeListener(TextChangeListener cl) {
		this.textChangeListener = cl;
	}
	
	public void setCustomClearableEditTextUI(Drawable clearIcon){
		setCustomClearableEditTextUIImpl(clearIcon);
	}
	
	public void setCustomFontWithTypeFace(Typeface font)
	{
		this.setTypeface(font);
	}
	
	/**
	 * Also replaces the background, where a null background removes it, unlike
	 * setCustomClearableEditTextUI.
	 */
	public void setDrawables(Drawable clear, Drawable background) {
		applyDrawables(clear, background);
	}	

	private void updateClearIcon() {
		// Display clear button if text is not empty and the field is focused
		if (!getText().toString().equals("") && this.isFocused()) {
			// Keeps the left, top and bottom compound drawables and swaps only the right one,
			// index 2, which the touch listener also checks.
			setCompoundDrawables(getCompoundDrawables()[0],getCompoundDrawables()[1],clearIcon,getCompoundDrawables()[3]);
		} else {
			setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1],null, getCompoundDrawables()[3]);
		}
	}
	
	private void trimText()
	{
		this.setText(this.getText().toString().trim());
	}

	/**
	 * Puts the cursor at the end of the rewritten text so typing continues after it.
	 */
	private void setTextAndMoveCursor(String restrictedText) {
		this.setText(restrictedText);
		this.setSelection(this.getText().length());
	}
	
	/**
	 * Takes a value from Character.getType; the listed types cover halves of surrogate pairs such
	 * as emoji, other symbols and combining marks.
	 */
	private boolean isRestrictedCharType(int charType) {
		return charType == 19 || // SURROGATE
				charType == 28 || // OTHER_SYMBOL
				charType == 6 || // NON_SPACING_MARK
				charType == 7 || // ENCLOSING_MARK
				charType == 8; // COMBINING_SPACING_MARK
	}
}
