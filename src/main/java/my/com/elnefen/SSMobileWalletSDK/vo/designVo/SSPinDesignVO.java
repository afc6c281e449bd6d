/*
 * Holds the PIN entry styling: the colour states of the PIN line, and the PIN text colour and
 * size. It can be built empty or with all three values, and offers plain accessors.
 */
package my.com.elnefen.SSMobileWalletSDK.vo.designVo;

import android.content.res.ColorStateList;

public class SSPinDesignVO {
    private ColorStateList pinLineColorStateList ;
    private int pinTextColor ;
    private float pinTextSize ;

    /**
     * Leaves the colour state list null and both numbers at 0.
     */
    public SSPinDesignVO() {}

    public ColorStateList getPinLineColorStateList() {
        return pinLineColorStateList;
    }

    public int getPinTextColor() {
        return pinTextColor;
    }

    public float getPinTextSize() {
        return pinTextSize;
    }

    public void setPinLineColorStateList(ColorStateList pinLineColorStateList) {
        this.pinLineColorStateList = pinLineColorStateList;
    }

    public void setPinTextColor(int pinTextColor) {
        this.pinTextColor = pinTextColor;
    }

    public void setPinTextSize(float pinTextSize) {
        this.pinTextSize = pinTextSize;
    }

    /**
     * Values are stored as passed, without checks.
     */
    public SSPinDesignVO(ColorStateList pinLineColorStateList, int pinTextColor, float pinTextSize) {
        this.pinLineColorStateList = pinLineColorStateList ;
        this.pinTextColor = pinTextColor ;
        this.pinTextSize = pinTextSize ;
    }
}
