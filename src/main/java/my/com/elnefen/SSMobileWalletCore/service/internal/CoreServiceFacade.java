/*
 * Sends wallet service requests from callers to the shared online CoreServiceTask, first
 * converting the public service type into an internal endpoint with
 * ServiceEndpoint.findByServiceType. The facade keeps no request state of its own. Requests that
 * pass the task's up-front checks run on that task's single-thread executor, one after another,
 * and disconnectAll acts on whatever that task is currently doing.
 */
package my.com.elnefen.SSMobileWalletCore.service.internal;

import android.content.Context;

import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletCore.common.internal.CoreEnumTypes.ServiceEndpoint;
import wallet.service.ServiceCallback;
import wallet.service.ServiceResponseMapper;

import org.junit.Assert;

public class CoreServiceFacade {

    private static CoreServiceFacade instance = null;

    public CoreServiceFacade() {
        super();
        // The assertion fails if a second instance is built after getInstance has stored one, so
        // obtain the object through getInstance rather than calling the public constructor
        // directly.
        Assert.assertTrue("Duplication of singleton instance", instance == null);
    }

    public final static CoreServiceFacade getInstance() {
        if (instance == null) {
            synchronized(CoreServiceFacade.class) {
                if (instance == null) {
                    instance = new CoreServiceFacade();
                }
            }
        }
        return instance;
    }

    public void startService(Context context, SSMobileWalletCoreEnumType.ServiceType serviceType, Object serviceObject, ServiceCallback listener,
            boolean isBackgroundService) {

        CoreServiceTask.getOnlineInstance().startServiceInBackground(context,
                ServiceEndpoint.findByServiceType(serviceType),
                listener, serviceObject, isBackgroundService, null);
    }

    public void startServiceWithCallback(Context context, SSMobileWalletCoreEnumType.ServiceType serviceType, Object serviceObject,
                                         ServiceResponseMapper payloadListener, ServiceCallback listener,
                                         boolean isBackgroundService) {

        CoreServiceTask.getOnlineInstance().startServiceInBackground(context,
                ServiceEndpoint.findByServiceType(serviceType),
                listener, serviceObject, isBackgroundService, payloadListener);
    }

    public final void disconnectAll() {
        CoreServiceTask.getOnlineInstance().disconnectAllServices();
    }
}
