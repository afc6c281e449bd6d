/*
 * Runs three top-up operations against the wallet backend (submitting a top-up, checking its
 * status, and querying its fee) through one shared singleton. Each public method copies the
 * caller's SSTopUpModelVO into a TopUpModelDAO request and stores the Context in the inherited
 * field, replacing whatever an earlier call stored. It then calls
 * ServiceRequests.sendRequestWithMapper with a service type, a mapper that routes the raw response
 * string through forwardRequest, and a callback. On success the callback calls onResult, converts
 * the returned DAO back into a fresh SSTopUpModelVO and hands it to deliverResult. On failure it
 * stores the handled error in the shared lastError field before calling deliverError. Only the
 * status check also writes to WalletSession (top-up limits, card snapshot, balance) and persists
 * newly seen cards through BindCardService.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.model;

import android.content.Context;

import java.util.List;

import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletCore.common.UserDataHandler;
import my.com.elnefen.SSMobileWalletCore.service.dao.GeoLocationInfoDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.TopUpDetailDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.WalletCardDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.modelDao.TopUpModelDAO;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSdkUtil;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSession;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSStatusVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSTopUpDetailVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSWalletCardVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSTopUpModelVO;

import wallet.service.ServiceRequests;
import wallet.service.ServiceResponseMapper;
import org.junit.Assert;

/**
 * Holds no per-request state of its own; the context and lastError fields it writes come from
 * BaseServiceModel and are shared by all three operations.
 */
public class TopUpService extends BaseServiceModel
{
    // =================================================================================================================
    // Constructor
    // =================================================================================================================
    public TopUpService()
    {
        // Fails with an AssertionError if an instance already exists, so any construction after
        // getInstance has run is rejected even though the constructor is public.
        Assert.assertTrue("Duplication of singleton instance", instance == null);
    }
    
    // =================================================================================================================
    // instance
    // =================================================================================================================
    private static TopUpService instance;
    /**
     * Lazily creates the single instance: the outer null check skips locking once it exists, and
     * the second check under the class lock stops two threads that both saw null from each
     * constructing one.
     */
    public static TopUpService getInstance()
    {
        if (instance == null)
        {
            synchronized (TopUpService.class)
            {
                if (instance == null)
                {
                    instance = new TopUpService();
                }
            }
        }
        return instance;
    }
    
    // =================================================================================================================
    // Public method
    // =================================================================================================================
    
