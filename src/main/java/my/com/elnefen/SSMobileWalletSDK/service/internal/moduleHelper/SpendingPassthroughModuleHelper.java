/*
 * Lazily created singleton that queues spending passthrough work onto one background thread.
 * performSpendingPassthroughWithDesign submits a GatewayLaunchTask, performSpendingPassthrough
 * submits a CheckStatusTask and isSilentSpendingCheckStatus submits a DirectCheckStatusTask; each
 * is stored as pendingTask so that resetProcess can cancel it. The package-visible flags
 * webViewActive and checkingStatus are shared with those tasks and gate silent checks, and
 * resetProcess clears both. notifyError and notifySuccess post results to listeners on the UI
 * thread.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import android.app.Activity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import my.com.elnefen.SSMobileAndroidUtilEngine.common.SharedHandler;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileWalletCore.R;
import my.com.elnefen.SSMobileWalletCore.common.UserDataHandler;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkEnum;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkListener;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkSpendingPassthroughListener;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.LoadingViewDialog;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.WalletSdkViewControlManager;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSdkUtil;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSession;
import my.com.elnefen.SSMobileWalletSDK.vo.designVo.SSDesignVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSResponseVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSSpendingPassthroughModelVO;

import org.junit.Assert;

/**
 * 服务：消费直通相关方法
 */
public class SpendingPassthroughModuleHelper {

    private static final String LOG_PREFIX = "SpendingPassthroughModuleHelper :: ";
    private static final String SEPARATOR = ", ";

    /**
     * Set once by getInstance; the constructor asserts it is still null.
     */
    private static SpendingPassthroughModuleHelper INSTANCE = null;

    /**
     * Because there is one worker thread, submitted tasks run one at a time, in the order they
     * were submitted.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Holds only the latest submitted task. Each new submit overwrites it, so resetProcess cancels
     * only that one.
     */
    private Future<?> pendingTask;

    /**
     * While this or checkingStatus is true, isSilentSpendingCheckStatus submits nothing.
     */
    boolean webViewActive;
    /**
     * Set to true by DirectCheckStatusTask when it starts running; cleared by resetFlags or
     * setCheckingStatus.
     */
    boolean checkingStatus;
    static WalletSdkEnum.BindCardViewType bindCardViewType;

    /**
     * 构造器
     */
    public SpendingPassthroughModuleHelper() {
        // Uses JUnit's Assert, which throws AssertionError when a public constructor call comes
        // after the singleton already exists.
        Assert.assertTrue("Duplication of singleton instance",INSTANCE == null);
    }

    /**
     * 获取单例
     *
     * @return SpendingPassthroughModuleHelper
     */
    public final static SpendingPassthroughModuleHelper getInstance() {
        // The unlocked check skips the lock once the instance exists. The second check inside the
        // lock stops a thread that waited on the lock from creating another instance.
        if (INSTANCE == null) {
            synchronized (SpendingPassthroughModuleHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SpendingPassthroughModuleHelper();
                }
            }
        }

