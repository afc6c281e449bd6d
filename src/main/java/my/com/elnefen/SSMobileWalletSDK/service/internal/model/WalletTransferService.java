/*
 * Four service calls (request history, P2P request, P2P transfer and P2P verification) follow the
 * same path. Each copies selected fields of the value object into fresh DAOs and calls
 * ServiceRequests.sendRequestWithMapper, whose mapper hands the payload and token to
 * forwardRequest. On success it calls onResult, rebuilds a SSWalletTransferModelVO and passes it
 * to deliverResult; on failure it stores handleError's result in lastError and passes that to
 * deliverError. Each of the four first writes its context into the one shared instance. Balances
 * change only for approved transfer entries, and a verification with a non-empty result saves
 * contacts on a separate thread.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType.ChannelType;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType.ServiceType;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType.TransactionStatusType;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType.TransferRequestStatus;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType.TransferRequestType;
import my.com.elnefen.SSMobileWalletCore.common.UserDataHandler;
import my.com.elnefen.SSMobileWalletCore.service.dao.ProfileSettingsDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.UserProfileDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.WalletCardDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.WalletTransferDetailDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.WalletTransferEventDetailDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.WalletTransferRequestDetailDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.modelDao.WalletTransferModelDAO;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSession;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSProfileSettingsVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSStatusVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSUserProfileVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSWalletCardVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSWalletTransferDetailVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSWalletTransferEventDetailVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSWalletTransferRequestDetailVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSWalletTransferModelVO;

import wallet.service.ServiceRequests;
import wallet.service.ServiceResponseMapper;
import org.junit.Assert;

/**
 * This builds wallet transfer requests from SDK value objects, sends them through ServiceRequests, and
 * maps the returned DAOs back to value objects for the callback. It also keeps the locally stored
 * contacts and supplement card balances in step.
 */
public class WalletTransferService extends BaseServiceModel
{
    /**
     * Lazily creates the shared instance with double-checked locking. The outer null test skips
     * the class lock once the instance exists. The inner test, run while holding the lock, stops
     * two threads that both saw null from each constructing one, which would also trip the
     * constructor's assertion.
     */
    public static WalletTransferService getInstance()
    {
        if (WalletTransferService.instance == null)
        {
            // The class object is the lock, so every caller of getInstance contends on the same
            // monitor only while the instance is still null.
            synchronized (WalletTransferService.class)
            {
                // Rechecked inside the lock because another thread may have assigned the instance
                // between the outer test and acquiring the lock.
                if (WalletTransferService.instance == null)
                {
                    WalletTransferService.instance = new WalletTransferService();
                }
            }
        }
        return WalletTransferService.instance;
    }

    /**
     * Assigned only by getInstance and read by it on every call; null until the first getInstance
     * call completes construction.
     */
    private static WalletTransferService instance = null;

    /**
     * Public, yet guarded: JUnit's Assert.assertTrue throws an AssertionError when the shared
     * instance already exists. The construction inside getInstance passes because the field is
     * assigned only after the constructor returns. Any construction after the field is set fails.
     */
    public WalletTransferService()
    {
        Assert.assertTrue("Duplication of singleton instance", WalletTransferService.instance == null);

    }

