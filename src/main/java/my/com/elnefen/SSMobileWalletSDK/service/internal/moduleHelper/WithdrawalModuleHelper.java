/*
 * Entry point for withdrawals. Each public request method submits a request, check or confirm task
 * to one single-thread executor, so the tasks run one at a time, in submit order, on a worker
 * thread. The tasks share the helper's pendingWithdrawal and lastWithdrawal state, and
 * confirmation compares its input with pendingWithdrawal. startWithdrawalCheck cancels the last
 * submitted task and clears that state before it submits. notifyError and notifyResponse hand
 * listener callbacks to the UI thread.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import my.com.elnefen.SSMobileAndroidUtilEngine.common.SharedHandler;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileWalletCore.R;
import my.com.elnefen.SSMobileWalletCore.common.internal.CoreEnvironment;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkListener;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkWithdrawalListener;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSdkUtil;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSResponseVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSWithdrawalModelVO;

import org.junit.Assert;

/**
 * Helper class for the withdrawal service.
 * It contains the tasks that will be executed in the worker thread for the withdrawal request,
 * the withdrawal check and the withdrawal confirmation.
 * It is implemented in Singleton pattern so that only 1 instance will be kept in the memory.
 */
public class WithdrawalModuleHelper {

    private final static String                     logPrefix                   = "WithdrawalModuleHelper :: ";

    private static final String                     separator                   = ", ";

    /**
     * Set through setPendingWithdrawal and read by ConfirmWithdrawalTask, which rejects a
     * confirmation whose card or transaction request id differs from it.
     */
    SSWithdrawalModelVO pendingWithdrawal;
    SSWithdrawalModelVO lastWithdrawal;

    private static WithdrawalModuleHelper instance;

    /**
     * A single worker thread serves every task, so a newly submitted task waits in the queue until
     * the previous one ends.
     */
    private ExecutorService executor;

    /**
     * Holds only the most recent submission, because each submit overwrites it, so resetProcess
     * can cancel only the latest task.
     */
    private Future<?> pendingTask;

    public WithdrawalModuleHelper() {
        // JUnit's assertTrue throws an AssertionError if an instance already exists, so a second
        // direct construction fails even though the constructor is public.
        Assert.assertTrue("Duplication of singleton instance", instance == null);
        executor = Executors.newSingleThreadExecutor();
    }

    public final static WithdrawalModuleHelper getInstance() {

        // Double-checked locking: the lock is taken only while instance is null, and the inner
        // check stops two racing threads from both constructing.
        if (instance == null) {

            synchronized(WithdrawalModuleHelper.class) {

                if (instance == null) {

                    instance = new WithdrawalModuleHelper();
                }
            }
        }

        return instance;
    }

    public final void requestWithdrawal(Context context, SSWithdrawalModelVO vo, SSWalletSdkWithdrawalListener listener) {

        pendingTask = executor.submit(new RequestWithdrawalTask(this, vo, listener, context));
    }

    public final void startWithdrawalCheck(Context context, SSWithdrawalModelVO vo, SSWalletSdkWithdrawalListener listener) {


        // Both the CdcvmModuleHelper and this helper are reset before submission, so a new check
        // starts with no pending or last withdrawal.
        CdcvmModuleHelper.getInstance().resetProcess();
        resetProcess();

        pendingTask = executor.submit(new WithdrawalCheckTask(this, vo, listener, context));
    }

    public final void resetProcess() {

        CoreEnvironment.getCoreLogger().verbose(logPrefix + "resetProcess");

        if (null != pendingTask) {
            // cancel(true) interrupts the worker if the task is running and has no effect on a
            // task that has already finished.
            pendingTask.cancel(true);
        }

        clearWithdrawalState();
    }

    final void clearWithdrawalState() {

        pendingWithdrawal = null;
        lastWithdrawal = null;
    }

    public final void confirmWithdrawal(Context context, SSWithdrawalModelVO vo, SSWalletSdkWithdrawalListener listener) {

        pendingTask = executor.submit(new ConfirmWithdrawalTask(this, vo, listener, context));
    }

    private String formatCurrencyAmount(String amount) {
        // Puts the localized currency label and a space before the amount, so "50.00" becomes the
        // label, a space, then "50.00".
        return WalletSdkRuntime.getContext().getResources().getString(R.string.SSMOBILEWALLETSDK_WITHDRAW_CURRENCY) + " " + amount;
    }

    /**
     * Logs the code and message when error logging is enabled, then posts listener.onError through
     * SharedHandler.runOnUiThread instead of calling it on the worker.
     */
    void notifyError(final SSError error, final SSWalletSdkListener listener) {

        if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isErrorEnabled()) {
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

        // Posts the completed response to the listener through runOnUiThread, with no logging,
        // unlike notifyError.
        SharedHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onResponseCompleted(response);
            }
        });
    }

    void setPendingWithdrawal(SSWithdrawalModelVO withdrawal) {
        this.pendingWithdrawal = withdrawal;
    }
}
