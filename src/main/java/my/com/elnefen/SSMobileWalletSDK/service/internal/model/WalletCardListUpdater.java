/*
 * Sends an update-wallet-card-list request to the wallet service and, when it answers, merges the
 * returned cards, favourites, supplementary profiles and wallet profile fields into the shared
 * UserDataHandler store, then mirrors that store into WalletSession and hands the caller an
 * SSWalletCardModelVO. A single shared instance is reached through getInstance, and each call
 * writes the inherited context field and the refresh flag on it before the request goes out. The
 * request carries the refresh-all choice, any selected card ids and, for e-commerce users, whether
 * a blocked web CDCVM should be unblocked. Responses pass through the inherited forwardRequest
 * mapper and then onSuccess or onError, which end in deliverResult or deliverError on the caller's
 * callback.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletCore.common.UserDataHandler;
import my.com.elnefen.SSMobileWalletCore.service.dao.BillPaymentDetailDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.UserProfileDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.WalletCardDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.WalletProfileDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.modelDao.WalletCardModelDAO;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSdkUtil;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSession;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSUserProfileVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSWalletCardVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSWalletProfileVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSBillPaymentDetailVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSWalletCardModelVO;

import wallet.service.ServiceRequests;
import wallet.service.ServiceResponseMapper;
import org.junit.Assert;

/**
 * Lazily created singleton whose base class supplies the context and lastError fields and the
 * onResult, handleError, deliverResult, deliverError and forwardRequest helpers used by the
 * callbacks.
 */
public class WalletCardListUpdater extends BaseServiceModel
{
    /**
     * Assigned by getInstance only after the constructor returns, so the constructor's null check
     * passes for the first instance.
     */
    private static WalletCardListUpdater instance = null;
    /**
     * Overwritten by every call of the four-argument updateWalletCardList, so the shared instance
     * keeps the value from the latest call.
     */
    private boolean refreshFlag = false;

    public WalletCardListUpdater()
    {
        super();
        // Any direct construction after getInstance has created the instance fails here with an
        // AssertionError from JUnit's Assert, keeping a single instance.
        Assert.assertTrue("Duplication of singleton instance", instance == null);
    }

    public static WalletCardListUpdater getInstance()
    {
        // Double-checked creation: the unsynchronised test skips locking once the instance exists,
        // and the second test inside the lock stops two threads that both saw null from each
        // building one, which would also trip the constructor assertion.
        if (instance == null)
        {
            synchronized (WalletCardListUpdater.class)
            {
                if (instance == null)
                {
                    instance = new WalletCardListUpdater();
                }
            }
        }

        return instance;
    }

    public void updateWalletCardList(Context context, SSWalletCardModelVO ssWalletCardModelVO, BaseServiceModel.ResultCallback callback)
    {
        // Defaults the refresh flag to false.
        this.updateWalletCardList(context, ssWalletCardModelVO, false, callback);
    }

