/*
 * Passes the outcome of fee validation on to the helper, reached through
 * validationCallback.validateTask. Success starts the gateway top-up with the model the result
 * supplies, together with the stored activity, flag and listener. Cancellation runs cancelTopUp.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import android.app.Activity;

import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkTopUpListener;
import my.com.elnefen.SSMobileWalletSDK.util.internal.TopUpResultCallback;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSTopUpModelVO;

class ValidationResultHandler implements TopUpResultCallback {
    final ValidationCallback validationCallback;
    final Activity activity;
    final boolean flag;
    final SSWalletSdkTopUpListener listener;

    ValidationResultHandler(ValidationCallback validationCallback, Activity activity, boolean flag, SSWalletSdkTopUpListener listener) {
        this.validationCallback = validationCallback;
        this.activity = activity;
        this.flag = flag;
        this.listener = listener;
    }

    @Override
    public void onTopUpResultSuccess(SSTopUpModelVO topUpModel) {
        // The model argument is used here, not the validation task's own model.
        validationCallback.validateTask.helper.startGatewayTopUp(activity,topUpModel,flag,listener);

    }

    @Override
    public void onTopUpResultCancelled() {
        validationCallback.validateTask.helper.cancelTopUp();

    }
}
