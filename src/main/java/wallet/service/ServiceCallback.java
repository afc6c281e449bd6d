/*
 * Receives a service request's outcome, tagged with its service type: the response object, or an
 * SSError.
 */
package wallet.service;

import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;

public interface ServiceCallback {

    void onSuccess(SSMobileWalletCoreEnumType.ServiceType svcType, Object serviceResponse);

    void onError(SSMobileWalletCoreEnumType.ServiceType svcType, SSError error);
}