    // Top up
    public void topUp(Context context, final SSTopUpModelVO sSTopUpModelVO,
            final BaseServiceModel.ResultListener callback)
    {
        // Overwrites the shared context, so callbacks from an earlier call that is still in flight
        // see this newer context.
        this.context = context;
        
        TopUpDetailDAO topUp = new TopUpDetailDAO();
        // The top-up detail and its channel type are dereferenced without checks, so both must be
        // non-null or this throws before any request is sent.
        topUp.setChannelTypeId(sSTopUpModelVO.getTopUpDetail().getChannelType().getId());
        topUp.setAmount(sSTopUpModelVO.getTopUpDetail().getAmount());
        // The processing fee is optional; when it is null the DAO keeps whatever default it was
        // built with.
        if (sSTopUpModelVO.getTopUpDetail().getProcessingFee() != null)
        {
            topUp.setProcessingFee((sSTopUpModelVO.getTopUpDetail().getProcessingFee()));
        }
        // The top-up method is optional here, unlike in queryTopUpFee, which dereferences it
        // unconditionally.
        if (sSTopUpModelVO.getTopUpDetail().getTopUpMethod() != null)
            topUp.setTopUpMethod(sSTopUpModelVO.getTopUpDetail().getTopUpMethod().getId());
        
        // Looks up the payment gateway from the user data; if that lookup throws SSError, or
        // returns null, the request goes out with no gateway id instead of failing.
        try
        {
            SSMobileWalletCoreEnumType.GatewayType gatewayType = UserDataHandler.getInstance().getPaymentGateway();
            if (gatewayType != null)
                topUp.setGatewayTypeId(gatewayType.getId());
        }
        catch (SSError e1)
        {
        }
        
        // Card details are copied field by field only when a card is given; without one the detail
        // carries no card at all, whereas queryTopUpFee always attaches a card object.
        if (sSTopUpModelVO.getTopUpDetail().getCreditDebitCard() != null)
        {
            WalletCardDAO creditDebitCard = new WalletCardDAO();
            
            creditDebitCard.setCardHolderName(sSTopUpModelVO.getTopUpDetail().getCreditDebitCard()
                    .getCardHolderName());
            
            creditDebitCard.setCardNumber(sSTopUpModelVO.getTopUpDetail().getCreditDebitCard()
                    .getCardNumber());
            
            creditDebitCard.setExpiryDate(sSTopUpModelVO.getTopUpDetail().getCreditDebitCard()
                    .getExpiryDate());
            
            // The CVV and full card number travel in the request DAO alongside the holder name and
            // expiry date.
            creditDebitCard.setCvv(sSTopUpModelVO.getTopUpDetail().getCreditDebitCard().getCvv());
            
            creditDebitCard.setBankId(sSTopUpModelVO.getTopUpDetail().getCreditDebitCard()
                    .getBankId());
            
            creditDebitCard.setCardId(sSTopUpModelVO.getTopUpDetail().getCreditDebitCard()
                    .getCardId());
            
            creditDebitCard.setProfileId(sSTopUpModelVO.getTopUpDetail().getCreditDebitCard()
                    .getProfileId());
            
            creditDebitCard.setIssuedDate(sSTopUpModelVO.getTopUpDetail().getCreditDebitCard()
                    .getIssuedDate());
            
            // The bind-card-charge flag is copied as well, so the backend receives the caller's
            // choice on whether binding the card carries a charge.
            creditDebitCard.setBindCardCharge(sSTopUpModelVO.getTopUpDetail().getCreditDebitCard()
                    .isBindCardCharge());
            
            topUp.setCreditDebitCard(creditDebitCard);
        }
        
        // Attaches the device position to the request; getCurrentLocation is called separately for
        // each coordinate and its result is used without a null check.
        GeoLocationInfoDAO geoLocationInfoDAO = new GeoLocationInfoDAO();
        geoLocationInfoDAO.setLatitude(WalletSdkUtil.getCurrentLocation().getLatitude());
        geoLocationInfoDAO.setLongitude(WalletSdkUtil.getCurrentLocation().getLongitude());
        geoLocationInfoDAO.setAltitude(WalletSdkUtil.getCurrentLocation().getAltitude());
        topUp.setGeoLocationInfo(geoLocationInfoDAO);
        
        // Only the card id of the selected wallet card is sent; getSelectedWalletCard must be
        // non-null.
        WalletCardDAO selectedWalletCard = new WalletCardDAO();
        selectedWalletCard.setCardId(sSTopUpModelVO.getSelectedWalletCard().getCardId());
        
        TopUpModelDAO topUpRequest = new TopUpModelDAO();
        topUpRequest.setTopUpDetail(topUp);
        topUpRequest.setSelectedWalletCard(selectedWalletCard);
        
        // Sends the request under the top-up service type; the mapper below runs on the raw
        // response, then the callback receives the response object.
        ServiceRequests.sendRequestWithMapper(context, SSMobileWalletCoreEnumType.ServiceType.ServiceTypeTopUp, topUpRequest,
                new ServiceResponseMapper()
                {
                    @Override
                    public String map(final SSMobileWalletCoreEnumType.ServiceType targetServiceType,
                            final String originalServiceName, String response)
                    {
                        // Hands the raw response string and the caller's listener to
                        // forwardRequest and returns whatever string it gives back in place of the
                        // original.
                        response = forwardRequest(targetServiceType, originalServiceName, response,
                                callback);
                        return response;
                    }
                }, new wallet.service.ServiceCallback()
                {
                    @Override
                    public void onSuccess(SSMobileWalletCoreEnumType.ServiceType serviceType, Object response)
                    {
                        // Runs the shared result hook on the unconverted response before any VO
                        // mapping happens.
                        onResult(serviceType, response);
                        
                        // The response is cast to TopUpModelDAO; any other type here would end in
                        // a ClassCastException inside the callback.
                        TopUpModelDAO topUpRequest = ((TopUpModelDAO) response);
                        SSTopUpModelVO topUpResponse = new SSTopUpModelVO();
                        
                        SSTopUpDetailVO topUp = new SSTopUpDetailVO();
                        SSWalletCardVO walletCard = new SSWalletCardVO();
                        
                        // Only amount, channel type and top-up method are copied back from the
                        // detail; processing fee and card are not returned by this operation.
                        if (topUpRequest.getTopUpDetail() != null)
                        {
                            topUp.setAmount(topUpRequest.getTopUpDetail().getAmount());
                            
                            // Channel type and top-up method come back as ids and are converted to
                            // enum values with fromId.
                            topUp.setChannelType(SSMobileWalletCoreEnumType.ChannelType.fromId((topUpRequest.getTopUpDetail()
                                    .getChannelTypeId())));
                            
                            topUp.setTopUpMethod(SSMobileWalletCoreEnumType.TopUpMethodType.fromId((topUpRequest
                                    .getTopUpDetail().getTopUpMethod())));
                            topUpResponse.setTopUpDetail(topUp);
                        }
                        
                        // Returns the selected card's id and balance so the caller can show the
                        // balance after the top-up.
                        if (topUpRequest.getSelectedWalletCard() != null)
                        {
                            walletCard.setCardId(topUpRequest.getSelectedWalletCard().getCardId());
                            walletCard.setCardBalance(topUpRequest.getSelectedWalletCard()
                                    .getCardBalance());
                            topUpResponse.setSelectedWalletCard(walletCard);
                        }
                        
                        // The gateway URLs, transaction ids, PayNow QR value and OTP flag are
                        // copied without null checks, so absent values simply stay unset in the
                        // VO.
                        topUpResponse.setEcomGatewayRequestUrl(topUpRequest
                                .getEcomGatewayRequestUrl());
                        topUpResponse.setGatewayRequestUrl(topUpRequest.getGatewayRequestUrl());
                        topUpResponse.setGatewayBaseUrl(topUpRequest.getGatewayBaseUrl());
                        topUpResponse.setTransactionRequestId(topUpRequest.getTransactionRequestId());
                        topUpResponse.setTransactionId(topUpRequest.getTransactionRequestId());
                        topUpResponse.setTransactionId(topUpRequest.getTransactionId());
                        topUpResponse.setPayNowQR(topUpRequest.getPayNowQR());
                        topUpResponse.setOtpValidationRequied(topUpRequest.isOtpValidationRequired());
                        
                        // Delivers the converted VO to the caller's listener; the VO has no detail
                        // or card when the response lacked them.
                        deliverResult(serviceType, topUpResponse, callback);
                    }
                    
                    @Override
                    public void onError(SSMobileWalletCoreEnumType.ServiceType serviceType, SSError error)
                    {
                        // handleError produces the error that is both stored in lastError, where
                        // it replaces the previous one, and delivered to the caller.
                        lastError = handleError(serviceType, error, callback);
                        // The business case and the default share one branch, so every error type,
                        // for example a business error or any other, ends in deliverError.
                        switch (lastError.getType())
                        {
                            case SSErrorTypeBusiness:
                            default:
                                // Deliver error to calling application
                                deliverError(serviceType, lastError, callback);
                                return;
                        }
                    }
                });
    }
    
