/*
 * Holds the face-validation screen styling: title fonts for dark and light variants, an
 * instruction font, a partner image, two buttons and a ring colour. It is filled and read only
 * through plain accessors, with no checks.
 */
package my.com.elnefen.SSMobileWalletSDK.vo.designVo;

public class SSFaceValidationDesignVO {
    /**
     * These fields are package-private, so classes in this package can assign them directly.
     */
    SSFontVO darkTitleFont ;
    SSImageVO imagePartner ;
    SSFontVO instructionFont ;
    SSFontVO lightTitleFont ;
    SSButtonVO preGuideContinueButton ;
    /**
     * The only primitive field; it is private and reads back as 0 when never set.
     */
    private int ringColor;
    SSButtonVO startRecordButton ;

    public SSFontVO getDarkTitleFont() {
        return darkTitleFont;
    }

    public SSImageVO getImagePartner() {
        return imagePartner;
    }

    public SSFontVO getInstructionFont() {
        return instructionFont;
    }

    public SSFontVO getLightTitleFont() {
        return lightTitleFont;
    }

    public SSButtonVO getPreGuideContinueButton() {
        return preGuideContinueButton;
    }

    public int getRingColor() {
        return ringColor;
    }

    public SSButtonVO getStartRecordButton() {
        return startRecordButton;
    }

    public void setDarkTitleFont(SSFontVO darkTitleFont) {
        this.darkTitleFont = darkTitleFont;
    }

    public void setImagePartner(SSImageVO imagePartner) {
        this.imagePartner = imagePartner;
    }

    public void setInstructionFont(SSFontVO instructionFont) {
        this.instructionFont = instructionFont;
    }

    public void setLightTitleFont(SSFontVO lightTitleFont) {
        this.lightTitleFont = lightTitleFont;
    }

    public void setPreGuideContinueButton(SSButtonVO preGuideContinueButton) {
        this.preGuideContinueButton = preGuideContinueButton;
    }

    public void setRingColor(int ringColor) {
        this.ringColor = ringColor;
    }

    public void setStartRecordButton(SSButtonVO startRecordButton) {
        this.startRecordButton = startRecordButton;
    }

}
