/*
 * Builds request models for four card operations (bind, bind status check, online payment
 * registration, unbind) from SDK value objects, sends each through ServiceRequests, and turns the
 * response model back into SDK value objects for the caller's ServiceCallback. Each of these four
 * methods first stores the context on the shared instance, then copies the needed input fields
 * into DAO objects and passes a mapper that hands URL building to forwardRequest. On success,
 * onResult receives the raw data, and then a fresh value object is filled and passed to
 * deliverResult. On error, handleError's result is kept in lastError and passed to deliverError.
 * The status check and unbind paths also change the session's wallet card snapshot, and the status
 * check can store a newly bound card through saveWalletCard.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletCore.common.UserDataHandler;
import my.com.elnefen.SSMobileWalletCore.service.dao.BindCardDetailDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.GeoLocationInfoDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.UserProfileDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.WalletCardDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.modelDao.BindCardModelDAO;
import wallet.service.ServiceResponseMapper;
import wallet.service.ServiceRequests;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSdkUtil;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSession;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSBindCardDetailVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSOtpVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSStatusVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSWalletCardVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSBindCardModelVO;

import org.junit.Assert;

/**
 * Bind card service
 */
public class BindCardService extends BaseServiceModel {

    /**
     * Lazily created shared instance returned by getInstance; once it is set, the constructor's
     * assertion rejects any further construction.
     */
    private static BindCardService instance;

    public BindCardService() {
        // Assert.assertTrue throws AssertionError when an instance already exists. Any direct
        // construction after getInstance has run therefore fails.
        Assert.assertTrue("Duplication of singleton instance", instance == null);
    }

    /**
     * Double-checked lazy creation. The outer null check skips locking once the instance exists.
     * The inner check, made while holding the lock, stops two threads that both saw null from each
     * constructing one, because the second construction would trip the constructor assertion.
     */
    public static BindCardService getInstance() {
        if (instance == null) {
            synchronized (TopUpService.class) {
                if (instance == null) {
                    instance = new BindCardService();
                }
            }
        }
        return instance;
    }

