/*
 * Handles the supplementary card requests (configure, link, unlink) and the sub-partner merchant
 * list. Each public method picks a ServiceType, builds a request DAO and hands both to the shared
 * send, which posts them through ServiceRequests with a forwardRequest mapper. send chooses the
 * reply conversion by the runtime type of the response: a MerchantListModelDAO becomes an
 * SSMerchantListModelVO, and anything else is treated as an UpdateProfileModelDAO. The three card
 * calls share toUpdateProfileModelDAO, so a field added there reaches configure, link and unlink
 * at once.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType.ServiceType;
import my.com.elnefen.SSMobileWalletCore.service.dao.MerchantCategoryDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.MerchantDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.ProfileSettingsDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.UserProfileDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.WalletCardDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.modelDao.MerchantListModelDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.modelDao.UpdateProfileModelDAO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSMerchantCategoryVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSMerchantVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSProfileSettingsVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSUserProfileVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSMerchantListModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSUpdateProfileModelVO;

import wallet.service.ServiceRequests;
import wallet.service.ServiceResponseMapper;

import org.junit.Assert;

/**
 * Singleton service for the supplementary card calls: configure, link, unlink and the sub-partner
 * merchant list. Each call turns the VO into its DAO, sends it through ServiceRequests with a
 * mapper that hands the payload to the callback's resolveRequest, and maps the response back into
 * a VO for the callback.
 */
public class SdkModelService extends BaseServiceModel {

    /**
     * Set once by getInstance; the constructor asserts it is still null, so constructing a second
     * instance directly throws AssertionError.
     */
    private static SdkModelService instance;

    public SdkModelService() {
        Assert.assertTrue("Duplication of singleton instance", instance == null);
    }

    /**
     * Double-checked creation: the lock is taken only while the instance is null, and the inner
     * test keeps two racing threads from each building one.
     */
    public static SdkModelService getInstance() {
        if (instance == null) {
            synchronized (SdkModelService.class) {
                if (instance == null) {
                    instance = new SdkModelService();
                }
            }
        }
        return instance;
    }

    public void configureSupCard(final Context context, final SSUpdateProfileModelVO updateProfileModelVO, final ServiceCallback callback) {
        // Configure and unlink send identical request bodies built the same way; only the
        // ServiceType differs.
        send(context, ServiceType.ServiceTypeConfigureSupCard, toUpdateProfileModelDAO(updateProfileModelVO), callback);
    }

    public void unlinkSupCard(final Context context, final SSUpdateProfileModelVO updateProfileModelVO, final ServiceCallback callback) {
        send(context, ServiceType.ServiceTypeUnlinkSupCard, toUpdateProfileModelDAO(updateProfileModelVO), callback);
    }

    /**
     * Reached only from performLinkSupCard: the supplementary card is named by its details (QR,
     * identification number and full name, or wallet id and card serial), so this is the link
     * request.
     */
    public void unlinkSupCardByDetails(final Context context, final SSUpdateProfileModelVO updateProfileModelVO, final ServiceCallback callback) {
        send(context, ServiceType.ServiceTypeLinkSupCard, toUpdateProfileModelDAO(updateProfileModelVO), callback);
    }

    public void getSubPartnerMerchantList(final Context context, final SSMerchantListModelVO merchantListModelVO, final ServiceCallback callback) {
        // Only paging and search are sent; page number and page size go out as given, with no
        // range check here.
        MerchantListModelDAO merchantListModelDAO = new MerchantListModelDAO();
        merchantListModelDAO.setItemsPerPage(merchantListModelVO.getItemsPerPage());
        merchantListModelDAO.setPagingNo(merchantListModelVO.getPagingNo());
        merchantListModelDAO.setSearchString(merchantListModelVO.getSearchString());
        send(context, ServiceType.ServiceTypeGetSubPartnerMerchantList, merchantListModelDAO, callback);
    }

    private void send(final Context context, final ServiceType serviceType, final Object modelDAO, final ServiceCallback callback) {
        // Stored on the shared base field, so when calls on this singleton overlap, the latest
        // context is the one kept.
        this.context = context;
        ServiceRequests.sendRequestWithMapper(context, serviceType, modelDAO, new ServiceResponseMapper() {
            @Override
            public String map(ServiceType serviceType, String serviceMapKey, String json) {
                return forwardRequest(serviceType, serviceMapKey, json, callback);
            }
        }, new wallet.service.ServiceCallback() {
            @Override
            public void onSuccess(ServiceType serviceType, Object data) {
                onResult(serviceType, data);
                // The branch goes by the class of the response, not by serviceType. A
                // merchant-list reply is recognised as such, and every other reply must be an
                // UpdateProfileModelDAO or the cast throws ClassCastException. A new request with
                // a different response DAO therefore needs its own branch here.
                if (data instanceof MerchantListModelDAO) {
                    deliverResult(serviceType, toMerchantListModelVO((MerchantListModelDAO) data), callback);
                } else {
                    deliverResult(serviceType, toUpdateProfileModelVO((UpdateProfileModelDAO) data), callback);
                }
            }

            @Override
            public void onError(ServiceType serviceType, SSError error) {
                // handleError's result is kept in lastError and is also the error the callback
                // receives.
                lastError = handleError(serviceType, error, callback);
                deliverError(serviceType, lastError, callback);
            }
        });
    }

