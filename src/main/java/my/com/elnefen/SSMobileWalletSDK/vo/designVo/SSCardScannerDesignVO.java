/*
 * Holds the card scanner screen's style settings in plain mutable fields. Each field has its own
 * getter and setter, and nothing here checks or defaults a value. An unset reference stays null
 * and the unset overlay colour stays 0.
 */
package my.com.elnefen.SSMobileWalletSDK.vo.designVo;

/**
 * Design of the card scanner screen. Every part is optional; a 0 overlay colour keeps the
 * scanner's own.
 */
public class SSCardScannerDesignVO {

    /**
     * The scanner's text is split into three fonts (title, subtitle and instruction), so each can
     * be styled on its own.
     */
    private SSFontVO titleFont;
    private SSFontVO subtitleFont;
    private SSFontVO instructionFont;
    /**
     * The manual-entry button gets a whole SSButtonVO, not just a font.
     */
    private SSButtonVO enterManualButton;
    private SSImageVO partnerImage;
    /**
     * A plain int with no range check, so any int given to the setter is stored unchanged.
     */
    private int overlayGuideColor;

    /**
     * Returns the stored object itself, not a copy, so changes made to it through this getter show
     * in this design too.
     */
    public SSButtonVO getEnterManualButton() {
        return enterManualButton;
    }

    public SSFontVO getInstructionFont() {
        return instructionFont;
    }

    public int getOverlayGuideColor() {
        return overlayGuideColor;
    }

    public SSImageVO getPartnerImage() {
        return partnerImage;
    }

    public SSFontVO getSubtitleFont() {
        return subtitleFont;
    }

    public SSFontVO getTitleFont() {
        return titleFont;
    }

    public void setEnterManualButton(SSButtonVO enterManualButton) {
        this.enterManualButton = enterManualButton;
    }

    public void setInstructionFont(SSFontVO instructionFont) {
        this.instructionFont = instructionFont;
    }

    /**
     * Overwrites the earlier value with no check; there is no separate "unset" state, only the int
     * given.
     */
    public void setOverlayGuideColor(int overlayGuideColor) {
        this.overlayGuideColor = overlayGuideColor;
    }

    public void setPartnerImage(SSImageVO partnerImage) {
        this.partnerImage = partnerImage;
    }

    public void setSubtitleFont(SSFontVO subtitleFont) {
        this.subtitleFont = subtitleFont;
    }

    public void setTitleFont(SSFontVO titleFont) {
        this.titleFont = titleFont;
    }
}
