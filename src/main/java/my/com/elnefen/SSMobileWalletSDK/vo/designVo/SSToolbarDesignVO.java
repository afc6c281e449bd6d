/*
 * Holds the toolbar style used by the SDK screens in three independent fields, each with a getter
 * and a setter. Every field is null until set.
 */
package my.com.elnefen.SSMobileWalletSDK.vo.designVo;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Design of the SDK screens' toolbar: background, cancel icon and title font.
 */
public class SSToolbarDesignVO {

    /**
     * Declared as GradientDrawable, a narrower type than the cancel icon's Drawable, so only that
     * drawable class or a subclass can be set as the background.
     */
    private GradientDrawable gradientDrawable;
    private Drawable cancelIconDrawable;
    private SSFontVO toolBarTitleFont;

    public Drawable getCancelIconDrawable() {
        return cancelIconDrawable;
    }

    public GradientDrawable getGradientDrawable() {
        return gradientDrawable;
    }

    public SSFontVO getToolBarTitleFont() {
        return toolBarTitleFont;
    }

    public void setCancelIconDrawable(Drawable cancelIconDrawable) {
        this.cancelIconDrawable = cancelIconDrawable;
    }

    /**
     * Stores the drawable reference itself, so later changes to that object show through the
     * getter.
     */
    public void setGradientDrawable(GradientDrawable gradientDrawable) {
        this.gradientDrawable = gradientDrawable;
    }

    public void setToolBarTitleFont(SSFontVO toolBarTitleFont) {
        this.toolBarTitleFont = toolBarTitleFont;
    }
}
