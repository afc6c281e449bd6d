/*
 * Coordinates card binding, card unbinding, online-payment registration and a status check after a
 * top-up web view, each run as a task on one background thread. Each entry method builds a task
 * holding this helper and the caller's model, activity and listener, then queues it; tasks report
 * back through the notify methods, which post listener calls onto the UI thread. statusCheckActive
 * and cardBindingActive are shared state: checkStatusFromTopUpWebView starts a check only while
 * both are false, and BindCardTopUpStatusTask sets statusCheckActive when it runs. cancelBindCard
 * works on the caller's thread, closing the loading dialog and the card screens.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import android.app.Activity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import my.com.elnefen.SSMobileAndroidUtilEngine.common.SharedHandler;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileWalletCore.R;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkBindCardListener;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkListener;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.LoadingViewDialog;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.WalletSdkViewControlManager;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSdkUtil;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSession;
import my.com.elnefen.SSMobileWalletSDK.vo.designVo.SSDesignVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSBindCardModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSOtpModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSResponseVO;

import org.junit.Assert;

public class BindCardModuleHelper
{
    protected boolean initialized = false;

    /**
     * Package-visible so BindCardTopUpStatusTask can set it directly; while it is true,
     * checkStatusFromTopUpWebView starts no check.
     */
    boolean statusCheckActive;
    public void setStatusCheckActive( boolean active) {
        statusCheckActive = active;
    }
    public boolean getStatusCheckActive() {
        return statusCheckActive;
    }

    /**
     * While true, checkStatusFromTopUpWebView starts no check; it changes only through
     * setCardBindingActive.
     */
    boolean cardBindingActive;
    public boolean getCardBindingActive() {
        return cardBindingActive;
    }
    public void setCardBindingActive(boolean active) {
        cardBindingActive = active;
    }

    static final String logPrefix = "BindCardModuleHelper :: ";
    static final String separator = ", ";

    private static BindCardModuleHelper instance = null;

    /**
     * One worker thread, so bind, unbind, register and status tasks run one at a time in the order
     * they were submitted.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Future of the last submitted task, overwritten by every submit in this class.
     */
    private Future<?> pendingTask;

    public BindCardModuleHelper()
    {
        // Throws AssertionError once the shared instance exists, so callers must go through
        // getInstance.
        Assert.assertTrue("Duplication of singleton instance", instance == null);
    }

    public static final BindCardModuleHelper getInstance()
    {
        // The second check inside the lock keeps a thread that waited on the lock from building a
        // further instance after another thread already built one.
        if (instance == null) {
            synchronized (BindCardModuleHelper.class) {
                if (instance == null) {
                    instance = new BindCardModuleHelper();
                }
            }
        }

        return instance;
    }

    /**
     * Runs on the caller's thread, not the executor: it dismisses the loading dialog, then closes
     * the card scanner screen and then the bind-card screen.
     */
    public final void cancelBindCard()
    {
        String  methodLogPrefix;
        methodLogPrefix = BindCardModuleHelper.logPrefix;

        if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isInfoEnabled()) {
            WalletSdkRuntime.getLogger().info(methodLogPrefix + "===== performCancelBindCard =====");
        }

        LoadingViewDialog.dismissLoading();
        WalletSdkViewControlManager.getInstance().closeCardScannerActivity();
        WalletSdkViewControlManager.getInstance().closeBindCardActivity();
    }

    public final void bindCard( final Activity activity,
                                final SSDesignVO design,
                                final SSBindCardModelVO ssBindCardModelVO,
                                final SSWalletSdkBindCardListener listener)
    {
        // Only queues the work; saving the design and checking the input happen later in
        // BindCardTask on the worker thread.
        pendingTask = executor.submit(new BindCardTask(this, design, ssBindCardModelVO, listener, activity));
    }

    public final void registerOnlinePayment( final Activity activity,
                                             final SSBindCardModelVO ssBindCardModelVO,
                                             final SSWalletSdkListener listener)
    {
        // The listener here is a plain SSWalletSdkListener, unlike bind and unbind, which take the
        // bind-card listener.
        pendingTask = executor.submit(new RegisterOnlinePaymentTask(this, ssBindCardModelVO, listener, activity));
    }

    public final void unbindCard( final Activity activity,
                                  final SSBindCardModelVO ssBindCardModelVO,
                                  final SSWalletSdkBindCardListener listener)
    {
        // The card-id check and the lookup in the session snapshot happen inside UnbindCardTask.
        pendingTask = executor.submit(new UnbindCardTask(this, ssBindCardModelVO, activity, listener));
    }

    void notifyError(final SSError ssError, final SSWalletSdkListener listener)
    {
        // Logs the error code and message only when a logger is set and error logging is enabled,
        // before the listener is called on the UI thread.
        if(WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isErrorEnabled()){
            WalletSdkRuntime.getLogger().error(WalletSdkUtil.appendErrorCode(ssError.getCode(), ssError.getMessage()));
        }

        SharedHandler.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                listener.onError(ssError);
            }
        });
    }

    void notifyResponseCompleted(final SSResponseVO ssResponseVO, final SSWalletSdkListener listener)
    {
        SharedHandler.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                listener.onResponseCompleted(ssResponseVO);
            }
        });
    }

    /**
     * Posts to the UI thread a request that the listener perform OTP validation for the given OTP
     * model.
     */
    void notifyOtpValidation(final SSOtpModelVO ssOtpModelVO, final SSWalletSdkBindCardListener listener)
    {
        SharedHandler.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                listener.shouldPerformOTPValidation( ssOtpModelVO );
            }
        });
    }

    final void checkStatusFromTopUpWebView(final Activity activity,
                                                   final SSBindCardModelVO ssBindCardModelVO,
                                                   final boolean fromWebView,
                                                   final SSWalletSdkBindCardListener listener) {
        // When a check is already running or a binding is in progress, the call does nothing, with
        // no log, no dialog and no listener call.
        if( (statusCheckActive == false) && (cardBindingActive == false) )
        {
            String  methodLogPrefix;
            methodLogPrefix = BindCardModuleHelper.logPrefix;

            if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isInfoEnabled()) {
                WalletSdkRuntime.getLogger().info(methodLogPrefix + "===== performBindCardCheckStatusFromTopUpWebView =====");
            }

            // The loading dialog is shown on the caller's thread before the check is queued, using
            // the session's app context and the fade style.
            LoadingViewDialog.showLoading( WalletSession.getInstance().getAppContext(), R.style.SSFadeInOutAnim);

            // fromWebView is passed through unchanged to the task.
            pendingTask  = executor.submit(new BindCardTopUpStatusTask(this, ssBindCardModelVO, activity, listener, fromWebView));
        }
    }
}