    /**
     * Sends a bind-card request carrying the device location, gateway and link method ids, the
     * fee, an optional amount, the user's mobile number, the full card details and the selected
     * wallet card id; success returns gateway URLs, the transaction request id and the OTP flag.
     * The input's bind card detail, gateway type, link card method, user profile, credit/debit
     * card and selected wallet card are all dereferenced without checks, so each must be non-null.
     */
    public void bindCard(
            Context context,
            final SSBindCardModelVO ssBindCardModel,
            final ServiceCallback callback
    ) {
        // The context is held in a field on the singleton, so each later call on any operation
        // replaces it.
        this.context = context;

        // Set the device location on the request
        GeoLocationInfoDAO geoLocationInfo = new GeoLocationInfoDAO();
        // Coordinates are read from the location handler at call time, so the request carries
        // whatever values that handler holds at that moment.
        geoLocationInfo.setLatitude(WalletSdkUtil.getLocationServiceHandler().getLatitude());
        geoLocationInfo.setLongitude(WalletSdkUtil.getLocationServiceHandler().getLongitude());
        geoLocationInfo.setAltitude(WalletSdkUtil.getLocationServiceHandler().getAltitude());


        BindCardModelDAO bindCardModel = new BindCardModelDAO();

        BindCardDetailDAO bindcardDetail = new BindCardDetailDAO();
        // The amount is copied only when present and otherwise left at the DAO's default. The
        // processing fee on the next line is copied even when null.
        if (ssBindCardModel.getBindCardDetail().getAmount() != null) {
            bindcardDetail.setAmount(ssBindCardModel.getBindCardDetail().getAmount());
        }
        bindcardDetail.setProcessingFee(ssBindCardModel.getBindCardDetail().getProcessingFee());
        // getId turns the gateway type and link method enums into the ids the wire model carries.
        bindcardDetail.setGatewayTypeId(ssBindCardModel.getBindCardDetail().getGatewayType().getId());
        bindcardDetail.setLinkCardMethod(ssBindCardModel.getBindCardDetail().getLinkCardMethod().getId());
        // Only the Napas gateway gets the device IP; requests for every other gateway type are
        // sent without one.
        if (ssBindCardModel.getBindCardDetail().getGatewayType() == SSMobileWalletCoreEnumType.GatewayType.GatewayTypeNapas) {
            bindcardDetail.setDeviceIp(WalletSdkUtil.getDeviceIpAddress(true));
        }

        UserProfileDAO userProfile = new UserProfileDAO();
        userProfile.setMobileNo(ssBindCardModel.getBindCardDetail().getUserProfile().getMobileNo());

        bindcardDetail.setUserProfile(userProfile);


        // Only the card id of the selected wallet card goes into the request.
        WalletCardDAO selectedWalletCard = new WalletCardDAO();
        selectedWalletCard.setCardId(ssBindCardModel.getSelectedWalletCard().getCardId());

        // The card fields are copied one by one. Unlike registerOnlinePayment, this copy includes
        // the bank id.
        WalletCardDAO creditDebitCard = new WalletCardDAO();
        creditDebitCard.setCardHolderName(ssBindCardModel.getBindCardDetail().getCreditDebitCard().getCardHolderName());
        creditDebitCard.setCardNumber(ssBindCardModel.getBindCardDetail().getCreditDebitCard().getCardNumber());
        creditDebitCard.setExpiryDate(ssBindCardModel.getBindCardDetail().getCreditDebitCard().getExpiryDate());
        creditDebitCard.setCvv(ssBindCardModel.getBindCardDetail().getCreditDebitCard().getCvv());
        creditDebitCard.setProfileId(ssBindCardModel.getBindCardDetail().getCreditDebitCard().getProfileId());
        creditDebitCard.setIssuedDate(ssBindCardModel.getBindCardDetail().getCreditDebitCard().getIssuedDate());
        creditDebitCard.setBankId(ssBindCardModel.getBindCardDetail().getCreditDebitCard().getBankId());
        creditDebitCard.setSaveAsFavourite(ssBindCardModel.getBindCardDetail().getCreditDebitCard().isSaveAsFavourite());

        // The detail must be attached first because the next two lines reach it through
        // getBindCardDetail to add location and card.
        bindCardModel.setBindCardDetail(bindcardDetail);
        bindCardModel.getBindCardDetail().setGeoLocationInfo(geoLocationInfo);
        bindCardModel.getBindCardDetail().setCreditDebitCard(creditDebitCard);
        bindCardModel.setSelectedWalletCard(selectedWalletCard);

        // Passes the service type, the request model, a mapper that builds the URL through
        // forwardRequest, and a callback that converts the response.
        ServiceRequests.sendRequestWithMapper(
                context,
                SSMobileWalletCoreEnumType.ServiceType.ServiceTypeBindCard,
                bindCardModel,
                new ServiceResponseMapper() {
                    @Override
                    public String map(SSMobileWalletCoreEnumType.ServiceType serviceType, String baseUrl, String restEndUrl) {
                        // The caller's callback goes to forwardRequest with the URL parts, and its
                        // returned string is used as the mapped URL.
                        return forwardRequest(serviceType, baseUrl, restEndUrl, callback);
                    }
                },
                new wallet.service.ServiceCallback() {
                    @Override
                    public void onSuccess(SSMobileWalletCoreEnumType.ServiceType serviceType, Object data) {
                        // onResult sees the raw response before any conversion happens.
                        onResult(serviceType, data);

                        // The cast assumes this service type always answers with a
                        // BindCardModelDAO; any other type throws ClassCastException here.
                        BindCardModelDAO resultSet = (BindCardModelDAO) data;
                        // This local shadows the method parameter, so the caller's input object is
                        // not modified; only the four fields below are returned.
                        SSBindCardModelVO ssBindCardModel = new SSBindCardModelVO();

                        ssBindCardModel.setGatewayBaseUrl(resultSet.getGatewayBaseUrl());
                        ssBindCardModel.setTransactionRequestId(resultSet.getTransactionRequestId());
                        ssBindCardModel.setGatewayRequestUrl(resultSet.getGatewayRequestUrl());
                        ssBindCardModel.setOtpValidationRequired(resultSet.isOtpValidationRequired());

                        deliverResult(serviceType, ssBindCardModel, callback);
                    }

                    @Override
                    public void onError(SSMobileWalletCoreEnumType.ServiceType serviceType, SSError error) {
                        // The handled error is kept in the shared lastError field so it stays
                        // readable after the callback, and that same object is delivered.
                        lastError = handleError(serviceType, error, callback);
                        if (lastError.getType() == SSErrorType.SSErrorTypeBusiness) {
                            // Business errors are delivered like any other error
                        }
                        deliverError(serviceType, lastError, callback);
                    }
                }
        );
    }