    // Top up check status
    public void checkTopUpStatus(Context context, final SSTopUpModelVO sSTopUpModelVO,
            final BaseServiceModel.ResultListener callback)
    {
        // Replaces the shared context in the same way as topUp.
        this.context = context;
        
        // The status request carries the transaction ids and top-up method at model level rather
        // than inside a top-up detail.
        TopUpModelDAO topUpRequest = new TopUpModelDAO();
        
        // The async-check flag from the caller is forwarded unchanged to the backend.
        topUpRequest.setAsyncCheck(sSTopUpModelVO.isAsyncCheck());
        
        topUpRequest.setTransactionId(sSTopUpModelVO.getTransactionId());
        topUpRequest.setTransactionRequestId(sSTopUpModelVO.getTransactionRequestId());
        topUpRequest.setTopUpMethod(sSTopUpModelVO.getTopUpMethod());
        
        WalletCardDAO selectedWalletCard = new WalletCardDAO();
        // As in topUp, the selected wallet card must be non-null and only its id is sent.
        selectedWalletCard.setCardId(sSTopUpModelVO.getSelectedWalletCard().getCardId());
        topUpRequest.setSelectedWalletCard(selectedWalletCard);
        
        ServiceRequests.sendRequestWithMapper(context, SSMobileWalletCoreEnumType.ServiceType.ServiceTypeTopUpCheckStatus, topUpRequest,
                new ServiceResponseMapper()
                {
                    @Override
                    public String map(final SSMobileWalletCoreEnumType.ServiceType targetServiceType,
                            final String originalServiceName, String response)
                    {
                        response = forwardRequest(targetServiceType, originalServiceName, response,
                                callback);
                        return response;
                    }
                }, new wallet.service.ServiceCallback()
                {
                    @Override
                    public void onSuccess(SSMobileWalletCoreEnumType.ServiceType serviceType, Object response)
                    {
                        // Same result hook as in topUp, run before conversion.
                        onResult(serviceType, response);
                        
                        TopUpModelDAO topUpRequest = ((TopUpModelDAO) response);
                        SSTopUpModelVO topUpResponse = new SSTopUpModelVO();
                        
                        // Copies the card id and balance; this card is later used for the session
                        // balance update when the transaction is approved.
                        if (topUpRequest.getSelectedWalletCard() != null)
                        {
                            SSWalletCardVO walletCard = new SSWalletCardVO();
                            walletCard.setCardId(topUpRequest.getSelectedWalletCard().getCardId());
                            walletCard.setCardBalance(topUpRequest.getSelectedWalletCard()
                                    .getCardBalance());
                            topUpResponse.setSelectedWalletCard(walletCard);
                        }
                        
                        // Server limits are written to WalletSession as well as to the response;
                        // each is written only when present, so if max comes back and min is null,
                        // only max changes and the session keeps its old min.
                        if (topUpRequest.getMaxTopUpAmount() != null)
                        {
                            WalletSession.getInstance().setMaxTopUpAmount(
                                    topUpRequest.getMaxTopUpAmount());
                            topUpResponse.setMaxTopUpAmount(topUpRequest.getMaxTopUpAmount());
                        }
                        if (topUpRequest.getMinTopUpAmount() != null)
                        {
                            WalletSession.getInstance().setMinTopUpAmount(
                                    topUpRequest.getMinTopUpAmount());
                            topUpResponse.setMinTopUpAmount(topUpRequest.getMinTopUpAmount());
                        }
                        
                        // Rebuilds the top-up detail from the response, including the card used
                        // for payment when one is returned.
                        if (topUpRequest.getTopUpDetail() != null)
                        {
                            SSTopUpDetailVO topUpDetailVO = new SSTopUpDetailVO();
                            
                            topUpDetailVO.setChannelType(SSMobileWalletCoreEnumType.ChannelType.fromId(topUpRequest
                                    .getTopUpDetail().getChannelTypeId()));
                            topUpDetailVO.setAmount(topUpRequest.getTopUpDetail().getAmount());
                            topUpDetailVO.setTopUpMethod(SSMobileWalletCoreEnumType.TopUpMethodType.fromId(topUpRequest
                                    .getTopUpDetail().getTopUpMethod()));
                            // The processing fee is copied only when it is a non-empty string.
                            if (!StringFormatUtil.isEmptyString(topUpRequest.getTopUpDetail()
                                    .getProcessingFee()))
                            {
                                topUpDetailVO.setProcessingFee((topUpRequest.getTopUpDetail()
                                        .getProcessingFee()));
                            }
                            
                            // A payment card is handled only when it exists and has a non-empty
                            // card id, because the id is the key for the snapshot lookup below.
                            if (topUpRequest.getTopUpDetail().getCreditDebitCard() != null
                                    && !StringFormatUtil.isEmptyString(topUpRequest.getTopUpDetail()
                                            .getCreditDebitCard().getCardId()))
                            {
                                WalletCardDAO creditDebitCard = topUpRequest.getTopUpDetail()
                                        .getCreditDebitCard();
                                // The VO is built from the DAO once and used for both the snapshot
                                // and the response detail.
                                SSWalletCardVO sSWalletCardVO = new SSWalletCardVO(creditDebitCard);
                                
                                // Adds a card to the session snapshot and saves it only when its
                                // id is not already there; with a snapshot of cards A and B, a
                                // returned card C yields A, B, C and one save, while a returned
                                // card A changes nothing.
                                if (WalletSession.getInstance().findCardInSnapshot(
                                        topUpRequest.getTopUpDetail().getCreditDebitCard()
                                                .getCardId()) == null)
                                {
                                    List<SSWalletCardVO> walletCards = WalletSession.getInstance()
                                            .getWalletCardSnapshot();
                                    // Appends to the list returned by the session and then sets it
                                    // back, so the session ends up holding the extended list
                                    // either way.
                                    walletCards.add(sSWalletCardVO);
                                    WalletSession.getInstance().setWalletCardSnapshot(walletCards);
                                    
                                    // Persists the new card through BindCardService after it has
                                    // been added to the snapshot.
                                    BindCardService.getInstance().saveWalletCard(creditDebitCard);
                                }
                                // The card is attached to the response whether or not it was new
                                // to the snapshot.
                                topUpDetailVO.setCreditDebitCard(sSWalletCardVO);
                            }
                            topUpResponse.setTopUpDetail(topUpDetailVO);
                        }
                        // The transaction id is copied only when the backend returned one.
                        if (topUpRequest.getTransactionId() != null)
                        {
                            topUpResponse.setTransactionId(topUpRequest.getTransactionId());
                        }
                        
                        // Status code and message are copied into the VO; the code also decides
                        // whether the session balance is refreshed.
                        if (topUpRequest.getStatus() != null)
                        {
                            SSStatusVO status = new SSStatusVO();
                            status.setCode(topUpRequest.getStatus().getCode());
                            status.setMessage(topUpRequest.getStatus().getMessage());
                            topUpResponse.setStatus(status);
                            // Only an approved transaction updates the stored balance, using the
                            // selected card built from this response; any other status leaves the
                            // session balance as it was.
                            if (SSMobileWalletCoreEnumType.TransactionStatusType.fromId(status.getCode()) == SSMobileWalletCoreEnumType.TransactionStatusType.TransactionStatusTypeApproved)
                            {
                                /* update the session with the updated balance */
                                WalletSession.getInstance().updateCardBalance(
                                        topUpResponse.getSelectedWalletCard());
                                
                                // The debug line is built only when a logger exists and debug is
                                // on, and it reads the balance back from the session list by card
                                // id after the update.
                                if (WalletSdkRuntime.getLogger() != null
                                        && WalletSdkRuntime.getLogger().isDebugEnabled())
                                {
                                    WalletSdkRuntime
                                            .getLogger()
                                            .debug("TopUpModel===== updated wallet card balance to "
                                                    + WalletSession
                                                            .getInstance()
                                                            .findWalletCardInList(
                                                                    topUpResponse
                                                                            .getSelectedWalletCard()
                                                                            .getCardId())
                                                            .getCardBalance());
                                }
                            }
                        }
                        
                        // The transaction request id is copied only when present.
                        if (topUpRequest.getTransactionRequestId() != null)
                        {
                            topUpResponse.setTransactionRequestId(topUpRequest
                                    .getTransactionRequestId());
                        }
                        
                        // Delivers the converted status VO after all session updates above have
                        // been made.
                        deliverResult(serviceType, topUpResponse, callback);
                        
                    }
                    
                    @Override
                    public void onError(SSMobileWalletCoreEnumType.ServiceType serviceType, SSError error)
                    {
                        // Error handling matches topUp: lastError is replaced and every error type
                        // reaches deliverError.
                        lastError = handleError(serviceType, error, callback);
                        switch (lastError.getType())
                        {
                            case SSErrorTypeBusiness:
                            default:
                                // Deliver error to calling application
                                deliverError(serviceType, lastError, callback);
                                return;
                        }
                    }
                });
    }
    
