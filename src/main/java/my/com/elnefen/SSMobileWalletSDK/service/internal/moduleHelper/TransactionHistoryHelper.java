/*
 * Runs transaction-history requests away from the caller's thread and hands the outcomes back on
 * the UI thread. A lazily created single instance owns one single-thread executor. Requests
 * submitted through getTransactionHistory therefore run one at a time in submission order, each as
 * a TransactionHistoryTask that keeps a reference back to this helper. resetProcess cancels the
 * most recently submitted task, interrupting it if it is already running. notifyError and
 * notifyResponse post listener calls through SharedHandler, so listeners are invoked on the main
 * thread rather than on the executor thread.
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
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSTransactionHistoryModelVO;

import org.junit.Assert;

public class TransactionHistoryHelper {
    /**
     * Set once by getInstance under the class lock; the constructor asserts it is still null, so a
     * second construction after the singleton exists fails that assertion.
     */
    private static TransactionHistoryHelper instance;
    private static final String LOG_PREFIX = "TransactionHistoryModuleHelper :: ";
    private static final String SEPARATOR = ", ";

    private ExecutorService executor;
    /**
     * Holds only the latest submission: each getTransactionHistory call overwrites it, so
     * resetProcess cannot reach earlier tasks still queued on the executor.
     */
    private Future<?> pendingTask;

    public TransactionHistoryHelper() {
        // One worker thread, so queued tasks never overlap and run strictly in the order they were
        // submitted.
        executor = Executors.newSingleThreadExecutor();
        Assert.assertTrue("Duplication of singleton instance", instance == null);
    }

    /**
     * Returns singleton instance of TransactionHistoryHelper
     * @return TransactionHistoryHelper
     */
    public static final TransactionHistoryHelper getInstance() {
        // The unlocked check skips synchronizing once the instance exists; the second check inside
        // the lock stops two threads that both saw null from each constructing one.
        if (instance == null) {
            synchronized(TransactionHistoryHelper.class) {
                if (instance == null) {
                    instance = new TransactionHistoryHelper();
                }
            }
        }
        return instance;
    }

    /**
     * release transaction history module resources
     */
    public final void resetProcess() {
        CoreEnvironment.getCoreLogger().verbose(LOG_PREFIX + " - resetProcess");
        // Null before the first request; cancel(true) interrupts the worker if the task is
        // running, and a task not yet started will not run.
        if (pendingTask != null) pendingTask.cancel(true);
        clearState();
    }

    private void clearState() {
        // nothing to clear here
    }

    /**
     * submit execution of transaction history task to internal executor service thread pool.
     * @param activityContext
     * @param transactionHistoryModelVo
     * @param payWaveSdkListener
     */
    public final void getTransactionHistory(Context activityContext, SSTransactionHistoryModelVO transactionHistoryModelVo, SSWalletSdkListener payWaveSdkListener) {
        // Returns at once; validation and loading happen later on the executor thread, and every
        // outcome reaches the listener through callbacks rather than a return value.
        pendingTask = executor.submit(new TransactionHistoryTask(this, transactionHistoryModelVo, payWaveSdkListener, activityContext));
    }

    /**
     * Package-private so classes in this package can report failures; logging runs on the calling
     * thread before the listener call is posted.
     */
    void notifyError(final SSError ssWalletError, final SSWalletSdkListener payWaveSdkListener) {
        // if error then write to log
        if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isErrorEnabled())
            WalletSdkRuntime.getLogger().error(WalletSdkUtil.appendErrorCode(ssWalletError.getCode(), ssWalletError.getMessage()));

        // send error to payWaveSdkListener on main thread
        SharedHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                payWaveSdkListener.onError(ssWalletError);
            }
        });
    }

    /**
     * Posts the result so onResponseCompleted runs on the main thread whatever thread calls this.
     */
    void notifyResponse(final SSResponseVO walletResponse, final SSWalletSdkListener payWaveSdkListener) {
        SharedHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                payWaveSdkListener.onResponseCompleted(walletResponse);
            }
        });
    }
}
