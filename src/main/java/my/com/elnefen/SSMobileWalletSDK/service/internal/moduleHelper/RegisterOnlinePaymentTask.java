/*
 * Checks an online-payment registration request on the worker thread and, if it passes, hands it
 * to BindCardService with a RegisterOnlinePaymentCallback built from this task. A request needs a
 * non-empty wallet id and a non-null gateway type. Any missing fields are reported together as
 * code 80001 through SSMobileWalletSdkImpl.reportError, and then the service is not called.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import android.app.Activity;

import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;
import my.com.elnefen.SSMobileWalletCore.R;
import my.com.elnefen.SSMobileWalletSDK.common.internal.SSMobileWalletSdkImpl;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkListener;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.BindCardService;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSBindCardModelVO;

class RegisterOnlinePaymentTask implements Runnable {

    final BindCardModuleHelper helper;

    final SSBindCardModelVO bindCardModel;

    final SSWalletSdkListener listener;

    final Activity activity;

    RegisterOnlinePaymentTask(final BindCardModuleHelper helper,
                              final SSBindCardModelVO bindCardModel,
                              final SSWalletSdkListener listener,
                              final Activity activity) {

        this.helper = helper;
        this.bindCardModel = bindCardModel;
        this.listener = listener;
        this.activity = activity;
    }

    public void run() {
        SSError ssError;
        String  errorMsg;
        String  methodLogPrefix;
        methodLogPrefix = BindCardModuleHelper.logPrefix;

        if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isInfoEnabled()) {
            WalletSdkRuntime.getLogger().info(methodLogPrefix + "===== performRegisterOnlinePayment =====");
        }

        // Each missing field name is appended with the separator, and the last separator is cut
        // off below.
        errorMsg = "";
        if( StringFormatUtil.isEmptyString(bindCardModel.getWalletId()) != false )
        {
            errorMsg += "WalletID" + BindCardModuleHelper.separator;
        }
        // Here the gateway type itself is required; getBindCardDetail must be non-null, or this
        // line throws.
        if(bindCardModel.getBindCardDetail().getGatewayType() == null)
        {
            errorMsg += "GatewayType" + BindCardModuleHelper.separator;
        }

        if( StringFormatUtil.isEmptyString(errorMsg) == false )
        {
            // With only the gateway type missing, "GatewayType, " becomes "SSBindCardModelVO ::
            // GatewayType".
            errorMsg = "SSBindCardModelVO :: " + errorMsg.substring( 0, errorMsg.length()- BindCardModuleHelper.separator.length() );

            ssError = new SSError("SSMobileWalletSdkErrorDomain",
                    SSErrorType.SSErrorTypeInputValidationAlert,
                    "80001",
                    null,
                    WalletSdkRuntime.getContext().getString( R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INVALID_INPUT),
                    null,
                    errorMsg);
            SSMobileWalletSdkImpl.getInstance().reportError(ssError, listener);
        }
        else
        {
                // Reached only when both checks pass; the caller's activity and model go to the
                // service unchanged.
                BindCardService.getInstance().registerOnlinePayment( activity, bindCardModel, new RegisterOnlinePaymentCallback( this ) );
        }
    }
}