    /**
     * Check Bind Card status
     */
    public void checkBindCardStatus(
            Context context,
            final SSBindCardModelVO ssBindCardModel,
            final ServiceCallback callback
    ) {
        this.context = context;

        // Only the transaction request id and the async-check flag are sent. The response supplies
        // the status, the transaction ids, the selected wallet card balance and possibly the newly
        // bound card.
        BindCardModelDAO bindCardModel = new BindCardModelDAO();
        bindCardModel.setTransactionRequestId(ssBindCardModel.getTransactionRequestId());
        bindCardModel.setAsyncCheck(ssBindCardModel.isAsyncCheck());

        ServiceRequests.sendRequestWithMapper(
                context,
                SSMobileWalletCoreEnumType.ServiceType.ServiceTypeBindCardCheckStatus,
                bindCardModel,
                new ServiceResponseMapper() {
                    @Override
                    public String map(SSMobileWalletCoreEnumType.ServiceType serviceType, String baseUrl, String restEndUrl) {
                        return forwardRequest(serviceType, baseUrl, restEndUrl, callback);
                    }
                },
                new wallet.service.ServiceCallback() {
                    @Override
                    public void onSuccess(SSMobileWalletCoreEnumType.ServiceType serviceType, Object data) {
                        // Raw data reaches onResult before it is converted, as in the other
                        // operations.
                        onResult(serviceType, data);

                        BindCardModelDAO resultSet = (BindCardModelDAO) data;
                        SSBindCardModelVO ssBindCardModel = new SSBindCardModelVO();
                        SSWalletCardVO selectedWalletCard = new SSWalletCardVO();

                        // The detail stays null when the response has none. When a detail exists
                        // but has no card, or the card id is empty, an empty detail object is
                        // returned instead.
                        SSBindCardDetailVO ssBindCardDetailVO = null;
                        if (resultSet.getBindCardDetail() != null) {
                            ssBindCardDetailVO = new SSBindCardDetailVO();
                            if (resultSet.getBindCardDetail().getCreditDebitCard() != null) {
                                // A card with an empty id is not added to the snapshot or the
                                // result, so callers only get a card once the server has assigned
                                // an id.
                                if (!StringFormatUtil.isEmptyString(resultSet.getBindCardDetail().getCreditDebitCard().getCardId())) {
                                    WalletCardDAO creditDebitCard = resultSet.getBindCardDetail().getCreditDebitCard();
                                    SSWalletCardVO ssWalletCard = new SSWalletCardVO(creditDebitCard);

                                    // Save wallet card
                                    if (WalletSession.getInstance().findCardInSnapshot
                                            (resultSet.getBindCardDetail().getCreditDebitCard().getCardId()) == null) {
                                        // Add the selected card into wallet card snapshot
                                        List<SSWalletCardVO> cardList = WalletSession.getInstance().getWalletCardSnapshot();
                                        // The card is appended only when findCardInSnapshot finds
                                        // no card with its id, so repeated status checks for the
                                        // same binding add it to the snapshot and to stored
                                        // favourites only once. The list is then set back on the
                                        // session.
                                        cardList.add(ssWalletCard);
                                        // Store local instance in the session
                                        WalletSession.getInstance().setWalletCardSnapshot(cardList);
                                        // The new card is also stored locally through
                                        // saveWalletCard, which runs only on this first-seen path.
                                        saveWalletCard(creditDebitCard);

                                    }

                                    // Add to data model, then end user can get card ID
                                    ssBindCardDetailVO.setCreditDebitCard(ssWalletCard);
                                }
                            }
                            // The detail object is attached to the result only when the response
                            // had a detail, whether or not a card was found inside it.
                            ssBindCardModel.setBindCardDetail(ssBindCardDetailVO);
                        }

                        SSStatusVO ssStatus = new SSStatusVO();

                        // The status and the selected wallet card are dereferenced without null
                        // checks here, so a success response must carry both; unbindCard, by
                        // contrast, treats status as optional.
                        ssStatus.setMessage(resultSet.getStatus().getMessage());
                        ssStatus.setCode(resultSet.getStatus().getCode());

                        // The returned selected card carries only its id and the balance reported
                        // by the server.
                        selectedWalletCard.setCardId(resultSet.getSelectedWalletCard().getCardId());
                        selectedWalletCard.setCardBalance(resultSet.getSelectedWalletCard().getCardBalance());

                        ssBindCardModel.setTransactionRequestId(resultSet.getTransactionRequestId());
                        ssBindCardModel.setTransactionId(resultSet.getTransactionId());

                        ssBindCardModel.setSelectedWalletCard(selectedWalletCard);
                        ssBindCardModel.setStatus(ssStatus);
                        // The session balance is refreshed only when the status code maps through
                        // fromId to Approved. For example, an approved code pushes the card id and
                        // new balance into the session, and any other code leaves the stored
                        // balance unchanged.
                        if (ssBindCardModel.getStatus() != null)
                        {
                            if (SSMobileWalletCoreEnumType.TransactionStatusType.fromId(ssStatus.getCode()) == SSMobileWalletCoreEnumType.TransactionStatusType.TransactionStatusTypeApproved)
                                WalletSession.getInstance().updateCardBalance(ssBindCardModel.getSelectedWalletCard());
                        }
                        // The OTP flag is copied last and does not depend on the status branch
                        // above.
                        ssBindCardModel.setOtpValidationRequired(resultSet.isOtpValidationRequired());

                        deliverResult(serviceType, ssBindCardModel, callback);
                    }

                    @Override
                    public void onError(SSMobileWalletCoreEnumType.ServiceType serviceType, SSError error) {
                        lastError = handleError(serviceType, error, callback);
                        if (lastError.getType() == SSErrorType.SSErrorTypeBusiness) {
                            // Business errors are delivered like any other error
                        }
                        deliverError(serviceType, lastError, callback);
                    }
                }
        );
    }