    /**
     * Fetches the request history for one wallet card. From the model only the selected card's id
     * is read, so a selected card is required. On success both the individual entries and the
     * event groups of the response are rebuilt as value objects. Both lists are always set on the
     * delivered model, empty when the response had none.
     */
    public void fetchRequestHistory(final Context context, final SSWalletTransferModelVO walletTransferModel, final ServiceCallback callback)
    {
        // Written to the shared instance, so overlapping calls from different threads each
        // overwrite the value the other stored.
        this.context = context;

        final ServiceType serviceType = ServiceType.ServiceTypeRequestHistory;

        // Prepare Request VO
        WalletTransferModelDAO requestDao = new WalletTransferModelDAO();
        // A new card DAO carrying only the card id, so nothing else about the card goes into the
        // request.
        WalletCardDAO selectedWalletCard = new WalletCardDAO();
        selectedWalletCard.setCardId(walletTransferModel.getSelectedWalletCard().getCardId());
        requestDao.setSelectedWalletCard(selectedWalletCard);

        // Hands the request over with two anonymous objects. ServiceRequests invokes the mapper
        // with the request payload string and a JSON web token. The callback receives either the
        // response object or an SSError. Every service call below uses the same shape.
        ServiceRequests.sendRequestWithMapper(context,
                serviceType,
                requestDao,
                new ServiceResponseMapper()
                {
                    @Override
                    public String map(ServiceType serviceType0, String requestPayload, String jsonWebToken)
                    {
                        // The caller's callback is passed along so forwardRequest can report
                        // through it; the string forwardRequest returns becomes the mapper's
                        // return value.
                        return WalletTransferService.this.forwardRequest(serviceType0, requestPayload, jsonWebToken, callback);
                    }
                },
                new wallet.service.ServiceCallback()
                {

                    @SuppressWarnings("unchecked")
                    @Override
                    public void onSuccess(ServiceType serviceType, Object responseObj)
                    {
                        // onResult receives the raw response before any conversion. The cast that
                        // follows assumes the response object is a WalletTransferModelDAO; any
                        // other type throws ClassCastException.
                        onResult(serviceType, responseObj);

                        // Prepare Response VO
                        WalletTransferModelDAO responseDao = (WalletTransferModelDAO) responseObj;

                        // Created before the null checks, so the delivered model gets empty lists
                        // rather than nulls when the response omits either list.
                        List<SSWalletTransferDetailVO> p2pList = new ArrayList<SSWalletTransferDetailVO>();
                        List<SSWalletTransferEventDetailVO> eventList = new ArrayList<SSWalletTransferEventDetailVO>();
                        SSWalletTransferModelVO walletTransferModelVO = new SSWalletTransferModelVO();

                        if (responseDao.getP2pList() != null)
                        {
                            for (WalletTransferDetailDAO p2p : responseDao.getP2pList())
                            {

                                SSUserProfileVO userProfile = new SSUserProfileVO();
                                SSWalletTransferDetailVO walletTransferDetail = new SSWalletTransferDetailVO();
                                SSWalletTransferRequestDetailVO requestDetail = new SSWalletTransferRequestDetailVO();
                                SSProfileSettingsVO profileSettings = new SSProfileSettingsVO();

                                // ChannelType.fromId turns the channel id from the response back
                                // into the enum used by the value objects; request status and type
                                // below go through the same id-to-enum conversion.
                                walletTransferDetail.setChannelType(ChannelType.fromId(p2p.getChannelTypeId()));
                                walletTransferDetail.setAmount(p2p.getAmount());
                                walletTransferDetail.setTransferDesc(p2p.getTransferDesc());

                                // UserProfileDAO (Collection Member)
                                userProfile.setMobileNo(p2p.getUserProfile().getMobileNo());
                                // Each history entry must have a user profile with profile
                                // settings. Only mobile number, full name and wallet id are
                                // carried into new value objects; the DAO itself is not handed to
                                // the caller.
                                userProfile.setFullName(p2p.getUserProfile().getFullName());
                                profileSettings.setWalletId(p2p.getUserProfile().getProfileSettings().getWalletId());
                                userProfile.setProfileSettings(profileSettings);

                                // TransferRequestDetailDAO
                                requestDetail.setTransferRequestReason(p2p.getTransferRequestDetail().getTransferRequestReason());
                                // History entries must each carry a transfer request detail.
                                // Reason, id, status, type and date-time are all copied, with
                                // status and type going through fromId.
                                requestDetail.setTransferRequestId(p2p.getTransferRequestDetail().getTransferRequestId());
                                requestDetail.setTransferRequestStatus(TransferRequestStatus.fromId(p2p.getTransferRequestDetail().getTransferRequestStatusId()));
                                requestDetail.setTransferRequestType(TransferRequestType.fromId(p2p.getTransferRequestDetail().getTransferRequestTypeId()));
                                requestDetail.setTransferRequestDateTime(p2p.getTransferRequestDetail().getTransferRequestDateTime());

                                // WalletCardDAO (destinationWalletCardDao (for contact))
                                if (p2p.getSelectedDestinationWalletCard() != null)
                                {
                                    // The destination card is optional. When the response has one,
                                    // it is wrapped in a new SSWalletCardVO built from the DAO;
                                    // otherwise the field on the value object is left unset.
                                    walletTransferDetail.setSelectedDestinationWalletCard(new SSWalletCardVO(p2p.getSelectedDestinationWalletCard()));
                                }

                                walletTransferDetail.setTransferRequestDetail(requestDetail);
                                walletTransferDetail.setUserProfile(userProfile);
                                // Entries keep the order the response gave them.
                                p2pList.add(walletTransferDetail);
                            }
                        }
                        // Collection Member
                        // Collection Detail
                        if (responseDao.getEventList() != null)
                        {
                            // Each event group becomes its own event value object with a fresh
                            // member list, so members of different events are never mixed.
                            for (WalletTransferEventDetailDAO event : responseDao.getEventList())
                            {
                                SSWalletTransferEventDetailVO walletTransferEventDetail = new SSWalletTransferEventDetailVO();
                                List<SSWalletTransferDetailVO> listOfTransferDetail = new ArrayList<SSWalletTransferDetailVO>();
                                walletTransferEventDetail.setEventId(event.getEventId());
                                walletTransferEventDetail.setEventName(event.getEventName());
                                walletTransferEventDetail.setEventAmount(event.getEventAmount());
                                // An event's member list is iterated directly, so every event in
                                // the response must carry a non-null list. An empty one yields an
                                // event with an empty member list.
                                for (WalletTransferDetailDAO collectionMember : event.getP2pList())
                                {
                                    SSUserProfileVO userProfile = new SSUserProfileVO();
                                    SSWalletTransferDetailVO walletTransferDetail = new SSWalletTransferDetailVO();
                                    SSWalletTransferRequestDetailVO requestDetail = new SSWalletTransferRequestDetailVO();
                                    SSProfileSettingsVO profileSettingsVo = new SSProfileSettingsVO();

                                    walletTransferDetail.setChannelType(ChannelType.fromId(collectionMember.getChannelTypeId()));
                                    walletTransferDetail.setAmount(collectionMember.getAmount());
                                    walletTransferDetail.setTransferDesc(collectionMember.getTransferDesc());

                                    // UserProfileDAO
                                    userProfile.setMobileNo(collectionMember.getUserProfile().getMobileNo());
                                    userProfile.setFullName(collectionMember.getUserProfile().getFullName());
                                    profileSettingsVo.setWalletId(collectionMember.getUserProfile().getProfileSettings().getWalletId());
                                    userProfile.setProfileSettings(profileSettingsVo);

                                    // TransferRequestDetailDAO
                                    requestDetail.setTransferRequestId(collectionMember.getTransferRequestDetail().getTransferRequestId());
                                    // Members of an event get id, status, type and date-time.
                                    // Unlike the individual entries above, no request reason is
                                    // copied for them.
                                    requestDetail.setTransferRequestStatus(TransferRequestStatus.fromId(collectionMember.getTransferRequestDetail().getTransferRequestStatusId()));
                                    requestDetail.setTransferRequestType(TransferRequestType.fromId(collectionMember.getTransferRequestDetail().getTransferRequestTypeId()));
                                    requestDetail.setTransferRequestDateTime(collectionMember.getTransferRequestDetail().getTransferRequestDateTime());

                                    // WalletCardDAO (destinationWalletCardDao (for contact))
                                    if (collectionMember.getSelectedDestinationWalletCard() != null)
                                    {
                                        walletTransferDetail.setSelectedDestinationWalletCard(new SSWalletCardVO(collectionMember.getSelectedDestinationWalletCard()));
                                    }
                                    // The request detail, profile and settings objects are new for
                                    // each member, so no two members share them.
                                    walletTransferDetail.setTransferRequestDetail(requestDetail);
                                    walletTransferDetail.setUserProfile(userProfile);
                                    listOfTransferDetail.add(walletTransferDetail);

                                }
                                // Attaches the member list, then adds the event in response order.
                                walletTransferEventDetail.setP2pList(listOfTransferDetail);
                                eventList.add(walletTransferEventDetail);

                            }
                        }
                        // COnvert DAO to VO
                        walletTransferModelVO.setP2pList(p2pList);
                        // Both lists are set whatever their content. In submitP2PRequest, by
                        // contrast, a list is set only when the response carried it.
                        walletTransferModelVO.setEventList(eventList);
                        // final result
                        deliverResult(serviceType, walletTransferModelVO, callback);

                    }

                    @Override
                    public void onError(ServiceType serviceType, SSError error)
                    {
                        // handleError's result is kept in the shared lastError field; every error
                        // is then delivered whatever its type.
                        lastError = handleError(serviceType, error, callback);
                        if (lastError.getType() == SSErrorType.SSErrorTypeBusiness)
                        {
                            { }
                        }

                        deliverError(serviceType, lastError, callback);

                    }
                });

    }