    public void updateWalletCardList(Context context, SSWalletCardModelVO ssWalletCardModelVO, boolean refreshFlag, BaseServiceModel.ResultCallback callback)
    {
        // Stored on the shared instance, so when calls overlap the latest caller's context is the
        // one left on it.
        this.context = context;

        // Declared final because the success callback later reads its unblock flag to decide
        // whether to clear the stored unblock request.
        final WalletCardModelDAO walletCardModelDAO = new WalletCardModelDAO();
        walletCardModelDAO.setRefreshAll(ssWalletCardModelVO.isRefreshAll());

        // The ids are copied into a new list so the request does not hold the caller's list; when
        // the caller gives null, the DAO's list is not set here.
        if(ssWalletCardModelVO.getSelectedWalletCardIdList() != null)
        {
            walletCardModelDAO.setSelectedWalletCardIdList(new ArrayList<String>());
            for (String id : ssWalletCardModelVO.getSelectedWalletCardIdList())
            {
                walletCardModelDAO.getSelectedWalletCardIdList().add(id);
            }
        }

        // An SSError from the user data lookups is swallowed so the request still goes out; the
        // unblock flag then keeps whatever had been set before the throw.
        try {
            // Only users with the e-commerce feature send an unblock choice: it is false unless
            // web CDCVM is currently blocked, and then it carries the stored unblock request.
            // Example: blocked with isUnblockCdcvm true sends true; not blocked sends false
            // whatever the stored request.
            if (UserDataHandler.getInstance().hasTransactionFeature(SSMobileWalletCoreEnumType.TransactionFeatureType.TransactionFeatureTypeEcommerce))
            {
                walletCardModelDAO.setUnblockWebCdcvm(false);
                if(UserDataHandler.getInstance().isWebCdcvmBlocked())
                {
                    walletCardModelDAO.setUnblockWebCdcvm(UserDataHandler.getInstance().isUnblockCdcvm());
                }
            }
        } catch (SSError ignored){}

        this.refreshFlag = refreshFlag;
        // The mapper passes the service type, request and response strings to the inherited
        // forwardRequest together with the caller's callback, and returns whatever forwardRequest
        // returns.
        ServiceRequests.sendRequestWithMapper(context, SSMobileWalletCoreEnumType.ServiceType.ServiceTypeUpdateWalletCardList, walletCardModelDAO, new ServiceResponseMapper() {
            @Override
            public String map(SSMobileWalletCoreEnumType.ServiceType serviceType, String requestData, String responseData)
            {
                return forwardRequest(serviceType, requestData, responseData, callback);
            }
        }, new wallet.service.ServiceCallback()
        {
            // Runs when the service succeeds; obj is treated as the WalletCardModelDAO reply, as
            // the cast below shows.
            @Override
            public void onSuccess(SSMobileWalletCoreEnumType.ServiceType serviceType, Object obj)
            {
                /* post-processing in base service model**/
                onResult(serviceType, obj);

                WalletCardModelDAO model = (WalletCardModelDAO)obj;
                // Filled in step by step and delivered even when an SSError stops the updates
                // partway, so the caller may receive a partly populated model.
                SSWalletCardModelVO ssModel = new SSWalletCardModelVO();

                try
                {
                    UserDataHandler.getInstance().setWebCdcvmBlocked(model.getWebCdcvmBlocked());
                    // Clears the stored unblock request only once the server reports web CDCVM as
                    // not blocked and this request had asked for the unblock, so a request that
                    // never asked leaves any pending unblock request in place.
                    if(!model.getWebCdcvmBlocked() && walletCardModelDAO.getUnblockWebCdcvm()){
                        UserDataHandler.getInstance().setUnblockCdcvm(false);
                    }
                    UserDataHandler.getInstance().setAllowIssueCard(model.isAllowIssueCard());
                    ssModel.setWebCdcvmBlocked(model.getWebCdcvmBlocked());
                    // The PIN status comes from WalletSdkUtil rather than from the reply.
                    ssModel.setCdcvmPinStatus(WalletSdkUtil.getCdcvmPinStatus());
                    ssModel.setAllowIssueCard(model.isAllowIssueCard());

                    // Full refresh: profiles are merged first, then the stored card list, top-up
                    // favourites, bill payment favourites and supplementary profiles are replaced
                    // wholesale by the reply's lists, nulls included.
                    if (model.isRefreshAll())
                    {
                        if (model.getUserProfile() != null)
                        {
                            // Each returned profile is compared with each stored profile; a
                            // matching profileTypeId copies the eKYC retry counter, eKYC status
                            // and upgrading type, plus the company name when the reply has one.
                            for (WalletProfileDAO walletProfileDAO1 : model.getUserProfile().getWalletProfileList())
                            {
                                for (WalletProfileDAO walletProfileDAO2 : UserDataHandler.getInstance().getUserProfile().getWalletProfileList())
                                {
                                    if (walletProfileDAO1.getProfileTypeId() == walletProfileDAO2.getProfileTypeId())
                                    {
                                        walletProfileDAO2.seteKYCRetryCounter(walletProfileDAO1.geteKYCRetryCounter());
                                        walletProfileDAO2.seteKYCStatusId(walletProfileDAO1.geteKYCStatusId());
                                        walletProfileDAO2.setUpgradingProfileTypeId(walletProfileDAO1.getUpgradingProfileTypeId());

                                        if (walletProfileDAO1.getCompanyName() != null)
                                        {
                                            walletProfileDAO2.setCompanyName(walletProfileDAO1.getCompanyName());
                                        }
                                    }
                                    else if (model.getUserProfile().getWalletProfileList().size() == 1 && UserDataHandler.getInstance().getUserProfile().getWalletProfileList().size() == 1)
                                    {
                                        // When both sides hold exactly one profile and their type
                                        // ids differ, the stored profile adopts the reply's type
                                        // unless it is -1, and its max balance when present.
                                        // Example: stored type 1 and reply type 2 gives stored
                                        // type 2; a reply type of -1 leaves type 1.
                                        if (walletProfileDAO1.getProfileTypeId() != -1)
                                        {
                                            walletProfileDAO2.setProfileTypeId(walletProfileDAO1.getProfileTypeId());
                                        }
                                        if (walletProfileDAO1.getProfileMaxBalance() != null)
                                        {
                                            walletProfileDAO2.setProfileMaxBalance(walletProfileDAO1.getProfileMaxBalance());
                                        }
                                    }
                                }
                            }
                        }
                        UserDataHandler.getInstance().setCardList(model.getWalletCardList());
                        UserDataHandler.getInstance().setFavouriteCards(model.getTopUpFavouriteCardList());
                        UserDataHandler.getInstance().setFavouriteBillPayments(model.getBillPaymentFavouriteList());
                        UserDataHandler.getInstance().setSupplementaryCards(model.getSupplementaryProfileList());
                    }
                    else
                    {
                        // Partial refresh with selected ids and a non-empty reply list: each
                        // returned card is saved on its own, leaving other stored cards and the
                        // favourite, supplementary and profile data untouched.
                        if (model.getSelectedWalletCardIdList() != null && !model.getSelectedWalletCardIdList().isEmpty() && model.getWalletCardList() != null && !model.getWalletCardList().isEmpty())
                        {
                            for (WalletCardDAO walletCard : model.getWalletCardList())
                            {
                                // edit the card
                                UserDataHandler.getInstance().saveCard(walletCard);
                            }
                        }
                        else
                        {
                            // set all cards including the refreshed cards
                            List<WalletCardDAO> walletCardList = UserDataHandler.getInstance().getCardList();

                            // keep the existing card image when the refreshed card has none
                            for (WalletCardDAO newCard : model.getWalletCardList() != null ? model.getWalletCardList() : new ArrayList<WalletCardDAO>())
                            {
                                // The image carry-over must run before setCardList below replaces
                                // the stored list, since it reads the old list; when nothing is
                                // stored yet, new cards keep their own images.
                                if (walletCardList != null)
                                {
                                    for (WalletCardDAO existingCard : walletCardList)
                                    {
                                        // Ids compare case-insensitively and the first match ends
                                        // the inner search; a stored card with a null id never
                                        // matches. Example: stored "ab12" with an image and
                                        // returned "AB12" with an empty image gives the returned
                                        // card the stored image.
                                        if ((existingCard.getCardId() != null) && existingCard.getCardId().equalsIgnoreCase(newCard.getCardId()))
                                        {
                                            if (StringFormatUtil.isEmptyString(newCard.getCardImage()))
                                            {
                                                newCard.setCardImage(existingCard.getCardImage());
                                            }
                                            break;
                                        }
                                    }
                                }
                            }

                            // A null reply list is stored as null; the loop above only substituted
                            // an empty list for iterating.
                            UserDataHandler.getInstance().setCardList(model.getWalletCardList());
                            UserDataHandler.getInstance().setFavouriteCards(model.getTopUpFavouriteCardList());
                            UserDataHandler.getInstance().setFavouriteBillPayments(model.getBillPaymentFavouriteList());
                            UserDataHandler.getInstance().setSupplementaryCards(model.getSupplementaryProfileList());
                            // Same profile merge as the full refresh, except that a matching type
                            // also copies card holder name, issue card id and max balance when the
                            // reply has them.
                            if (model.getUserProfile() != null)
                            {
                                for (WalletProfileDAO walletProfileDAO1 : model.getUserProfile().getWalletProfileList())
                                {
                                    for (WalletProfileDAO walletProfileDAO2 : UserDataHandler.getInstance().getUserProfile().getWalletProfileList())
                                    {
                                        if (walletProfileDAO1.getProfileTypeId() == walletProfileDAO2.getProfileTypeId())
                                        {
                                            walletProfileDAO2.seteKYCRetryCounter(walletProfileDAO1.geteKYCRetryCounter());
                                            walletProfileDAO2.seteKYCStatusId(walletProfileDAO1.geteKYCStatusId());
                                            walletProfileDAO2.setUpgradingProfileTypeId(walletProfileDAO1.getUpgradingProfileTypeId());

                                            if (walletProfileDAO1.getCompanyName() != null)
                                            {
                                                walletProfileDAO2.setCompanyName(walletProfileDAO1.getCompanyName());
                                            }
                                            if (walletProfileDAO1.getCardHolderName() != null)
                                            {
                                                walletProfileDAO2.setCardHolderName(walletProfileDAO1.getCardHolderName());
                                            }
                                            if (walletProfileDAO1.getIssueCardId() != null)
                                            {
                                                walletProfileDAO2.setIssueCardId(walletProfileDAO1.getIssueCardId());
                                            }
                                            if (walletProfileDAO1.getProfileMaxBalance() != null)
                                            {
                                                walletProfileDAO2.setProfileMaxBalance(walletProfileDAO1.getProfileMaxBalance());
                                            }
                                        }
                                        else if (model.getUserProfile().getWalletProfileList().size() == 1 && UserDataHandler.getInstance().getUserProfile().getWalletProfileList().size() == 1)
                                        {
                                            // As in the full refresh, the lone stored profile
                                            // takes the reply's type unless it is -1, and its max
                                            // balance when present.
                                            if (walletProfileDAO1.getProfileTypeId() != -1)
                                            {
                                                walletProfileDAO2.setProfileTypeId(walletProfileDAO1.getProfileTypeId());
                                            }
                                            if (walletProfileDAO1.getProfileMaxBalance() != null)
                                            {
                                                walletProfileDAO2.setProfileMaxBalance(walletProfileDAO1.getProfileMaxBalance());
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Populate SSWalletCardModelVO
                    ssModel.setTotalWalletCardCount(model.getTotalWalletCardCount());
                    // Totals and the pending OOB id come straight from the reply, not from the
                    // stored data.
                    ssModel.setTotalPrepaidCard(model.getTotalPrepaidCard());
                    ssModel.setPendingOobId(model.getPendingOobId());

                    // convert stored card list to SSWalletCardVO
                    List<SSWalletCardVO> walletCardList = new ArrayList<SSWalletCardVO>();
                    // Reads the store after the updates above, so the returned list reflects
                    // either the wholesale replacement or the individually saved cards; a null
                    // store yields an empty list.
                    List<WalletCardDAO> walletCardDAOList = UserDataHandler.getInstance().getCardList();
                    for (WalletCardDAO wallet : walletCardDAOList != null ? walletCardDAOList : new ArrayList<WalletCardDAO>())
                    {
                        walletCardList.add(new SSWalletCardVO(wallet));
                    }
                    ssModel.setWalletCardList(walletCardList);
                    // The same VO list goes to the session and to the returned model.
                    WalletSession.getInstance().updateWalletCards(walletCardList);

                    //update profile type
                    if(model.getUserProfile() != null)
                    {
                        // Session profiles mirror the reply: with more than one session profile
                        // only those whose ProfileType equals the reply profile's type are
                        // updated; with a single one it is updated regardless and takes the
                        // reply's type. Example: one session profile and reply type id 3 give it
                        // ProfileType.fromId(3).
                        for (WalletProfileDAO walletProfileDAO1 : model.getUserProfile().getWalletProfileList())
                        {
                            for (SSWalletProfileVO walletProfileVO : WalletSession.getInstance().getUserProfile().getWalletProfileList())
                            {
                                if (WalletSession.getInstance().getUserProfile().getWalletProfileList().size() > 1 && walletProfileVO.getProfileType() != SSMobileWalletCoreEnumType.ProfileType.fromId(walletProfileDAO1.getProfileTypeId()))
                                {
                                    continue;
                                }
                                // eKYC status, retry counter and both profile types are
                                // overwritten for every profile reaching this point; the four
                                // optional fields below only when the reply has them.
                                walletProfileVO.seteKYCStatus(SSMobileWalletCoreEnumType.EKYCStatus.fromId(walletProfileDAO1.geteKYCStatusId()));
                                walletProfileVO.seteKYCRetryCounter(walletProfileDAO1.geteKYCRetryCounter());
                                walletProfileVO.setProfileType(SSMobileWalletCoreEnumType.ProfileType.fromId(walletProfileDAO1.getProfileTypeId()));
                                walletProfileVO.setUpgradingProfileType(SSMobileWalletCoreEnumType.ProfileType.fromId(walletProfileDAO1.getUpgradingProfileTypeId()));

                                if (walletProfileDAO1.getCompanyName() != null)
                                {
                                    walletProfileVO.setCompanyName(walletProfileDAO1.getCompanyName());
                                }
                                if (walletProfileDAO1.getCardHolderName() != null)
                                {
                                    walletProfileVO.setCardHolderName(walletProfileDAO1.getCardHolderName());
                                }
                                if (walletProfileDAO1.getIssueCardId() != null)
                                {
                                    walletProfileVO.setIssueCardId(walletProfileDAO1.getIssueCardId());
                                }
                                if (walletProfileDAO1.getProfileMaxBalance() != null)
                                {
                                    walletProfileVO.setProfileMaxBalance(walletProfileDAO1.getProfileMaxBalance());
                                }
                            }
                        }
                    }

                    //update and map userprofilelist
                    if (UserDataHandler.getInstance().getSupplementaryCards() != null)
                    {
                        // Runs only when the store holds a supplementary list; otherwise the
                        // model's list is not set and the session's user profile list is left as
                        // it was.
                        List<SSUserProfileVO> userProfileList = new ArrayList<SSUserProfileVO>();
                        List<UserProfileDAO> userProfileListDAO = UserDataHandler.getInstance().getSupplementaryCards();
                        for (UserProfileDAO profile : userProfileListDAO)
                        {
                            userProfileList.add(new SSUserProfileVO(profile));
                        }
                        ssModel.setSupplementaryProfileList(userProfileList);
                        WalletSession.getInstance().setUserProfileList(userProfileList);
                    }

                    //TopUpFavourite
                    List<WalletCardDAO> topUpFavouriteCardList = UserDataHandler.getInstance().getFavouriteCards();
                    // A null favourites list leaves the model and the session snapshot unchanged,
                    // while null entries inside the list are dropped.
                    if (topUpFavouriteCardList != null)
                    {
                        List<SSWalletCardVO> favouriteCards = new ArrayList<SSWalletCardVO>();
                        for (WalletCardDAO favouriteCard : topUpFavouriteCardList)
                        {
                            if (favouriteCard != null)
                            {
                                SSWalletCardVO favoriteCard = new SSWalletCardVO(favouriteCard);
                                favouriteCards.add(favoriteCard);
                            }
                        }
                        ssModel.setTopUpFavouriteCardList(favouriteCards);
                        // The favourite top-up cards become the session's wallet card snapshot.
                        WalletSession.getInstance().setWalletCardSnapshot(favouriteCards);
                    }
                    //Bill payment favourite
                    List<BillPaymentDetailDAO> billPaymentFavouriteList = UserDataHandler.getInstance().getFavouriteBillPayments();
                    // Null entries are skipped as above, and the result goes to the session's
                    // merge call rather than a setter.
                    if (billPaymentFavouriteList != null)
                    {
                        List<SSBillPaymentDetailVO> billPaymentDetailList = new ArrayList<SSBillPaymentDetailVO>();
                        for (BillPaymentDetailDAO billPaymentDetailDAO : billPaymentFavouriteList)
                        {
                            if (billPaymentDetailDAO != null)
                            {
                                SSBillPaymentDetailVO favoriteBillPayment = new SSBillPaymentDetailVO(billPaymentDetailDAO);
                                billPaymentDetailList.add(favoriteBillPayment);
                            }
                        }
                        ssModel.setBillPaymentFavouriteList(billPaymentDetailList);
                        WalletSession.getInstance().mergeBillPaymentDetails(billPaymentDetailList);
                    }

                }
                catch (SSError ignore)
                {
                }

                // Reached whether or not an SSError was swallowed above, so the caller gets a
                // result callback even when the updates were cut short.
                deliverResult(serviceType, ssModel, callback);
            }

            @Override
            public void onError(SSMobileWalletCoreEnumType.ServiceType serviceType, SSError error)
            {
                // handleError turns the service error into the value kept in the inherited
                // lastError, and that value, not the raw error, is what the caller receives.
                lastError = handleError(serviceType, error, callback);

                lastError.getType();

                deliverError(serviceType, lastError, callback);
            }
        });
    }
}
