/*
 * Extends the transaction detail value object with the card being bound, the method used to link
 * it and the user's profile. It has only getters and setters, so every field stays null until set.
 */
package my.com.elnefen.SSMobileWalletSDK.vo.innerVo;

import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;

public class SSBindCardDetailVO extends SSTransactionDetailVO {
    private SSWalletCardVO creditDebitCard;
    private SSMobileWalletCoreEnumType.LinkCardMethod linkCardMethod;
    private SSUserProfileVO userProfile;

    public SSWalletCardVO getCreditDebitCard() {
        return this.creditDebitCard;
    }

    public SSMobileWalletCoreEnumType.LinkCardMethod getLinkCardMethod() {
        return this.linkCardMethod;
    }

    public SSUserProfileVO getUserProfile() {
        return this.userProfile;
    }

    public void setCreditDebitCard(SSWalletCardVO creditDebitCard) {
        this.creditDebitCard = creditDebitCard;
    }

    public void setLinkCardMethod(SSMobileWalletCoreEnumType.LinkCardMethod linkCardMethod) {
        this.linkCardMethod = linkCardMethod;
    }

    public void setUserProfile(SSUserProfileVO userProfile) {
        this.userProfile = userProfile;
    }
}
