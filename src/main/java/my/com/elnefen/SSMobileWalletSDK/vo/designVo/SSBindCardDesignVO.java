/*
 * Holds the styling for the card-binding screen: a font setting for each text element, a partner
 * image, a submit button and a camera image colour. Values are only stored and returned. Nothing
 * is checked or defaulted beyond Java's own defaults, so an unset object reads back as null and
 * the colour as 0.
 */
package my.com.elnefen.SSMobileWalletSDK.vo.designVo;

public class SSBindCardDesignVO {
    /**
     * A plain int, so it reads back as 0 when never set rather than signalling that it is absent.
     */
    private int cameraImageColor  ;

    /**
     * These fields have no access modifier, so classes in this package can assign them directly
     * without the setters.
     */
    SSFontVO cardNumberFont ;
    SSFontVO cvvFont ;
    SSFontVO disclaimerFont ;
    SSFontVO expiryDateFont ;
    SSImageVO partnerImage ;
    SSButtonVO submitButton ;
    SSFontVO termsOfServiceFont ;
    SSFontVO titleFont ;

    public int getCameraImageColor() {
        return cameraImageColor;
    }

    public SSFontVO getCardNumberFont() {
        return cardNumberFont;
    }

    public SSFontVO getCvvFont() {
        return cvvFont;
    }

    public SSFontVO getDisclaimerFont() {
        return disclaimerFont;
    }

    public SSFontVO getExpiryDateFont() {
        return expiryDateFont;
    }

    public SSImageVO getPartnerImage() {
        return partnerImage;
    }

    public SSButtonVO getSubmitButton() {
        return submitButton;
    }

    public SSFontVO getTermsOfServiceFont() {
        return termsOfServiceFont;
    }

    public SSFontVO getTitleFont() {
        return titleFont;
    }

    public void setCameraImageColor(int cameraImageColor) {
        this.cameraImageColor = cameraImageColor;
    }

    public void setCardNumberFont(SSFontVO cardNumberFont) {
        this.cardNumberFont = cardNumberFont;
    }

    public void setCvvFont(SSFontVO cvvFont) {
        this.cvvFont = cvvFont;
    }

    public void setDisclaimerFont(SSFontVO disclaimerFont) {
        this.disclaimerFont = disclaimerFont;
    }

    public void setExpiryDateFont(SSFontVO expiryDateFont) {
        this.expiryDateFont = expiryDateFont;
    }

    public void setPartnerImage(SSImageVO partnerImage) {
        this.partnerImage = partnerImage;
    }

    public void setSubmitButton(SSButtonVO submitButton) {
        this.submitButton = submitButton;
    }

    public void setTermsOfServiceFont(SSFontVO termsOfServiceFont) {
        this.termsOfServiceFont = termsOfServiceFont;
    }

    public void setTitleFont(SSFontVO titleFont) {
        this.titleFont = titleFont;
    }

}