        return INSTANCE;
    }

    /**
     * 重置过程
     */
    public final void resetProcess() {
        WalletSdkRuntime.getLogger().verbose("SpendingPassthroughModuleHelper :: resetProcess");
        // Cancel any ongoing task
        if (pendingTask != null) {
            // Passing true interrupts the task if it is running; a task that has not started yet
            // will not run.
            pendingTask.cancel(true);
        }
        // Reset boolean flags
        resetFlags();
    }

    /**
     * 获取交易请求id
     *
     * @return String
     */
    final String getTransactionRequestId() {

        // An SSError from UserDataHandler becomes a null id, so the tasks get null instead of an
        // exception.
        try {

            if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isDebugEnabled()) {
                WalletSdkRuntime.getLogger().debug(LOG_PREFIX +
                        "===== getSpendingTransactionRequestID: " +
                        UserDataHandler.getInstance().getSpendingRequestId());
            }

            return UserDataHandler.getInstance().getSpendingRequestId();
        } catch (SSError error) {
            return null;
        }


    }

    /**
     * 重置状态标志
     */
    private void resetFlags() {
        webViewActive = false;
        checkingStatus = false;
    }

    public void setWebViewActive(boolean webViewActive) {
        this.webViewActive = webViewActive;
    }

    public void setCheckingStatus(boolean checkingStatus) {
        this.checkingStatus = checkingStatus;
    }


    public boolean isWebViewActive() {
        return webViewActive;
    }

    public boolean isCheckingStatus() {
        return checkingStatus;
    }

    /**
     * 按设计执行消费直通
     *
     * @param activity Activity
     * @param model SSSpendingPassthroughModelVO
     * @param designVO SSDesignVO
     * @param listener SSWalletSdkSpendingPassthroughListener
     */
    public final void performSpendingPassthroughWithDesign(final Activity activity, final SSSpendingPassthroughModelVO model, final SSDesignVO designVO, final SSWalletSdkSpendingPassthroughListener listener) {
        // Unlike isSilentSpendingCheckStatus, this submits without checking webViewActive or
        // checkingStatus.
        pendingTask = executor.submit(new GatewayLaunchTask(this, model, listener, designVO, activity));
    }

    /**
     * 取消消费直通
     */
    public final void cancelSpendingPassthrough(){

        // Runs on the caller's thread and only dismisses UI; it neither cancels pendingTask nor
        // resets the flags.
        if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isInfoEnabled()) {
            WalletSdkRuntime.getLogger().info(LOG_PREFIX+"===== performCancelSpendingPassthrough =====");
        }

        // hide web view indicator
        LoadingViewDialog.dismissLoading();
        // close bind card activity
        BindCardModuleHelper.getInstance().cancelBindCard();
        // close top web activity
        WalletSdkViewControlManager.getInstance().closeTopUpWebView();
    }

    /**
     * 执行消费直通
     *
     * @param activity Activity
     * @param model SSSpendingPassthroughModelVO
     * @param listener SSWalletSdkSpendingPassthroughListener
     */
    public final void performSpendingPassthrough(final Activity activity, final SSSpendingPassthroughModelVO model, final SSWalletSdkSpendingPassthroughListener listener) {
        pendingTask = executor.submit(new CheckStatusTask(this, model, listener, activity));
    }

    /**
     * 消费直通检查状态
     *
     * @param activity Activity
     * @param model SSSpendingPassthroughModelVO
     * @param checkResponse boolean
     * @param listener SSWalletSdkSpendingPassthroughListener
     */
    final void isSilentSpendingCheckStatus(final Activity activity, final SSSpendingPassthroughModelVO model, final boolean checkResponse,final SSWalletSdkSpendingPassthroughListener listener) {

        // Skip while a check is running or the web view is active
        if (!checkingStatus && !webViewActive) {
            if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isInfoEnabled()) {
                WalletSdkRuntime.getLogger().info(LOG_PREFIX+"===== performDirectSpendingCheckStatusFromDirectSpendingWebView =====");
            }

            // The loading indicator is shown on the caller's thread before the task is queued;
            // cancelSpendingPassthrough dismisses it.
            LoadingViewDialog.showLoading(WalletSession.getInstance().getAppContext(), R.style.SSFadeInOutAnim);

            pendingTask = executor.submit(new DirectCheckStatusTask(this, model, activity,listener,checkResponse));
        }

    }

    /**
     * 报告错误
     *
     * @param error SSError
     * @param listener SSWalletSdkListener
     */
    void notifyError(final SSError error, final SSWalletSdkListener listener) {

        // Print error log
        if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isErrorEnabled()) {
            // Logs the error code together with the message before the listener is told.
            WalletSdkRuntime.getLogger().error(WalletSdkUtil.appendErrorCode(error.getCode(), error.getMessage()));
        }

        // The listener call is posted to the UI thread, so onError never runs on the executor
        // thread.
        SharedHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onError(error);
            }
        });
    }

    /**
     * 成功
     *
     * @param response SSResponseVO
     * @param listener SSWalletSdkListener
     */
    void notifySuccess(final SSResponseVO response, final SSWalletSdkListener listener) {

        // Posted to the UI thread like notifyError, but with no logging.
        SharedHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onResponseCompleted(response);
            }
        });
    }

    /**
     * 判断字符串是否为长整数
     *
     * @param str String
     * @return boolean
     */
    private boolean isNumeric(String str) {
        // Accepts whatever Long.parseLong accepts: "-42" gives true, while "4.2", "" and null give
        // false, because parseLong throws NumberFormatException for each of them.
        try {
            Long.parseLong(str);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }
}
