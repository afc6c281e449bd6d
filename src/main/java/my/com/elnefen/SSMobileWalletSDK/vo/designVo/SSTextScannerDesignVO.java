/*
 * Holds the text-scanner screen styling: capture and confirmation buttons, title fonts for dark
 * and light variants, an instruction font, a partner image and a confirmation instruction icon.
 * Values are only stored and returned, and unset references read as null.
 */
package my.com.elnefen.SSMobileWalletSDK.vo.designVo;

public class SSTextScannerDesignVO {
    /**
     * Fields have no access modifier, so classes in the same package can set them directly as well
     * as through the setters.
     */
    SSButtonVO captureButton ;
    SSImageVO confirmationInstructionIcon ;
    SSFontVO darkTitleFont ;
    SSImageVO imagePartner ;
    SSFontVO instructionFont ;
    SSFontVO lightTitleFont ;
    SSButtonVO scannerConfirmationButton ;

    public SSButtonVO getCaptureButton() {
        return captureButton;
    }

    public SSImageVO getConfirmationInstructionIcon() {
        return confirmationInstructionIcon;
    }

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

    public SSButtonVO getScannerConfirmationButton() {
        return scannerConfirmationButton;
    }

    public void setCaptureButton(SSButtonVO captureButton) {
        this.captureButton = captureButton;
    }

    public void setConfirmationInstructionIcon(SSImageVO confirmationInstructionIcon) {
        this.confirmationInstructionIcon = confirmationInstructionIcon;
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

    public void setScannerConfirmationButton(SSButtonVO scannerConfirmationButton) {
        this.scannerConfirmationButton = scannerConfirmationButton;
    }

}
