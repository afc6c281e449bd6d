/*
 * Queues card maintenance requests onto one background thread: unlinking a supplement card by
 * details or by serial, configuring it, topping it up, and listing sub-partner merchants. Each
 * request becomes a task object holding this helper, the request model, the listener and an
 * Android context. Because the executor has a single thread, tasks run one at a time in submission
 * order. Each task validates its model, then either reports an error or hands off to a service
 * with a callback. The helper also gives tasks isNumeric, plus notifyError and notifyResponse for
 * delivering results on the UI thread.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import android.app.Activity;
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
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSMerchantListModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSResponseVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSUpdateProfileModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSWalletTransferModelVO;

import org.junit.Assert;

public class CardMaintenanceModuleHelper {
    private static final String LOG_PREFIX = "CardMaintenanceModuleHelper :: ";
    private static final String SEPARATOR = ", ";

    /**
     * Single worker thread shared by every request method, so a new request waits until the
     * previous task finishes.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Holds only the Future of the most recent submission; each request method overwrites it, so
     * reset can reach only that last task.
     */
    private Future<?> pendingTask;

    /**
     * Set once by getInstance; the constructor's assertion reads it to refuse a second instance.
     */
    private static CardMaintenanceModuleHelper instance;

    /**
     * Assert.assertTrue throws an AssertionError when instance is already set, so calling new
     * after getInstance has run fails. The first construction inside getInstance passes because
     * the field is still null at that point.
     */
    public CardMaintenanceModuleHelper() {
        // Only one instance may exist
        Assert.assertTrue("Duplication of singleton instance", instance == null);
    }

    /**
     * Checks the field, then checks again under the class lock, so two threads racing on first use
     * create only one helper.
     */
    public static final CardMaintenanceModuleHelper getInstance() {
        if(instance == null) {
            synchronized(CardMaintenanceModuleHelper.class) {
                if(instance == null) {
                    instance = new CardMaintenanceModuleHelper();
                }
            }
        }

        return instance;
    }

    /**
     * Each request method only submits a task and returns at once; results reach the listener
     * later, from the task or its callback.
     */
    public final void unlinkSupCardByDetails(final Context paramContext, final SSUpdateProfileModelVO paramSSUpdateProfileModelVO, final SSWalletSdkListener paramSSWalletSdkListener) {
        this.pendingTask = executor.submit(new UnlinkSupCardByDetailsTask(this,paramSSUpdateProfileModelVO,paramSSWalletSdkListener,paramContext));

    }

    /**
     * cancel(true) interrupts the last submitted task if it is running, or keeps it from starting
     * if still queued. Earlier tasks whose futures were overwritten are left to run.
     */
    public final void reset() {
        CoreEnvironment.getCoreLogger().verbose(LOG_PREFIX + "resetProcess");

        if (pendingTask != null)
            pendingTask.cancel(true);

        this.release();
    }

    public final void unlinkSupCard(final Context paramContext, final SSUpdateProfileModelVO paramSSUpdateProfileModelVO, final SSWalletSdkListener paramSSWalletSdkListener) {
        this.pendingTask = executor.submit(new UnlinkSupCardBySerialTask(this, paramSSUpdateProfileModelVO, paramSSWalletSdkListener, paramContext));
    }

    /**
     * Accepts any string Long.parseLong accepts: "500" and "-3" return true, while "12.50", "" and
     * a value beyond the long range return false. A null string also yields false, because
     * parseLong throws NumberFormatException for it.
     */
    final boolean isNumeric(String paramString) {
        try {
            Long.parseLong(paramString);
            return true;
        } catch (NumberFormatException localNumberFormatException) {
            return false;
        }
    }

    public final void configureSupCard(final Context paramContext, final SSUpdateProfileModelVO paramSSUpdateProfileModelVO, final SSWalletSdkListener paramSSWalletSdkListener) {
        this.pendingTask = executor.submit(new ConfigureSupCardTask(this, paramSSUpdateProfileModelVO, paramSSWalletSdkListener, paramContext));
    }

    public final void topUpSupCard(final Activity activity, final SSWalletTransferModelVO paramSSWalletTransferModelVO, final SSWalletSdkListener paramSSWalletSdkListener) {
        this.pendingTask = executor.submit(new TopUpSupCardTask(this, paramSSWalletTransferModelVO, paramSSWalletSdkListener, activity));

    }

    public final void getSubPartnerMerchantList(final Activity activity, final SSMerchantListModelVO paramSSMerchantListModelVO, final SSWalletSdkListener paramSSWalletSdkListener) {
        this.pendingTask = executor.submit(new GetSubPartnerMerchantListTask(this, paramSSMerchantListModelVO, paramSSWalletSdkListener, activity));
    }

    /**
     * The error is logged first, on the calling thread, and only when a logger exists and error
     * level is on. The listener is called later, from the Runnable posted to
     * SharedHandler.runOnUiThread.
     */
    void notifyError(final SSError err, final SSWalletSdkListener paramSSWalletSdkListener) {
        // Trigger logger log.
        if (WalletSdkRuntime.getLogger() != null) {
            if (WalletSdkRuntime.getLogger().isErrorEnabled())
                WalletSdkRuntime.getLogger().error(WalletSdkUtil.appendErrorCode(err.getCode(), err.getMessage()));
        }

        // Callback on UI thread
        my.com.elnefen.SSMobileAndroidUtilEngine.common.SharedHandler.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                paramSSWalletSdkListener.onError(err);
            }

        });
    }

    /**
     * Unlike notifyError nothing is logged; the response is passed unchanged to
     * onResponseCompleted from the posted Runnable.
     */
    void notifyResponse(final SSResponseVO response, final SSWalletSdkListener paramSSWalletSdkListener) {
        // Callback on UI thread
        my.com.elnefen.SSMobileAndroidUtilEngine.common.SharedHandler.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                paramSSWalletSdkListener.onResponseCompleted(response);
            }

        });
    }

    private boolean isBooleanString(String parameter) {
        return parameter.equalsIgnoreCase("true") || parameter.equalsIgnoreCase("false");
    }

    private void release() {
    }

}
