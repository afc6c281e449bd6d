/*
 * Lazily created singleton that runs Superks ID updates on its own single background thread.
 * performUpdateSuperksId wraps the model, listener and context in a SuperksUpdateTask and stores
 * it as pendingTask; resetProcess cancels that task and then calls clearState. notifyError logs
 * the error and then posts it to the listener on the UI thread, while notifySuccess posts the
 * response without logging.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import my.com.elnefen.SSMobileAndroidUtilEngine.common.SharedHandler;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileWalletCore.common.internal.CoreEnvironment;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkListener;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSdkUtil;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSResponseVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSSuperksModelVO;

import org.junit.Assert;

/**
 * 服务：Superks相关方法
 */
public class SuperksModuleHelper {

    private static final String LOG_PREFIX = "SuperksModuleHelper :: ";
    private static final String SEPARATOR = ", ";

    /**
     * Set once by getInstance; the constructor asserts it is still null.
     */
    private static SuperksModuleHelper INSTANCE = null;

    /**
     * Separate from the other helpers' executors, so Superks updates do not wait behind spending
     * or sync work.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Only the most recent submission is kept for cancellation.
     */
    private Future<?> pendingTask;

    /**
     * 构造器
     */
    public SuperksModuleHelper() {
        // Throws AssertionError if the singleton already exists when this constructor is called.
        Assert.assertTrue("Duplication of singleton instance",INSTANCE == null);
    }

    /**
     * 获取单例
     *
     * @return SuperksModuleHelper
     */
    public final static SuperksModuleHelper getInstance() {
        // Double-checked locking: at most one instance is created even when threads race on the
        // first call.
        if (INSTANCE == null) {
            synchronized (SuperksModuleHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SuperksModuleHelper();
                }
            }
        }

        return INSTANCE;
    }

    /**
     * 重置处理
     */
    public final void resetProcess() {
        // Logs through the core logger rather than WalletSdkRuntime's logger.
        CoreEnvironment.getCoreLogger().verbose(LOG_PREFIX +" - resetProcess");
        // Cancel any ongoing task
        if (pendingTask != null) {
            // Interrupts the task if it is running, and stops it from starting if it is still
            // queued.
            pendingTask.cancel(true);
        }

        // Clear states
        clearState();
    }

    /**
     * 更新Superks ID
     *
     * @param context Context
     * @param superksMode SSSuperksModelVO
     * @param listener SSWalletSdkListener
     */
    public final void performUpdateSuperksId(final Context context, final SSSuperksModelVO superksMode, final SSWalletSdkListener listener) {
        // Submitting replaces the stored future, so an earlier update can no longer be cancelled
        // through resetProcess.
        pendingTask = executor.submit(new SuperksUpdateTask(this ,superksMode,listener,context));
    }

    /**
     * 报告错误
     *
     * @param error SSError
     * @param listener SSWalletSdkListener
     */
    void notifyError(final SSError error,final SSWalletSdkListener listener) {

        // The error is logged before the listener call is posted.
        if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isErrorEnabled()) {
            WalletSdkRuntime.getLogger().error(WalletSdkUtil.appendErrorCode(error.getCode(), error.getMessage()));
        }

        // Run on UI thread
        SharedHandler.runOnUiThread(new Runnable() {
            // Runs on the UI thread, because the error is posted there through SharedHandler.
            @Override
            public void run() {
                // Return error
                listener.onError(error);
            }
        });
    }

    /**
     * 成功
     *
     * @param responseVO SSResponseVO
     * @param listener SSWalletSdkListener
     */
    void notifySuccess(final SSResponseVO responseVO,final SSWalletSdkListener listener) {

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
