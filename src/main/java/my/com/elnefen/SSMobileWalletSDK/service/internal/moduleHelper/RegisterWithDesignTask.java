/*
 * Finishes a registration after its OTP step and submits it. run() fills the login identity and
 * OTP from the OTP model saved for PerformRegister, stores the design in WalletSession and
 * branches on isValidated(). A non-validated model is submitted at once. A validated one goes
 * through the text scanner, then the face pre-guide, and is submitted from the face success
 * callback. On each screen, a cancel closes that screen's phase and tells the listener, and an
 * error closes with a null phase and reports.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import android.app.Activity;

import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkApiType;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkEnum;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkRegistrationListener;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.WalletSdkViewControlManager;
import my.com.elnefen.SSMobileWalletSDK.util.internal.EkycCallback;
import my.com.elnefen.SSMobileWalletSDK.util.internal.FaceValidationCallback;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSession;
import my.com.elnefen.SSMobileWalletSDK.vo.designVo.SSDesignVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSUserProfileVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSOtpModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSRegisterModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSUpdateProfileModelVO;

/**
 * Register continue. The login identity (unless the caller set a login type) and the validated OTP
 * come from the registration OTP saved under PerformRegister. A validated (eKYC) registration first
 * captures the ID document and the face on the SDK screens; then sendRegistrationRequest submits it.
 */
class RegisterWithDesignTask implements Runnable {
    final LoginModuleHelper helper;
    final SSRegisterModelVO registerModel;
    final boolean isUseNricImproved;
    final SSWalletSdkRegistrationListener listener;
    final SSDesignVO design;
    final Activity activity;
    final boolean isDirectRegistration;

    RegisterWithDesignTask(LoginModuleHelper helper, SSRegisterModelVO registerModel, boolean isUseNricImproved,
                           SSWalletSdkRegistrationListener listener, SSDesignVO design, Activity activity,
                           boolean isDirectRegistration) {
        this.helper = helper; this.registerModel = registerModel; this.isUseNricImproved = isUseNricImproved;
        this.listener = listener; this.design = design; this.activity = activity;
        this.isDirectRegistration = isDirectRegistration;
    }

    @Override
    public void run() {
        if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isInfoEnabled()) {
            WalletSdkRuntime.getLogger().info("LoginModuleHelper :: ===== performRegisterContinue =====");
        }

        // Present: performRegisterContinue only dispatches once this OTP has been validated.
        SSOtpModelVO registerOtp = OtpModuleHelper.getInstance().getLastOtpModel(WalletSdkApiType.WalletSdkApiTypePerformRegister);
        // Without a saved register OTP, the login id, login type and OTP stay as the caller set
        // them.
        if (registerOtp != null) {
            // A caller-set login type wins: the login id is then kept as well, and only the OTP is
            // copied.
            if (registerModel.getLoginType() == null) {
                registerModel.setLoginId(registerOtp.getLoginId());
                registerModel.setLoginType(registerOtp.getLoginType());
            }
            registerModel.setOtp(registerOtp.getOtp());
        }

        WalletSession.getInstance().setDesign(design);

        // A non-validated registration opens no screens; the design is still stored first.
        if (!registerModel.isValidated()) {
            helper.sendRegistrationRequest(activity, registerModel, listener, isUseNricImproved);
            return;
        }

        // The eKYC screens start from the registration profile; the captured ID image and selfie
        // are copied back into it once the face is validated.
        final SSUserProfileVO userProfile = registerModel.getUserProfile();
        // The scanner works on the session's update-profile model, so the registration profile is
        // wrapped in a fresh model and published there.
        SSUpdateProfileModelVO ekycModel = new SSUpdateProfileModelVO();
        ekycModel.setUserProfile(userProfile);
        WalletSession.getInstance().setUpdateProfileModel(ekycModel);

        // Unlike the profile-validation path, the scanner is opened with the sync flag false, and
        // the identification type is read without a prior check.
        WalletSdkViewControlManager.getInstance().openTextScanner(userProfile.getIdentificationNo(), userProfile.getFullName(),
                userProfile.getIdentificationType().getId(), false, new EkycCallback() {
            @Override
            public void onEkycSuccess(SSUpdateProfileModelVO updateProfileModelVO) {
                // The document screens close here; sendRegistrationRequest closes the face screens.
                UpdateProfileModuleHelper.getInstance().performCancelValidateProfile(WalletSdkEnum.CloseValidateProfilePhase.CloseValidateProfilePhaseTextScanner);
                WalletSdkViewControlManager.getInstance().openFaceValidationPreGuide(new FaceValidationCallback() {
                    @Override
                    public void onFaceValidationSucceeded(SSUpdateProfileModelVO result) {
                        // Only the ID image and the biometric selfie are taken from the face
                        // result; the rest of the registration profile is what the caller sent.
                        userProfile.setIdentificationImage(result.getUserProfile().getIdentificationImage());
                        userProfile.setBiometricIdentification(result.getUserProfile().getBiometricIdentification());
                        // The same call as the non-validated branch, reached only after both scans
                        // succeed.
                        helper.sendRegistrationRequest(activity, registerModel, listener, isUseNricImproved);
                    }

                    @Override
                    public void onFaceValidationCancelled() {
                        // A face cancel closes the face-scanner phase; the document phase was
                        // already closed on scan success.
                        UpdateProfileModuleHelper.getInstance().performCancelValidateProfile(WalletSdkEnum.CloseValidateProfilePhase.CloseValidateProfilePhaseFaceScanner);
                        listener.onCancelledProfileValidation();
                    }

                    @Override
                    public void onError(SSError error) {
                        // Errors close with a null phase before reporting; the document-scan error
                        // path below does the same.
                        UpdateProfileModuleHelper.getInstance().performCancelValidateProfile(null);
                        helper.notifyError(error, listener);
                    }
                });
            }

            @Override
            public void onEkycCancelled() {
                // A cancel on the document scanner closes its phase and ends the registration
                // without a submit.
                UpdateProfileModuleHelper.getInstance().performCancelValidateProfile(WalletSdkEnum.CloseValidateProfilePhase.CloseValidateProfilePhaseTextScanner);
                listener.onCancelledProfileValidation();
            }

            @Override
            public void onEkycFailure(SSUpdateProfileModelVO updateProfileModelVO, Activity context) {
                listener.onEkycFailure(updateProfileModelVO, context);
            }

            @Override
            public void onError(SSError error) {
                UpdateProfileModuleHelper.getInstance().performCancelValidateProfile(null);
                helper.notifyError(error, listener);
            }
        });
    }
}
