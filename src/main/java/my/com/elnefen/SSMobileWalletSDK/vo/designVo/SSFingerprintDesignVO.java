/*
 * Collects the fingerprint popup's look. It holds bare Drawables for the background and icons,
 * nested font, image and button designs, and one int colour for error text. All fields are
 * independent. Setters store exactly what is passed, getters return that same object, and nothing
 * here validates or copies a value.
 */
package my.com.elnefen.SSMobileWalletSDK.vo.designVo;

import android.graphics.drawable.Drawable;

/**
 * Design of the fingerprint popup. Every part is optional; a 0 error colour keeps the popup's own.
 */
public class SSFingerprintDesignVO {

    /**
     * The background is a bare Drawable used as given, while the partner image is wrapped in an
     * SSImageVO.
     */
    private Drawable background;
    private SSImageVO imagePartner;
    private SSFontVO titleFont;
    private SSFontVO descriptionFont;
    /**
     * The done font and the done icon together describe the done state, and each is set on its
     * own.
     */
    private SSFontVO doneFont;
    /**
     * Error text gets only a colour int, not a full SSFontVO, so this design can change only its
     * colour. The field is 0 until set.
     */
    private int errorFontColor;
    /**
     * The main and bottom fingerprint icons are separate fields and are set independently.
     */
    private Drawable fingerprintIcon;
    private Drawable bottomFingerprintIcon;
    private Drawable doneIcon;
    /**
     * Holds three button designs: cancel, enter password and enter user PIN. Each is null until
     * its setter is called.
     */
    private SSButtonVO cancelButton;
    private SSButtonVO enterPasswordButton;
    private SSButtonVO enterUserPinButton;

    public Drawable getBackground() {
        return background;
    }

    public Drawable getBottomFingerprintIcon() {
        return bottomFingerprintIcon;
    }

    public SSButtonVO getCancelButton() {
        return cancelButton;
    }

    public SSFontVO getDescriptionFont() {
        return descriptionFont;
    }

    public SSFontVO getDoneFont() {
        return doneFont;
    }

    public Drawable getDoneIcon() {
        return doneIcon;
    }

    public SSButtonVO getEnterPasswordButton() {
        return enterPasswordButton;
    }

    public SSButtonVO getEnterUserPinButton() {
        return enterUserPinButton;
    }

    public int getErrorFontColor() {
        return errorFontColor;
    }

    public Drawable getFingerprintIcon() {
        return fingerprintIcon;
    }

    public SSImageVO getImagePartner() {
        return imagePartner;
    }

    public SSFontVO getTitleFont() {
        return titleFont;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setBottomFingerprintIcon(Drawable bottomFingerprintIcon) {
        this.bottomFingerprintIcon = bottomFingerprintIcon;
    }

    public void setCancelButton(SSButtonVO cancelButton) {
        this.cancelButton = cancelButton;
    }

    public void setDescriptionFont(SSFontVO descriptionFont) {
        this.descriptionFont = descriptionFont;
    }

    public void setDoneFont(SSFontVO doneFont) {
        this.doneFont = doneFont;
    }

    public void setDoneIcon(Drawable doneIcon) {
        this.doneIcon = doneIcon;
    }

    public void setEnterPasswordButton(SSButtonVO enterPasswordButton) {
        this.enterPasswordButton = enterPasswordButton;
    }

    public void setEnterUserPinButton(SSButtonVO enterUserPinButton) {
        this.enterUserPinButton = enterUserPinButton;
    }

    /**
     * Stores the int as given; there is no check that it is a valid colour.
     */
    public void setErrorFontColor(int errorFontColor) {
        this.errorFontColor = errorFontColor;
    }

    public void setFingerprintIcon(Drawable fingerprintIcon) {
        this.fingerprintIcon = fingerprintIcon;
    }

    public void setImagePartner(SSImageVO imagePartner) {
        this.imagePartner = imagePartner;
    }

    public void setTitleFont(SSFontVO titleFont) {
        this.titleFont = titleFont;
    }
}
