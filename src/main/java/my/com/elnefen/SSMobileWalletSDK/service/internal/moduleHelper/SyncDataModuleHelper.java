/*
 * Lazily created singleton that starts wallet card synchronisation on a single background thread.
 * performSyncData decides on the caller's thread whether a full refresh is needed, which is when
 * UserDataHandler has no cached card list, and submits a SyncDataTask carrying that model. The
 * submitted task is stored so that resetProcess can cancel it. notifyError and notifySuccess
 * deliver results to the sync listener on the UI thread, and errors are logged first.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import android.app.Activity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import my.com.elnefen.SSMobileAndroidUtilEngine.common.SharedHandler;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileWalletCore.common.UserDataHandler;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkSyncDataListener;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSdkUtil;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSResponseVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSWalletCardModelVO;

import org.junit.Assert;

/**
 * 服务：同步数据模型服务
 */
public class SyncDataModuleHelper {

    private static final String LOG_PREFIX = "SyncDataModuleHelper :: ";
    private static final String SEPARATOR = ", ";

    /**
     * Set once by getInstance; the constructor asserts it is still null.
     */
    private static SyncDataModuleHelper INSTANCE = null;

    /**
     * One worker thread, so sync tasks run one after another in the order they were submitted.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Holds only the latest sync task; an earlier one is overwritten on the next submit.
     */
    private Future<?> pendingTask;

    /**
     * 构造器
     */
    public SyncDataModuleHelper() {
        // Throws AssertionError when the singleton has already been created.
        Assert.assertTrue("Duplication of singleton instance",INSTANCE == null);
    }

    /**
     * 获取单例
     *
     * @return SyncDataModuleHelper
     */
    public final static SyncDataModuleHelper getInstance() {
        // Double-checked locking keeps first-call races to a single instance.
        if (INSTANCE == null) {
            synchronized (SyncDataModuleHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SyncDataModuleHelper();
                }
            }
        }

        return INSTANCE;
    }

    /**
     * 重置处理
     */
    public final void resetProcess() {
        WalletSdkRuntime.getLogger().verbose(LOG_PREFIX +"resetProcess");
        // Cancel any ongoing task
        if (pendingTask != null) {
            // cancel(true) interrupts a running sync task and stops a queued one from starting.
            pendingTask.cancel(true);
        }

        // Clear states
        clearState();
    }

    /**
     * 同步数据
     *
     * @param activity Activity
     * @param userId String
     * @param listener SSWalletSdkSyncDataListener
     */
    public final void performSyncData(final Activity activity, final String userId, final SSWalletSdkSyncDataListener listener) {
        if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isInfoEnabled()) {
            WalletSdkRuntime.getLogger().info(LOG_PREFIX + "===== performSyncData =====");
        }



        SSWalletCardModelVO walletCardModelVO = new SSWalletCardModelVO();
        // A partial refresh is the default; it is switched to a full refresh only below.
        walletCardModelVO.setRefreshAll(false);

        // If getCardList throws SSError, the error is ignored and refreshAll stays false.
        try {
            // Refresh all when no wallet cards are cached
            if (UserDataHandler.getInstance().getCardList() == null) {
                // For example, right after login with no card list cached, getCardList returns
                // null and the whole list is requested.
                walletCardModelVO.setRefreshAll(true);
            }

        } catch (SSError e) {

        }

        // The model is fully prepared before submission, so the task itself makes no decision
        // about the refresh mode.
        pendingTask = executor.submit(new SyncDataTask(this,activity,walletCardModelVO,listener));
    }

    /**
     * 报告错误
     *
     * @param error SSError
     * @param listener SSWalletSdkSyncDataListener
     */
    void notifyError(final SSError error,final SSWalletSdkSyncDataListener listener) {

        if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isErrorEnabled()) {
            // Logs the error code and message before the listener call is posted.
            WalletSdkRuntime.getLogger().error(WalletSdkUtil.appendErrorCode(error.getCode(), error.getMessage()));
        }

        // Run on UI thread
        SharedHandler.runOnUiThread(new Runnable() {
            // Runs on the UI thread, because it is posted there through SharedHandler.
            @Override
            public void run() {
                // Return error
                listener.onError(error);
            }
        });
    }

    /**
     * performSyncData Success
     *
     * @param responseVO SSResponseVO
     * @param listener SSWalletSdkSyncDataListener
     */
    void notifySuccess(final SSResponseVO responseVO,final SSWalletSdkSyncDataListener listener) {

        // Run on UI thread
        SharedHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Return response
                listener.onResponseCompleted(responseVO);
            }
        });
    }

    /**
     * 清空状态
     */
    private void clearState() {
    }
}
