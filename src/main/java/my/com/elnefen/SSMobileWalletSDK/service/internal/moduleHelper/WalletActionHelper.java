/*
 * Runs fee retrieval for a wallet action on a background thread and returns the outcomes on the UI
 * thread. A lazily created singleton owns one single-thread executor. retrieveFees queues a
 * WalletActionTask and then a watcher runnable behind it, so the watcher sees the task's final
 * outcome and turns an exception thrown by the task into an error for the listener. resetProcess
 * cancels the latest task, and notifyError and notifyResponse post listener calls through
 * SharedHandler.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import android.content.Context;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import my.com.elnefen.SSMobileAndroidUtilEngine.common.SharedHandler;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;
import my.com.elnefen.SSMobileWalletCore.R;
import my.com.elnefen.SSMobileWalletCore.common.internal.CoreEnvironment;
import my.com.elnefen.SSMobileWalletSDK.common.SSMobileWalletSdkConstant;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkListener;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSdkUtil;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSResponseVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSWalletActionModelVO;

import org.junit.Assert;

public class WalletActionHelper {
    private static WalletActionHelper instance;
    private static final String LOG_PREFIX = "WalletActionModuleHelper :: ";
    private static final String SEPARATOR = ", ";

    private ExecutorService executor;
    /**
     * Points only at the latest WalletActionTask future, not at its watcher, so resetProcess
     * leaves queued watchers in place.
     */
    private Future<?> pendingTask;

    public WalletActionHelper() {
        executor = Executors.newSingleThreadExecutor();
        Assert.assertTrue("Duplication of singleton instance", instance == null);
    }

    /**
     * Returns singleton instance of WalletActionHelper
     * @return WalletActionHelper
     */
    public static final WalletActionHelper getInstance() {
        // The double check lets calls skip the lock after creation while still yielding a single
        // instance under concurrent first calls.
        if (instance == null) {
            synchronized(WalletActionHelper.class) {
                if (instance == null) {
                    instance = new WalletActionHelper();
                }
            }
        }
        return instance;
    }

    /**
     * release fee retrieval module resources
     */
    public final void resetProcess() {
        CoreEnvironment.getCoreLogger().verbose(LOG_PREFIX + "resetProcess");
        // Cancelling makes the watcher's get() throw CancellationException, which its broad catch
        // swallows, so a reset produces no error callback.
        if (pendingTask != null) pendingTask.cancel(true);
        clearState();
    }

    private void clearState() {
        // nothing to clear here
    }

    /**
     * submit execution of fee retrieval task to internal executor service thread pool.
     * @param activityContext
     * @param walletActionModelVo
     * @param payWaveSdkListener
     */
    public final void retrieveFees(Context activityContext, SSWalletActionModelVO walletActionModelVo, SSWalletSdkListener payWaveSdkListener) {
        // Kept in a local because pendingTask may be replaced by a later retrieveFees call before
        // this watcher runs.
        final Future<?> task = executor.submit(new WalletActionTask(this, walletActionModelVo, payWaveSdkListener, activityContext));
        pendingTask = task;
        // Runs after the task on the same single thread, so get() does not wait; reports any failure.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Returns normally when run() completed, even if the task itself reported a
                    // validation error, so those cases add no second callback here.
                    task.get();
                } catch (ExecutionException e) {
                    // ExecutionException means run() threw; its cause is appended to the detail,
                    // e.g. "WalletActionModuleHelper :: retrieveFees failed, " followed by the
                    // cause's toString.
                    notifyError(new SSError("SSMobileWalletSdkErrorDomain", SSErrorType.SSErrorTypeApplication,
                            SSMobileWalletSdkConstant.SSMOBILEWALLETSDK_ERROR_CODE_MOBILE_UNEXPECTED_EXCEPTION, null,
                            WalletSdkRuntime.getContext().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INNER_SDK_ERROR), null,
                            LOG_PREFIX + "retrieveFees failed" + SEPARATOR + e.getCause()), payWaveSdkListener);
                } catch (Exception e) {
                    // task was cancelled by resetProcess
                }
            }
        });
    }

    /**
     * Shared by the watcher and by classes in this package; logging runs on the calling thread and
     * the listener call runs on the main thread.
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
     * Hands the response to the main thread so onResponseCompleted never runs on the executor
     * thread.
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
