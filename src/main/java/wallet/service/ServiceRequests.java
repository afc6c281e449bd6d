/*
 * Static entry points that forward each request, with its context, service type, request object
 * and callbacks, to the CoreServiceFacade singleton.
 */
package wallet.service;

import android.content.Context;

import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletCore.service.internal.CoreServiceFacade;

public final class ServiceRequests {

    public static final void sendRequest(Context ctx, SSMobileWalletCoreEnumType.ServiceType serviceType,
            Object object, ServiceCallback fpCallback) {
        // Passes false for the trailing flag, as sendRequestWithMapper does; sendRequestWithFlag
        // passes the caller's value instead.
        CoreServiceFacade.getInstance().startService(ctx, serviceType, object, fpCallback, false);
    }

    public static final void sendRequestWithFlag(Context ctx, SSMobileWalletCoreEnumType.ServiceType serviceType,
            Object object, boolean flag, ServiceCallback fpCallback) {
        CoreServiceFacade.getInstance().startService(ctx, serviceType, object, fpCallback, flag);
    }

    public static final void sendRequestWithMapper(Context ctx, SSMobileWalletCoreEnumType.ServiceType serviceType,
                                             Object object, ServiceResponseMapper fpResponseMapperCallback,
                                             ServiceCallback fpServiceCallback) {
        // Uses the facade's callback-taking start method so the ServiceResponseMapper travels
        // alongside the ServiceCallback.
        CoreServiceFacade.getInstance().startServiceWithCallback(ctx, serviceType, object, fpResponseMapperCallback, fpServiceCallback, false);
    }

    public static final void cancelAll() {
        // Asks the same singleton to disconnect every service it has started.
        CoreServiceFacade.getInstance().disconnectAll();
    }
}
