/*
 * Owns a process-wide single-thread executor that runs mobile-number change requests in the
 * background and sends results back to listeners on the UI thread. performChangeMobileNumber and
 * performForceChangeMobileNumber each wrap their arguments in a task Runnable and submit it.
 * Requests therefore run one at a time, in submission order, and only the latest Future is kept in
 * pendingTask. resetProcess cancels that latest task and then clears state. notifyError and
 * notifyResponse post listener callbacks through SharedHandler, and notifyError also logs the
 * error.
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
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkChangeMobileNumberListener;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkListener;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSdkUtil;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSChangeMobileNumberModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSResponseVO;

import org.junit.Assert;

public class ChangeMobileNumberModuleHelper
{
    /**
     * Created lazily by getInstance; once it is set, the constructor refuses to build a second
     * object.
     */
    private static ChangeMobileNumberModuleHelper instance = null;

    private static final String logTag = "ChangeMobileNumberModuleHelper :: ";
    private static final String separator = ", ";

    /**
     * Future of the most recently submitted task only; each submit overwrites it, so earlier
     * queued tasks are not tracked here.
     */
    private Future<?> pendingTask;
    /**
     * Has a single worker thread, so a second request waits until the first task's run() returns.
     */
    private ExecutorService executor;

    public ChangeMobileNumberModuleHelper()
    {
        // JUnit's assertTrue throws AssertionError when a singleton already exists, so direct
        // construction succeeds only before the first getInstance call.
        Assert.assertTrue("Duplication of singleton instance", (instance == null));
        executor = Executors.newSingleThreadExecutor();
    }

    // Singleton method
    public static final ChangeMobileNumberModuleHelper getInstance()
    {
        // Double-checked locking: the unsynchronized check skips the lock once the instance
        // exists, and the check inside the lock stops two threads that both saw null from each
        // building one.
        if (instance == null) {
            synchronized (ChangeMobileNumberModuleHelper.class) {
                if (instance == null) {
                    instance = new ChangeMobileNumberModuleHelper();
                }
            }
        }

        return instance;
    }

    public final void performForceChangeMobileNumber(
            final Context context,
            final SSChangeMobileNumberModelVO model,
            final SSWalletSdkChangeMobileNumberListener listener,
            final boolean isDummy)
    {
        // Returns immediately; validation and the service call happen on the executor thread
        // inside ForceChangeMobileNumberTask, and isDummy becomes that task's flag unchanged.
        pendingTask = executor.submit(new ForceChangeMobileNumberTask(
                this, model, listener, context, isDummy));
    }

    public final void resetProcess() {
        CoreEnvironment.getCoreLogger().verbose(logTag + " - resetProcess");
        // Null until the first submit. cancel(true) drops a task still queued and interrupts one
        // already running; a finished task is unaffected.
        if (pendingTask != null) {
            pendingTask.cancel(true);
        }
        clearState();
    }

    //------------------------------------------------------------------------------------------------------------------
    // Perform Change Mobile Number
    //------------------------------------------------------------------------------------------------------------------
    public final void performChangeMobileNumber(
            final Context context,
            final SSChangeMobileNumberModelVO model,
            final SSWalletSdkChangeMobileNumberListener listener,
            final boolean isDummy)
    {
        // Same hand-off as the forced variant, but it queues ChangeMobileNumberTask, so the two
        // kinds share one queue and never overlap.
        pendingTask = executor.submit(new ChangeMobileNumberTask(
                this, model, listener, context, isDummy));
    }

    void notifyError(final SSError error, final SSWalletSdkListener listener) {
        // The error goes to the SDK logger only when a logger is configured with error level on;
        // the listener is notified either way.
        if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isErrorEnabled()) {
            WalletSdkRuntime.getLogger().error(WalletSdkUtil.appendErrorCode(error.getCode(), error.getMessage()));
        }
        // Posting through SharedHandler makes listener code run on the UI thread, not on the
        // executor thread that produced the error.
        SharedHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onError(error);
            }
        });
    }

    private void notifyResponse(final SSResponseVO response, final SSWalletSdkListener listener) {
        SharedHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onResponseCompleted(response);
            }
        });
    }

    //------------------------------------------------------------------------------------------------------------------
    // Clear state
    //------------------------------------------------------------------------------------------------------------------
    private void clearState() {

    }

    //------------------------------------------------------------------------------------------------------------------
    // Prefixes the number with '+' when missing
    //------------------------------------------------------------------------------------------------------------------
    private String withPlusPrefix(final String number) {
        // Expects a non-empty string, because charAt(0) throws StringIndexOutOfBoundsException on
        // an empty one; for example "60123456789" becomes "+60123456789", while "+60123456789" is
        // returned as is.
        return number.charAt(0) == '+' ? number :
                new StringBuilder().append("+").append(number).toString();
    }
}
