/*
 * Runs user-status checks on a dedicated background thread and delivers the outcomes on the UI
 * thread. A lazily created singleton owns a single-thread executor. checkUserStatus wraps each
 * request in a UserStatusTask that keeps a reference back to this helper, and queued tasks run one
 * at a time in submission order. notifyError logs the error and then posts onError, and
 * notifyResponse posts onResponseCompleted, both through SharedHandler.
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

import org.junit.Assert;

public class UserProfileHelper {
    private static UserProfileHelper instance;
    private static final String LOG_PREFIX = "UserProfileModuleHelper :: ";
    private static final String SEPARATOR = ", ";

    private ExecutorService executor;
    /**
     * Replaced by the newest future on each checkUserStatus call, so only the latest submission is
     * held.
     */
    private Future<?> pendingTask;

    public UserProfileHelper() {
        executor = Executors.newSingleThreadExecutor();
        // Fails when instance is already set, so only the first construction passes this
        // assertion.
        Assert.assertTrue("Duplication of singleton instance", instance == null);
    }

    /**
     * Returns singleton instance of UserProfileHelper
     * @return UserProfileHelper
     */
    public static final UserProfileHelper getInstance() {
        // Unlocked check for speed once created; the locked re-check prevents two threads from
        // each building an instance.
        if (instance == null) {
            synchronized(UserProfileHelper.class) {
                if (instance == null) {
                    instance = new UserProfileHelper();
                }
            }
        }
        return instance;
    }

    /**
     * submit execution of user status task to internal executor service thread pool.
     * @param activityContext
     * @param userId
     * @param otpType
     * @param payWaveSdkListener
     */
    public final void checkUserStatus(Activity activityContext, String userId, int otpType, SSWalletSdkListener payWaveSdkListener) {
        // The otpType argument becomes the task's status field and is passed unchanged to the
        // status model; this call returns before any check runs.
        pendingTask = executor.submit(new UserStatusTask(this, userId, payWaveSdkListener, activityContext, otpType));
    }

    /**
     * Logs only when a logger exists and error level is enabled; the listener is still called
     * afterwards on the main thread in either case.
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

    void notifyResponse(final SSResponseVO walletResponse, final SSWalletSdkListener payWaveSdkListener) {
        SharedHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                payWaveSdkListener.onResponseCompleted(walletResponse);
            }
        });
    }
}
