/*
 * Runs bill-payment requests on one background thread and hands their results back on the UI
 * thread. unfavouriteBiller wraps the request in an UnfavouriteBillerTask that is given this
 * helper, the model, the activity and the listener, then queues it. notifyError and
 * notifyResponseCompleted post the listener call through SharedHandler, so listener code runs on
 * the UI thread and not on the worker. The helper is reached through a lazily created shared
 * instance that is guarded by a class-level lock.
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
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSSpendingModelVO;

import org.junit.Assert;

public class BillPaymentModuleHelper
{
    protected boolean initialized = false;

    private boolean statusCheckActive;
    private boolean cardBindingActive;

    static final String logPrefix = "BillPaymentModuleHelper :: ";
    static final String separator = ", ";

    private static BillPaymentModuleHelper instance = null;

    /**
     * A single-thread executor, so queued tasks run one after another in the order they were
     * submitted.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Holds the Future of the most recently submitted task; each submit replaces the previous
     * value.
     */
    private Future<?>   pendingTask;

    public BillPaymentModuleHelper(){
        // Throws AssertionError with this message if the shared instance already exists, so
        // callers are expected to use getInstance.
        Assert.assertTrue("Duplication of singleton instance", instance == null);
    }

    public static final BillPaymentModuleHelper getInstance()
    {
        // The unlocked check skips locking once the instance exists; the second check inside the
        // lock stops a thread that was waiting on the lock from creating another instance after a
        // first thread already did.
        if (instance == null) {
            synchronized (BillPaymentModuleHelper.class) {
                if (instance == null) {
                    instance = new BillPaymentModuleHelper();
                }
            }
        }

        return instance;
    }

    public final void unfavouriteBiller( final Activity activity,
                                         final SSSpendingModelVO spendingModel,
                                         final SSWalletSdkListener listener)
    {
        // Returns at once; the check of the card id and the service call happen later on the
        // executor thread.
        pendingTask  = executor.submit(new UnfavouriteBillerTask(this, spendingModel, activity, listener));
    }

    void notifyError(final SSError ssError, final SSWalletSdkListener listener)
    {
        // Logs the code and message only when a logger is set and error logging is enabled; the
        // listener call then goes to the UI thread.
        if(WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isErrorEnabled()){
            WalletSdkRuntime.getLogger().error(WalletSdkUtil.appendErrorCode(ssError.getCode(), ssError.getMessage()));
        }

        SharedHandler.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                listener.onError(ssError);
            }
        });
    }

    void notifyResponseCompleted(final SSResponseVO ssResponseVO, final SSWalletSdkListener listener)
    {
        SharedHandler.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                listener.onResponseCompleted(ssResponseVO);
            }
        });
    }
}
