/*
 * Coordinates the SDK's top-up operations by queueing task objects on one single-thread executor.
 * Validation, service calls and screen handling therefore run off the caller thread, one after
 * another in submission order. The tasks call back into the helper for its flags, its request id
 * and its follow-up steps. The card top-up path runs startTopUp, then fee validation, then
 * startGatewayTopUp. The checkingStatus and webViewOpen flags gate checkStatusFromWebView, and
 * resetProcess cancels the latest queued task and clears both flags.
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
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletCore.common.UserDataHandler;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkEnum;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkBindCardListener;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkListener;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkTopUpListener;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.TopUpService;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.LoadingViewDialog;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.WalletSdkViewControlManager;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSdkUtil;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSession;
import my.com.elnefen.SSMobileWalletSDK.vo.designVo.SSDesignVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSBankVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSBindCardModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSResponseVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSTopUpModelVO;

import org.junit.Assert;

public class TopUpModuleHelper {
    private static final String LOG_PREFIX = "TopUpModuleHelper :: ";
    private static final String FIELD_SEPARATOR = ", ";
    private static TopUpModuleHelper instance;
    /**
     * One worker thread: a task queued while another is running waits until that task finishes.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Holds only the most recently submitted task. Each submit overwrites it, so earlier queued
     * tasks can no longer be cancelled from here.
     */
    private Future<?> pendingTask;
    static WalletSdkEnum.BindCardViewType bindCardViewType;
    /**
     * Set by CheckStatusFromWebViewTask when it starts running; while it is true,
     * checkStatusFromWebView skips.
     */
    boolean checkingStatus;
    /**
     * While true, checkStatusFromWebView also skips. Here it changes only through setWebViewOpen
     * and resetFlags.
     */
    boolean webViewOpen;

    public TopUpModuleHelper() {
        // Constructing a second helper after getInstance has created one throws AssertionError.
        Assert.assertTrue("Duplication of singleton instance", instance == null);
    }

    public static final TopUpModuleHelper getInstance() {
        // The lock is taken only while no instance exists. The second check stops two racing
        // threads from both constructing a helper, which would trip the constructor's assertion.
        if (instance == null) {
            synchronized (TopUpModuleHelper.class) {
                if (instance == null) {
                    instance = new TopUpModuleHelper();
                }
            }
        }
        return instance;
    }

    public final void resetProcess() {
        WalletSdkRuntime.getLogger().verbose(LOG_PREFIX + "resetProcess");
        // cancel(true) may interrupt the task if it is already running; a finished task is
        // unaffected.
        if (pendingTask != null) pendingTask.cancel(true);
        resetFlags();
    }

    public void setCheckingStatus(boolean checkingStatus) {
        this.checkingStatus = checkingStatus;
    }

    public void setWebViewOpen(boolean webViewOpen) {
        this.webViewOpen = webViewOpen;
    }

    public boolean getWebViewOpen() {
        return webViewOpen;
    }

    public boolean getCheckingStatus() {
        return checkingStatus;
    }


    private void resetFlags() {
        checkingStatus = false;
        webViewOpen = false;
    }

    final void startTopUp(Activity activity, SSTopUpModelVO topUpModel, boolean isTopUpCodeChecked, SSWalletSdkTopUpListener listener) {
        // The loading dialog is shown on the calling thread before validation is queued, and
        // ValidateTopUpTask dismisses it if validation fails.
        LoadingViewDialog.showLoading(WalletSession.getInstance().getAppContext(), R.style.SSFadeInOutAnim);
        pendingTask = executor.submit(new ValidateTopUpTask(this, topUpModel, listener, activity, isTopUpCodeChecked));
    }

    final void startGatewayTopUp(Activity activity, SSTopUpModelVO topUpModel, boolean isTopUpCodeChecked, SSWalletSdkTopUpListener listener) {
        // Unlike startTopUp, this posts the dialog through SharedHandler.runOnUiThread, so the
        // method can be called from a non-UI thread such as a result callback.
        SharedHandler.runOnUiThread(() -> LoadingViewDialog.showLoading(WalletSession.getInstance().getAppContext(), R.style.SSFadeInOutAnim));
        // The service call runs on the executor with a GatewayRequestTask as its callback. That
        // task carries the model, listener, activity and flag on to the gateway steps.
        pendingTask = executor.submit(() ->
                TopUpService.getInstance().topUp(activity, topUpModel,
                        new GatewayRequestTask(this, listener, isTopUpCodeChecked, topUpModel, activity)));
    }

    /**
     * Queues the design-based top-up without showing a loading dialog; like the other entry
     * points, it replaces pendingTask.
     */
    public final void topUpWithDesign(Activity activity, SSTopUpModelVO topUpModel, SSDesignVO design, SSWalletSdkTopUpListener listener) {
        pendingTask = executor.submit(new TopUpWithDesignTask(this, topUpModel, listener, design, activity));
    }

    public final void checkTopUpStatus(Activity activity, SSTopUpModelVO topUpModel, SSWalletSdkTopUpListener listener) {
        pendingTask = executor.submit(new TopUpCheckStatusTask(this, topUpModel, listener, activity));
    }

    public final void scanCard(Activity activity, SSTopUpModelVO topUpModel, SSBindCardModelVO bindCardModel, boolean isBindCardMode, SSDesignVO design, SSBankVO bank, SSMobileWalletCoreEnumType.CardDetailType detailType, SSWalletSdkBindCardListener listener) {
        // isBindCardMode decides which model ScanCardTask validates and which wallet id it uses.
        pendingTask = executor.submit(new ScanCardTask(this, isBindCardMode, topUpModel, listener, design, bindCardModel, bank, detailType));
    }

    final void checkStatusFromWebView(Activity activity, SSTopUpModelVO topUpModel, boolean topUpCheck, SSWalletSdkTopUpListener listener) {
        // Skip while a status check is already running or the web view is still open
        if (!checkingStatus && !webViewOpen) {
            if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isInfoEnabled()) {
                WalletSdkRuntime.getLogger().info(LOG_PREFIX + "===== performTopUpCheckStatusFromTopUpWebView =====");
            }
            // checkingStatus becomes true inside the queued task, not here, so the gate takes
            // effect only once that task starts running.
            LoadingViewDialog.showLoading(WalletSession.getInstance().getAppContext(), R.style.SSFadeInOutAnim);
            pendingTask = executor.submit(new CheckStatusFromWebViewTask(this, activity, topUpModel, listener, topUpCheck));
        }
    }

    public String formatAmount(double amount) {
        // The pattern "#" prints whole numbers with US symbols, no grouping, and half-to-even
        // rounding: 1234.56 gives "1235", 12.5 gives "12" and 13.5 gives "14".
        DecimalFormat decimalFormat = new DecimalFormat("#", new DecimalFormatSymbols(Locale.US));
        return decimalFormat.format(amount);
    }

    private boolean isNumeric(String str) {
        // True only for text that Long.parseLong accepts: "42" and "-7" pass. "4.2", "", null and
        // values beyond the long range throw NumberFormatException and give false.
        try {
            Long.parseLong(str);
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }


    public final void cancelTopUp() {
        if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isInfoEnabled()) {
            WalletSdkRuntime.getLogger().info(LOG_PREFIX + "===== performCancelTopUp =====");
        }
        // Dismisses the loading dialog, cancels any bind-card flow and closes the top-up screens.
        // It neither cancels pendingTask nor resets the flags.
        LoadingViewDialog.dismissLoading();
        BindCardModuleHelper.getInstance().cancelBindCard();
        WalletSdkViewControlManager.getInstance().closeTopUpFlow();
    }

    final String getTopUpTransactionRequestId() {
        // Reads the request id from UserDataHandler, calling it a second time for the debug log.
        // An SSError from either call makes the method return null.
        try {
            if (WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isDebugEnabled()) {
                WalletSdkRuntime.getLogger().debug(LOG_PREFIX + "===== getTopUpTransactionRequestID: " + UserDataHandler.getInstance().getTopupRequestId());
            }
            return UserDataHandler.getInstance().getTopupRequestId();
        } catch (SSError e) {
            return null;
        }
    }

    void notifyError(final SSError error, final SSWalletSdkListener listener) {
        // The error is logged on the calling thread, while the listener is called later on the UI
        // thread.
        if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isErrorEnabled()) {
            WalletSdkRuntime.getLogger().error(WalletSdkUtil.appendErrorCode(error.getCode(), error.getMessage()));
        }
        SharedHandler.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(error);
                    }
                }
        );
    }


    void notifySuccess(final SSResponseVO list, final SSWalletSdkListener listener) {
        SharedHandler.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        listener.onResponseCompleted(list);
                    }
                }
        );
    }

}