    /**
     * Sends the profile settings the tasks fill: the supplementary wallet id, its card, the link
     * details (QR, identification number, full name), limits, switches and merchant categories.
     */
    private UpdateProfileModelDAO toUpdateProfileModelDAO(SSUpdateProfileModelVO updateProfileModelVO) {
        // The VO must carry a user profile with settings; if either is missing,
        // NullPointerException is thrown before anything is sent.
        SSProfileSettingsVO settingsVO = updateProfileModelVO.getUserProfile().getProfileSettings();
        ProfileSettingsDAO settingsDAO = new ProfileSettingsDAO();
        // This wallet id sits inside the settings and is separate from the top-level wallet id set
        // on the model below; both are sent.
        settingsDAO.setWalletId(settingsVO.getWalletId());
        settingsDAO.setSupplementQR(settingsVO.getSupplementQR());
        settingsDAO.setIdentificationNo(settingsVO.getIdentificationNo());
        settingsDAO.setFullName(settingsVO.getFullName());
        settingsDAO.setMaxDailyLimit(settingsVO.getMaxDailyLimit());
        settingsDAO.setMaxMonthlyLimit(settingsVO.getMaxMonthlyLimit());
        settingsDAO.setMaxTxnLimit(settingsVO.getMaxTxnLimit());
        // The switches are copied exactly as the VO's boolean accessors return them.
        settingsDAO.setTopUpEnable(settingsVO.isTopUpEnable());
        settingsDAO.setP2pEnable(settingsVO.isP2pEnable());
        settingsDAO.setAgentTopUpEnable(settingsVO.isAgentTopUpEnable());
        // Only card id and serial number are copied from the supplementary card; with no card, the
        // settings carry none.
        if (settingsVO.getSupplementCard() != null) {
            WalletCardDAO supplementCard = new WalletCardDAO();
            supplementCard.setCardId(settingsVO.getSupplementCard().getCardId());
            supplementCard.setCardSerialNo(settingsVO.getSupplementCard().getCardSerialNo());
            settingsDAO.setSupplementCard(supplementCard);
        }
        // A null category list leaves the field unset, while an empty list sends an empty list.
        // Each entry copies id, name, daily limit and per-transaction limit, in the VO's order.
        if (settingsVO.getSupportedMerchantCategoryList() != null) {
            List<MerchantCategoryDAO> categoryList = new ArrayList<>();
            for (SSMerchantCategoryVO categoryVO : settingsVO.getSupportedMerchantCategoryList()) {
                MerchantCategoryDAO categoryDAO = new MerchantCategoryDAO();
                categoryDAO.setMerchantCategoryId(categoryVO.getMerchantCategoryId());
                categoryDAO.setMerchantCategoryName(categoryVO.getMerchantCategoryName());
                categoryDAO.setMaxDailyLimit(categoryVO.getMaxDailyLimit());
                categoryDAO.setMaxTxnLimit(categoryVO.getMaxTxnLimit());
                categoryList.add(categoryDAO);
            }
            settingsDAO.setSupportedMerchantCategoryList(categoryList);
        }

        UserProfileDAO userProfileDAO = new UserProfileDAO();
        userProfileDAO.setProfileSettings(settingsDAO);
        UpdateProfileModelDAO updateProfileModelDAO = new UpdateProfileModelDAO();
        // The top-level wallet id comes from the model VO itself, not from its settings.
        updateProfileModelDAO.setWalletId(updateProfileModelVO.getWalletId());
        updateProfileModelDAO.setUserProfile(userProfileDAO);
        return updateProfileModelDAO;
    }

    private SSUpdateProfileModelVO toUpdateProfileModelVO(UpdateProfileModelDAO updateProfileModelDAO) {
        SSUpdateProfileModelVO updateProfileModelVO = new SSUpdateProfileModelVO();
        updateProfileModelVO.setWalletId(updateProfileModelDAO.getWalletId());
        // A reply without a user profile leaves the VO's profile unset instead of failing.
        if (updateProfileModelDAO.getUserProfile() != null) {
            updateProfileModelVO.setUserProfile(new SSUserProfileVO(updateProfileModelDAO.getUserProfile()));
        }
        return updateProfileModelVO;
    }

    private SSMerchantListModelVO toMerchantListModelVO(MerchantListModelDAO merchantListModelDAO) {
        SSMerchantListModelVO merchantListModelVO = new SSMerchantListModelVO();
        // Page size, page number and the load-more flag are all read from the reply, not echoed
        // from the request.
        merchantListModelVO.setItemsPerPage(merchantListModelDAO.getItemsPerPage());
        merchantListModelVO.setPagingNo(merchantListModelDAO.getPagingNo());
        merchantListModelVO.setLoadMoreAvailable(merchantListModelDAO.isLoadMoreAvailable());
        // Each list is rebuilt only when the reply has one: a null list stays unset, and an empty
        // one becomes an empty list. Order follows the reply.
        if (merchantListModelDAO.getMerchantList() != null) {
            List<SSMerchantVO> merchantList = new ArrayList<>();
            for (MerchantDAO merchantDAO : merchantListModelDAO.getMerchantList()) {
                merchantList.add(new SSMerchantVO(merchantDAO));
            }
            merchantListModelVO.setMerchantList(merchantList);
        }
        if (merchantListModelDAO.getSupportedMerchantCategoryList() != null) {
            List<SSMerchantCategoryVO> categoryList = new ArrayList<>();
            for (MerchantCategoryDAO categoryDAO : merchantListModelDAO.getSupportedMerchantCategoryList()) {
                categoryList.add(new SSMerchantCategoryVO(categoryDAO));
            }
            merchantListModelVO.setSupportedMerchantCategoryList(categoryList);
        }
        return merchantListModelVO;
    }
}
