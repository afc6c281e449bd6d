/*
 * Coordinates the SDK's login, registration, password, logout, biometric and MyInfo operations
 * through one shared helper instance. Most public entry points wrap their arguments in a task
 * object and submit it to a single-thread executor. Those tasks therefore run one at a time, in
 * submission order, off the caller's thread. The tasks read and set the helper's package-visible
 * flags. notifyResponse and notifyError post listener calls to the UI thread. Only the Future of
 * the latest submission is kept, and resetProcess cancels that one and clears the flags.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.regex.Pattern;

import card.UserDataHandler;
import my.com.elnefen.SSMobileAndroidUtilEngine.common.SharedHandler;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileWalletCore.R;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletSDK.common.internal.SSMobileWalletSdkImpl;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkEnum;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkListener;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkLoginListener;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkMyInfoListener;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkRegistrationListener;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.BaseServiceModel;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.WalletService;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.LoadingViewDialog;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.WalletSdkViewControlManager;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSdkUtil;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSession;
import my.com.elnefen.SSMobileWalletSDK.vo.designVo.SSDesignVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSUserProfileVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSChangePasswordModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSForgotPasswordModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSLoginModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSRegisterModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSResponseVO;

import org.junit.Assert;

public class LoginModuleHelper
{
    private static final String logPrefix = "LoginModuleHelper :: ";
    /**
     * Created lazily by getInstance; the constructor asserts that it is still null.
     */
    private static LoginModuleHelper instance;
    private static final String SEPARATOR = ", ";
    /**
     * A single worker thread, so each submitted task starts only after the previous one returns,
     * and a task that blocks delays every later one.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Holds only the Future of the latest submission, since each submit overwrites it. Earlier
     * tasks that are still pending can no longer be cancelled through it.
     */
    private Future<?> task;

    /**
     * Package-visible so InitTask can clear it; resetState clears it too.
     */
    boolean initializing = false;
    /**
     * Read through isProcessing. While it is true, performRetrieveMyInfo does nothing.
     */
    public boolean processing = false;
    /**
     * RetrieveMyInfoTask sets this to true when it starts. performRetrieveMyInfo ignores new
     * requests while it is set.
     */
    public boolean myInfoInProgress = false;

    public LoginModuleHelper()
    {
        // Building a second instance fails this JUnit assertion with an AssertionError, so
        // getInstance must be the only way to obtain the helper.
        Assert.assertTrue("Duplication of singleton instance", instance == null);
    }

    public static final LoginModuleHelper getInstance()
    {
        // Double-checked locking. The first check skips the lock once the instance exists. The
        // second check, inside the lock, stops two threads that both saw null from each building
        // an instance.
        if (instance == null)
        {
            synchronized(LoginModuleHelper.class)
            {
                if (instance == null)
                    instance = new LoginModuleHelper();
            }
        }

        return instance;
    }

    /**
     * Clears all three state flags; resetProcess is the only caller here.
     */
    private void resetState(){
        initializing = false;
        processing = false;
        myInfoInProgress = false;
    }

    /**
     * register phase one to validate referral code
     */
    public final void registerAsync(Activity activity, final SSRegisterModelVO registerModel,
                                    final SSWalletSdkRegistrationListener listener)
    {
        // Returns at once, like the other submit methods. Validation and the referral request
        // happen later on the worker thread.
        task = executor.submit(new ValidateReferralTask(this, registerModel, listener, activity));
    }

    public boolean isMyInfoInProgress() {
        return myInfoInProgress;
    }

    public final void cancelMyInfo() {
        // Runs on the caller's thread, not the executor. It dismisses the loading dialog and
        // closes the web view, but it leaves myInfoInProgress set and does not cancel the task.
        if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isInfoEnabled()) {
            WalletSdkRuntime.getLogger().info(logPrefix + "===== performCancelMyInfo =====");
        }
        LoadingViewDialog.dismissLoading();
        WalletSdkViewControlManager.getInstance().closeTopUpWebView();
    }

    public final void resetProcess()
    {
        WalletSdkRuntime.getLogger().verbose(logPrefix + "resetProcess");
        // Cancels the last submitted task, interrupting it if it is running, then clears the
        // flags. Earlier submissions that have not run yet stay in the executor's queue.
        if(task != null){
            task.cancel(true);
        }
        resetState();
    }

    //check name is multiword or not
    private boolean isMultiWord(String name) {
        // Return true if the input string contains multiple words
        return name.split("\\s+").length >= 2;
    }
    public boolean isProcessing(){
        return processing;
    }

    public void setMyInfoInProgress(boolean myInfoInProgress) {
        this.myInfoInProgress = myInfoInProgress;
    }

    public final void initWallet(Context context, String appUniqueName, String walletId,
                                 final SSWalletSdkListener listener)
    {
        // A Context is passed here rather than an Activity, and InitTask passes that same context
        // on to the wallet service.
        task = executor.submit(new InitTask(this, appUniqueName, context, walletId, listener));
    }

    public final void performLogin(Activity activity, final SSLoginModelVO loginModel, SSWalletSdkLoginListener listener, boolean newDeviceTag)
    {
        // newDeviceTag is passed through to LoginTask unchanged.
        task = executor.submit(new LoginTask(this, loginModel, newDeviceTag, listener, activity));
    }

    public final void performRegister(Activity activity, final SSRegisterModelVO registerModel, SSWalletSdkRegistrationListener listener){
        task = executor.submit(new RegisterTask(this, registerModel, listener, activity));
    }

    public final void performRegisterWithDesign(Activity activity, final SSRegisterModelVO registerModel, final SSDesignVO design,
                                                boolean isDirectRegistration,
                                                final SSWalletSdkRegistrationListener listener, boolean isUseNricImproved){
        // isDirectRegistration and isUseNricImproved are passed through to the task unchanged.
        task = executor.submit(new RegisterWithDesignTask(this, registerModel, isUseNricImproved, listener, design, activity, isDirectRegistration));
    }

    public final void getReferralCode(final SSWalletSdkListener listener)
    {
        if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isInfoEnabled()) {
            WalletSdkRuntime.getLogger().info(logPrefix + "===== performGetReferralCode =====");
        }

        // Answers synchronously from locally held profile data, with no service call. If there is
        // no user profile, a response without a referral code is still delivered.
        SSRegisterModelVO response = new SSRegisterModelVO();
        SSUserProfileVO userProfileVO = UserDataHandler.getInstance().getUserProfile();
        if(userProfileVO!= null){
            response.setReferralCode(userProfileVO.getReferralCode());
        }

        // The listener still runs on the UI thread through notifyResponse, although this method
        // runs on the caller's thread.
        notifyResponse(response, listener);
    }

    public final void logout(Context context, String appUniqueName, final SSWalletSdkListener listener)
    {
        // appUniqueName is not used here; only the context and listener reach LogoutTask.
        task = executor.submit(new LogoutTask(this, context, listener));
    }

    public final void performAccountRemoval(Activity activity, final SSLoginModelVO loginModel, final SSWalletSdkLoginListener listener)
    {
        task = executor.submit(new AccountRemovalTask(this, activity, loginModel, listener));
    }

    public final void performForgotPassword(Activity activity, final SSForgotPasswordModelVO forgotModel, final SSWalletSdkLoginListener listener){
        task = executor.submit(new ForgotPasswordTask(this, forgotModel, listener, activity));
    }

    public final void performChangePassword(Activity activity, final SSChangePasswordModelVO changePasswordModel, final SSWalletSdkListener listener){
        task = executor.submit(new ChangePasswordTask(this, changePasswordModel, listener, activity));
    }

    public final void confirmBiometric(Activity activity, final SSLoginModelVO loginModel, final SSWalletSdkListener listener)
    {
        task = executor.submit(new ConfirmBiometricTask(this, activity, loginModel, listener));
    }

    public final void performLogoutWithMyInfo(Activity activity, final SSDesignVO design,
                                              final SSWalletSdkMyInfoListener listener)
    {
        task = executor.submit(new LogoutWithMyInfoTask(this, design, activity, listener));
    }

    final void performRetrieveMyInfo(Activity activity, SSRegisterModelVO registerModel, boolean isForAccountLink, SSWalletSdkMyInfoListener listener)
    {
        // While a MyInfo retrieval or other processing is in progress, this call does nothing: no
        // task is queued, no loading dialog is shown and the listener gets no callback.
        if(myInfoInProgress || processing){
            return;
        }
        if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isInfoEnabled()) {
            WalletSdkRuntime.getLogger().info(logPrefix + "===== performRetrieveMyInfoFromWebView =====");
        }
        // The loading dialog is shown on the caller's thread, using the session's app context,
        // before the task is queued.
        LoadingViewDialog.showLoading(WalletSession.getInstance().getAppContext(), R.style.SSFadeInOutAnim);
        task = executor.submit(new RetrieveMyInfoTask(this, activity, registerModel, listener, isForAccountLink));
    }

    ///////////////////////////// UTIL ///////////////////////////////////

    void notifyError(final SSError error, final SSWalletSdkListener listener)
    {
        // Logs the error code and message before delivery, but only when error logging is enabled.
        if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isErrorEnabled()) {
            WalletSdkRuntime.getLogger().error(WalletSdkUtil.appendErrorCode(error.getCode(), error.getMessage()));
        }

        // The listener call is posted to the UI thread, so code running on the worker thread can
        // call this directly.
        SharedHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onError(error);
            }
        });
    }

    void notifyResponse(final SSResponseVO response, final SSWalletSdkListener listener) {
        SharedHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onResponseCompleted(response);
            }
        });
    }

    void sendRegistrationRequest(Activity activity, final SSRegisterModelVO registerModel, final SSWalletSdkRegistrationListener listener,boolean isUseNricImprovedApi) {

        // Sends the second registration step straight to the wallet service on the current thread,
        // using an inline callback instead of a task object.
        WalletService.getInstance().registerContinue(activity, registerModel, new BaseServiceModel.ServiceCallback()
        {
            @Override
            public String resolveRequest(SSMobileWalletCoreEnumType.ServiceType serviceType, String requestType, String requestVO)
            {
                // For each request the service resolves, the listener is given the request VO and
                // its type and returns the response string.
                return listener.onSubmitRequest(requestVO, requestType);
            }

            @Override
            public void onSuccess(SSMobileWalletCoreEnumType.ServiceType serviceType, Object resultObj)
            {
                // Dismisses the loading dialog only if it is showing; the failure path below
                // dismisses it unconditionally.
                if (LoadingViewDialog.isDialogShowing())
                    LoadingViewDialog.dismissLoading();

                // For a validated model, the validate-profile flow is closed at its face scanner
                // phase. This happens on both success and failure.
                if(registerModel.isValidated()){
                    UpdateProfileModuleHelper.getInstance().performCancelValidateProfile(WalletSdkEnum.CloseValidateProfilePhase.CloseValidateProfilePhaseFaceScanner);
                }

                // Records the current SDK API type on the session and resets the OTP helper before
                // the result is delivered.
                WalletSession.getInstance().setApiType(SSMobileWalletSdkImpl.getApiType());

                OtpModuleHelper.getInstance().resetProcess();

                // The result is cast to SSRegisterModelVO, so any other type throws
                // ClassCastException here.
                SSRegisterModelVO resModel =  (SSRegisterModelVO)resultObj;
                notifyResponse(resModel, listener);
            }

            @Override
            public void onFailure(SSMobileWalletCoreEnumType.ServiceType serviceType, SSError error) {
                LoadingViewDialog.dismissLoading();

                if(registerModel.isValidated()){
                    UpdateProfileModuleHelper.getInstance().performCancelValidateProfile(WalletSdkEnum.CloseValidateProfilePhase.CloseValidateProfilePhaseFaceScanner);
                }
                notifyError(error, listener);
            }
        }, isUseNricImprovedApi);
    }

    private Bitmap cropCenter(Bitmap bmp) {

        float paddingRatio = 2.26f;
        float ratioOfPaddingAndHeight = 2.0f;

        float facingSquareSize = ((float)bmp.getWidth()/paddingRatio)*ratioOfPaddingAndHeight;
        float marginLeft = (bmp.getWidth() - facingSquareSize) / 2;
        float marginTop = (bmp.getHeight() - facingSquareSize) / 2;
        int x_start = (int) (marginLeft); // moved to right
        int y_start = (int) (marginTop); // moved to down
        int x_end = (int) ( marginLeft +  facingSquareSize);
        int y_end = (int) ( marginTop + facingSquareSize);
        return Bitmap.createBitmap(bmp, x_start, y_start, x_end, y_end);
    }

    private boolean hasInvalidCharacters(String input) {
        // Create a Pattern object with the allowed characters
        Pattern pattern = Pattern.compile("^[A-Za-z '(),./@\\\\\\-]+$");

        // Match the input string against the pattern
        return !pattern.matcher(input).matches();
    }

    public void setProcessing(boolean b){
        this.processing = b;
    }
}