    /**
     * Submits payment requests: individual entries from p2pList and grouped requests from
     * eventList. Either list may be null and is then left off the request. The selected card is
     * required and only its id is sent. On success, entries and events from the response are
     * rebuilt, but each list is set on the delivered model only when the response carried it.
     */
    public void submitP2PRequest(final Context context, final SSWalletTransferModelVO walletTransferModel, final ServiceCallback callback)
    {
        this.context = context;

        final ServiceType serviceType = ServiceType.ServiceTypeRequestP2P;

        // Prepare Request VO
        final WalletTransferModelDAO walletTransferModelDao = new WalletTransferModelDAO();
        List<WalletTransferDetailDAO> listOfp2pTransferDetailsDAO = new ArrayList<WalletTransferDetailDAO>();
        List<WalletTransferEventDetailDAO> listOfWalletTransferEventDetailDAO = new ArrayList<WalletTransferEventDetailDAO>();

        WalletCardDAO selectedWalletCard = new WalletCardDAO();
        // Read before any list is converted, so a model without a selected card throws a
        // NullPointerException here.
        selectedWalletCard.setCardId(walletTransferModel.getSelectedWalletCard().getCardId());

        walletTransferModelDao.setSelectedWalletCard(selectedWalletCard);

        if (walletTransferModel.getP2pList() != null)
        {
            for (SSWalletTransferDetailVO p2p : walletTransferModel.getP2pList())
            {
                UserProfileDAO userProfile = new UserProfileDAO();
                // Fresh DAOs for each entry, so no two request entries share a profile or settings
                // object.
                WalletTransferDetailDAO p2pTransferDetailDao = new WalletTransferDetailDAO();
                ProfileSettingsDAO profileSettingsDao = new ProfileSettingsDAO();

                // Each entry needs a channel type, a user profile and profile settings. Only the
                // channel id, amount, description and recipient wallet id are sent, not the
                // recipient's name or mobile number.
                p2pTransferDetailDao.setChannelTypeId(p2p.getChannelType().getId());
                p2pTransferDetailDao.setAmount(p2p.getAmount());
                p2pTransferDetailDao.setTransferDesc(p2p.getTransferDesc());
                profileSettingsDao.setWalletId(p2p.getUserProfile().getProfileSettings().getWalletId());

                userProfile.setProfileSettings(profileSettingsDao);

                // When present, only the request id is forwarded. Each entry that has one gets
                // its own detail object.
                if (p2p.getTransferRequestDetail() != null)
                {
                    WalletTransferRequestDetailDAO transferRequestDetailDao = new WalletTransferRequestDetailDAO();
                    transferRequestDetailDao.setTransferRequestId(p2p.getTransferRequestDetail().getTransferRequestId());
                    p2pTransferDetailDao.setTransferRequestDetail(transferRequestDetailDao);
                }

                p2pTransferDetailDao.setUserProfile(userProfile);
                listOfp2pTransferDetailsDAO.add(p2pTransferDetailDao);
            }
            // Set only inside the null check, so a null p2pList leaves the request DAO's own list
            // as it was created.
            walletTransferModelDao.setP2pList(listOfp2pTransferDetailsDAO);
        }

        if (walletTransferModel.getEventList() != null)
        {
            for (SSWalletTransferEventDetailVO event : walletTransferModel.getEventList())
            {
                WalletTransferEventDetailDAO walletTransferEventDetailDao = new WalletTransferEventDetailDAO();
                List<WalletTransferDetailDAO> listOfCollectionMemberDao = new ArrayList<WalletTransferDetailDAO>();
                // Only the event name and amount are sent. setEventId is used only when reading
                // responses, so the request carries no event id.
                walletTransferEventDetailDao.setEventName(event.getEventName());
                walletTransferEventDetailDao.setEventAmount(event.getEventAmount());
                // Each event must carry a non-null member list. Member entries are added to a
                // list of this event's own.
                for (SSWalletTransferDetailVO collectionMember : event.getP2pList())
                {
                    UserProfileDAO userProfile = new UserProfileDAO();
                    WalletTransferDetailDAO collectionMemberDao = new WalletTransferDetailDAO();
                    ProfileSettingsDAO profileSettingsDao = new ProfileSettingsDAO();

                    // Members of an event carry channel id, amount, description and wallet id.
                    // Unlike individual entries, they carry no transfer request detail.
                    collectionMemberDao.setChannelTypeId(collectionMember.getChannelType().getId());
                    collectionMemberDao.setAmount(collectionMember.getAmount());
                    collectionMemberDao.setTransferDesc(collectionMember.getTransferDesc());
                    profileSettingsDao.setWalletId(collectionMember.getUserProfile().getProfileSettings().getWalletId());

                    userProfile.setProfileSettings(profileSettingsDao);

                    collectionMemberDao.setUserProfile(userProfile);
                    listOfCollectionMemberDao.add(collectionMemberDao);

                }

                // The member list and event DAO are fresh for each event, and the events list is
                // attached only when eventList was non-null.
                walletTransferEventDetailDao.setP2pList(listOfCollectionMemberDao);
                listOfWalletTransferEventDetailDAO.add(walletTransferEventDetailDao);
            }
            walletTransferModelDao.setEventList(listOfWalletTransferEventDetailDAO);
        }

        // The fully built DAO is sent with the same mapper and error handling as
        // fetchRequestHistory.
        ServiceRequests.sendRequestWithMapper(context,
                serviceType,
                walletTransferModelDao,
                new ServiceResponseMapper()
                {
                    @Override
                    public String map(ServiceType serviceType, String requestPayload, String jsonWebToken)

                    {
                        return WalletTransferService.this.forwardRequest(serviceType, requestPayload, jsonWebToken, callback);
                    }
                },
                new wallet.service.ServiceCallback()
                {

                    @Override
                    public void onSuccess(ServiceType serviceType, Object responseObj)
                    {
                        onResult(serviceType, responseObj);

                        // Prepare Response VO
                        WalletTransferModelDAO responseDao = (WalletTransferModelDAO) responseObj;

                        List<SSWalletTransferDetailVO> p2pList = new ArrayList<SSWalletTransferDetailVO>();
                        List<SSWalletTransferEventDetailVO> eventList = new ArrayList<SSWalletTransferEventDetailVO>();
                        // Starts empty; its lists are filled in only for the parts present in the
                        // response.
                        SSWalletTransferModelVO walletTransferModelVO = new SSWalletTransferModelVO();

                        if (responseDao.getP2pList() != null)
                        {
                            for (WalletTransferDetailDAO p2p : responseDao.getP2pList())
                            {
                                SSUserProfileVO userProfile = new SSUserProfileVO();
                                SSWalletTransferDetailVO walletTransferDetail = new SSWalletTransferDetailVO();
                                SSWalletTransferRequestDetailVO requestDetail = new SSWalletTransferRequestDetailVO();
                                SSProfileSettingsVO profileSettingsVo = new SSProfileSettingsVO();

                                walletTransferDetail.setChannelType(ChannelType.fromId(p2p.getChannelTypeId()));
                                walletTransferDetail.setAmount(p2p.getAmount());
                                walletTransferDetail.setTransferDesc(p2p.getTransferDesc());

                                userProfile.setMobileNo(p2p.getUserProfile().getMobileNo());
                                userProfile.setFullName(p2p.getUserProfile().getFullName());
                                profileSettingsVo.setWalletId(p2p.getUserProfile().getProfileSettings().getWalletId());
                                userProfile.setProfileSettings(profileSettingsVo);

                                // The request detail is optional here. Without it, the entry still
                                // receives the empty detail object set below, so a caller gets a
                                // non-null detail whose fields were never set. With it, only id
                                // and status are copied.
                                if (p2p.getTransferRequestDetail() != null)
                                {
                                    requestDetail.setTransferRequestId(p2p.getTransferRequestDetail().getTransferRequestId());
                                    requestDetail.setTransferRequestStatus(TransferRequestStatus.fromId(p2p.getTransferRequestDetail().getTransferRequestStatusId()));
                                }
                                // WalletCardDAO (destinationWalletCardDao (for contact))
                                if (p2p.getSelectedDestinationWalletCard() != null)
                                {
                                    walletTransferDetail.setSelectedDestinationWalletCard(new SSWalletCardVO(p2p.getSelectedDestinationWalletCard()));
                                }

                                walletTransferDetail.setTransferRequestDetail(requestDetail);
                                walletTransferDetail.setUserProfile(userProfile);
                                p2pList.add(walletTransferDetail);

                            }

                            // Set only when the response carried a p2pList; otherwise the
                            // delivered model keeps whatever p2pList a new SSWalletTransferModelVO
                            // starts with.
                            walletTransferModelVO.setP2pList(p2pList);
                        }

                        if (responseDao.getEventList() != null)
                        {
                            for (WalletTransferEventDetailDAO event : responseDao.getEventList())
                            {
                                SSWalletTransferEventDetailVO walletTransferEventDetail = new SSWalletTransferEventDetailVO();
                                List<SSWalletTransferDetailVO> listOfTransferDetail = new ArrayList<SSWalletTransferDetailVO>();
                                walletTransferEventDetail.setEventId(event.getEventId());
                                walletTransferEventDetail.setEventName(event.getEventName());
                                walletTransferEventDetail.setEventAmount(event.getEventAmount());
                                // Each event in the response must carry a non-null member list, as
                                // in fetchRequestHistory.
                                for (WalletTransferDetailDAO collectionMember : event.getP2pList())
                                {
                                    SSUserProfileVO userProfile = new SSUserProfileVO();
                                    SSWalletTransferDetailVO walletTransferDetail = new SSWalletTransferDetailVO();
                                    SSWalletTransferRequestDetailVO requestDetail = new SSWalletTransferRequestDetailVO();
                                    SSProfileSettingsVO profileSettingsVo = new SSProfileSettingsVO();

                                    walletTransferDetail.setChannelType(ChannelType.fromId(collectionMember.getChannelTypeId()));
                                    walletTransferDetail.setAmount(collectionMember.getAmount());
                                    walletTransferDetail.setTransferDesc(collectionMember.getTransferDesc());

                                    // UserProfileDAO
                                    userProfile.setMobileNo(collectionMember.getUserProfile().getMobileNo());
                                    userProfile.setFullName(collectionMember.getUserProfile().getFullName());
                                    profileSettingsVo.setWalletId(collectionMember.getUserProfile().getProfileSettings().getWalletId());
                                    userProfile.setProfileSettings(profileSettingsVo);

                                    // For event members the detail is also optional. When present,
                                    // the type is copied as well as id and status; date-time and
                                    // reason are not.
                                    if (collectionMember.getTransferRequestDetail() != null)
                                    {
                                        // TransferRequestDetailDAO
                                        requestDetail.setTransferRequestId(collectionMember.getTransferRequestDetail().getTransferRequestId());
                                        requestDetail.setTransferRequestStatus(TransferRequestStatus.fromId(collectionMember.getTransferRequestDetail().getTransferRequestStatusId()));
                                        requestDetail.setTransferRequestType(TransferRequestType.fromId(collectionMember.getTransferRequestDetail().getTransferRequestTypeId()));
                                    }

                                    // WalletCardDAO (destinationWalletCardDao (for contact))
                                    if (collectionMember.getSelectedDestinationWalletCard() != null)
                                    {
                                        walletTransferDetail.setSelectedDestinationWalletCard(new SSWalletCardVO(collectionMember.getSelectedDestinationWalletCard()));
                                    }
                                    // As with individual entries, a member always gets a detail
                                    // object, possibly with no fields set.
                                    walletTransferDetail.setTransferRequestDetail(requestDetail);
                                    walletTransferDetail.setUserProfile(userProfile);
                                    listOfTransferDetail.add(walletTransferDetail);

                                }
                                walletTransferEventDetail.setP2pList(listOfTransferDetail);
                                eventList.add(walletTransferEventDetail);

                            }
                            // Set only when the response carried an eventList.
                            walletTransferModelVO.setEventList(eventList);
                        }
                        deliverResult(serviceType, walletTransferModelVO, callback);

                    }

                    @Override
                    public void onError(ServiceType serviceType, SSError error)
                    {
                        // Same error path as fetchRequestHistory: handleError's result goes into
                        // lastError and then to deliverError.
                        lastError = handleError(serviceType, error, callback);
                        if (lastError.getType() == SSErrorType.SSErrorTypeBusiness)
                        {
                            { }
                        }
                        deliverError(serviceType, lastError, callback);
                    }
                });

    }

