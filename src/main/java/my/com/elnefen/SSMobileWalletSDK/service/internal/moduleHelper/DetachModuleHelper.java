/*
 * Single-instance helper that runs QR detach requests on its own one-thread executor and returns
 * outcomes to listeners on the UI thread. performProcessDetachQR wraps the activity, model and
 * listener in a DetachQrTask and submits it, keeping the Future in pendingTask. The task does its
 * validation and service call off the caller's thread. notifyError and notifyResponse are
 * package-visible, so code in this package can post results back through SharedHandler.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import android.app.Activity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import my.com.elnefen.SSMobileAndroidUtilEngine.common.SharedHandler;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkListener;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSdkUtil;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSResponseVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSUpdateProfileModelVO;

import org.junit.Assert;

public class DetachModuleHelper
{
    private static DetachModuleHelper instance = null;

    private static final String logTag = "DetachModuleHelper :: ";
    private static final String separator = ", ";

    /**
     * Future of the latest submission only; each call overwrites it.
     */
    private Future<?> pendingTask;

    private ExecutorService executor;
    protected boolean detached = false;

    public DetachModuleHelper()
    {
        // Throws AssertionError when a singleton already exists, so only the first construction
        // succeeds.
        Assert.assertTrue("Duplication of singleton instance", (instance == null));
        executor = Executors.newSingleThreadExecutor();
    }

    // Singleton method
    public static final DetachModuleHelper getInstance()
    {
        // Double-checked locking keeps the lock off the common path while letting only one thread
        // create the instance.
        if (instance == null) {
            synchronized (DetachModuleHelper.class) {
                if (instance == null) {
                    instance = new DetachModuleHelper();
                }
            }
        }

        return instance;
    }

    //------------------------------------------------------------------------------------------------------------------
    // Perform Process Detach QR
    //------------------------------------------------------------------------------------------------------------------
    public final void performProcessDetachQR(
            final Activity activity,
            final SSUpdateProfileModelVO updateProfileInfoModel,
            final SSWalletSdkListener listener) {
        // Returns at once; requests run one after another on the single worker thread, in call
        // order.
        pendingTask = executor.submit(new DetachQrTask(
                this, updateProfileInfoModel, listener, activity));
    }

    void notifyError(final SSError error, final SSWalletSdkListener listener) {
        // Logs only when a logger is configured with error level enabled; the listener is still
        // called, later, on the UI thread.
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
        SharedHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onResponseCompleted(response);
            }
        });
    }
}
