/*
 * Describes one text style as a colour int, a typeface, a size and an alignment. The design
 * objects reference it for each text element. It can be built empty and set field by field, or
 * built fully through the four-argument constructor.
 */
package my.com.elnefen.SSMobileWalletSDK.vo.designVo;

import android.graphics.Typeface;

import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;

public class SSFontVO {
    private int color ;
    private Typeface fontTypeFace ;
    private float size ;
    private SSMobileWalletCoreEnumType.ComponentAlignmentType textAlignmentType ;

    /**
     * Leaves color and size at 0 and the references null.
     */
    public SSFontVO() {}

    public int getColor() {
        return color;
    }

    public Typeface getFontTypeFace() {
        return fontTypeFace;
    }

    public float getSize() {
        return size;
    }

    public SSMobileWalletCoreEnumType.ComponentAlignmentType getTextAlignmentType() {
        return textAlignmentType;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setFontTypeFace(Typeface fontTypeFace) {
        this.fontTypeFace = fontTypeFace;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public void setTextAlignmentType(SSMobileWalletCoreEnumType.ComponentAlignmentType textAlignmentType) {
        this.textAlignmentType = textAlignmentType;
    }

    /**
     * Arguments are stored as given, with no range checks on color or size.
     */
    public SSFontVO(int color, Typeface fontTypeFace, float size, SSMobileWalletCoreEnumType.ComponentAlignmentType textAlignmentType) {
        this.color = color ;
        this.fontTypeFace = fontTypeFace ;
        this.size = size ;
        this.textAlignmentType = textAlignmentType ;
    }
}