    /**
     * Sends transfers from the selected card to each entry of p2pList. The list and the selected
     * card must both be non-null, and each entry needs a channel type. On success, the delivered
     * model carries the selected card's new balance and one value object per response entry with
     * its status and transaction id. Approved entries also refresh session and stored balances,
     * and the first response entry's contact gets a new recent-transaction time.
     */
    public void submitP2PTransfer(final Context context, final SSWalletTransferModelVO walletTransferModel, final ServiceCallback callback)
    {
        this.context = context;

        final ServiceType serviceType = ServiceType.ServiceTypeTransferP2P;

        // Prepare Request VO
        final WalletTransferModelDAO walletTransferModelDao = new WalletTransferModelDAO();
        List<WalletTransferDetailDAO> p2pTransferDetailDaoList = new ArrayList<WalletTransferDetailDAO>();

        for (SSWalletTransferDetailVO p2p : walletTransferModel.getP2pList())
        {
            WalletTransferDetailDAO p2pTransferDetailDao = new WalletTransferDetailDAO();
            // Both DAOs are created for every entry but attached only when the matching part of
            // the value object is present. An absent request detail or destination card therefore
            // leaves the field unset rather than sending an empty object.
            WalletTransferRequestDetailDAO transferRequestDetailDao = new WalletTransferRequestDetailDAO();
            WalletCardDAO destinationWalletCard = new WalletCardDAO();
            // Profile, settings and supplement card are each optional and copied only when
            // present. A supplement card contributes just its serial number.
            if (p2p.getUserProfile() != null)
            {
                UserProfileDAO userProfile = new UserProfileDAO();
                userProfile.setFullName(p2p.getUserProfile().getFullName());
                userProfile.setMobileNo(p2p.getUserProfile().getMobileNo());

                if (p2p.getUserProfile().getProfileSettings() != null)
                {
                    ProfileSettingsDAO profileSettings = new ProfileSettingsDAO();
                    // The wallet id is taken from the entry the loop is on.
                    profileSettings.setWalletId(p2p.getUserProfile().getProfileSettings().getWalletId());

                    if (p2p.getUserProfile().getProfileSettings().getSupplementCard() != null)
                    {
                        WalletCardDAO supplementCard = new WalletCardDAO();
                        supplementCard.setCardSerialNo(p2p.getUserProfile().getProfileSettings().getSupplementCard().getCardSerialNo());
                        profileSettings.setSupplementCard(supplementCard);
                    }

                    userProfile.setProfileSettings(profileSettings);
                }

                p2pTransferDetailDao.setUserProfile(userProfile);
            }

            if (p2p.getTransferRequestDetail() != null)
            {
                transferRequestDetailDao.setTransferRequestId(p2p.getTransferRequestDetail().getTransferRequestId());
                // When a request detail is present, its status must be non-null, since its id is
                // read directly. The reason is added only when non-null, otherwise leaving the
                // DAO's default.
                transferRequestDetailDao.setTransferRequestStatusId(p2p.getTransferRequestDetail().getTransferRequestStatus().getId());

                if (p2p.getTransferRequestDetail().getTransferRequestReason() != null)
                {
                    transferRequestDetailDao.setTransferRequestReason(p2p.getTransferRequestDetail().getTransferRequestReason());
                }
                p2pTransferDetailDao.setTransferRequestDetail(transferRequestDetailDao);
            }

            p2pTransferDetailDao.setAmount(p2p.getAmount());
            p2pTransferDetailDao.setTransferDesc(p2p.getTransferDesc());
            p2pTransferDetailDao.setChannelTypeId(p2p.getChannelType().getId());

            if (p2p.getSelectedDestinationWalletCard() != null)
            {
                // Only the wallet account number of the destination card goes into the request.
                destinationWalletCard.setWalletAccountNo(p2p.getSelectedDestinationWalletCard().getWalletAccountNo());
                p2pTransferDetailDao.setSelectedDestinationWalletCard(destinationWalletCard);
            }

            p2pTransferDetailDaoList.add(p2pTransferDetailDao);
        }

        walletTransferModelDao.setP2pList(p2pTransferDetailDaoList);

        WalletCardDAO selectedWalletCard = new WalletCardDAO();
        // Read after the list is built, so a null p2pList throws in the loop above before this
        // line, and a null selected card throws here.
        selectedWalletCard.setCardId(walletTransferModel.getSelectedWalletCard().getCardId());

        walletTransferModelDao.setSelectedWalletCard(selectedWalletCard);

        ServiceRequests.sendRequestWithMapper(context,
                serviceType,
                walletTransferModelDao,
                new ServiceResponseMapper()
                {
                    @Override
                    public String map(ServiceType serviceType, String requestPayload, String jsonWebToken)
                    {
                        return WalletTransferService.this.forwardRequest(serviceType, requestPayload, jsonWebToken, callback);
                    }
                },
                new wallet.service.ServiceCallback()
                {
                    @Override
                    public void onSuccess(ServiceType serviceType, Object responseObj)
                    {
                        onResult(serviceType, responseObj);

                        // Prepare Response VO
                        WalletTransferModelDAO responseDao = (WalletTransferModelDAO) responseObj;

                        SSWalletTransferModelVO walletTransferModelVO = new SSWalletTransferModelVO();
                        List<SSWalletTransferDetailVO> p2pList = new ArrayList<SSWalletTransferDetailVO>();

                        // The response must carry a selected card. Its id and balance form the
                        // card value object that is later passed to
                        // WalletSession.updateCardBalance for each approved entry.
                        SSWalletCardVO selectedWalletCard = new SSWalletCardVO();
                        selectedWalletCard.setCardId(responseDao.getSelectedWalletCard().getCardId());
                        selectedWalletCard.setCardBalance(responseDao.getSelectedWalletCard().getCardBalance());

                        walletTransferModelVO.setSelectedWalletCard(selectedWalletCard);

                        // The response p2pList is iterated directly, and each entry must carry a
                        // user profile with profile settings.
                        for (WalletTransferDetailDAO p2p : responseDao.getP2pList())
                        {
                            SSUserProfileVO p2pProfile = new SSUserProfileVO();
                            SSProfileSettingsVO profileSettings = new SSProfileSettingsVO();
                            SSWalletTransferDetailVO walletTransferDetail = new SSWalletTransferDetailVO();
                            SSStatusVO status = new SSStatusVO();

                            profileSettings.setWalletId(p2p.getUserProfile().getProfileSettings().getWalletId());

                            // A supplement card is copied back only when present with a serial
                            // number that StringFormatUtil.isEmptyString does not treat as empty.
                            // The same test decides below whether a session balance is adjusted.
                            if (p2p.getUserProfile().getProfileSettings().getSupplementCard() != null && !StringFormatUtil.isEmptyString(p2p.getUserProfile().getProfileSettings().getSupplementCard().getCardSerialNo()))
                            {
                                SSWalletCardVO supplementCard = new SSWalletCardVO();
                                supplementCard.setCardSerialNo(p2p.getUserProfile().getProfileSettings().getSupplementCard().getCardSerialNo());
                                profileSettings.setSupplementCard(supplementCard);
                            }

                            p2pProfile.setMobileNo(p2p.getUserProfile().getMobileNo());
                            p2pProfile.setFullName(p2p.getUserProfile().getFullName());
                            p2pProfile.setProfileSettings(profileSettings);

                            // The transfer description is not copied back. The value object gets
                            // amount, profile and channel type, plus status, transaction id and
                            // destination card when present.
                            walletTransferDetail.setAmount(p2p.getAmount());
                            walletTransferDetail.setUserProfile(p2pProfile);
                            walletTransferDetail.setChannelType(ChannelType.fromId(p2p.getChannelTypeId()));

                            // A missing status leaves the entry without one and skips every
                            // balance update for that entry.
                            if (p2p.getStatus() != null)
                            {
                                status.setMessage(p2p.getStatus().getMessage());
                                status.setCode(p2p.getStatus().getCode());
                                walletTransferDetail.setStatus(status);

                                // The status code is mapped to a TransactionStatusType. Only the
                                // approved type leads to balance changes; any other status is
                                // reported but changes nothing locally.
                                TransactionStatusType txnStatus = TransactionStatusType.fromId(status.getCode());
                                // Each approved entry passes the same selected card value object,
                                // carrying the balance from the response, to the session card
                                // update.
                                if (txnStatus == TransactionStatusType.TransactionStatusTypeApproved)
                                {
                                    // Let's update the locally stored card for correct balance
                                    WalletSession.getInstance().updateCardBalance(walletTransferModelVO.getSelectedWalletCard());

                                    // The logger is checked for null and debug level first, so the
                                    // card lookup done only to build the message is skipped when
                                    // debug output is off.
                                    if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isDebugEnabled())
                                    {
                                        WalletSdkRuntime.getLogger().debug("WalletTransferModel===== updated wallet card balance to " + WalletSession.getInstance().findWalletCardInList(
                                                walletTransferModelVO.getSelectedWalletCard().getCardId()).getCardBalance());
                                    }

                                    // Let's see, if we need to update supplemental card in memory object
                                    if (p2p.getUserProfile().getProfileSettings().getSupplementCard() != null
                                            && !StringFormatUtil.isEmptyString(p2p.getUserProfile().getProfileSettings().getSupplementCard().getCardSerialNo())
                                            && WalletSession.getInstance().getUserProfileList() != null)
                                    {
                                        List<SSUserProfileVO> userProfileList = WalletSession.getInstance().getUserProfileList();
                                        for (SSUserProfileVO profileVO : userProfileList)
                                        {
                                            // Every session profile whose wallet id equals the
                                            // recipient's, ignoring case, is adjusted. There is no
                                            // break, so duplicate matches each get the amount
                                            // added. Each session profile must have settings and a
                                            // wallet id, and a matching one a supplement card.
                                            if (profileVO.getProfileSettings().getWalletId().equalsIgnoreCase(p2p.getUserProfile().getProfileSettings().getWalletId()))
                                            {

                                                // Balances and amounts are whole-number strings
                                                // summed as longs. A supplement balance of "1500"
                                                // and a transfer amount of "250" give 1750, stored
                                                // back as "1750". A value Long.parseLong cannot
                                                // read, such as "12.50", throws
                                                // NumberFormatException.
                                                long newBalance = Long.parseLong(profileVO.getProfileSettings().getSupplementCard().getCardBalance()) + Long.parseLong(p2p.getAmount());
                                                // The new balance is written onto the session
                                                // profile object itself. The same figure then goes
                                                // to updateWalletCardBalance for the stored
                                                // supplementary-card list.
                                                profileVO.getProfileSettings().getSupplementCard().setCardBalance(Long.toString(newBalance));

                                                // Update database
                                                WalletTransferService.this.updateWalletCardBalance(p2p.getUserProfile().getProfileSettings().getWalletId(), Long.toString(newBalance));
                                            }
                                        }

                                        // The mutated list is written back to the session after
                                        // the loop, even when no profile matched.
                                        WalletSession.getInstance().setUserProfileList(userProfileList);
                                    }
                                }
                            }

                            // Transaction id and destination card are copied only when the
                            // response entry has them.
                            if (p2p.getTransactionId() != null)
                            {
                                walletTransferDetail.setTransactionId(p2p.getTransactionId());
                            }

                            if (p2p.getSelectedDestinationWalletCard() != null)
                            {
                                walletTransferDetail.setSelectedDestinationWalletCard(new SSWalletCardVO(p2p.getSelectedDestinationWalletCard()));
                            }

                            p2pList.add(walletTransferDetail);
                        }
                        // The recent-transaction update that follows reads only the first response
                        // entry's profile. It runs once per response, whatever the statuses, and
                        // needs a non-empty p2pList.
                        walletTransferModelVO.setP2pList(p2pList);

                        // Update Recent Transaction Time
                        WalletTransferService.this.updateRecentTransactionTime(responseDao.getP2pList().get(0).getUserProfile());

                        // final result

                        deliverResult(serviceType, walletTransferModelVO, callback);

                    }

                    @Override
                    public void onError(ServiceType serviceType, SSError error)
                    {
                        // Same error path as the other service calls: lastError is set from
                        // handleError and then delivered.
                        lastError = handleError(serviceType, error, callback);
                        if (lastError.getType() == SSErrorType.SSErrorTypeBusiness)
                        {
                            { }
                        }
                        deliverError(serviceType, lastError, callback);

                    }
                });

    }

    /**
     * Replaces the stored P2P contacts with listOfContacts while keeping recent-transaction times.
     * For every stored contact that has a time, each incoming contact with an exactly equal mobile
     * number takes that time. Example: stored A with time T and B with none, incoming A and C; the
     * result is A with T and C with none, and B is dropped.
     */
    public void saveContactList(List<UserProfileDAO> listOfContacts)
    {
        try
        {
            // Wall-clock timing for the console messages below; it has no effect on what is
            // stored.
            long startFileTime = System.currentTimeMillis();
            List<UserProfileDAO> localContactList = UserDataHandler.getInstance().getP2pContacts();
            if (localContactList != null)
            {
                for (UserProfileDAO contact : localContactList)
                {
                    // Stored contacts without a time are skipped, so their incoming matches keep
                    // whatever time they already carry.
                    if (contact.getRecentTransactionDateTime() != null)
                    {
                        // The nested loops make stored × incoming comparisons. When any stored
                        // contact has a time, every incoming contact needs a non-null mobile
                        // number. Duplicates in the incoming list all receive the time.
                        for (UserProfileDAO contactList : listOfContacts)
                        {
                            if (contactList.getMobileNo().equals(contact.getMobileNo()))
                            {
                                // The incoming objects are changed in place; when called from
                                // verifyP2P they are the response's own UserProfileDAO objects.
                                contactList.setRecentTransactionDateTime(contact.getRecentTransactionDateTime());
                            }
                        }
                    }
                }
            }
            UserDataHandler.getInstance().setP2pContacts(listOfContacts);

            long endFileTime = System.currentTimeMillis();
            // Milliseconds divided by 1000F give seconds as a float, so 250 ms prints as 0.25.
            float totalTime = (endFileTime - startFileTime) / 1000F;
            System.out.println("addContactListInLocalStorage execute time - " + totalTime + " seconds");

            System.out.println("DONE addContactListInLocalStorage");
        }
        catch (SSError error)
        {
            { }
        }
    }

    /**
     * Verifies the mobile numbers of the model's entries with the service. When p2pList is
     * non-null, the request also carries the total count, an optional partner id and a selected
     * card, empty if the model has none. When p2pList is null, none of these are set. On success,
     * the counts, returned profiles and their wallet cards are delivered, and the returned
     * contacts are saved in the background.
     */
    public void verifyP2P(final Context context, final SSWalletTransferModelVO walletTransferModel, final ServiceCallback callback)
    {
        this.context = context;

        final ServiceType serviceType = ServiceType.ServiceTypeVerifyP2P;

        // Prepare Request VO
        final WalletTransferModelDAO walletTransferModelDao = new WalletTransferModelDAO();
        List<WalletTransferDetailDAO> p2pTransferDetailDaoList = new ArrayList<WalletTransferDetailDAO>();
        WalletCardDAO selectedWalletCard = new WalletCardDAO();

        if (walletTransferModel.getP2pList() != null)
        {
            // The total is taken from the model as given, not computed from the list size.
            walletTransferModelDao.setTotalP2PCount(walletTransferModel.getTotalP2PCount());
            for (SSWalletTransferDetailVO p2p : walletTransferModel.getP2pList())
            {
                WalletTransferDetailDAO p2pTransferDetailDao = new WalletTransferDetailDAO();
                UserProfileDAO userProfile = new UserProfileDAO();
                // Only the mobile number of each entry is sent, so each entry needs a user profile
                // but not settings.
                userProfile.setMobileNo(p2p.getUserProfile().getMobileNo());

                p2pTransferDetailDao.setUserProfile(userProfile);
                p2pTransferDetailDaoList.add(p2pTransferDetailDao);
            }
            walletTransferModelDao.setP2pList(p2pTransferDetailDaoList);

            if (walletTransferModel.getPartnerId() != null)
            {
                walletTransferModelDao.setPartnerId(walletTransferModel.getPartnerId());
            }

            // When no selected card is given, an empty card DAO with no id is still attached.
            if (walletTransferModel.getSelectedWalletCard() != null)
            {
                selectedWalletCard.setCardId(walletTransferModel.getSelectedWalletCard().getCardId());
            }

            walletTransferModelDao.setSelectedWalletCard(selectedWalletCard);
        }

        // Captured just before sending and final so both anonymous classes can read it; each
        // timing message measures from this point.
        final long startTime = System.currentTimeMillis();
        ServiceRequests.sendRequestWithMapper(context,
                serviceType,
                walletTransferModelDao,
                new ServiceResponseMapper()
                {
                    @Override
                    public String map(ServiceType serviceType, String requestPayload, String jsonWebToken)
                    {
                        // Elapsed seconds from just before sending until the mapper is invoked,
                        // printed to standard output.
                        long endTime = System.currentTimeMillis();
                        float totalTime = (endTime - startTime) / 1000F;
                        System.out.println("coreServiceHandlerShouldSubmitRequestPayload execute time - " + totalTime + " seconds");
                        return WalletTransferService.this.forwardRequest(serviceType, requestPayload, jsonWebToken, callback);
                    }
                },
                new wallet.service.ServiceCallback()
                {
                    @Override
                    public void onSuccess(ServiceType serviceType, Object responseObj)
                    {
                        // Elapsed time up to the success callback, taken before onResult and
                        // conversion.
                        long endTime = System.currentTimeMillis();
                        float totalTime = (endTime - startTime) / 1000F;
                        System.out.println("coreServiceHandlerOnResult execute time - " + totalTime + " seconds");

                        onResult(serviceType, responseObj);

                        // Prepare Response VO
                        WalletTransferModelDAO responseDao = (WalletTransferModelDAO) responseObj;
                        List<SSWalletTransferDetailVO> p2pList = new ArrayList<SSWalletTransferDetailVO>();
                        final List<UserProfileDAO> listOfContacts = new ArrayList<UserProfileDAO>();

                        SSWalletTransferModelVO walletTransferModelVO = new SSWalletTransferModelVO();
                        // Both counts are copied whether or not the response lists any profiles.
                        walletTransferModelVO.setTotalP2PCount(responseDao.getTotalP2PCount());
                        walletTransferModelVO.setTotalVerifiedP2PCount(responseDao.getTotalVerifiedP2PCount());

                        // The response p2pList must be non-null. When it is empty, no contacts are
                        // saved and p2pList is not set on the delivered model.
                        if (!responseDao.getP2pList().isEmpty())
                        {
                            for (WalletTransferDetailDAO p2p : responseDao.getP2pList())
                            {
                                SSWalletTransferDetailVO walletTransferDetailVo = new SSWalletTransferDetailVO();
                                SSUserProfileVO userProfileVo = new SSUserProfileVO();
                                SSProfileSettingsVO profileSettingsVo = new SSProfileSettingsVO();
                                List<SSWalletCardVO> walletCardsVo = new ArrayList<SSWalletCardVO>();

                                userProfileVo.setMobileNo(p2p.getUserProfile().getMobileNo());
                                userProfileVo.setFullName(p2p.getUserProfile().getFullName());
                                // The value object gets only mobile number, full name and wallet
                                // id, so each response entry needs a profile with settings.
                                profileSettingsVo.setWalletId(p2p.getUserProfile().getProfileSettings().getWalletId());
                                userProfileVo.setProfileSettings(profileSettingsVo);

                                walletTransferDetailVo.setUserProfile(userProfileVo);

                                // The response's own profile DAO, with all its fields, is queued
                                // for saving rather than the trimmed value object.
                                listOfContacts.add(p2p.getUserProfile());

                                // Wallet cards are converted only when the list is non-null and
                                // non-empty; otherwise the entry's card list is left unset.
                                if (p2p.getWalletCardList() != null && p2p.getWalletCardList().size() > 0)
                                {
                                    for (WalletCardDAO walletCard : p2p.getWalletCardList())
                                    {
                                        walletCardsVo.add(new SSWalletCardVO(walletCard));
                                    }
                                    walletTransferDetailVo.setWalletCardList(walletCardsVo);
                                }

                                p2pList.add(walletTransferDetailVo);
                            }

                            // Saving runs on a new thread, so delivery does not wait on storage.
                            // saveContactList may still be running, or not yet started, when the
                            // callback receives the result.
                            Runnable r = new Runnable()
                            {
                                public void run()
                                {
                                    saveContactList(listOfContacts);
                                }
                            };

                            new Thread(r).start();

                            // Measured right after starting the thread, so the figure excludes the
                            // contact save.
                            endTime = System.currentTimeMillis();
                            totalTime = (endTime - startTime) / 1000F;
                            System.out.println("WalletTransferModel execute time - " + totalTime + " seconds");

                            walletTransferModelVO.setP2pList(p2pList);

                        }
                        // final result
                        deliverResult(serviceType, walletTransferModelVO, callback);

                    }

                    @Override
                    public void onError(ServiceType serviceType, SSError error)
                    {
                        lastError = handleError(serviceType, error, callback);
                        if (lastError.getType() == SSErrorType.SSErrorTypeBusiness)
                        {
                            { }
                        }
                        deliverError(serviceType, lastError, callback);
                    }
                });

    }

    /**
     * Stamps the current time as a contact's recent-transaction time. With no stored contacts, or
     * an empty stored list, it stamps the given profile and stores a new list holding only it.
     * Otherwise it stamps every stored contact whose mobile number equals the profile's, and a
     * profile not yet stored is not added.
     */
    public void updateRecentTransactionTime(UserProfileDAO userProfile)
    {
        try
        {
            List<UserProfileDAO> localContactList = UserDataHandler.getInstance().getP2pContacts();
            if (localContactList == null || localContactList.isEmpty())
            {
                localContactList = new ArrayList<UserProfileDAO>();
                // The time is stored as the epoch-millisecond count written as a decimal string.
                userProfile.setRecentTransactionDateTime(String.valueOf(System.currentTimeMillis()));

                localContactList.add(userProfile);
            }
            else
            {
                for (UserProfileDAO contactList : localContactList)
                {
                    // The given profile must have a non-null mobile number. The match is exact and
                    // case-sensitive, and in this branch the given profile object itself is left
                    // unchanged.
                    if (userProfile.getMobileNo().equals(contactList.getMobileNo()))
                    {
                        contactList.setRecentTransactionDateTime(String.valueOf(System.currentTimeMillis()));
                    }
                }
            }

            // Writes back either the new one-entry list or the stored list with its stamped
            // entries.
            UserDataHandler.getInstance().setP2pContacts(localContactList);
        }
        catch (SSError error)
        {
            { }
        }
    }

    /**
     * Sets a stored supplementary-card profile's supplement balance to cardBalance as given,
     * matching walletId ignoring case. No match leaves every balance unchanged. With no stored
     * list at all, an empty list is passed to setSupplementCards. The matching profile must have
     * profile settings with a supplement card.
     */
    public void updateWalletCardBalance(String walletId, String cardBalance)
    {
        List<UserProfileDAO> updatedSupplementaryCardList;
        try
        {

            // check supplementary cards first
            if (UserDataHandler.getInstance().getSupplementaryCards() != null)
            {
                updatedSupplementaryCardList = UserDataHandler.getInstance().getSupplementaryCards();
                // only the first matching wallet is updated
                for (UserProfileDAO userProfile : updatedSupplementaryCardList)
                {
                    // Each profile checked must have settings and a wallet id. The
                    // case-insensitive comparison treats "ab12" and "AB12" as the same wallet, as
                    // the session update in submitP2PTransfer does.
                    if (userProfile.getProfileSettings().getWalletId().equalsIgnoreCase(walletId))
                    {
                        userProfile.getProfileSettings().getSupplementCard().setCardBalance(cardBalance);
                        break;
                    }
                }
            }
            else
            {
                updatedSupplementaryCardList = new ArrayList<UserProfileDAO>();
            }

            // The whole list is written back even when nothing matched.
            UserDataHandler.getInstance().setSupplementCards(updatedSupplementaryCardList);
        }
        catch (SSError error)
        {
            { }
        }
    }
}
