package my.com.elnefen.SSMobileWalletSDK.sdkListener;

import android.app.Activity;

import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSUpdateProfileModelVO;

/**
 * Listener of profile validation / upgrade (eKYC).
 */
public interface SSWalletSdkProfileValidationListener extends SSWalletSdkListener {
    /** The user left the profile validation screens. */
    void onCancelledProfileValidation();

    /** The eKYC check failed; activity is the current SDK screen. */
    void onEkycFailure(SSUpdateProfileModelVO updateProfileModelVO, Activity activity);
}
