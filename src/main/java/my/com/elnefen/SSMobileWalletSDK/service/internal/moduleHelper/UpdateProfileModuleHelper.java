/*
 * Drives the wallet SDK's flows for profile validation, resubmission, update, occupation lookup
 * and barcode through a lazily created singleton. Each public perform* entry point queues a task
 * on one single-thread executor, so queued work runs one task at a time in submission order, and
 * the latest Future is kept for resetProcess to cancel. The package-level steps chain the screens:
 * face validation, then a confirmation page for address and occupation, then a ProfileService
 * call. That call's callback closes the flow's screens through performCancelValidateProfile and
 * hands the result or error to the listener on the UI thread through notifyResponse or
 * notifyError.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import card.UserDataHandler;
import my.com.elnefen.SSMobileAndroidUtilEngine.common.SharedHandler;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileWalletCore.R;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletCore.common.internal.CoreEnvironment;
import my.com.elnefen.SSMobileWalletSDK.common.internal.SSMobileWalletSdkImpl;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkApiType;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkEnum;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkListener;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkProfileValidationListener;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.BaseServiceModel;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.ProfileService;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.LoadingSubtextDialog;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.LoadingViewDialog;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.WalletSdkViewControlManager;
import my.com.elnefen.SSMobileWalletSDK.util.internal.FaceValidationCallback;
import my.com.elnefen.SSMobileWalletSDK.util.internal.OccupationCallback;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSdkUtil;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSession;
import my.com.elnefen.SSMobileWalletSDK.vo.designVo.SSDesignVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSOccupationVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSUserProfileVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSResponseVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSUpdateProfileModelVO;

import org.junit.Assert;

public class UpdateProfileModuleHelper {
    private static final String LOG_TAG_PREFIX = "UpdateProfileModuleHelper :: ";
    private static final String SEPARATOR = ", ";
    /**
     * Set once by getInstance. The constructor asserts that it is still null, so building another
     * helper directly once the singleton exists fails with an AssertionError.
     */
    private static UpdateProfileModuleHelper instance = null;

    /**
     * A single worker thread shared by every perform* call: a task submitted while another runs
     * waits in the queue instead of running beside it.
     */
    private final ExecutorService executor;
    /**
     * Holds the Future of the most recent submission only. Each submit overwrites it, so earlier
     * queued tasks cannot be reached from here.
     */
    private Future<?> pendingTask;

    public UpdateProfileModuleHelper() {
        executor = Executors.newSingleThreadExecutor();
        Assert.assertTrue("Duplication of singleton instance", instance == null);
    }

	/**
	 * Double-checked lock: the outer null test skips locking once the instance exists. The inner
	 * test stops two threads that both saw null from building two helpers, which would also trip
	 * the constructor's assertion.
	 */
	public static final UpdateProfileModuleHelper getInstance () {
		if (instance == null) {
			synchronized (UpdateProfileModuleHelper.class) {
				if (instance == null) {
					instance = new UpdateProfileModuleHelper ();
				}
			}
		}
		return instance;
	}

    public final void performValidateProfile(final Activity parentActivity, final SSUpdateProfileModelVO updateProfileModelVO, final SSDesignVO ssDesignVO, final boolean autoReturn, SSWalletSdkProfileValidationListener ssWalletSdkProfileValidationListener) {
        // Returns as soon as the task is queued; nothing here waits for the task to run.
        pendingTask = executor.submit(new ProfileValidateTask(this, updateProfileModelVO, ssWalletSdkProfileValidationListener, ssDesignVO, autoReturn, parentActivity));
    }

    private void submitProfileUpdate(final Activity parentActivity, final SSUpdateProfileModelVO updateProfileModelVO, final SSWalletSdkProfileValidationListener ssWalletSdkProfileValidationListener, final WalletSdkEnum.CloseValidateProfilePhase closeValidateProfilePhase) {
        // Shows the fade-in loading dialog only when neither loading dialog is already up, so a
        // dialog opened by an earlier step is reused rather than stacked.
        if (!LoadingViewDialog.isDialogShowing() && !LoadingSubtextDialog.isDisplayed()) {
            LoadingViewDialog.showLoading(WalletSession.getInstance().getAppContext(),R.style.SSFadeInOutAnim);
        }
        ProfileService.getInstance().validateProfile(parentActivity, updateProfileModelVO, new BaseServiceModel.ServiceCallback() {
            @Override
            public String resolveRequest(SSMobileWalletCoreEnumType.ServiceType serviceType, String encryptedData, String deviceKeyIndex) {
                // The listener performs the actual submission. It receives the device key index
                // first and the encrypted data second, and its returned string becomes this
                // callback's result.
                return ssWalletSdkProfileValidationListener.onSubmitRequest(deviceKeyIndex, encryptedData);
            }

            @Override
            public void onSuccess(SSMobileWalletCoreEnumType.ServiceType serviceType, Object resultObject) {
                // Each dialog is checked and dismissed on its own, because either of them may be
                // the one showing, depending on which step opened it.
                if(LoadingViewDialog.isDialogShowing()){
                    LoadingViewDialog.dismissLoading();
                }
                if (LoadingSubtextDialog.isDisplayed()) {
                    LoadingSubtextDialog.dismissLoading();
                }
                // Passing null closes every validation-flow screen that is still open, before the
                // listener is told of the result.
                performCancelValidateProfile(null);
                // Records in the session the API type the SDK reports at the moment the callback
                // runs.
                WalletSession.getInstance().setApiType(SSMobileWalletSdkImpl.getApiType());
                // The success result is cast to SSUpdateProfileModelVO, and any other type throws
                // ClassCastException on the callback's thread.
                final SSUpdateProfileModelVO updateProfileModelVO = (SSUpdateProfileModelVO) resultObject;
                notifyResponse(updateProfileModelVO, ssWalletSdkProfileValidationListener);
            }

            @Override
            public void onFailure(SSMobileWalletCoreEnumType.ServiceType serviceType, SSError error) {
                LoadingViewDialog.dismissLoading();
                if (LoadingSubtextDialog.isDisplayed()) {
                    LoadingSubtextDialog.dismissLoading();
                }
                // All flow screens are closed before the error is reported, so the listener is not
                // left behind a scanner or form that is still open.
                performCancelValidateProfile(null);
                notifyError(error, ssWalletSdkProfileValidationListener);
            }
        });
    }

    public final void performUpdateProfile(final Context context, final SSUpdateProfileModelVO updateProfileModelVO, final SSWalletSdkListener ssWalletSdkListener) {
        // The queued ProfileUpdateTask validates the request and calls
        // ProfileService.updateProfile only if the request passes.
        pendingTask = executor.submit(new ProfileUpdateTask(this, updateProfileModelVO, ssWalletSdkListener, context));
    }

    public final void performResubmitProfile(final Activity parentActivity, final SSUpdateProfileModelVO updateProfileModelVO, final SSDesignVO ssDesignVO, final SSWalletSdkProfileValidationListener resubmitProfileListener) {
        pendingTask = executor.submit(new ProfileResubmitTask(this, updateProfileModelVO, resubmitProfileListener, ssDesignVO, parentActivity));
    }

    public final void performCancelValidateProfile(final WalletSdkEnum.CloseValidateProfilePhase closeValidateProfilePhase) {
        // Logging runs only when a logger exists with info enabled; it shows which of three flow
        // screens the view manager still holds.
        if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isInfoEnabled()) {
            WalletSdkRuntime.getLogger().info(LOG_TAG_PREFIX + "===== performCancelValidateProfile =====");
            WalletSdkRuntime.getLogger().info(LOG_TAG_PREFIX + "\n TextScannerActivity - " + (WalletSdkViewControlManager.getInstance().getTextScannerActivity() == null ? "NULL" : "√"));
            WalletSdkRuntime.getLogger().info(LOG_TAG_PREFIX + "\n FaceValidationActivity - " + (WalletSdkViewControlManager.getInstance().getFaceValidationActivity() == null ? "NULL" : "√"));
            WalletSdkRuntime.getLogger().info(LOG_TAG_PREFIX + "\n ApplicationFormActivity - " + (WalletSdkViewControlManager.getInstance().getConfirmationPageActivity() == null ? "NULL" : "√"));
        }
        // A null phase means close everything: each screen is closed only if the view manager
        // still holds it, from the text scanner through to the confirmation page.
        if (closeValidateProfilePhase == null) {
            if (WalletSdkViewControlManager.getInstance().getTextScannerActivity() != null)
                WalletSdkViewControlManager.getInstance().closeTextScannerActivity();
            if (WalletSdkViewControlManager.getInstance().getIdImageConfirmationActivity() != null)
                WalletSdkViewControlManager.getInstance().closeIdImageConfirmationActivity(null);
            if (WalletSdkViewControlManager.getInstance().getSelfieImageConfirmationActivity() != null)
                WalletSdkViewControlManager.getInstance().closeSelfieImageConfirmationActivity(null);
            if (WalletSdkViewControlManager.getInstance().getFaceValidationPreGuideActivity() != null)
                WalletSdkViewControlManager.getInstance().closeFaceValidationPreGuideActivity();
            if (WalletSdkViewControlManager.getInstance().getFaceValidationActivity() != null)
                WalletSdkViewControlManager.getInstance().closeFaceValidationActivity();
            if (WalletSdkViewControlManager.getInstance().getConfirmationPageActivity() != null)
                WalletSdkViewControlManager.getInstance().closeConfirmationPageActivity();
        } else {
            // A specific phase closes only that phase's screens, without checking whether they are
            // open: the ID scanner with its image confirmation, the face scanner with its
            // pre-guide and selfie confirmation, or the application form.
            switch (closeValidateProfilePhase) {
                case CloseValidateProfilePhaseTextScanner:
                    WalletSdkViewControlManager.getInstance().closeTextScannerActivity();
                    WalletSdkViewControlManager.getInstance().closeIdImageConfirmationActivity(null);
                    break;
                case CloseValidateProfilePhaseFaceScanner:
                    WalletSdkViewControlManager.getInstance().closeFaceValidationPreGuideActivity();
                    WalletSdkViewControlManager.getInstance().closeFaceValidationActivity();
                    WalletSdkViewControlManager.getInstance().closeSelfieImageConfirmationActivity(null);
                    break;
                case CloseValidateProfilePhaseApplicationForm:
                    WalletSdkViewControlManager.getInstance().closeConfirmationPageActivity();
                    break;
            }
        }
    }

    public final void performRetrieveOccupation(final Activity parentActivity, final SSWalletSdkListener ssWalletSdkListener) {
        // Queues an OccupationRetrieveTask, which runs the ProfileService occupation lookup on the
        // executor thread.
        pendingTask = executor.submit(new OccupationRetrieveTask(this, parentActivity, ssWalletSdkListener));
    }

    public final void performProfileWithDesign(final Activity parentActivity, final SSUpdateProfileModelVO updateProfileModelVO, final SSDesignVO ssDesignVO, final SSWalletSdkProfileValidationListener validationProfileListener) {
        pendingTask = executor.submit(new ProfileWithDesignTask(this, updateProfileModelVO, validationProfileListener, ssDesignVO, parentActivity));
    }

    /**
     * Opens the confirmation page for address and occupation, then sends the profile through
     * submitProfileUpdate. The address is prefilled with the residential address for NRIC. Under
     * PerformValidateProfile with another ID type it starts empty, and under any other API type
     * the override below prefills it whatever the ID type.
     */
    final void promptOccupationAndContinue(final Activity parentActivity, final SSUpdateProfileModelVO updateProfileModelVO, final SSWalletSdkProfileValidationListener validationProfileListener) {
        String address = "";;
        boolean isNric = updateProfileModelVO.getUserProfile().getIdentificationType() == SSMobileWalletCoreEnumType.IdentificationType.IdentificationTypeNRIC;
        address = isNric ? updateProfileModelVO.getUserProfile().getResidentialAddress(): address;
        // Outside of profile validation the residential address is always prefilled
        if(SSMobileWalletSdkImpl.getApiType()!= WalletSdkApiType.WalletSdkApiTypePerformValidateProfile){
            address = updateProfileModelVO.getUserProfile().getResidentialAddress();
        }
        WalletSdkViewControlManager.getInstance().openConfirmationPage(isNric,address,updateProfileModelVO.getUserProfile().getProfileType(),updateProfileModelVO.getUserProfile().getOccupation(),new OccupationCallback(){
            @Override
            public void onOccupationSelected(String address, SSOccupationVO occupation) {
                // Under PerformResubmitProfile the picked values are dropped and the profile goes
                // out as received. Otherwise the occupation is always taken, and the entered
                // address only under PerformValidateProfile.
                if (SSMobileWalletSdkImpl.getApiType()!=WalletSdkApiType.WalletSdkApiTypePerformResubmitProfile) {
                    if(SSMobileWalletSdkImpl.getApiType()==WalletSdkApiType.WalletSdkApiTypePerformValidateProfile) {
                        updateProfileModelVO.getUserProfile().setResidentialAddress(address);
                    }
                    updateProfileModelVO.getUserProfile().setOccupation(occupation);
                }
                // Submits through validateProfile whatever the API type is, with a null phase
                // argument.
                submitProfileUpdate(parentActivity, updateProfileModelVO, validationProfileListener,null);
            }

            @Override
            public void onOccupationCancelled() {
                // Cancelling closes only the application form, leaving earlier screens open, and
                // the listener is not notified here.
                performCancelValidateProfile(WalletSdkEnum.CloseValidateProfilePhase.CloseValidateProfilePhaseApplicationForm);
            }
        });
    }

    /**
     * Differs from promptOccupationAndContinue in three ways: the address is prefilled only for
     * NRIC, both picked values are always written back, and the request goes out through
     * submitProfileRequest to resubmitProfile.
     */
    private final void promptOccupationThenSubmit(final Activity parentActivity, final SSUpdateProfileModelVO updateProfileModelVO, final SSWalletSdkProfileValidationListener validationProfileListener) {
        String address = "";
        boolean isNric = updateProfileModelVO.getUserProfile().getIdentificationType() == SSMobileWalletCoreEnumType.IdentificationType.IdentificationTypeNRIC;
        address = isNric ? updateProfileModelVO.getUserProfile().getResidentialAddress() : address;

        WalletSdkViewControlManager.getInstance().openConfirmationPage(isNric,address,updateProfileModelVO.getUserProfile().getProfileType(),updateProfileModelVO.getUserProfile().getOccupation(),new OccupationCallback() {
            @Override
            public void onOccupationSelected(String EDDResponse, SSOccupationVO occupation) {
                // The first callback argument is the address entered on the page, and it
                // overwrites the residential address.
                updateProfileModelVO.getUserProfile().setResidentialAddress(EDDResponse);
                updateProfileModelVO.getUserProfile().setOccupation(occupation);
                submitProfileRequest(parentActivity, updateProfileModelVO, validationProfileListener);
            }

            @Override
            public void onOccupationCancelled() {
                performCancelValidateProfile(WalletSdkEnum.CloseValidateProfilePhase.CloseValidateProfilePhaseApplicationForm);
            }
        });
    }

    private final void submitProfileRequest(final Activity parentActivity, final SSUpdateProfileModelVO updateProfileModelVO, final SSWalletSdkProfileValidationListener validationProfileListener) {
        ProfileService.getInstance().resubmitProfile(parentActivity, updateProfileModelVO, new BaseServiceModel.ServiceCallback() {
            @Override
            public String resolveRequest(SSMobileWalletCoreEnumType.ServiceType serviceType, String data, String deviceKeyIndex) {
                // As in submitProfileUpdate, the listener performs the submission, receiving the
                // key index before the data, and its return value is passed back.
                return validationProfileListener.onSubmitRequest(deviceKeyIndex, data);
            }

            @Override
            public void onSuccess(SSMobileWalletCoreEnumType.ServiceType serviceType, Object resultObject) {
                // Closes every flow screen that is still open, then records the API type and
                // notifies the listener on the UI thread.
                performCancelValidateProfile(null);
                WalletSession.getInstance().setApiType(SSMobileWalletSdkImpl.getApiType());
                final SSUpdateProfileModelVO updateProfileModelVO = (SSUpdateProfileModelVO) resultObject;
                notifyResponse(updateProfileModelVO, validationProfileListener);
            }

            @Override
            public void onFailure(SSMobileWalletCoreEnumType.ServiceType serviceType, SSError error) {
                // On failure, the subtext loading dialog is dismissed before the screens close and
                // the error is reported.
                LoadingSubtextDialog.dismissLoading();
                performCancelValidateProfile(null);
                notifyError(error, validationProfileListener);
            }
        });
    }

    /**
     * Starts face validation at its pre-guide screen. On success it copies the biometric result
     * and analytic into the request and continues to promptOccupationThenSubmit, the resubmit
     * path.
     */
    final void faceValidateThenSubmit(final Activity parentActivity, final SSUpdateProfileModelVO updateProfileModelVO, final SSWalletSdkProfileValidationListener validationProfileListener) {
        WalletSdkViewControlManager.getInstance().openFaceValidationPreGuide(new FaceValidationCallback(){
            @Override
            public void onFaceValidationCancelled() {
                if (WalletSdkRuntime.getLogger() != null) {
                    WalletSdkRuntime.getLogger().debug("SSWalletSdkFaceScannerInternalListener :: onFaceValidationCancelled()");
                }
                // Cancelling closes the face-scanner screens only, and nothing is sent to the
                // listener.
                getInstance().performCancelValidateProfile(WalletSdkEnum.CloseValidateProfilePhase.CloseValidateProfilePhaseFaceScanner);
            }

            @Override
            public void onFaceValidationSucceeded(SSUpdateProfileModelVO result) {
                LoadingViewDialog.dismissLoading();
                // Only the biometric identification and the analytic are taken from the face
                // result; the rest of the request keeps the caller's values.
                updateProfileModelVO.getUserProfile().setBiometricIdentification(result.getUserProfile().getBiometricIdentification());
                updateProfileModelVO.setAnalytic(result.getAnalytic());
                promptOccupationThenSubmit(parentActivity, updateProfileModelVO, validationProfileListener);
            }

            @Override
            public void onError(SSError error) {
                LoadingViewDialog.dismissLoading();
                // An error closes every flow screen and then reports to the listener on the UI
                // thread.
                getInstance().performCancelValidateProfile(null);
                notifyError(error, validationProfileListener);
            }
        });
    }

    /**
     * Runs the same face validation sequence as faceValidateThenSubmit, but success continues to
     * promptOccupationAndContinue, which submits through validateProfile.
     */
    final void runFaceValidation(final Activity parentActivity, final SSUpdateProfileModelVO updateProfileModelVO, final SSWalletSdkProfileValidationListener validationProfileListener) {
        WalletSdkViewControlManager.getInstance().openFaceValidationPreGuide(new FaceValidationCallback(){
            @Override
            public void onFaceValidationCancelled() {
                if (WalletSdkRuntime.getLogger() != null) {
                    WalletSdkRuntime.getLogger().debug("SSWalletSdkFaceScannerInternalListener :: onFaceValidationCancelled()");
                }
                getInstance().performCancelValidateProfile(WalletSdkEnum.CloseValidateProfilePhase.CloseValidateProfilePhaseFaceScanner);
            }

            @Override
            public void onFaceValidationSucceeded(SSUpdateProfileModelVO result) {
                LoadingViewDialog.dismissLoading();
                updateProfileModelVO.getUserProfile().setBiometricIdentification(result.getUserProfile().getBiometricIdentification());
                updateProfileModelVO.setAnalytic(result.getAnalytic());
                promptOccupationAndContinue(parentActivity, updateProfileModelVO, validationProfileListener);
            }

            @Override
            public void onError(SSError error) {
                LoadingViewDialog.dismissLoading();
                getInstance().performCancelValidateProfile(null);
                notifyError(error, validationProfileListener);
            }
        });
    }

    private void clearState() {

    }

    public final void resetProcess() {
        CoreEnvironment.getCoreLogger().verbose("UpdateProfileModuleHelper :: " + " - resetProcess");
        // Read into a local once, so the null check and the cancel act on the same Future even if
        // another thread submits a task in between.
        Future<?> task = pendingTask;
        if (task != null) {
            // cancel(true) removes the task if it is still queued and interrupts the worker if the
            // task is running; a finished task is unaffected.
            task.cancel(true);
        }
        clearState();
    }

    void notifyError(final SSError error, final SSWalletSdkListener ssWalletSdkListener) {
        if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isErrorEnabled()) {
            // Logs the error code together with its message, only when a logger exists and error
            // level is enabled.
            WalletSdkRuntime.getLogger().error(WalletSdkUtil.appendErrorCode(error.getCode(), error.getMessage()));
        }
        // The listener callback is posted to the UI thread whichever thread calls this, so
        // listeners may touch views.
        SharedHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ssWalletSdkListener.onError(error);
            }
        });
    }

    void notifyResponse(final SSResponseVO responseVO, final SSWalletSdkListener ssWalletSdkListener) {
        // Posts onResponseCompleted to the UI thread, with the response handed over as it is.
        SharedHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ssWalletSdkListener.onResponseCompleted(responseVO);
            }
        });
    }

    // Crops a region sized from the bitmap width, offset by the margins left around it
    private Bitmap cropToSquare(Bitmap bitmap){
        int width  = bitmap.getWidth();
        int height = bitmap.getHeight();
        // For example, a 1000x1200 bitmap gives newSize 1000 / 2.26 * 2 ≈ 884.96, so x ≈ (1000 -
        // 884.96) / 2 ≈ 57.52 and y ≈ (1200 - 884.96) / 2 ≈ 157.52.
        float newSize = width / 2.26f * 2;
        float x = Math.abs(width - newSize) /2;
        float y = Math.abs(height - newSize) /2;
        Bitmap resultBitmap = Bitmap.createBitmap(bitmap,(int)x,(int)y,(int)(x + newSize),(int)(y + newSize));
        return resultBitmap;
    }
    /**
     * Splits on runs of whitespace and needs at least two parts: "Ali Bin Abu" gives 3, which is
     * true, and "Ali" gives 1, which is false. Leading whitespace yields an empty first part, so "
     * Ali" also gives 2.
     */
    public boolean isFullName(String name) {
        String[] ans = name.split("\\s+");
        return ans.length >= 2;
    }
    public final void performGetProfileBarcode(final Context context, final SSUpdateProfileModelVO updateProfileModelVO, final SSWalletSdkListener ssWalletSdkListener) {
        // Queues a ProfileBarcodeTask, which checks the wallet id before asking ProfileService for
        // the barcode.
        pendingTask = executor.submit(new ProfileBarcodeTask(this, updateProfileModelVO, ssWalletSdkListener, context));
    }
    /**
     * Case-insensitive match against the list kept by UserDataHandler, so "teacher" matches
     * "Teacher". An empty list gives false.
     */
    private boolean isKnownOccupation(String occupation) {
        for (String store : UserDataHandler.getInstance().getStoredList()) {
            if (occupation.equalsIgnoreCase(store)) {
                return true;
            }
        }
        return false;
    }
    /**
     * Builds a new request that carries over only the listed profile fields plus the selected
     * wallet card and the eKYC OCR data. Fields such as the wallet profile list, profile picture,
     * biometric identification and analytic are not set on the copy.
     */
    SSUpdateProfileModelVO copyProfile(final SSUpdateProfileModelVO updateProfileModelVO) {
        SSUserProfileVO ssUserProfileVO = new SSUserProfileVO();

        final SSUserProfileVO userProfileVO = updateProfileModelVO.getUserProfile();
        // With no user profile, the copy still gets a new, empty SSUserProfileVO rather than null.
        if (userProfileVO != null) {
            ssUserProfileVO.setDeliveryAddress(userProfileVO.getDeliveryAddress());
            ssUserProfileVO.setProfileType(userProfileVO.getProfileType());
            ssUserProfileVO.setFullName(userProfileVO.getFullName());
            ssUserProfileVO.setResidentialAddress(userProfileVO.getResidentialAddress());
            ssUserProfileVO.setIdentificationType(userProfileVO.getIdentificationType());
            ssUserProfileVO.setIdentificationImage(userProfileVO.getIdentificationImage());
            ssUserProfileVO.setIdentificationNo(userProfileVO.getIdentificationNo());
            ssUserProfileVO.setPassportExpiryDate(userProfileVO.getPassportExpiryDate());
            ssUserProfileVO.setOccupation(userProfileVO.getOccupation());
            ssUserProfileVO.setDateOfBirth(userProfileVO.getDateOfBirth());
        }

        SSUpdateProfileModelVO updateProfileModelVOCopied = new SSUpdateProfileModelVO();
        updateProfileModelVOCopied.setUserProfile(ssUserProfileVO);
        updateProfileModelVOCopied.setSelectedWalletCard(updateProfileModelVO.getSelectedWalletCard());
        updateProfileModelVOCopied.setEkycOcrVO(updateProfileModelVO.getEkycOcrVO());

        return updateProfileModelVOCopied;
    }
}
