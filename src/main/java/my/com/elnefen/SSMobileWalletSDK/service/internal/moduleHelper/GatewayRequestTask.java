/*
 * Sorts the top-up answer by checks taken in order. The OTP flag wins over any gateway URL. Next,
 * either URL being non-empty selects the web view. Only a reply with neither is final. The loading
 * view is closed first on every path, success or failure. GatewayRedirectCallback and
 * GatewayStartCallback read helper, activity, flag and listener back from this object once the web
 * view ends.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import android.app.Activity;

import my.com.elnefen.SSMobileAndroidUtilEngine.common.SharedHandler;
import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkTopUpListener;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.BaseServiceModel;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.LoadingViewDialog;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.WalletSdkViewControlManager;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSTopUpModelVO;

/**
 * Result of startGatewayTopUp's top-up request. An OTP step goes to the listener; a gateway URL
 * opens the gateway web view, through GatewayRedirectTask when flag keeps the top-up screens open
 * and GatewayStartTask otherwise; any other reply closes the top-up screens and is the result.
 */
class GatewayRequestTask implements BaseServiceModel.ResultListener {
    final TopUpModuleHelper helper;
    final SSWalletSdkTopUpListener listener;
    /**
     * True picks GatewayRedirectTask and false picks GatewayStartTask; the value is also passed on
     * to checkStatusFromWebView.
     */
    final boolean flag;
    final SSTopUpModelVO topUpModel;
    final Activity activity;

    GatewayRequestTask(TopUpModuleHelper helper, SSWalletSdkTopUpListener listener, boolean flag, SSTopUpModelVO topUpModel, Activity activity) {
        this.helper = helper;
        this.listener = listener;
        this.flag = flag;
        this.topUpModel = topUpModel;
        this.activity = activity;
    }

    @Override
    public String resolveRequest(SSMobileWalletCoreEnumType.ServiceType serviceType, String requestType, String requestVO) {
        return listener.onSubmitRequest(requestVO, requestType);
    }

    @Override
    public void onSuccess(SSMobileWalletCoreEnumType.ServiceType serviceType, Object resultObj) {
        final SSTopUpModelVO result = (SSTopUpModelVO) resultObj;
        // Closed before branching, so no path leaves the loading view showing.
        LoadingViewDialog.dismissLoading();
        // Boolean.TRUE.equals treats a null flag as false, so a reply without the flag falls
        // through to the URL checks.
        if (Boolean.TRUE.equals(result.getOtpValidationRequied())) {
            SharedHandler.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.shouldPerformOTPValidation(result);
                }
            });
        } else if (!StringFormatUtil.isEmptyString(result.getGatewayRequestUrl()) || !StringFormatUtil.isEmptyString(result.getEcomGatewayRequestUrl())) {
            // Either URL is enough; for example, a reply with only an ecom gateway URL still opens
            // the web view.
            SharedHandler.runOnUiThread(flag ? new GatewayRedirectTask(this, result) : new GatewayStartTask(this, result));
        } else {
            SharedHandler.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Closing the screens is posted to the UI thread, while notifySuccess below
                    // runs directly on the current thread.
                    WalletSdkViewControlManager.getInstance().closeTopUpFlow();
                }
            });
            helper.notifySuccess(result, listener);
        }
    }

    @Override
    public void onFailure(SSMobileWalletCoreEnumType.ServiceType serviceType, SSError error) {
        // The loading view is closed before the error is reported.
        LoadingViewDialog.dismissLoading();
        helper.notifyError(error, listener);
    }
}
