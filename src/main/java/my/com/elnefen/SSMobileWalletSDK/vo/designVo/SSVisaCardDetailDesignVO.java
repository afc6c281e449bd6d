/*
 * Holds the Visa card detail screen's style settings: two int colours, a card image and ten fonts.
 * The fonts cover the screen title, the description and each card field. Every field is
 * independent and is set and read through its own accessor pair with no checks. The colour fields
 * are 0 until set and all other fields are null.
 */
package my.com.elnefen.SSMobileWalletSDK.vo.designVo;

/**
 * Design of the Visa card detail screen. Every part is optional; 0 colours keep the screen's own
 * (visaCardHeaderColor is a colour resource id).
 */
public class SSVisaCardDetailDesignVO {

    /**
     * Both colours are plain ints. Only visaCardHeaderColor is marked as a resource id, and
     * nothing here tells the two kinds apart, so a value of the wrong kind is stored just the
     * same.
     */
    private int backgroundColor;
    private int visaCardHeaderColor;
    /**
     * The card image is wrapped in an SSImageVO, not stored as a bare Drawable.
     */
    private SSImageVO visaCardImage;
    private SSFontVO cardDetailTitleFont;
    private SSFontVO cardDescriptionFont;
    /**
     * The PAN, the expiry date and the CVV each have a title font and a value font; the cardholder
     * name has only a value font.
     */
    private SSFontVO cardPanTitle;
    private SSFontVO cardPanFont;
    private SSFontVO cardholderNameFont;
    /**
     * Some font fields end in "Title" and others in "Font", so match the accessor names exactly
     * when setting them.
     */
    private SSFontVO cardExpiryDateTitle;
    private SSFontVO cardExpiryFont;
    private SSFontVO cardCvvTitle;
    private SSFontVO cardCvvFont;

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public SSFontVO getCardCvvFont() {
        return cardCvvFont;
    }

    public SSFontVO getCardCvvTitle() {
        return cardCvvTitle;
    }

    public SSFontVO getCardDescriptionFont() {
        return cardDescriptionFont;
    }

    public SSFontVO getCardDetailTitleFont() {
        return cardDetailTitleFont;
    }

    public SSFontVO getCardExpiryDateTitle() {
        return cardExpiryDateTitle;
    }

    public SSFontVO getCardExpiryFont() {
        return cardExpiryFont;
    }

    public SSFontVO getCardPanFont() {
        return cardPanFont;
    }

    public SSFontVO getCardPanTitle() {
        return cardPanTitle;
    }

    public SSFontVO getCardholderNameFont() {
        return cardholderNameFont;
    }

    public int getVisaCardHeaderColor() {
        return visaCardHeaderColor;
    }

    public SSImageVO getVisaCardImage() {
        return visaCardImage;
    }

    /**
     * Stores the int unchanged, including 0.
     */
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setCardCvvFont(SSFontVO cardCvvFont) {
        this.cardCvvFont = cardCvvFont;
    }

    public void setCardCvvTitle(SSFontVO cardCvvTitle) {
        this.cardCvvTitle = cardCvvTitle;
    }

    public void setCardDescriptionFont(SSFontVO cardDescriptionFont) {
        this.cardDescriptionFont = cardDescriptionFont;
    }

    public void setCardDetailTitleFont(SSFontVO cardDetailTitleFont) {
        this.cardDetailTitleFont = cardDetailTitleFont;
    }

    public void setCardExpiryDateTitle(SSFontVO cardExpiryDateTitle) {
        this.cardExpiryDateTitle = cardExpiryDateTitle;
    }

    public void setCardExpiryFont(SSFontVO cardExpiryFont) {
        this.cardExpiryFont = cardExpiryFont;
    }

    public void setCardPanFont(SSFontVO cardPanFont) {
        this.cardPanFont = cardPanFont;
    }

    public void setCardPanTitle(SSFontVO cardPanTitle) {
        this.cardPanTitle = cardPanTitle;
    }

    public void setCardholderNameFont(SSFontVO cardholderNameFont) {
        this.cardholderNameFont = cardholderNameFont;
    }

    public void setVisaCardHeaderColor(int visaCardHeaderColor) {
        this.visaCardHeaderColor = visaCardHeaderColor;
    }

    /**
     * Stores the given SSImageVO reference; a null value leaves the image unset.
     */
    public void setVisaCardImage(SSImageVO visaCardImage) {
        this.visaCardImage = visaCardImage;
    }
}
