/*
 * Sends the caller's Superks ID to the service as ServiceTypeUpdateSuperksId and returns, in a new
 * SSSuperksModelVO, only the service's flag for whether the ID was updated. It uses the same
 * shared-instance and inherited-callback pattern as DirectSpendingManager. Errors pass through
 * handleError into lastError and then to deliverError.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.model;

import android.content.Context;

import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletCore.service.dao.modelDao.SuperksModelDAO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSSuperksModelVO;

import wallet.service.ServiceRequests;
import wallet.service.ServiceResponseMapper;
import org.junit.Assert;

/**
 * Sends a Superks ID update to the service and reports whether it took effect. One shared
 * instance, obtained through getInstance.
 */
public class SuperksManager extends BaseServiceModel {

    private static SuperksManager instance = null;
    /**
     * Building one while the shared instance exists fails the assertion with an AssertionError, so
     * obtain it through getInstance.
     */
    public SuperksManager()
    {
        Assert.assertTrue("Duplication of singleton instance", instance == null);
    }

    /**
     * Double-checked creation under the class lock, so concurrent first calls construct only one
     * instance.
     */
    public static SuperksManager getInstance()
    {
        if (instance == null) {
            synchronized (SuperksManager.class) {
                if (instance == null) {
                    instance = new SuperksManager();
                }
            }
        }
        return instance;
    }

    /**
     * Only the Superks ID is copied into the request DAO; the context is stored on the shared
     * instance, where the next call replaces it.
     */
    public void updateSuperksId(Context context, SSSuperksModelVO superksModelVo, final ServiceCallback callback) {
        this.context = context;
        SuperksModelDAO superksDao = new SuperksModelDAO();
        superksDao.setSuperksId(superksModelVo.getSuperksId());
        ServiceRequests.sendRequestWithMapper(context, SSMobileWalletCoreEnumType.ServiceType.ServiceTypeUpdateSuperksId, superksDao, new ServiceResponseMapper() {
            @Override
            public String map(SSMobileWalletCoreEnumType.ServiceType serviceType, String errorCode, String errorDescription) {
                return SuperksManager.this.forwardRequest(serviceType, errorCode, errorDescription, callback);
            }
        }, new wallet.service.ServiceCallback() {
            @Override
            public void onSuccess(SSMobileWalletCoreEnumType.ServiceType serviceType, Object result) {
                SuperksManager.this.onResult(serviceType, result);
                // The reply must be a SuperksModelDAO or the cast throws. Only its updated flag
                // reaches the caller.
                SuperksModelDAO superksDao = (SuperksModelDAO) result;
                SSSuperksModelVO superksVo = new SSSuperksModelVO();
                superksVo.setSuperksIdUpdated(superksDao.isSuperksIdUpdated());
                SuperksManager.this.deliverResult(serviceType, superksVo, callback);
            }

            @Override
            public void onError(SSMobileWalletCoreEnumType.ServiceType serviceType, SSError error) {
                // The error is kept in lastError until the next failure, then delivered to the
                // caller's callback.
                lastError = SuperksManager.this.handleError(serviceType, error, callback);
                if (lastError.getType() == SSErrorType.SSErrorTypeBusiness) {
                } else {
                }
                SuperksManager.this.deliverError(serviceType, lastError, callback);

            }
        });
    }
}
