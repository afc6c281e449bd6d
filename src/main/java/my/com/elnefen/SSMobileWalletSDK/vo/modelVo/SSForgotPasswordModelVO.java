/*
 * Holds a forgot-password request: login id, login type and an SSUserProfileVO. It extends
 * SSResponseVO, so it also carries walletId. It does not extend SSLoginModelVO, so these login
 * fields are its own.
 */
package my.com.elnefen.SSMobileWalletSDK.vo.modelVo;

import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSUserProfileVO;

/**
 * Forgot password request: the login id and type, and the user profile data that identify the
 * user.
 */
public class SSForgotPasswordModelVO extends SSResponseVO {

    private String loginId;
    private SSMobileWalletCoreEnumType.LoginType loginType;
    /**
     * Stored by reference, so later changes to the profile object show here; it is null until set.
     */
    private SSUserProfileVO userProfile;

    public String getLoginId() {
        return loginId;
    }

    public SSMobileWalletCoreEnumType.LoginType getLoginType() {
        return loginType;
    }

    public SSUserProfileVO getUserProfile() {
        return userProfile;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public void setLoginType(SSMobileWalletCoreEnumType.LoginType loginType) {
        this.loginType = loginType;
    }

    public void setUserProfile(SSUserProfileVO userProfile) {
        this.userProfile = userProfile;
    }
}