    /**
     * Register online payment
     */
    public void registerOnlinePayment(
            Context context,
            final SSBindCardModelVO ssBindCardModel,
            final ServiceCallback callback
    ) {
        // Builds a request like bindCard's but without the amount, device IP, bank id or selected
        // wallet card. Success returns the same four fields that bindCard returns.
        this.context = context;

        // Set the device location on the request
        GeoLocationInfoDAO geoLocationInfo = new GeoLocationInfoDAO();
        geoLocationInfo.setLatitude(WalletSdkUtil.getLocationServiceHandler().getLatitude());
        geoLocationInfo.setLongitude(WalletSdkUtil.getLocationServiceHandler().getLongitude());
        geoLocationInfo.setAltitude(WalletSdkUtil.getLocationServiceHandler().getAltitude());

        BindCardModelDAO bindCardModel = new BindCardModelDAO();
        BindCardDetailDAO bindCardDetail = new BindCardDetailDAO();

        // Gateway type and link method are converted to ids, and both must be non-null since getId
        // is called on them directly.
        bindCardDetail.setGatewayTypeId(ssBindCardModel.getBindCardDetail().getGatewayType().getId());
        bindCardDetail.setLinkCardMethod(ssBindCardModel.getBindCardDetail().getLinkCardMethod().getId());
        bindCardDetail.setProcessingFee(ssBindCardModel.getBindCardDetail().getProcessingFee());

        WalletCardDAO creditDebitCard = new WalletCardDAO();
        creditDebitCard.setCardHolderName(ssBindCardModel.getBindCardDetail().getCreditDebitCard().getCardHolderName());
        creditDebitCard.setCardNumber(ssBindCardModel.getBindCardDetail().getCreditDebitCard().getCardNumber());
        creditDebitCard.setExpiryDate(ssBindCardModel.getBindCardDetail().getCreditDebitCard().getExpiryDate());
        creditDebitCard.setCvv(ssBindCardModel.getBindCardDetail().getCreditDebitCard().getCvv());
        creditDebitCard.setProfileId(ssBindCardModel.getBindCardDetail().getCreditDebitCard().getProfileId());
        creditDebitCard.setIssuedDate(ssBindCardModel.getBindCardDetail().getCreditDebitCard().getIssuedDate());
        creditDebitCard.setSaveAsFavourite(ssBindCardModel.getBindCardDetail().getCreditDebitCard().isSaveAsFavourite());

        // The card is set on the detail directly here, before the detail is attached to the model.
        bindCardDetail.setCreditDebitCard(creditDebitCard);

        UserProfileDAO userProfile = new UserProfileDAO();
        userProfile.setMobileNo(ssBindCardModel.getBindCardDetail().getUserProfile().getMobileNo());

        bindCardDetail.setUserProfile(userProfile);
        bindCardModel.setBindCardDetail(bindCardDetail);
        // Location is added through getBindCardDetail, so it must come after setBindCardDetail on
        // the line above.
        bindCardModel.getBindCardDetail().setGeoLocationInfo(geoLocationInfo);

        ServiceRequests.sendRequestWithMapper(
                context,
                SSMobileWalletCoreEnumType.ServiceType.ServiceTypeRegisterOnlinePayment,
                bindCardModel,
                new ServiceResponseMapper() {
                    @Override
                    public String map(SSMobileWalletCoreEnumType.ServiceType serviceType, String baseUrl, String restEndUrl) {
                        return forwardRequest(serviceType, baseUrl, restEndUrl, callback);
                    }
                },
                new wallet.service.ServiceCallback() {
                    @Override
                    public void onSuccess(SSMobileWalletCoreEnumType.ServiceType serviceType, Object data) {
                        // Raw data goes to onResult before conversion.
                        onResult(serviceType, data);

                        BindCardModelDAO resultSet = (BindCardModelDAO) data;
                        // This local shadows the input parameter; the caller's object is untouched
                        // and only gateway URLs, the request id and the OTP flag are returned.
                        SSBindCardModelVO ssBindCardModel = new SSBindCardModelVO();

                        ssBindCardModel.setGatewayBaseUrl(resultSet.getGatewayBaseUrl());
                        ssBindCardModel.setTransactionRequestId(resultSet.getTransactionRequestId());
                        ssBindCardModel.setGatewayRequestUrl(resultSet.getGatewayRequestUrl());
                        ssBindCardModel.setOtpValidationRequired(resultSet.isOtpValidationRequired());

                        deliverResult(serviceType, ssBindCardModel, callback);
                    }

                    @Override
                    public void onError(SSMobileWalletCoreEnumType.ServiceType serviceType, SSError error) {
                        // The handled error is stored in lastError and then delivered unchanged.
                        lastError = handleError(serviceType, error, callback);
                        if (lastError.getType() == SSErrorType.SSErrorTypeBusiness) {
                            // Business errors are delivered like any other error
                        }
                        deliverError(serviceType, lastError, callback);
                    }
                }
        );
    }

