/*
 * Forwards the outcome of a notification list request to the caller's listener through the helper.
 * It works in the same way as the delete callback, with request resolution, a cast success result
 * and a forwarded error.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkListener;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.BaseServiceModel;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSResponseVO;

/**
 * Result of NotificationModuleHelper.getNotifications (one page of notifications): the notification
 * model or the error reaches the listener on the UI thread.
 */
class NotificationListCallback implements BaseServiceModel.ServiceCallback {
    final NotificationModuleHelper helper;
    final SSWalletSdkListener listener;

    /**
     * Keeps only the helper and listener. A separate instance is needed for each request, because
     * the listener is fixed at construction.
     */
    NotificationListCallback(NotificationModuleHelper helper, SSWalletSdkListener listener) {
        this.helper = helper;
        this.listener = listener;
    }

    @Override
    public String resolveRequest(SSMobileWalletCoreEnumType.ServiceType serviceType, String requestType, String requestVO) {
        // The listener takes the payload first and the request type second, which reverses this
        // method's parameter order.
        return listener.onSubmitRequest(requestVO, requestType);
    }

    @Override
    public void onSuccess(SSMobileWalletCoreEnumType.ServiceType serviceType, Object resultObj) {
        // resultObj must be an SSResponseVO, or the cast throws ClassCastException and
        // notifyResponse is never reached.
        helper.notifyResponse((SSResponseVO) resultObj, listener);
    }

    @Override
    public void onFailure(SSMobileWalletCoreEnumType.ServiceType serviceType, SSError error) {
        helper.notifyError(error, listener);
    }
}
