/*
 * Asks the server for the status of a wallet card order and returns the related user profile
 * details through a callback. A shared instance from getInstance runs loadWalletCardStatus. That
 * method sends a user-status-check service call whose request names a card order only when a
 * positive order id is given. On success, the response is read as a user profile model, and only
 * its delivery address, prepaid status and card order are copied into a new profile value object.
 * Errors go through the inherited handleError and deliverError, like the other service models.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.model;

import android.content.Context;

import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType.ServiceType;
import my.com.elnefen.SSMobileWalletCore.service.dao.WalletCardDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.modelDao.UserProfileModelDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.modelDao.WalletCardModelDAO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSAddressVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSCardOrderVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSUserProfileVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSUpdateProfileModelVO;

import wallet.service.ServiceRequests;
import wallet.service.ServiceResponseMapper;
import org.junit.Assert;

public class WalletCardStatusModel extends BaseServiceModel
{
    /**
     * Shared instance, created lazily by getInstance and null until then.
     */
    private static WalletCardStatusModel instance = null;  

    /**
     * Singleton pattern
     */
    public WalletCardStatusModel()
    {
        super();
        // This passes for the first creation, because getInstance assigns the field only after the
        // constructor returns; later constructions fail it.
        Assert.assertTrue("Duplication of singleton instance", instance == null);     
    }

    /**
     * Creating singleton instance (Thread Safety Singleton with Double-Checked Locking)
     * @return WalletCardStatusModel
     */
    public static WalletCardStatusModel getInstance() {

        // The unlocked check skips the lock once the instance exists; the locked check stops two
        // racing threads from each creating one.
        if(instance == null)
        {
            synchronized(WalletCardStatusModel.class)
            {
                if(instance == null)
                    instance = new WalletCardStatusModel();
            }
        }
        return instance;
    }

    /**
     * The request is a WalletCardModelDAO, but the success handler reads the response as a
     * UserProfileModelDAO.
     */
    public void loadWalletCardStatus(Context context, String customerWalletAccountId, int walletCardOrderId, final ServiceCallback callback)
    {
        this.context = context;

        ServiceType serviceType = ServiceType.ServiceTypeUserCheckStatus;

        WalletCardModelDAO walletCardModelDAO = new WalletCardModelDAO();

        // Only a positive order id adds a selected card. For example, 42 sends a card with order
        // id 42, while 0 or a negative value sends a request with no selected card.
        if(walletCardOrderId>0){
        WalletCardDAO walletCardDAO = new WalletCardDAO();
        walletCardDAO.setCardOrderId(walletCardOrderId);

        walletCardModelDAO.setSelectedWalletCard(walletCardDAO);
        }


        ServiceRequests.sendRequestWithMapper(context, serviceType, walletCardModelDAO, new ServiceResponseMapper()
        {
            @Override
            public String map(ServiceType serviceType, String request, String response)
            {
                return forwardRequest(serviceType, request, response, callback);
            }
        }, new wallet.service.ServiceCallback()
        {
            @Override
            public void onSuccess(ServiceType serviceType, Object response)
            {
                onResult(serviceType, response);

                // The cast needs a UserProfileModelDAO, and its user profile must be non-null,
                // because it is dereferenced three times below.
                UserProfileModelDAO userProfileModelDAO =(UserProfileModelDAO)response;

                SSUpdateProfileModelVO updateProfileModelVO = new SSUpdateProfileModelVO();

                SSUserProfileVO userProfileVO = new SSUserProfileVO();

                // The delivery address and card order are wrapped through their value object
                // constructors; the result's profile holds only these two and the prepaid status.
                userProfileVO.setDeliveryAddress(new SSAddressVO(userProfileModelDAO.getUserProfile().getDeliveryAddress()));

                userProfileVO.setPrepaidStatus(userProfileModelDAO.getUserProfile().isPrepaidStatus());

                userProfileVO.setCardOrder(new SSCardOrderVO(userProfileModelDAO.getUserProfile().getCardOrder()));

                updateProfileModelVO.setUserProfile(userProfileVO);

                deliverResult(serviceType, updateProfileModelVO, callback);
            }

            @Override
            public void onError(ServiceType serviceType, SSError sassError)
            {
                // The handled error is kept in the inherited lastError field, and that same object
                // is passed to deliverError.
                lastError = handleError(serviceType, sassError, callback);

                SSErrorType errorType = lastError.getType();
                if (errorType == SSErrorType.SSErrorTypeBusiness)
                {
                    // TODO could handle some business errors here
                }

                // Callback with handled error
                deliverError(serviceType, lastError, callback);
            }
        });
    }
}