    // Fee Query
    public void queryTopUpFee(Context context, final SSTopUpModelVO sSTopUpModelVO,
            final BaseServiceModel.ResultListener callback)
    {
        // Replaces the shared context in the same way as topUp.
        this.context = context;
        
        TopUpDetailDAO topUp = new TopUpDetailDAO();
        // The top-up method is dereferenced without a check here, so the fee query requires both
        // the top-up detail and its method to be non-null.
        topUp.setTopUpMethod(sSTopUpModelVO.getTopUpDetail().getTopUpMethod().getId());
        topUp.setAmount(sSTopUpModelVO.getTopUpDetail().getAmount());
        
        // The card DAO is always created and attached; when the caller gives no card, an empty
        // card object is sent.
        WalletCardDAO creditDebitCard = new WalletCardDAO();
        if (sSTopUpModelVO.getTopUpDetail().getCreditDebitCard() != null)
        {
            creditDebitCard.setCardHolderName(sSTopUpModelVO.getTopUpDetail().getCreditDebitCard()
                    .getCardHolderName());
            
            creditDebitCard.setCardNumber(sSTopUpModelVO.getTopUpDetail().getCreditDebitCard()
                    .getCardNumber());
            
            creditDebitCard.setExpiryDate(sSTopUpModelVO.getTopUpDetail().getCreditDebitCard()
                    .getExpiryDate());
            
            creditDebitCard.setCvv(sSTopUpModelVO.getTopUpDetail().getCreditDebitCard().getCvv());
            
            creditDebitCard.setBankId(sSTopUpModelVO.getTopUpDetail().getCreditDebitCard()
                    .getBankId());
            
            creditDebitCard.setCardId(sSTopUpModelVO.getTopUpDetail().getCreditDebitCard()
                    .getCardId());
            
            creditDebitCard.setProfileId(sSTopUpModelVO.getTopUpDetail().getCreditDebitCard()
                    .getProfileId());
            
            creditDebitCard.setIssuedDate(sSTopUpModelVO.getTopUpDetail().getCreditDebitCard()
                    .getIssuedDate());
            // The bind-card-charge flag is copied with the other card fields.
            creditDebitCard.setBindCardCharge(sSTopUpModelVO.getTopUpDetail().getCreditDebitCard()
                    .isBindCardCharge());
            
        }
        
        // Attaches the card, filled or empty, to the top-up detail.
        topUp.setCreditDebitCard(creditDebitCard);
        
        // The fee request carries only the top-up detail: no selected wallet card, gateway type or
        // location.
        TopUpModelDAO topUpRequest = new TopUpModelDAO();
        topUpRequest.setTopUpDetail(topUp);
        
        // Sent under the fee retrieval service type with the same mapper pattern as the other two
        // operations.
        ServiceRequests.sendRequestWithMapper(context, SSMobileWalletCoreEnumType.ServiceType.ServiceTypeTopUpFeeRetrieval, topUpRequest,
                new ServiceResponseMapper()
                {
                    @Override
                    public String map(final SSMobileWalletCoreEnumType.ServiceType targetServiceType,
                            final String originalServiceName, String response)
                    {
                        response = forwardRequest(targetServiceType, originalServiceName, response,
                                callback);
                        return response;
                    }
                }, new wallet.service.ServiceCallback()
                {
                    @Override
                    public void onSuccess(SSMobileWalletCoreEnumType.ServiceType serviceType, Object response)
                    {
                        // Same result hook as the other operations, run before conversion.
                        onResult(serviceType, response);
                        
                        // The response is cast to TopUpModelDAO as in the other callbacks.
                        TopUpModelDAO topUpResult = ((TopUpModelDAO) response);
                        SSTopUpModelVO topUpResponse = new SSTopUpModelVO();
                        
                        // Without a detail in the response, the caller receives an empty VO.
                        if (topUpResult.getTopUpDetail() != null)
                        {
                            TopUpDetailDAO topUp = topUpResult.getTopUpDetail();
                            SSTopUpDetailVO topUpVo = new SSTopUpDetailVO();
                            
                            // The channel type is converted from its id with fromId, as in the
                            // other callbacks.
                            topUpVo.setChannelType(SSMobileWalletCoreEnumType.ChannelType.fromId((topUp.getChannelTypeId())));
                            // Amount, authorized amount and processing fee are copied only when
                            // they are non-empty strings, so an empty value from the backend
                            // leaves the VO field unset.
                            if (!StringFormatUtil.isEmptyString(topUp.getAmount()))
                            {
                                topUpVo.setAmount(topUp.getAmount());
                            }
                            
                            if (!StringFormatUtil.isEmptyString(topUp.getAmountAuthorized()))
                            {
                                topUpVo.setAmountAuthorized(topUp.getAmountAuthorized());
                            }
                            
                            if (!StringFormatUtil.isEmptyString(topUp.getProcessingFee()))
                            {
                                topUpVo.setProcessingFee(topUp.getProcessingFee());
                            }
                            // The charge percentage is copied without any emptiness check, unlike
                            // the amounts above it.
                            topUpVo.setChargePercentage(topUp.getChargePercentage());
                            topUpResponse.setTopUpDetail(topUpVo);
                        }
                        
                        // Delivers the fee result to the caller's listener.
                        deliverResult(serviceType, topUpResponse, callback);
                    }
                    
                    @Override
                    public void onError(SSMobileWalletCoreEnumType.ServiceType serviceType, SSError error)
                    {
                        // Error handling matches the other operations: lastError is replaced and
                        // every error type reaches deliverError.
                        lastError = handleError(serviceType, error, callback);
                        switch (lastError.getType())
                        {
                            case SSErrorTypeBusiness:
                            default:
                                // Deliver error to calling application
                                deliverError(serviceType, lastError, callback);
                                return;
                        }
                    }
                });
    }
}
