/*
 * Checks the paging values of a merchant list request, then passes it to
 * SpendingService.getMerchantList. Like the other tasks, it runs on the helper's single-thread
 * executor. A missing value is reported through SSMobileWalletSdkImpl.reportError. A non-positive
 * page size or page number goes straight to listener.onError on the executor thread. The nested
 * Callback sends the request out through the listener and returns results through the helper's
 * UI-thread notifiers.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import android.app.Activity;

import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;
import my.com.elnefen.SSMobileWalletCore.R;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletSDK.common.internal.SSMobileWalletSdkImpl;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkListener;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.SpendingService;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSMerchantListModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSResponseVO;

/**
 * One merchant list fetch, created per call by performGetMerchantList.
 */
class MerchantListTask implements Runnable {

    private final SSMerchantListModelVO merchantListModel;
    private final SSWalletSdkListener listener;
    private final Activity activity;
    private final MerchantModuleHelper outer;

    MerchantListTask(MerchantModuleHelper outer, SSMerchantListModelVO merchantListModel, SSWalletSdkListener listener, Activity activity) {
        this.outer = outer;
        this.merchantListModel = merchantListModel;
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isInfoEnabled()) {
            WalletSdkRuntime.getLogger().info(MerchantModuleHelper.class.getSimpleName() + " :: " + "===== performGetMerchantList =====");
        }
        //0. Validate
        String nullOrEmptyFields = "";

        // The paging numbers are converted to text so they go through the same missing-field check
        // used for string inputs.
        if (StringFormatUtil.isEmptyString(String.valueOf(this.merchantListModel.getItemsPerPage()))) {
            nullOrEmptyFields = nullOrEmptyFields + "ItemsPerPage" + ", ";
        }
        if (StringFormatUtil.isEmptyString(String.valueOf(this.merchantListModel.getPagingNo()))) {
            nullOrEmptyFields = nullOrEmptyFields + "PagingNo" + ", ";
        }

        if(!StringFormatUtil.isEmptyString(nullOrEmptyFields)) {
            // Unlike the purchase and status tasks, this log text begins with the helper's class
            // name rather than the model name.
            String logInformation = MerchantModuleHelper.class.getSimpleName() + " :: " + nullOrEmptyFields.substring(0, nullOrEmptyFields.length() - 2);
            SSMobileWalletSdkImpl.getInstance().reportError(new SSError("SSMobileWalletSdkErrorDomain", SSErrorType.SSErrorTypeInputValidationAlert, "80001",
                    null, WalletSdkRuntime.getContext().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INVALID_INPUT), null, logInformation), this.listener);
            return;
        }

        // This rejection calls the listener directly on the executor thread, bypassing both
        // reportError and the UI-thread handler. For example, a page size of 0 is rejected here.
        if(this.merchantListModel.getItemsPerPage() <= 0) {
            this.listener.onError(new SSError("SSMobileWalletSdkErrorDomain", SSErrorType.SSErrorTypeInputValidationAlert, "80001",
                    null, WalletSdkRuntime.getContext().getResources().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INVALID_ITEMS_PER_PAGE), null, null));
            return;
        }

        // The first accepted page number is 1; 0 or any negative value fails.
        if(this.merchantListModel.getPagingNo() <= 0) {
            this.listener.onError(new SSError("SSMobileWalletSdkErrorDomain", SSErrorType.SSErrorTypeInputValidationAlert, "80001",
                    null, WalletSdkRuntime.getContext().getResources().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INVALID_PAGING_NO), null, null));
            return;
        }

        SpendingService.getInstance().getMerchantList(this.activity, this.merchantListModel, new Callback(this));
    }

    /**
     * Adapter that forwards SpendingService callbacks for this task to its listener.
     */
    private static class Callback implements SpendingService.CompletionListener {

        private final MerchantListTask parent;

        Callback(MerchantListTask parent) {
            this.parent = parent;
        }

        @Override
        public String resolveRequest(SSMobileWalletCoreEnumType.ServiceType type, String serviceMapKey, String json) {
            // The listener performs the actual submission and returns the reply for the given
            // service key.
            return this.parent.listener.onSubmitRequest(json, serviceMapKey);
        }

        @Override
        public void onResponseCompleted(SSResponseVO response) {
            // The merchant list result is posted to the UI thread before reaching the listener.
            this.parent.outer.notifyResponse(response, this.parent.listener);
        }

        @Override
        public void onError(SSError error) {
            // The failure is logged first, then posted to the listener on the UI thread.
            this.parent.outer.notifyError(error, this.parent.listener);
        }
    }
}
