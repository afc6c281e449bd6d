/*
 * Maps a service type, response code and message to one string.
 */
package wallet.service;

import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;

public interface ServiceResponseMapper {

    String map(SSMobileWalletCoreEnumType.ServiceType svcType, String response_code, String message);
}
