/*
 * Drives the wallet's cardholder-verification (CDCVM) flows: PIN setup, change and reset,
 * fingerprint enablement, and validation before a transaction. Most perform methods first check
 * stored user state through UserDataHandler. If a check fails, they report a coded SSError to the
 * caller's listener and return. Otherwise they open a CDCVM view or a fingerprint popup, whose
 * callback builds an SSCdcvmVO and passes it to listener.onResponseCompleted. One shared instance
 * keeps state across calls: the last validated type and time (read by isCdcvmValidated), the PIN
 * setup time (read by isSetupWindowOpen), the flow listener and the current popup. Network jobs
 * run on a single-thread executor, and their results come back through
 * SharedHandler.runOnUiThread.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import android.app.Activity;

import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import my.com.elnefen.SSMobileAndroidUtilEngine.common.SSFingerprintHandler;
import my.com.elnefen.SSMobileAndroidUtilEngine.common.SharedHandler;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;
import my.com.elnefen.SSMobileWalletCore.R;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletCore.common.UserDataHandler;
import my.com.elnefen.SSMobileWalletSDK.common.SSMobileWalletSdkEnum;
import my.com.elnefen.SSMobileWalletSDK.common.internal.SSMobileWalletSdkImpl;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkApiType;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkEnum;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkEnum.CDCVMViewType;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkCdcvmListener;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkListener;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.BaseServiceModel.ServiceCallback;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.WalletService;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.FingerprintPopupFragment;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.FingerprintPopupFragment.FingerprintPopupListener;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.FingerprintPopupFragment.FingerprintPopupType;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.LoadingViewDialog;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.WalletSdkViewControlManager;
import my.com.elnefen.SSMobileWalletSDK.util.internal.CdcvmCallback;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSdkUtil;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSession;
import my.com.elnefen.SSMobileWalletSDK.vo.designVo.SSDesignVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSCdcvmVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSLoginModelVO;
import wallet.card.CardFormatFacade;

import org.junit.Assert;

public class CdcvmModuleHelper {
    
    private static final String TAG = "CdcvmModuleHelper :: ";

    /**
     * Created lazily by getInstance. The constructor asserts this is still null, so building a
     * second instance after getInstance has run fails the assertion.
     */
    private static CdcvmModuleHelper instance       = null;

    /**
     * Holds only the most recently submitted job (forgot-PIN OTP request or CDCVM update).
     * resetProcess cancels this one job.
     */
    private Future<?>            pendingTask        = null;
    /**
     * With one worker thread, the forgot-PIN and update jobs run one at a time in the order they
     * were submitted.
     */
    private ExecutorService      executor           = Executors.newSingleThreadExecutor();

    /**
     * Type of the last successful PIN validation. Together with validatedTimeMillis it lets
     * isCdcvmValidated accept later checks for the same type. It is package-private, so other
     * classes in this package can read or set it.
     */
    SSMobileWalletSdkEnum.CdcvmTransactionType transactionType  = SSMobileWalletSdkEnum.CdcvmTransactionType.CdcvmTransactionTypeUnknown;
    /**
     * Epoch milliseconds of the last successful validation. At 0 the five-minute test fails for
     * any real current time.
     */
    long                                validatedTimeMillis     = 0;
    /**
     * Epoch milliseconds at which the PIN setup view reported its action. 0 after reset, which
     * keeps the 60-second window closed.
     */
    private long                        setupTimeMillis         = 0;
    /**
     * Listener of the last setup, reset or change flow. performUpdateCdcvm's resolveRequest calls
     * it, so one of those flows must have stored it, and reset must not have cleared it since.
     */
    private SSWalletSdkCdcvmListener    cdcvmListener           = null;
    /**
     * Set from outside through setPerforming and cleared by reset. In this class it is only read
     * by isPerforming.
     */
    private boolean                     performing              = false;

    /**
     * Popup currently used for fingerprint setup or validation. The show methods check it to avoid
     * stacking a second popup, and closeFingerprintDialog uses it to dismiss.
     */
    private FingerprintPopupFragment    fingerprintDialog       = null;

    /**
     * Double-checked creation. The outer check avoids locking once the instance exists. The inner
     * check, under the class lock, stops two threads that both saw null from each creating one.
     */
    public final static CdcvmModuleHelper getInstance() {
        if (instance == null) {
            synchronized (CdcvmModuleHelper.class) {
                if (instance == null) {
                    instance = new CdcvmModuleHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Public, but assertTrue throws an AssertionError when an instance already exists, so callers
     * are expected to use getInstance.
     */
    public CdcvmModuleHelper() {
        Assert.assertTrue("Duplication of singleton instance", instance == null);
    }

    // PIN setup happened within the last minute
    private final boolean isSetupWindowOpen() {
        // Open only while the session API type is still PIN setup and fewer than 60000 ms have
        // passed since setupTimeMillis. For example, setup at 1,000,000 and a check at 1,059,999
        // gives 59,999, so the window is open; a check at 1,060,000 finds it closed.
        return (WalletSession.getInstance().getApiType() == WalletSdkApiType.WalletSdkApiTypePerformSetupCdcvmPIN 
                && (Calendar.getInstance().getTimeInMillis() - setupTimeMillis < 60000));
    }

    /**
     * Returns all per-flow fields to their start values. The executor and pendingTask are left
     * alone; resetProcess cancels the task before calling this.
     */
    private void reset() {
        this.transactionType    = SSMobileWalletSdkEnum.CdcvmTransactionType.CdcvmTransactionTypeUnknown;
        this.validatedTimeMillis= 0;
        setupTimeMillis         = 0;
        cdcvmListener           = null;
        fingerprintDialog       = null;
        performing              = false;
    }

    public void setPerforming(boolean performing) {
        this.performing = performing;
    }

    /**
     * A user who already has a CDCVM is refused with code 80100. Otherwise the design and listener
     * are stored and the create view opens; results arrive only through the view callbacks below.
     */
    public final void performSetupCdcvmPIN(final Activity activity, String requestString,
            SSDesignVO design, final SSWalletSdkCdcvmListener listener) {
        if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isInfoEnabled()) {WalletSdkRuntime.getLogger().info(TAG + "===== performSetupCdcvmPIN =====");}
        
        try {
            if (UserDataHandler.getInstance().hasCdcvm()) {
                SSMobileWalletSdkImpl.getInstance().reportError(
                        new SSError(
                                "SSMobileWalletSdkErrorDomain", 
                                SSErrorType.SSErrorTypeApplication, 
                                "80100", 
                                null, 
                                WalletSdkRuntime.getContext().getResources().getString(R.string.SSMOBILEWALLETSDK_CDCVM_HAS_BEEN_CONFIGURED), 
                                null, 
                                null), 
                        listener);
                return;
            }
        } catch (SSError e) { reportError(e, listener); }

        WalletSession.getInstance().setDesign(design);
        // Kept so that performUpdateCdcvm can later build its request through this listener.
        this.cdcvmListener = listener;
        WalletSdkViewControlManager.getInstance().openCdcvm(WalletSdkEnum.CDCVMViewType.CDCVMViewTypeCreate, new CdcvmCallback() {

            @Override
            public void onCdcvmViewAction(CDCVMViewType type, String params) {
                // Starts the 60-second window in which performSetupCdcvmFingerprint may skip PIN
                // verification.
                setupTimeMillis = Calendar.getInstance().getTimeInMillis();
                // performSetupCdcvmFingerprint and isSetupWindowOpen compare the session API type
                // set here with the setup-PIN type.
                WalletSession.getInstance().setApiType(SSMobileWalletSdkImpl.getApiType());

                SSCdcvmVO responseVo = new SSCdcvmVO();
                try {
                    // The response marks fingerprint as supported only when both checks pass. An
                    // SSError from either check leaves the flag unset, and the response is still
                    // sent.
                    if (CardFormatFacade.isEnabled() && SSFingerprintHandler.isDeviceEnabledFingerPrint(activity)) {
                        responseVo.setFingerprintSupported(true);
                    }
                } catch (SSError e) {}
                listener.onResponseCompleted(responseVo);
            }

            @Override
            public void onError(SSError error) { reportError(error, listener);}

            // The view's success callback reaches the listener as onCancelledCdcvm. The completed
            // result goes out through onCdcvmViewAction instead.
            @Override
            public void onCdcvmSuccess() { listener.onCancelledCdcvm();}

            @Override
            public void onCdcvmCancelled() {}
            
        });
    }

    public boolean isPerforming() {
        return performing;
    }

    public final void performCancelCdcvm() {
        if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isInfoEnabled()) {WalletSdkRuntime.getLogger().info(TAG + "===== performCancelCdcvm =====");}
        // Closes the CDCVM activity and any visible fingerprint popup. No listener is notified
        // here, and the stored state is kept.
        WalletSdkViewControlManager.getInstance().closeCdcvmActivity();
        closeFingerprintDialog();
    }

    public final void resetProcess() {
        if (WalletSdkRuntime.getLogger() != null) {WalletSdkRuntime.getLogger().verbose(TAG + "resetProcess");}
        if (pendingTask != null) {
            // cancel(true) interrupts the job if it is already running. A job that has already
            // finished is unaffected.
            pendingTask.cancel(true);
        }

        reset();
    }

    /**
     * Checks run in order: a CDCVM must exist (80101), fingerprint must be usable (9955), and
     * retries must not be exceeded (80102). An SSError thrown by any check goes to
     * handleFingerprintError with adjustCode true. There, any code other than 9956, 9957 or 9959
     * becomes 9955.
     */
    public final void performSetupCdcvmFingerprint(final Activity activity, String requestString,
            boolean openFingerPrintSettings, SSDesignVO design, final SSWalletSdkCdcvmListener listener) {
        
        if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isInfoEnabled()) {WalletSdkRuntime.getLogger().info(TAG + "===== performSetupCdcvmFingerprint =====");}
        
        try {
            if (!UserDataHandler.getInstance().hasCdcvm()) {
                SSMobileWalletSdkImpl.getInstance().reportError(createNotConfiguredError(), listener);
                return;
            }

            if (!CardFormatFacade.isEnabled() || !SSFingerprintHandler.isDeviceEnabledFingerPrint(activity)) {
                SSMobileWalletSdkImpl.getInstance().reportError(
                        new SSError(
                                "SSMobileWalletSdkErrorDomain", 
                                SSErrorType.SSErrorTypeApplication, 
                                "9955", 
                                null, 
                                WalletSdkRuntime.getContext().getResources().getString(R.string.SSMOBILEWALLETSDK_CDCVM_FINGERPRINT_NOT_SUPPORTED), 
                                null, 
                                null), 
                        listener);
                return;
            }

            if (UserDataHandler.getInstance().isCdcvmRetryExceeded()) {
                // Uses this class's reportError, which posts onError to the UI thread. The title
                // and message text come from the session's app context.
                reportError(
                        new SSError(
                                "SSMobileWalletSdkErrorDomain", 
                                SSErrorType.SSErrorTypeApplication, 
                                "80102", 
                                WalletSession.getInstance().getAppContext().getResources().getString(R.string.SSMOBILEWALLETSDK_ALERT_CDCVM_BLOCKED_TITLE), 
                                WalletSession.getInstance().getAppContext().getResources().getString(R.string.SSMOBILEWALLETSDK_ALERT_CDCVM_BLOCKED_MSG), 
                                null, 
                                null),
                        listener);
                return;
            }
        }catch (SSError e) {
            handleFingerprintError(e, listener, true);
            return;
        }

        WalletSession.getInstance().setDesign(design);


        // A PIN set within the last 60 seconds stands in for verification. In that case
        // fingerprint setup proceeds directly, without opening the verify view.
        if (WalletSession.getInstance().getApiType() == WalletSdkApiType.WalletSdkApiTypePerformSetupCdcvmPIN && isSetupWindowOpen()) {
            handleFingerprintSetup(activity, openFingerPrintSettings, listener);
            return;
        }

        // Otherwise the user first verifies the PIN. CdcvmVerifyCallback receives this helper and
        // the same arguments to continue the flow.
        WalletSdkViewControlManager.getInstance().openCdcvm(WalletSdkEnum.CDCVMViewType.CDCVMViewTypeVerify, new CdcvmVerifyCallback(this, activity, openFingerPrintSettings, listener));
    }


    /**
     * Works only when a CDCVM exists: the create view sets a new PIN, and the response is flagged
     * as a PIN reset. An SSError from hasCdcvm is caught here, and the listener receives no
     * callback in that case.
     */
    public final void performResetCdcvmPIN(Activity activity, String requestString, SSDesignVO design,
            final SSWalletSdkCdcvmListener listener) {
        if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isInfoEnabled()) {WalletSdkRuntime.getLogger().info(TAG + "===== performResetCdcvmPIN =====");}
        
        WalletSession.getInstance().setDesign(design);

        try {
            if (UserDataHandler.getInstance().hasCdcvm()) {
                this.cdcvmListener = listener;
                WalletSdkViewControlManager.getInstance().openCdcvm(WalletSdkEnum.CDCVMViewType.CDCVMViewTypeCreate, new CdcvmCallback() {

                    @Override
                    public void onCdcvmViewAction(CDCVMViewType type, String params) {
                        WalletSession.getInstance().setApiType(SSMobileWalletSdkImpl.getApiType());

                        // Once the new PIN is in place, OtpModuleHelper's process state is reset
                        // as well.
                        OtpModuleHelper.getInstance().resetProcess();

                        SSCdcvmVO responseVo = new SSCdcvmVO();
                        responseVo.setCdcvmPinReset(true);
                        listener.onResponseCompleted(responseVo);
                    }

                    @Override
                    public void onError(SSError error) { reportError(error, listener);}

                    @Override
                    public void onCdcvmSuccess() { listener.onCancelledCdcvm();}

                    @Override
                    public void onCdcvmCancelled() {}
                    
                });
            }
            else {
                SSMobileWalletSdkImpl.getInstance().reportError(createNotConfiguredError(), listener);
            }
        }
        catch (SSError e) {}
    }

    /**
     * Code 80101 with a localized message. Every flow that requires an existing CDCVM reports this
     * error.
     */
    private final SSError createNotConfiguredError() {
        return new SSError(
        "SSMobileWalletSdkErrorDomain", 
        SSErrorType.SSErrorTypeApplication, 
        "80101", 
        null, 
        WalletSdkRuntime.getContext().getResources().getString(R.string.SSMOBILEWALLETSDK_CDCVM_HAS_NOT_BEEN_CONFIGURED), 
        null, 
        null);
    }

    public final void closeFingerprintDialog() {
        try {
            // Dismisses only when the popup is visible, then resets the activities held by the
            // view control manager. Any exception is swallowed, so performCancelCdcvm never
            // receives one from here.
            if (this.fingerprintDialog != null && this.fingerprintDialog.isVisible()) {
                if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isInfoEnabled()) {WalletSdkRuntime.getLogger().info(TAG + "===== closeFingerprintDialog =====");}
                this.fingerprintDialog.dismiss();
                WalletSdkViewControlManager.getInstance().resetActivities();
            }
        }
        catch (Exception e) {}
    }

    /**
     * With openFingerPrintSettings true, it starts enrollment and shows the login-type popup,
     * whose listener delivers the result. With false, it stores fingerprint as disabled and
     * replies at once with enabledFingerprint false. An SSError goes to handleFingerprintError
     * without code adjustment.
     */
    void handleFingerprintSetup(Activity activity, boolean openFingerPrintSettings, final SSWalletSdkCdcvmListener listener) {
        try {
            if (openFingerPrintSettings) {
                SSFingerprintHandler.performFingerprintEnrollment(activity);
                showFingerprintDialog(activity, listener);
            }
            else {
                WalletSession.getInstance().setApiType(SSMobileWalletSdkImpl.getApiType());
                
                UserDataHandler.getInstance().setFingerPrintEnabled(false);
                SSCdcvmVO responseVo = new SSCdcvmVO();
                responseVo.setEnabledFingerprint(false);
                listener.onResponseCompleted(responseVo);
            }
        } catch (SSError e) {
            handleFingerprintError(e, listener, false);
        }
    }

    private final void showFingerprintDialog(Activity activity, final SSWalletSdkCdcvmListener listener) {
        // Returns while a popup is still visible, so repeated calls never stack dialogs.
        if (this.fingerprintDialog != null && this.fingerprintDialog.isVisible()) {
            return;
        }

        this.fingerprintDialog = new FingerprintPopupFragment();
        this.fingerprintDialog.setPopupType(FingerprintPopupType.FingerPrintPopUpTypeLogin);
        this.fingerprintDialog.setListener(new FingerprintPopupListener() {

            @Override
            public void onFinished(FingerprintPopupType type, boolean isSuccess, SSError error) {
                if (error == null) {
                    // A missing error becomes 9959, which handleFingerprintError maps to the
                    // unexpected-error message.
                    error = new SSError(
                            "SSMobileWalletSdkErrorDomain", 
                            SSErrorType.SSErrorTypeApplication, 
                            "9959", 
                            null, null, null, null);
                }
                handleFingerprintError(error, listener, false);
            }

            @Override
            public void onCancel() { listener.onCancelledCdcvm();}

            @Override
            public void onSuccess(FingerprintPopupType type) {
                try {
                    // An SSError while storing the flag is dropped. The response below still
                    // reports fingerprint as enabled.
                    UserDataHandler.getInstance().setFingerPrintEnabled(true);
                } catch (SSError e) {}
                WalletSession.getInstance().setApiType(SSMobileWalletSdkImpl.getApiType());

                SSCdcvmVO responseVo = new SSCdcvmVO();
                responseVo.setEnabledFingerprint(true);
                listener.onResponseCompleted(responseVo);
            }
            
        });

        // Shown through the activity's platform FragmentManager under the tag
        // "FingerPrintFragment".
        this.fingerprintDialog.show(activity.getFragmentManager(), "FingerPrintFragment");
    }

    /**
     * Fingerprint is tried first when retries are not exceeded, the user enabled it, the device
     * supports it, and the type is not HCE. HCE always takes the PIN path, because its response
     * carries the entered PIN. An SSError in that block falls through to the PIN path. The PIN
     * path is refused with 80102 once retries are exceeded.
     */
    public final void performCdcvmValidation(Activity activity, String requestString, SSDesignVO design,
            SSMobileWalletSdkEnum.CdcvmTransactionType type, final SSWalletSdkCdcvmListener listener) {
        if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isInfoEnabled()) {WalletSdkRuntime.getLogger().info(TAG + "===== performCdcvmValidation =====");}
        
        WalletSession.getInstance().setDesign(design);
        try {
            if (!UserDataHandler.getInstance().hasCdcvm()) {
                SSMobileWalletSdkImpl.getInstance().reportError(createNotConfiguredError(), listener);
                return;
            }

            if (!UserDataHandler.getInstance().isCdcvmRetryExceeded() && UserDataHandler.getInstance().isFingerPrintEnabled()
                    && SSFingerprintHandler.isDeviceEnabledFingerPrint(activity)
                    && type != SSMobileWalletSdkEnum.CdcvmTransactionType.CdcvmTransactionTypeHCE) {
                // try to do fingerprint validation if possible
                showFingerprintValidation(activity, design, type, listener);
                return;
            }
        }
        catch (SSError e) {}
        
        // Fallback method
        try {
            if (UserDataHandler.getInstance().isCdcvmRetryExceeded()) {
                reportError(
                        new SSError(
                                "SSMobileWalletSdkErrorDomain", 
                                SSErrorType.SSErrorTypeApplication, 
                                "80102", 
                                WalletSession.getInstance().getAppContext().getResources().getString(R.string.SSMOBILEWALLETSDK_ALERT_CDCVM_BLOCKED_TITLE), 
                                WalletSession.getInstance().getAppContext().getResources().getString(R.string.SSMOBILEWALLETSDK_ALERT_CDCVM_BLOCKED_MSG), 
                                null, 
                                null), 
                        listener);
                return;
            }

            WalletSdkViewControlManager.getInstance().openCdcvm(WalletSdkEnum.CDCVMViewType.CDCVMViewTypeVerify, new CdcvmCallback() {

                @Override
                public void onCdcvmViewAction(CDCVMViewType viewType, String params) {
                    // After a successful PIN entry, a CDCVM blocked on the web side is marked for
                    // unblocking.
                    refreshCdcvmState();

                    // These two fields feed isCdcvmValidated, which accepts the same type for five
                    // minutes from this time.
                    validatedTimeMillis = Calendar.getInstance().getTimeInMillis();
                    transactionType = type;

                    // For Spending and Withdrawal the session API type is left unchanged. For
                    // ViewTopUp both branches run: it is first set to the current SDK type, then
                    // replaced with PerformTopUpCheck.
                    if (type != SSMobileWalletSdkEnum.CdcvmTransactionType.CdcvmTransactionTypeSpending 
                            && type != SSMobileWalletSdkEnum.CdcvmTransactionType.CdcvmTransactionTypeWithdrawal) {
                        WalletSession.getInstance().setApiType(SSMobileWalletSdkImpl.getApiType());
                    }

                    if (type == SSMobileWalletSdkEnum.CdcvmTransactionType.CdcvmTransactionTypeViewTopUp) {
                        WalletSession.getInstance().setApiType(WalletSdkApiType.WalletSdkApiTypePerformTopUpCheck);
                    }

                    SSCdcvmVO responseVo = new SSCdcvmVO();
                    responseVo.setCdcvmValidated(true);
                    if (type == SSMobileWalletSdkEnum.CdcvmTransactionType.CdcvmTransactionTypeHCE) {
                        // Only HCE receives the entered PIN back in the response.
                        responseVo.setPin(params);
                    }
                    listener.onResponseCompleted(responseVo);
                }

                @Override
                public void onError(SSError error) {reportError(error, listener);}

                @Override
                public void onCdcvmSuccess() { listener.onCancelledCdcvm();}

                @Override
                public void onCdcvmCancelled() {}
                
            });
        } 
        catch (SSError e) {}
    }

    private final void showFingerprintValidation(Activity context, final SSDesignVO design, 
            final SSMobileWalletSdkEnum.CdcvmTransactionType type, final SSWalletSdkCdcvmListener listener) {
        // Same guard as showFingerprintDialog, so a visible popup is never duplicated.
        if (this.fingerprintDialog != null && this.fingerprintDialog.isVisible()) {
            return;
        }

        this.fingerprintDialog = new FingerprintPopupFragment();
        this.fingerprintDialog.setPopupType(FingerprintPopupType.FingerPrintPopUpTypeCDCVM);
        // Success and failure of the CDCVM-type popup are handled by CdcvmValidateCallback. It
        // receives this helper, the type, the listener and the activity.
        this.fingerprintDialog.setListener(new CdcvmValidateCallback(this, type, listener, context));

        this.fingerprintDialog.show(context.getFragmentManager(), "FingerPrintFragment");
    }

    /**
     * Requires an existing CDCVM and opens the change view. A completed change is answered with
     * cdcvmPinChanged true.
     */
    public final void performChangeCdcvmPIN(final Activity activity, String requestString, SSDesignVO design,
            final SSWalletSdkCdcvmListener listener) {
        if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isInfoEnabled()) {WalletSdkRuntime.getLogger().info(TAG + "===== performChangeCdcvmPIN =====");}
        
        WalletSession.getInstance().setDesign(design);
        try {
            if (UserDataHandler.getInstance().hasCdcvm()) {
                this.cdcvmListener = listener;
                WalletSdkViewControlManager.getInstance().openCdcvm(WalletSdkEnum.CDCVMViewType.CDCVMViewTypeChange, new CdcvmCallback() {

                    @Override
                    public void onCdcvmViewAction(CDCVMViewType type, String params) {
                        WalletSession.getInstance().setApiType(SSMobileWalletSdkImpl.getApiType());

                        SSCdcvmVO responseVo = new SSCdcvmVO();
                        responseVo.setCdcvmPinChanged(true);
                        listener.onResponseCompleted(responseVo);
                    }

                    @Override
                    public void onError(SSError error) {reportError(error, listener);}

                    @Override
                    public void onCdcvmSuccess() { listener.onCancelledCdcvm();}

                    @Override
                    public void onCdcvmCancelled() {startForgotPinFlow(activity, listener);}
                    
                });
            }
            else {
                SSMobileWalletSdkImpl.getInstance().reportError(createNotConfiguredError(), listener);
            }
        }
        catch (SSError e) {}
    }

    private final void startForgotPinFlow(Activity activity, SSWalletSdkCdcvmListener listener) {
        // The loading dialog shown here is dismissed by OtpValidatedTask at the end of the
        // forgot-PIN flow.
        LoadingViewDialog.showLoading(WalletSession.getInstance().getAppContext(), R.style.SSFadeInOutAnim);
        // Replaces pendingTask, so resetProcess cancels this job rather than any earlier one.
        pendingTask = executor.submit(new ForgotCdcvmPinTask(this, activity, listener));
    }

    public final void performUpdateCdcvm(SSLoginModelVO loginModel, final Activity activity, final ServiceCallback callback) {
        if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isInfoEnabled()) {WalletSdkRuntime.getLogger().info(TAG + "===== performUpdateCdcvm =====");}
        // Shows loading, then on the executor sets the login type and calls
        // WalletService.updateCdcvm. Success and failure both dismiss the loading dialog and reach
        // the callback on the UI thread.
        LoadingViewDialog.showLoading(WalletSession.getInstance().getAppContext(), R.style.SSFadeInOutAnim);
        pendingTask = executor.submit(new Runnable() {

            @Override
            public void run() {
                try {
                    // A logged-in user is identified by wallet id, otherwise by mobile number. If
                    // isLoggedIn throws, the model's login type is left unchanged.
                    if (UserDataHandler.getInstance().isLoggedIn()) {
                        loginModel.setLoginType(SSMobileWalletCoreEnumType.LoginType.LoginTypeWalletId);
                    }
                    else {
                        loginModel.setLoginType(SSMobileWalletCoreEnumType.LoginType.LoginTypeMobileNo);
                    }
                }
                catch (SSError e) {}

                WalletService.getInstance().updateCdcvm(activity, loginModel, new ServiceCallback() {

                    @Override
                    public void onSuccess(final SSMobileWalletCoreEnumType.ServiceType type, final Object response) {
                        SharedHandler.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LoadingViewDialog.dismissLoading();
                                callback.onSuccess(type, response);
                            }
                        });
                    }

                    @Override
                    public void onFailure(final SSMobileWalletCoreEnumType.ServiceType type, final SSError error) {
                        SharedHandler.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                LoadingViewDialog.dismissLoading();
                                callback.onFailure(type, error);
                            }
                            
                        });
                    }

                    @Override
                    public String resolveRequest(SSMobileWalletCoreEnumType.ServiceType type, String baseUrl, String serviceName) {
                        // The request is built by the listener stored by the last setup, reset or
                        // change flow.
                        return cdcvmListener.onSubmitUpdateCdcvmRequest(serviceName, baseUrl);
                    }
                });
            }

        });
    }

    // A validation stays valid for five minutes for the same transaction type
    public final boolean isCdcvmValidated(SSMobileWalletSdkEnum.CdcvmTransactionType type, SSWalletSdkListener listener) {
        // Unknown never passes. A validation is not consumed, so repeated checks within the window
        // all pass. For example, validated at 1,000,000 and checked at 1,299,999 passes; checked
        // at 1,300,000 it fails and reports 80104.
        if (type != SSMobileWalletSdkEnum.CdcvmTransactionType.CdcvmTransactionTypeUnknown && type == this.transactionType
                && (Calendar.getInstance().getTimeInMillis() - validatedTimeMillis < 300000)) {
            return true;
        }
        
        if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isErrorEnabled()) {WalletSdkRuntime.getLogger().error("Error occurred due to CDCVM validation not performed/ expired");}
        SSMobileWalletSdkImpl.getInstance().reportError(
                new SSError(
                        "SSMobileWalletSdkErrorDomain", 
                        SSErrorType.SSErrorTypeApplication, 
                        "80104", 
                        null, 
                        WalletSdkRuntime.getContext().getResources().getString(R.string.SSMOBILEWALLETSDK_ALERT_CDCVM_NOT_PERFORMED), 
                        null, 
                        null), 
                listener);
        return false;
    }

    /**
     * Logs the code and message, then delivers onError through SharedHandler.runOnUiThread. It is
     * package-private, so other classes in this package can report through it.
     */
    void reportError(final SSError error, final SSWalletSdkListener listener) {
        if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isErrorEnabled()) {WalletSdkRuntime.getLogger().error(WalletSdkUtil.appendErrorCode(error.getCode(), error.getMessage()));}
        SharedHandler.runOnUiThread(new Runnable() {
            @Override 
            public void run() {
                listener.onError(error);
            }
        });
    }

    /**
     * Rewrites messages for known fingerprint codes: 9957 lock screen not set, 9956 no fingerprint
     * enrolled, 9959 unexpected. Other codes keep their message, unless adjustCode turns them into
     * 9955 "not supported". For example, 9958 with adjustCode true is reported as 9955; with false
     * it is reported unchanged. The passed error is mutated, and a new SSError carrying only its
     * code and message is reported.
     */
    private void handleFingerprintError(SSError error, SSWalletSdkListener listener, boolean adjustCode) {
        if (error.getCode().equalsIgnoreCase("9957")) {
            error.setMessage(WalletSdkRuntime.getContext().getResources().getString(R.string.SSMOBILEWALLETSDK_CDCVM_FINGERPRINT_ERROR_LOCK_SCREEN_NOT_SETUP));
        }
        else if (error.getCode().equalsIgnoreCase("9956")) {
            error.setMessage(WalletSdkRuntime.getContext().getResources().getString(R.string.SSMOBILEWALLETSDK_CDCVM_FINGERPRINT_ERROR_FINGERPRINT_NOT_ENROLLED));
        }
        else if (error.getCode().equalsIgnoreCase("9959")) {
            error.setMessage(WalletSdkRuntime.getContext().getResources().getString(R.string.SSMOBILEWALLETSDK_CDCVM_FINGERPRINT_ERROR_UNEXPECTED));
        }
        else if (adjustCode) {
            error.setCode("9955");
            error.setMessage(WalletSdkRuntime.getContext().getResources().getString(R.string.SSMOBILEWALLETSDK_CDCVM_FINGERPRINT_NOT_SUPPORTED));
        }

        SSMobileWalletSdkImpl.getInstance().reportError(
                new SSError(
                        "SSMobileWalletSdkErrorDomain", 
                        SSErrorType.SSErrorTypeApplication, 
                        error.getCode(), 
                        null, 
                        error.getMessage(), 
                        null, 
                        null), 
                listener);
    }

    /**
     * If the web side has blocked the CDCVM, this marks it to be unblocked. Any SSError is
     * ignored, so callers always continue.
     */
    final void refreshCdcvmState() {
        try {
            if (UserDataHandler.getInstance().isWebCdcvmBlocked()) {
                UserDataHandler.getInstance().setUnblockCdcvm(true);
            }
        } catch (SSError e) {
        }
    }
}
