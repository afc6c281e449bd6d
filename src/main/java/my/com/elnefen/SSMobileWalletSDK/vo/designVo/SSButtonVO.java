/*
 * Bundles a button's text colour states, background, typeface, text size and alignment for the
 * screen design objects that hold buttons. Instances can be filled field by field through setters
 * or all at once through the full constructor; neither path checks its inputs.
 */
package my.com.elnefen.SSMobileWalletSDK.vo.designVo;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;

public class SSButtonVO {
    private ColorStateList textColorStateList ;
    private Drawable backgroundDrawable ;
    private Typeface textTypeface ;
    private float textSize ;
    private SSMobileWalletCoreEnumType.ComponentAlignmentType buttonAlignmentType ;

    /**
     * References stay null and textSize stays 0 until set, so readers must handle missing values.
     */
    public SSButtonVO() {}

    public Drawable getBackgroundDrawable() {
        return backgroundDrawable;
    }

    public SSMobileWalletCoreEnumType.ComponentAlignmentType getButtonAlignmentType() {
        return buttonAlignmentType;
    }

    public ColorStateList getTextColorStateList() {
        return textColorStateList;
    }

    public float getTextSize() {
        return textSize;
    }

    public Typeface getTextTypeface() {
        return textTypeface;
    }

    public void setBackgroundDrawable(Drawable backgroundDrawable) {
        this.backgroundDrawable = backgroundDrawable;
    }

    public void setButtonAlignmentType(SSMobileWalletCoreEnumType.ComponentAlignmentType buttonAlignmentType) {
        this.buttonAlignmentType = buttonAlignmentType;
    }

    public void setTextColorStateList(ColorStateList textColorStateList) {
        this.textColorStateList = textColorStateList;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setTextTypeface(Typeface textTypeface) {
        this.textTypeface = textTypeface;
    }

    /**
     * Arguments are assigned one-to-one to the fields. The only primitive is textSize, a float.
     */
    public SSButtonVO(ColorStateList textColorStateList, Drawable backgroundDrawable, Typeface textTypeface,
            float textSize, SSMobileWalletCoreEnumType.ComponentAlignmentType buttonAlignmentType) {
        this.textColorStateList = textColorStateList ;
        this.backgroundDrawable = backgroundDrawable ;
        this.textTypeface = textTypeface ;
        this.textSize = textSize ;
        this.buttonAlignmentType = buttonAlignmentType ;
    }
}
