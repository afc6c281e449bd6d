/*
 * Holds the confirmation page styling as plain settable references: a dropdown icon, a submit
 * button and font settings for the title, section titles and text fields. Each reads back as null
 * until set.
 */
package my.com.elnefen.SSMobileWalletSDK.vo.designVo;

public class SSConfirmationPageDesignVO {
    /**
     * Package-private fields can also be assigned directly by other classes in this package.
     */
    SSImageVO dropdownIcon ;
    SSFontVO sectionTitleFont ;
    SSButtonVO submitButton ;
    SSFontVO textFieldFont ;
    SSFontVO titleFont ;

    public SSImageVO getDropdownIcon() {
        return dropdownIcon;
    }

    public SSFontVO getSectionTitleFont() {
        return sectionTitleFont;
    }

    public SSButtonVO getSubmitButton() {
        return submitButton;
    }

    public SSFontVO getTextFieldFont() {
        return textFieldFont;
    }

    public SSFontVO getTitleFont() {
        return titleFont;
    }

    public void setDropdownIcon(SSImageVO dropdownIcon) {
        this.dropdownIcon = dropdownIcon;
    }

    public void setSectionTitleFont(SSFontVO sectionTitleFont) {
        this.sectionTitleFont = sectionTitleFont;
    }

    public void setSubmitButton(SSButtonVO submitButton) {
        this.submitButton = submitButton;
    }

    public void setTextFieldFont(SSFontVO textFieldFont) {
        this.textFieldFont = textFieldFont;
    }

    public void setTitleFont(SSFontVO titleFont) {
        this.titleFont = titleFont;
    }
}
