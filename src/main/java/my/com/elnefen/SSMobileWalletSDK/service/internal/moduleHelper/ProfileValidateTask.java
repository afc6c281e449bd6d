package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import android.app.Activity;

import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;
import my.com.elnefen.SSMobileWalletCore.R;
import my.com.elnefen.SSMobileWalletSDK.common.internal.SSMobileWalletSdkImpl;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkEnum;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkProfileValidationListener;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.WalletSdkViewControlManager;
import my.com.elnefen.SSMobileWalletSDK.util.internal.EkycCallback;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSession;
import my.com.elnefen.SSMobileWalletSDK.vo.designVo.SSDesignVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSUserProfileVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSUpdateProfileModelVO;

/**
 * Profile validation (eKYC): the ID document is scanned and confirmed on the SDK screens, then
 * runFaceValidation checks the face, asks for the occupation and submits the profile. autoReturn is
 * the sync flag handed to the text scanner.
 */
class ProfileValidateTask implements Runnable {
    final UpdateProfileModuleHelper helper;
    final SSUpdateProfileModelVO vo;
    final SSWalletSdkProfileValidationListener listener;
    final SSDesignVO design;
    final boolean autoReturn;
    final Activity activity;

    ProfileValidateTask(UpdateProfileModuleHelper helper, SSUpdateProfileModelVO vo, SSWalletSdkProfileValidationListener listener,
                        SSDesignVO design, boolean autoReturn, Activity activity) {
        this.helper = helper;
        this.vo = vo;
        this.listener = listener;
        this.design = design;
        this.autoReturn = autoReturn;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isDebugEnabled()) {
            WalletSdkRuntime.getLogger().info("UpdateProfileModuleHelper :: ===== performValidateProfile =====");
        }
        // run always takes the first-submission path: autoReturn becomes the scanner's sync flag
        // and resubmit is false, so a confirmed document goes on to runFaceValidation.
        scanDocument(helper, vo, listener, design, autoReturn, activity, false);
    }

    /**
     * Shared with ProfileResubmitTask: checks the identification type the scanner needs, opens the
     * text scanner on a copy of the profile and, once the document is confirmed, takes the captured
     * image, OCR data and OCR address into vo and goes on to face validation (the resubmit path
     * when resubmit is set).
     */
    static void scanDocument(final UpdateProfileModuleHelper helper, final SSUpdateProfileModelVO vo,
                             final SSWalletSdkProfileValidationListener listener, SSDesignVO design, boolean isSync,
                             final Activity activity, final boolean resubmit) {
        // Only the identification type is checked, because its id is read for the scanner; a
        // missing type reports 80001 naming the field, and no screen opens and no session state is
        // set.
        if (vo.getUserProfile().getIdentificationType() == null) {
            SSError error = new SSError("SSMobileWalletSdkErrorDomain",
                    SSErrorType.SSErrorTypeInputValidationAlert,
                    "80001",
                    null,
                    WalletSdkRuntime.getContext().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INVALID_INPUT),
                    null,
                    "SSUpdateProfileModelVO :: IdentificationType");
            SSMobileWalletSdkImpl.getInstance().reportError(error, listener);
            return;
        }

        // The screens open from the design's parent activity and work on the session model.
        WalletSession.getInstance().setDesign(design);
        WalletSession.getInstance().setUpdateProfileModel(helper.copyProfile(vo));

        SSUserProfileVO userProfile = vo.getUserProfile();
        WalletSdkViewControlManager.getInstance().openTextScanner(userProfile.getIdentificationNo(), userProfile.getFullName(),
                userProfile.getIdentificationType().getId(), isSync, new EkycCallback() {
            @Override
            public void onEkycSuccess(SSUpdateProfileModelVO ekycResult) {
                vo.getUserProfile().setIdentificationImage(ekycResult.getUserProfile().getIdentificationImage());
                // An empty OCR address keeps the address the caller supplied, while the
                // identification image and OCR data are always replaced by the scanner's values.
                if (!StringFormatUtil.isEmptyString(ekycResult.getUserProfile().getResidentialAddress())) {
                    vo.getUserProfile().setResidentialAddress(ekycResult.getUserProfile().getResidentialAddress());
                }
                vo.setEkycOcrVO(ekycResult.getEkycOcrVO());

                // The same callback serves ProfileResubmitTask; resubmit only chooses which helper
                // step follows the confirmed document.
                if (resubmit) {
                    helper.faceValidateThenSubmit(activity, vo, listener);
                } else {
                    helper.runFaceValidation(activity, vo, listener);
                }
            }

            @Override
            public void onEkycCancelled() {
                // The text scanner screens are closed before the listener hears of the cancel.
                helper.performCancelValidateProfile(WalletSdkEnum.CloseValidateProfilePhase.CloseValidateProfilePhaseTextScanner);
                listener.onCancelledProfileValidation();
            }

            @Override
            public void onEkycFailure(SSUpdateProfileModelVO updateProfileModelVO, Activity context) {
                // Failure passes the screen's model and activity straight on and closes no screens
                // here.
                listener.onEkycFailure(updateProfileModelVO, context);
            }

            @Override
            public void onError(SSError error) {
                // A null phase is passed on error rather than the text scanner phase.
                helper.performCancelValidateProfile(null);
                helper.notifyError(error, listener);
            }
        });
    }
}
