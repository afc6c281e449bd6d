package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkListener;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.BaseServiceModel;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSSpendingModelVO;

/**
 * Service callback of the QR spending tasks, in their own terms: a result is an
 * SSSpendingModelVO for onExecComplete, a failure an SSError for onExecError. Request payloads go
 * to the SDK listener of the current call, whose answer is the backend's response payload.
 */
abstract class IServiceListener implements BaseServiceModel.ServiceCallback {
    /**
     * Fixed per instance, so each call needs its own listener object to route payloads to the
     * right SDK listener.
     */
    final SSWalletSdkListener sdkListener;

    IServiceListener(SSWalletSdkListener listener) {
        this.sdkListener = listener;
    }

    /**
     * Called directly from onSuccess, on the thread that delivers it.
     */
    abstract void onExecComplete(SSSpendingModelVO respModel);

    abstract void onExecError(SSError error);

    @Override
    public String resolveRequest(SSMobileWalletCoreEnumType.ServiceType serviceType, String requestType, String requestVO) {
        return sdkListener.onSubmitRequest(requestVO, requestType);
    }

    @Override
    public void onSuccess(SSMobileWalletCoreEnumType.ServiceType serviceType, Object resultObj) {
        // A result of another type throws ClassCastException here, and onExecError is not called
        // for it.
        onExecComplete((SSSpendingModelVO) resultObj);
    }

    @Override
    public void onFailure(SSMobileWalletCoreEnumType.ServiceType serviceType, SSError error) {
        // Service failures are passed through unchanged.
        onExecError(error);
    }
}
