/*
 * A process-wide pre-auth entry point that turns each public call into a task object and runs it
 * on one single-thread executor. Tasks therefore run one at a time, in the order they were
 * submitted, off the caller's thread. Each submission overwrites statusTask with the newest
 * Future. The inProgress and webViewActive flags are shared with the tasks and gate the web-view
 * status check. notifyError and notifyResponse post listener callbacks to the UI thread through
 * SharedHandler.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import android.app.Activity;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import my.com.elnefen.SSMobileAndroidUtilEngine.common.SharedHandler;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileWalletCore.R;
import my.com.elnefen.SSMobileWalletCore.common.UserDataHandler;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkListener;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkPreAuthListener;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.LoadingViewDialog;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.WalletSdkViewControlManager;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSdkUtil;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSession;
import my.com.elnefen.SSMobileWalletSDK.vo.designVo.SSDesignVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSPreAuthModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSResponseVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSSpendingModelVO;

import org.junit.Assert;

public class PreAuthModuleHelper {
    private static final String LOG_PREFIX = "PreAuthModuleHelper :: ";
    private static PreAuthModuleHelper instance = null;
    private static final String SEPARATOR = ", ";
    /**
     * Shared by initiatePreAuth, checkPreAuthStatus, startPreAuthWithDesign and
     * checkPreAuthStatusFromWebView, so a slow service call delays every later task.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private Future<?> statusTask;
    /**
     * Package-private so tasks can write it directly. PreAuthWebViewTask sets it to true when it
     * starts.
     */
    boolean inProgress;
    boolean webViewActive;
    protected boolean disabled = false;

    public PreAuthModuleHelper() {
        // Constructing the helper directly once the singleton exists fails with an AssertionError
        // from JUnit's Assert.
        Assert.assertTrue("Duplication of singleton instance", instance == null);
    }

    /**
     * The first call creates the instance under the class lock, and the inner null test stops two
     * racing threads from both constructing it.
     */
    public static final PreAuthModuleHelper getInstance() {
        if (null == instance) {
            synchronized (PreAuthModuleHelper.class) {
                if (null == instance) {
                    instance = new PreAuthModuleHelper();
                }
            }
        }
        return instance;
    }

    public final void initiatePreAuth(final Activity activity, final SSSpendingModelVO request, final SSWalletSdkPreAuthListener listener) {
        statusTask = executor.submit(new PreAuthInitiateTask(this, request, listener, activity));
    }

    public void setInProgress(boolean value) {
        inProgress = value;
    }

    /**
     * Logs the code and message at error level when the logger allows it, then delivers onError on
     * the UI thread instead of the executor thread.
     */
    void notifyError(final SSError error, final SSWalletSdkListener listener) {
        if (null != WalletSdkRuntime.getLogger() && WalletSdkRuntime.getLogger().isErrorEnabled()) {
            WalletSdkRuntime.getLogger().error(WalletSdkUtil.appendErrorCode(error.getCode(), error.getMessage()));
        }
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

    final void checkPreAuthStatusFromWebView(final Activity activity,
                                                     final SSPreAuthModelVO request,
                                                     final boolean allowInitiate,
                                                     final SSWalletSdkPreAuthListener listener) {
        // When a check is already running or the web view is open, the call does nothing, so
        // repeated taps cannot queue extra status checks. The loading dialog is shown on the
        // calling thread before the task is queued.
        if (!inProgress && !webViewActive) {
            if (null != WalletSdkRuntime.getLogger() && WalletSdkRuntime.getLogger().isInfoEnabled()) {
                WalletSdkRuntime.getLogger().info(LOG_PREFIX + "===== performPreAuthCheckStatusFromPreAuthWebView =====");
            }
            // show dialog for loading

            LoadingViewDialog.showLoading(WalletSession.getInstance().getAppContext(), R.style.SSFadeInOutAnim);

            statusTask = executor.submit(new PreAuthWebViewTask(this, activity, request, listener, allowInitiate));
        }
    }

    /**
     * The pattern "#" with US symbols prints no fraction digits and no grouping, and ties round
     * half-even: 1234.5 gives "1234", and 1235.5 gives "1236".
     */
    public String formatAmount(double value) {
        DecimalFormat format = new DecimalFormat("#", new DecimalFormatSymbols(Locale.US));
        return format.format(value);
    }

    /**
     * True only for strings that Long.parseLong accepts: "-5" is true, while "5.0" and null are
     * false.
     */
    private boolean isNumeric(String number) {
        try {
            Long.parseLong(number);
        } catch (NumberFormatException ex) {
            return false;
        }
        return true;
    }


    public boolean isWebViewActive() {
        return webViewActive;
    }

    public void setWebViewActive(boolean value) {
        webViewActive = value;
    }

    public boolean isInProgress() {
        return inProgress;
    }

    /**
     * Returns null when UserDataHandler throws SSError. The debug log reads the id a second time
     * only when debug logging is on.
     */
    final String getPreAuthTransactionRequestId() {
        String preAuthTransactionRequestId = null;
        try {
            if (null != WalletSdkRuntime.getLogger() && WalletSdkRuntime.getLogger().isDebugEnabled()) {
                WalletSdkRuntime.getLogger().debug(LOG_PREFIX + "===== getPreAuthTransactionRequestID: " + UserDataHandler.getInstance().getPreauthRequestId());
            }
            preAuthTransactionRequestId = UserDataHandler.getInstance().getPreauthRequestId();
        } catch (SSError sSError) {

        }

        return preAuthTransactionRequestId;
    }

    public final void checkPreAuthStatus(final Activity activity, final SSPreAuthModelVO request, final SSWalletSdkPreAuthListener listener) {
        statusTask = executor.submit(new PreAuthCheckStatusTask(this, request, listener, activity));
    }

    /**
     * Runs directly on the caller's thread rather than through the executor, and leaves both flags
     * unchanged.
     */
    public final void cancelPreAuth() {
        if (null != WalletSdkRuntime.getLogger() && WalletSdkRuntime.getLogger().isInfoEnabled()) {
            WalletSdkRuntime.getLogger().info(LOG_PREFIX + "===== performCancelPreAuth =====");
        }

        LoadingViewDialog.dismissLoading();
        WalletSdkViewControlManager.getInstance().closeTopUpWebView();
    }

    public final void startPreAuthWithDesign(final Activity activity, final SSPreAuthModelVO request, final SSDesignVO sdkDesign,
                                      final SSWalletSdkPreAuthListener listener) {
        // Queued behind any earlier task, like the other entry points.
        statusTask = executor.submit(new PreAuthDesignTask(PreAuthModuleHelper.this, request, listener, sdkDesign, activity));
    }
}
