package my.com.elnefen.SSMobileWalletSDK.vo.designVo;

import android.graphics.drawable.Drawable;

/**
 * An image of a screen design (partner logo, icon, card image).
 */
public class SSImageVO {

    /**
     * Kept as given, not copied; it stays null until set.
     */
    private Drawable drawable;

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }
}