    /**
     * It is used to unbind credit card from wallet card, and apply any associated OTP verification
     */
    public void unbindCard(
            Context context,
            final SSBindCardModelVO ssBindCardModel,
            final ServiceCallback callback
    ) {
        // Only the selected wallet card id is sent, so the input needs a non-null selected wallet
        // card and nothing else.
        this.context = context;

        WalletCardDAO selectedWalletCard = new WalletCardDAO();
        selectedWalletCard.setCardId(ssBindCardModel.getSelectedWalletCard().getCardId());

        BindCardModelDAO bindCardModel = new BindCardModelDAO();
        bindCardModel.setSelectedWalletCard(selectedWalletCard);

        ServiceRequests.sendRequestWithMapper(
                context,
                SSMobileWalletCoreEnumType.ServiceType.ServiceTypeUnBindCard,
                bindCardModel,
                new ServiceResponseMapper() {
                    @Override
                    public String map(SSMobileWalletCoreEnumType.ServiceType serviceType, String baseUrl, String restEndUrl) {
                        return forwardRequest(serviceType, baseUrl, restEndUrl, callback);
                    }
                },
                new wallet.service.ServiceCallback() {
                    @Override
                    public void onSuccess(SSMobileWalletCoreEnumType.ServiceType serviceType, Object data) {
                        // The raw response reaches onResult first.
                        onResult(serviceType, data);

                        BindCardModelDAO resultSet = (BindCardModelDAO) data;
                        SSBindCardModelVO ssBindCardModel = new SSBindCardModelVO();

                        SSWalletCardVO ssSelectedWalletCard = new SSWalletCardVO();

                        // The response's selected wallet card is dereferenced without a check, so
                        // a success response must include it.
                        ssSelectedWalletCard.setCardId(resultSet.getSelectedWalletCard().getCardId());
                        ssBindCardModel.setSelectedWalletCard(ssSelectedWalletCard);

                        // Status is optional for unbinding; when absent, the returned object has
                        // no status set.
                        if (resultSet.getStatus() != null) {
                            SSStatusVO ssStatus = new SSStatusVO();
                            ssStatus.setMessage(resultSet.getStatus().getMessage());
                            ssStatus.setCode(resultSet.getStatus().getCode());
                            ssBindCardModel.setStatus(ssStatus);
                        }

                        // A response with no OTP counts as a finished unbind, and the card leaves
                        // the session snapshot. A response with an OTP means verification is still
                        // pending, so the snapshot is left alone and the OTP details are returned
                        // for the caller to complete.
                        if (resultSet.getOtp() == null) {
                            // The loop walks a copy of the snapshot, so removing from the live
                            // list during iteration does not disturb the iterator.
                            Iterator<SSWalletCardVO> cardListItr =
                                    new ArrayList<>(WalletSession.getInstance().getWalletCardSnapshot()).iterator();

                            while (cardListItr.hasNext()) {
                                SSWalletCardVO ssWalletCard = cardListItr.next();
                                // Matching uses the request's card id, held by the outer local,
                                // and ignores case. Every snapshot entry must have a non-null id.
                                // The loop stops after the first match, so at most one entry is
                                // removed.
                                if (ssWalletCard.getCardId().equalsIgnoreCase(selectedWalletCard.getCardId())) {
                                    // Remove the unbound card from the wallet card snapshot
                                    WalletSession.getInstance().getWalletCardSnapshot().remove(ssWalletCard);
                                    break;
                                }
                            }
                        } else {
                            SSOtpVO ssOtp = new SSOtpVO();
                            ssOtp.setOtpPacNo(resultSet.getOtp().getOtpPacNo());
                            // The numeric OTP type id is mapped to its enum through fromId.
                            ssOtp.setOtpType(SSMobileWalletCoreEnumType.OtpType.fromId(resultSet.getOtp().getOtpTypeId()));
                            ssOtp.setOtpMobileNo(resultSet.getOtp().getOtpMobileNo());
                            ssOtp.setOtpMobileNoCountryCode(resultSet.getOtp().getOtpMobileNoCountryCode());
                            // The resend wait is fixed at 10000 ms, which is 10 seconds, whatever
                            // the response contains.
                            ssOtp.setAllowResendTimerMilliseconds(10000L);
                            ssBindCardModel.setOtp(ssOtp);
                        }
                        // The result goes to the caller on both the completed and the OTP-pending
                        // paths.
                        deliverResult(serviceType, ssBindCardModel, callback);
                    }

                    @Override
                    public void onError(SSMobileWalletCoreEnumType.ServiceType serviceType, SSError error) {
                        // The handled error is stored in lastError and delivered.
                        lastError = handleError(serviceType, error, callback);
                        if (lastError.getType() == SSErrorType.SSErrorTypeBusiness) {
                            // Business errors are delivered like any other error
                        }
                        deliverError(serviceType, lastError, callback);
                    }
                }
        );
    }

    /**
     * Save Wallet card in to local storage
     *
     * @param cardDAO The Wallet card DAO
     */
    public void saveWalletCard(WalletCardDAO cardDAO) {
        // Reads the current favourites, or starts a new list when there are none, appends the card
        // and writes the whole list back. There is no duplicate check here; the status check only
        // calls this for cards not yet in the snapshot.
        List<WalletCardDAO> cardList = null;
        try {
            // getFavouriteCards is called twice: once to test for null and once to take the list.
            if (UserDataHandler.getInstance().getFavouriteCards() != null) {
                cardList = UserDataHandler.getInstance().getFavouriteCards();
            } else {
                cardList = new ArrayList<>();
            }
            // The card is appended to the end even if an equal card is already in the list.
            cardList.add(cardDAO);
            UserDataHandler.getInstance().setFavouriteCards(cardList);
        } catch (SSError ssError) {

        }
    }
}
