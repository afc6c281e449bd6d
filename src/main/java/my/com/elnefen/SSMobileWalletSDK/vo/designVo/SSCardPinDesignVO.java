/*
 * A plain holder of styling for the card PIN screen. Each of its seven fields has a matching
 * getter and setter with no checks, copies or defaults, so a value reads back exactly as it was
 * set and stays null until then.
 */
package my.com.elnefen.SSMobileWalletSDK.vo.designVo;

import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;

/**
 * Design of the card PIN screen. Every part is optional; the screen keeps its own style where
 * one is null.
 */
public class SSCardPinDesignVO {

    /**
     * Separate font settings for the three text parts: title, description and error message.
     */
    private SSFontVO titleFont;
    private SSFontVO descriptionFont;
    private SSFontVO errorFont;
    /**
     * Style of the forgot-PIN button, held as an SSButtonVO.
     */
    private SSButtonVO forgotPinButton;
    private SSImageVO imagePartner;
    /**
     * A nested design object held by reference, so changing it after setPin also changes what
     * getPin returns.
     */
    private SSPinDesignVO pin;
    /**
     * Takes its values from the core library's ComponentAlignmentType enum; it stays null until
     * set.
     */
    private SSMobileWalletCoreEnumType.ComponentAlignmentType viewAlignmentType;

    public SSFontVO getDescriptionFont() {
        return descriptionFont;
    }

    public SSFontVO getErrorFont() {
        return errorFont;
    }

    public SSButtonVO getForgotPinButton() {
        return forgotPinButton;
    }

    public SSImageVO getImagePartner() {
        return imagePartner;
    }

    public SSPinDesignVO getPin() {
        return pin;
    }

    public SSFontVO getTitleFont() {
        return titleFont;
    }

    public SSMobileWalletCoreEnumType.ComponentAlignmentType getViewAlignmentType() {
        return viewAlignmentType;
    }

    public void setDescriptionFont(SSFontVO descriptionFont) {
        this.descriptionFont = descriptionFont;
    }

    public void setErrorFont(SSFontVO errorFont) {
        this.errorFont = errorFont;
    }

    public void setForgotPinButton(SSButtonVO forgotPinButton) {
        this.forgotPinButton = forgotPinButton;
    }

    public void setImagePartner(SSImageVO imagePartner) {
        this.imagePartner = imagePartner;
    }

    public void setPin(SSPinDesignVO pin) {
        this.pin = pin;
    }

    public void setTitleFont(SSFontVO titleFont) {
        this.titleFont = titleFont;
    }

    public void setViewAlignmentType(SSMobileWalletCoreEnumType.ComponentAlignmentType viewAlignmentType) {
        this.viewAlignmentType = viewAlignmentType;
    }
}
