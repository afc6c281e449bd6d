/*
 * Loads the ID image and selfie the server already holds for a wallet, puts them into the caller's
 * profile model and opens one confirmation screen for them; once confirmed, the model goes on to
 * the occupation prompt. run() stores the design in WalletSession, then calls ProfileService. Its
 * callback fills the caller's model and makes it the session model. It then opens the confirmation
 * screen, whose EkycCallback ends the flow in one of four ways: continue, cancel, eKYC failure or
 * error.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import android.app.Activity;

import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkProfileValidationListener;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.BaseServiceModel;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.ProfileService;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.WalletSdkViewControlManager;
import my.com.elnefen.SSMobileWalletSDK.util.internal.EkycCallback;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSession;
import my.com.elnefen.SSMobileWalletSDK.vo.designVo.SSDesignVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSUserProfileVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSUpdateProfileModelVO;

/**
 * Advance-to-premium upgrade: the ID image and selfie already held by the server are loaded and
 * shown for confirmation (ID, then selfie, on one screen); the confirmed profile then goes through
 * the occupation page and profile validation.
 */
class ProfileWithDesignTask implements Runnable {
    final UpdateProfileModuleHelper helper;
    final SSUpdateProfileModelVO vo;
    final SSWalletSdkProfileValidationListener listener;
    final SSDesignVO design;
    final Activity activity;

    ProfileWithDesignTask(UpdateProfileModuleHelper helper, SSUpdateProfileModelVO vo, SSWalletSdkProfileValidationListener listener,
                          SSDesignVO design, Activity activity) {
        this.helper = helper;
        this.vo = vo;
        this.listener = listener;
        this.design = design;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isDebugEnabled()) {
            WalletSdkRuntime.getLogger().info("UpdateProfileModuleHelper :: ===== performRetrieveValidateProfileImages =====");
        }
        // Stored before the server call so that the confirmation screen, opened later from
        // onSuccess, finds the design in the session.
        WalletSession.getInstance().setDesign(design);

        // The wallet id picks which stored images the server returns; the request itself is
        // resolved through the listener below.
        ProfileService.getInstance().loadValidateProfileImages(activity, vo.getWalletId(), new BaseServiceModel.ServiceCallback() {
            @Override
            public String resolveRequest(SSMobileWalletCoreEnumType.ServiceType serviceType, String requestType, String requestVO) {
                // The SDK hands the built request payload to the integrator's listener, and
                // whatever string it returns is taken as the backend's response payload.
                return listener.onSubmitRequest(requestVO, requestType);
            }

            @Override
            public void onSuccess(SSMobileWalletCoreEnumType.ServiceType serviceType, Object resultObj) {
                // The result is cast without a check, so the service must answer with an
                // SSUpdateProfileModelVO; a null user profile in it leaves the caller's type,
                // image and biometric values as they were.
                SSUserProfileVO serverProfile = ((SSUpdateProfileModelVO) resultObj).getUserProfile();
                if (serverProfile != null) {
                    vo.getUserProfile().setIdentificationType(serverProfile.getIdentificationType());
                    vo.getUserProfile().setIdentificationImage(serverProfile.getIdentificationImage());
                    vo.getUserProfile().setBiometricIdentification(serverProfile.getBiometricIdentification());
                }
                // The confirmation screen works on the session model, here the caller's own.
                WalletSession.getInstance().setUpdateProfileModel(vo);
                // Opening the screen only after the session model is set matters, because the
                // screen works on the session model, not on the profile passed here.
                WalletSdkViewControlManager.getInstance().openIdConfirmationWithProfile(vo.getUserProfile(), new EkycCallback() {
                    @Override
                    public void onEkycSuccess(SSUpdateProfileModelVO confirmed) {
                        // The screen may have wrapped the profile in a new session model; its
                        // analysis data is taken back into the caller's model, which is submitted.
                        vo.setEkycOcrVO(confirmed.getEkycOcrVO());
                        vo.setAnalytic(confirmed.getAnalytic());
                        // Hands over to the helper's occupation step, which goes on to profile
                        // validation with the same caller-owned model.
                        helper.promptOccupationAndContinue(activity, vo, listener);
                    }

                    @Override
                    public void onEkycCancelled() {
                        // Cancelling only informs the listener; no validate-profile phase is
                        // closed here, unlike the error path below.
                        listener.onCancelledProfileValidation();
                    }

                    @Override
                    public void onEkycFailure(SSUpdateProfileModelVO updateProfileModelVO, Activity context) {
                        listener.onEkycFailure(updateProfileModelVO, context);
                    }

                    @Override
                    public void onError(SSError error) {
                        // A null phase is passed when the flow stops on an error, before the error
                        // goes to the listener.
                        helper.performCancelValidateProfile(null);
                        helper.notifyError(error, listener);
                    }
                });
            }

            @Override
            public void onFailure(SSMobileWalletCoreEnumType.ServiceType serviceType, SSError error) {
                // The load failed before any confirmation screen was opened, so only the listener
                // is told.
                helper.notifyError(error, listener);
            }
        });
    }
}
