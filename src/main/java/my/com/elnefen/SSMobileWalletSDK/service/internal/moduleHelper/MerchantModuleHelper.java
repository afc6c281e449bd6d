/*
 * Acts as the lazily created singleton entry point for merchant operations. Each perform method
 * wraps its arguments in a task and submits it to one single-thread executor, so tasks run off the
 * caller's thread, one at a time, in submission order. Only the most recent Future is kept, and
 * resetProcess cancels that one. The tasks call back into isNumeric, notifyError and
 * notifyResponse; the last two post listener calls onto the UI thread through SharedHandler.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import android.app.Activity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkListener;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSdkUtil;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSMerchantListModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSResponseVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSSpendingModelVO;

import org.junit.Assert;

public class MerchantModuleHelper {
    /**
     * Set on the first getInstance call and reused for every later call.
     */
    private static MerchantModuleHelper instance;
  private static final String SEPARATOR = ", ";
    private static final String LOG_PREFIX = MerchantModuleHelper.class.getSimpleName() + " :: ";
    /**
     * A single worker thread, which prevents two merchant tasks from running at the same time.
     */
    private ExecutorService executor;
    /**
     * Holds only the most recently submitted task; each new submission overwrites it.
     */
    private Future<?> pendingTask;

  public MerchantModuleHelper() {
        this.executor = Executors.newSingleThreadExecutor();
        // Uses JUnit's Assert, which throws AssertionError if a singleton already exists. A direct
        // constructor call after getInstance therefore fails, after its executor has already been
        // created.
        Assert.assertTrue("Duplication of singleton instance", instance == null);
  }

  public static final MerchantModuleHelper getInstance() {
    // Double-checked locking: the lock is taken only while no instance exists yet.
    if (instance == null) {
      synchronized (MerchantModuleHelper.class) {
        if (instance == null) {
          instance = new MerchantModuleHelper();
        }
      }
    }

    return instance;
  }
    
    public final void performStatusEnquiry(final Activity activity, final SSSpendingModelVO spendingModel, final SSWalletSdkListener listener) {
        // Submission returns at once; validation and the service call happen later on the executor
        // thread.
        this.pendingTask = executor.submit(new StatusEnquiryTask(this, spendingModel, listener, activity));
    }
    public final void resetProcess() {
        WalletSdkRuntime.getLogger().verbose(LOG_PREFIX + "resetProcess");
        // Only the last submitted task is cancelled; earlier tasks still queued are not tracked
        // here.
        if (this.pendingTask != null) {
            // Passing true interrupts a task that is already running, and a task still waiting in
            // the queue never starts.
            this.pendingTask.cancel(true);
        }
        this.clearState();
    }
    
    public final void performInAppPurchase(final Activity activity, final SSSpendingModelVO spendingModel, final SSWalletSdkListener listener) {
        this.pendingTask = executor.submit(new InAppPurchaseTask(this, spendingModel, listener, activity));
    }

    public final void performGetMerchantList(final Activity activity, final SSMerchantListModelVO merchantListModel, final SSWalletSdkListener listener) {
        this.pendingTask = executor.submit(new MerchantListTask(this, merchantListModel, listener, activity));
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////
    //Validation related
    ///////////////////////////////////////////////////////////////////////////////////////////////////
    final boolean isNumeric(final String value) {
        // Determine if the input string parses as a long.
        boolean result = true;
        try {
            // For example, "100" and "-5" pass, while "12.5", an out-of-range
            // "99999999999999999999" and null all throw NumberFormatException and give false.
            Long.parseLong(value);
        } catch (NumberFormatException e) {
            result = false;
        }
        return result;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////
    void notifyError(final SSError error, final SSWalletSdkListener listener) {
        // Logs the error code and message on the calling thread before the listener is notified.
        if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isErrorEnabled()) {
            WalletSdkRuntime.getLogger().error(WalletSdkUtil.formatErrorWithCode(error.getCode(), error.getMessage()));
        }

        //return back to the caller
        my.com.elnefen.SSMobileAndroidUtilEngine.common.SharedHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread, so listener code may touch views.
                listener.onError(error);
            }
        });
    }
    void notifyResponse(final SSResponseVO response, final SSWalletSdkListener listener) {
        my.com.elnefen.SSMobileAndroidUtilEngine.common.SharedHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Delivered on the UI thread, in the same way as errors.
                listener.onResponseCompleted(response);
            }
        });
    }

    private final void clearState() {
    }
}
