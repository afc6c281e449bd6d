/*
 * Holds the OpenBindCardCallback whose task owns the listener, helper and bind-card model, and
 * reaches all three through it. onSuccess either completes the bind at once with the service's own
 * result, or merges the gateway details into the task's model before opening the gateway on the UI
 * thread. Failures go to the helper's notifyError.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import my.com.elnefen.SSMobileAndroidUtilEngine.common.SharedHandler;
import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.BaseServiceModel;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSBindCardModelVO;

/**
 * Result of the bind request sent after card entry. The gateway URLs and request id join the
 * task's model, which OpenGatewayCreditCardRunnable opens in the gateway web view; without a
 * gateway URL the bind is finished.
 */
class CreditCardGatewayCallback implements BaseServiceModel.ServiceCallback {
    final OpenBindCardCallback callback;

    CreditCardGatewayCallback(OpenBindCardCallback callback) {
        this.callback = callback;
    }

    @Override
    public String resolveRequest(SSMobileWalletCoreEnumType.ServiceType serviceType, String requestType, String requestVO) {
        return callback.task.listener.onSubmitRequest(requestVO, requestType);
    }

    @Override
    public void onSuccess(SSMobileWalletCoreEnumType.ServiceType serviceType, Object resultObj) {
        SSBindCardModelVO result = (SSBindCardModelVO) resultObj;
        SSBindCardModelVO bindCardModel = callback.task.bindCardModel;
        // With an empty gateway URL, the service's result itself, not the task's model, is
        // reported as completed and nothing is opened.
        if (StringFormatUtil.isEmptyString(result.getGatewayRequestUrl())) {
            callback.task.helper.notifyResponseCompleted(result, callback.task.listener);
            return;
        }
        // Only these three fields are copied, so the task's model keeps its other fields. They are
        // set before the runnable is posted so that it sees them.
        bindCardModel.setGatewayRequestUrl(result.getGatewayRequestUrl());
        bindCardModel.setGatewayBaseUrl(result.getGatewayBaseUrl());
        bindCardModel.setTransactionRequestId(result.getTransactionRequestId());
        SharedHandler.runOnUiThread(new OpenGatewayCreditCardRunnable(this, bindCardModel));
    }

    @Override
    public void onFailure(SSMobileWalletCoreEnumType.ServiceType serviceType, SSError error) {
        callback.task.helper.notifyError(error, callback.task.listener);
    }
}
