/*
 * Posts a scanned detach QR to the backend and returns the resulting profile to the callback.
 * performProcessDetachQR builds a minimal UpdateProfileModelDAO holding only the wallet id and the
 * profile barcode data. It sends this through ServiceRequests with a mapper that defers to
 * forwardRequest. On success it converts the response DAO into an SSUpdateProfileModelVO; errors
 * pass through handleError into lastError and on to the callback.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.model;

import android.content.Context;

import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType.ServiceType;
import my.com.elnefen.SSMobileWalletCore.service.dao.ProfileSettingsDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.UserProfileDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.modelDao.UpdateProfileModelDAO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSUserProfileVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSUpdateProfileModelVO;

import wallet.service.ServiceRequests;
import wallet.service.ServiceResponseMapper;

import org.junit.Assert;

/**
 * Singleton service that sends a scanned detach QR (the profile barcode data) to the backend and
 * hands the resulting profile back to the callback as an SSUpdateProfileModelVO.
 */
public class DetachModelService extends BaseServiceModel {

    /**
     * Set once by getInstance; the constructor asserts it is still null, so a second direct
     * construction throws AssertionError.
     */
    private static DetachModelService instance;

    public DetachModelService() {
        Assert.assertTrue("Duplication of singleton instance", instance == null);
    }

    public static DetachModelService getInstance() {
        if (instance == null) {
            synchronized (DetachModelService.class) {
                if (instance == null) {
                    instance = new DetachModelService();
                }
            }
        }
        return instance;
    }

    public void performProcessDetachQR(final Context context, final SSUpdateProfileModelVO updateProfileModelVO, final ServiceCallback callback) {
        // Replaces the context held in the shared base field for this and any later call on the
        // singleton.
        this.context = context;
        ServiceType serviceType = ServiceType.ServiceTypeProcessDetachQR;

        ProfileSettingsDAO profileSettingsDAO = new ProfileSettingsDAO();
        // Requires the VO's user profile and its settings to be non-null; only the barcode data is
        // read from them, and every other profile field is left out of the request.
        profileSettingsDAO.setProfileBarcodeData(updateProfileModelVO.getUserProfile().getProfileSettings().getProfileBarcodeData());
        UserProfileDAO userProfileDAO = new UserProfileDAO();
        userProfileDAO.setProfileSettings(profileSettingsDAO);
        UpdateProfileModelDAO updateProfileModelDAO = new UpdateProfileModelDAO();
        updateProfileModelDAO.setWalletId(updateProfileModelVO.getWalletId());
        updateProfileModelDAO.setUserProfile(userProfileDAO);

        ServiceRequests.sendRequestWithMapper(context, serviceType, updateProfileModelDAO, new ServiceResponseMapper() {
            @Override
            public String map(ServiceType serviceType, String serviceMapKey, String json) {
                return forwardRequest(serviceType, serviceMapKey, json, callback);
            }
        }, new wallet.service.ServiceCallback() {
            @Override
            public void onSuccess(ServiceType serviceType, Object data) {
                onResult(serviceType, data);
                // Assumes the response object is an UpdateProfileModelDAO; another type throws
                // ClassCastException.
                UpdateProfileModelDAO resultModelDAO = (UpdateProfileModelDAO) data;
                SSUpdateProfileModelVO modelVO = new SSUpdateProfileModelVO();
                // The wallet id handed back is the one in the response, not the one that was sent.
                modelVO.setWalletId(resultModelDAO.getWalletId());
                // A response without a user profile still succeeds; the caller gets a VO whose
                // profile stays unset.
                if (resultModelDAO.getUserProfile() != null) {
                    modelVO.setUserProfile(new SSUserProfileVO(resultModelDAO.getUserProfile()));
                }
                deliverResult(serviceType, modelVO, callback);
            }

            @Override
            public void onError(ServiceType serviceType, SSError error) {
                lastError = handleError(serviceType, error, callback);
                deliverError(serviceType, lastError, callback);
            }
        });
    }
}
