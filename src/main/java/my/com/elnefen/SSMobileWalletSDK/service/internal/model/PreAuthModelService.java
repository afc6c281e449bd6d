/*
 * Runs the wallet's pre-authorization calls through one shared model: starting a pre-auth,
 * checking its status and initiating a spending pre-auth. Each method stores the context used for
 * error messages, turns the caller's VO into request DAOs and sends them with
 * ServiceRequests.sendRequestWithMapper. The mapper passes response mapping to the caller's
 * ServiceCallback through forwardRequest. On success, the response DAO is cast and copied into a
 * new VO for deliverResult; on error, the base class's handleError and then deliverError report
 * the failure. All three methods share the base class's context, processing and alert state.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.model;

import android.content.Context;

import java.util.Calendar;

import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType.ServiceType;
import my.com.elnefen.SSMobileWalletCore.service.dao.GeoLocationInfoDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.PreAuthDetailDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.SpendingDetailDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.WalletCardDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.modelDao.PreAuthModelDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.modelDao.SpendingModelDAO;
import wallet.service.ServiceRequests;
import wallet.service.ServiceResponseMapper;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSdkUtil;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSPreAuthDetailVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSSpendingDetailVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSStatusVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSWalletCardVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSPreAuthModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSSpendingModelVO;

import org.junit.Assert;

public class PreAuthModelService extends BaseServiceModel {

    //----------------------------------------------------
    // Variables
    //----------------------------------------------------
    private static PreAuthModelService instance;

    //----------------------------------------------------
    // Constructors
    //----------------------------------------------------
    public PreAuthModelService() {
        // Constructing a second object after the shared instance exists fails this JUnit assertion
        // with an AssertionError; getSharedInstance constructs only while instance is null.
        Assert.assertTrue("Duplication of singleton instance", instance == null);
    }

    //----------------------------------------------------
    //Functions
    //----------------------------------------------------
    /**
     * Getting the shared model service
     */
    public static PreAuthModelService getSharedInstance() {
        // Double-checked lazy creation under a class lock, so concurrent first calls still produce
        // a single instance.
        if (PreAuthModelService.instance == null) {
            synchronized (TopUpService.class) {
                if (PreAuthModelService.instance == null) {
                    PreAuthModelService.instance = new PreAuthModelService();
                }
            }
        }
        return PreAuthModelService.instance;
    }

    /**
     * pre authorization with the params such as selectedWalletCard and preAuthDetailVO
     */
    public void preAuthorize(final Context ctx, final SSPreAuthModelVO modelVO, final ServiceCallback ctxHandler) {
        // Stored first so that handleError can load resource strings if this request fails.
        this.context = ctx;

        // Transform into DAO
        PreAuthDetailDAO preAuthDetailDAO = new PreAuthDetailDAO();
        // The pre-auth detail is optional. When it is present, its channel type and pre-auth
        // method must be non-null, because their ids are read directly.
        if (modelVO.getPreAuthDetailVO() != null) {
            preAuthDetailDAO.setChannelTypeId(modelVO.getPreAuthDetailVO().getChannelType().getId());
            preAuthDetailDAO.setAmount(modelVO.getPreAuthDetailVO().getAmount());
            preAuthDetailDAO.setPreAuthMethod(modelVO.getPreAuthDetailVO().getPreAuthMethod().getId());
            preAuthDetailDAO.setMid(modelVO.getPreAuthDetailVO().getMid());
        }

        // The location handler's current latitude, longitude and altitude are attached to the
        // detail DAO even when no detail VO was supplied.
        GeoLocationInfoDAO geoLocationInfoDAO = new GeoLocationInfoDAO();
        geoLocationInfoDAO.setLatitude(WalletSdkUtil.getLocationServiceHandler().getLatitude());
        geoLocationInfoDAO.setLongitude(WalletSdkUtil.getLocationServiceHandler().getLongitude());
        geoLocationInfoDAO.setAltitude(WalletSdkUtil.getLocationServiceHandler().getAltitude());
        preAuthDetailDAO.setGeoLocationInfo(geoLocationInfoDAO);

        WalletCardDAO walletCardDAO = new WalletCardDAO();
        // Only the card id is sent, and the selected card itself must be non-null.
        walletCardDAO.setCardId(modelVO.getSelectedWalletCard().getCardId());

        PreAuthModelDAO preAuthModelDAO = new PreAuthModelDAO();
        preAuthModelDAO.setPreAuthDetail(preAuthDetailDAO);
        preAuthModelDAO.setSelectedWalletCard(walletCardDAO);

        // Create ServiceRequest
        ServiceRequests.sendRequestWithMapper(ctx, ServiceType.ServiceTypePreAuthPassthrough, preAuthModelDAO, new ServiceResponseMapper() {
            @Override
            public String map(ServiceType serviceType, String serviceMapKey, String json) {
                // The caller decides how the response JSON is mapped, through resolveRequest.
                return forwardRequest(serviceType, serviceMapKey, json, ctxHandler);
            }
        }, new wallet.service.ServiceCallback() {
            @Override
            public void onSuccess(ServiceType type, Object result) {
                // onResult runs on the raw DAO before conversion; it is a no-op in the base class.
                onResult(type, result);

                // The result is cast to the DAO type that was sent. The VO carries back only the
                // two gateway URLs and the transaction request id.
                PreAuthModelDAO resultDAO = (PreAuthModelDAO) result;

                //Transform into VO
                SSPreAuthModelVO resultVO = new SSPreAuthModelVO();
                resultVO.setGatewayRequestUrl(resultDAO.getGatewayRequestUrl());
                resultVO.setGatewayBaseUrl(resultDAO.getGatewayBaseUrl());
                resultVO.setTransactionRequestId(resultDAO.getTransactionRequestId());
                deliverResult(type, resultVO, ctxHandler);
            }

            @Override
            public void onError(ServiceType type, SSError error) {
                // handleError may rewrite the message and show an alert. If it does, the
                // deliverError call below holds back onFailure until the alert's button delivers
                // the error.
                lastError = handleError(type, error, ctxHandler);
                if (lastError.getType() == SSErrorType.SSErrorTypeBusiness) {
                }
                deliverError(type, lastError, ctxHandler);
            }
        });
    }

    /**
     * Checks the pre-auth status of the selected wallet card, with the asyncCheck flag.
     */
    public void checkPreAuthStatus(final Context ctx, final SSPreAuthModelVO modelVO, final ServiceCallback ctxHandler) {
        this.context = ctx;

        PreAuthModelDAO preAuthModelDAO = new PreAuthModelDAO();
        // A status check sends only the async flag and the selected card's id.
        preAuthModelDAO.setAsyncCheck(modelVO.isAsyncCheck());

        WalletCardDAO walletCardDAO = new WalletCardDAO();
        walletCardDAO.setCardId(modelVO.getSelectedWalletCard().getCardId());
        preAuthModelDAO.setSelectedWalletCard(walletCardDAO);

        ServiceRequests.sendRequestWithMapper(ctx, ServiceType.ServiceTypePreAuthPassthroughCheckStatus, preAuthModelDAO, new ServiceResponseMapper() {
            @Override
            public String map(ServiceType serviceType, String serviceMapKey, String json) {
                return forwardRequest(serviceType, serviceMapKey, json, ctxHandler);
            }
        }, new wallet.service.ServiceCallback() {
            @Override
            public void onSuccess(ServiceType type, Object result) {
                onResult(type, result);

                PreAuthModelDAO resultDAO = (PreAuthModelDAO) result;

                SSPreAuthModelVO resultVO = new SSPreAuthModelVO();
                // The card and the pre-auth detail are copied only when the response includes
                // them; otherwise those VO fields stay unset.
                if (resultDAO.getSelectedWalletCard() != null) {
                    SSWalletCardVO walletCardVO = new SSWalletCardVO();
                    walletCardVO.setCardId(resultDAO.getSelectedWalletCard().getCardId());
                    walletCardVO.setCardBalance(resultDAO.getSelectedWalletCard().getCardBalance());
                    resultVO.setSelectedWalletCard(walletCardVO);
                }
                if (resultDAO.getPreAuthDetail() != null) {
                    SSPreAuthDetailVO preAuthDetailVO = new SSPreAuthDetailVO();
                    // The numeric ids in the response are turned back into enums with fromId.
                    preAuthDetailVO.setChannelType(SSMobileWalletCoreEnumType.ChannelType.fromId(resultDAO.getPreAuthDetail().getChannelTypeId()));
                    preAuthDetailVO.setAmount(resultDAO.getPreAuthDetail().getAmount());
                    preAuthDetailVO.setPreAuthMethod(SSMobileWalletCoreEnumType.PreAuthMethodType.fromId(resultDAO.getPreAuthDetail().getPreAuthMethod()));
                    resultVO.setPreAuthDetailVO(preAuthDetailVO);
                }
                resultVO.setTransactionId(resultDAO.getTransactionId());

                SSStatusVO statusVO = new SSStatusVO();
                // Unlike the card and the detail, the status is read without a null check, so the
                // response must include it.
                statusVO.setCode(resultDAO.getStatus().getCode());
                statusVO.setMessage(resultDAO.getStatus().getMessage());
                resultVO.setStatus(statusVO);

                // The request id is copied only when present; a missing value leaves the VO's
                // default in place.
                if (resultDAO.getTransactionRequestId() != null) {
                    resultVO.setTransactionRequestId(resultDAO.getTransactionRequestId());
                }
                deliverResult(type, resultVO, ctxHandler);
            }

            @Override
            public void onError(ServiceType type, SSError error) {
                lastError = handleError(type, error, ctxHandler);
                if (lastError.getType() == SSErrorType.SSErrorTypeBusiness) {
                }
                // Reports the failure now, or leaves it to the alert that handleError raised.
                deliverError(type, lastError, ctxHandler);
            }
        });
    }

    /**
     * create spending detail and selectedWalletCard and post it to server
     */
    public void initiateSpendingPreAuth(Context ctx, SSSpendingModelVO modelVO, final ServiceCallback ctxHandler) {
        context = ctx;

        // Transform into DAOs
        WalletCardDAO walletCardDAO = new WalletCardDAO();
        // The wallet id is sent on the card DAO together with the card id.
        walletCardDAO.setCardId(modelVO.getSelectedWalletCard().getCardId());
        walletCardDAO.setWalletId(modelVO.getWalletId());

        SpendingDetailDAO spendingDetailDAO = new SpendingDetailDAO();
        // The spending detail must be non-null, since its amount and mid are read directly; only
        // these two fields are sent.
        spendingDetailDAO.setAmount(modelVO.getSpendingDetail().getAmount());
        spendingDetailDAO.setMid(modelVO.getSpendingDetail().getMid());

        SpendingModelDAO spendingModelDAO = new SpendingModelDAO();
        spendingModelDAO.setSelectedWalletCard(walletCardDAO);
        spendingModelDAO.setSpendingDetail(spendingDetailDAO);

        ServiceRequests.sendRequestWithMapper(ctx, ServiceType.ServiceTypePreAuthInitiate, spendingModelDAO, new ServiceResponseMapper() {
            @Override
            public String map(ServiceType serviceType, String serviceMapKey, String json) {
                return forwardRequest(serviceType, serviceMapKey, json, ctxHandler);
            }
        }, new wallet.service.ServiceCallback() {
            @Override
            public void onSuccess(ServiceType type, Object result) {
                onResult(type, result);

                SpendingModelDAO resultDAO = (SpendingModelDAO) result;

                // Transform into VO
                SSSpendingModelVO resultVO = new SSSpendingModelVO();
                // Every nested part of this response is optional, the status included; missing
                // parts leave the matching VO fields unset.
                if (resultDAO.getSelectedWalletCard() != null) {
                    SSWalletCardVO selectedWalletCard = new SSWalletCardVO();
                    selectedWalletCard.setCardId(resultDAO.getSelectedWalletCard().getCardId());
                    resultVO.setSelectedWalletCard(selectedWalletCard);
                }
                if (resultDAO.getSpendingDetail() != null) {
                    SSSpendingDetailVO spendingDetailVO = new SSSpendingDetailVO();
                    spendingDetailVO.setAmount(resultDAO.getSpendingDetail().getAmount());
                    spendingDetailVO.setMid(resultDAO.getSpendingDetail().getMid());
                    // The merchant name and approval code come only from the response, since the
                    // request sent just the amount and mid.
                    spendingDetailVO.setMerchantName(resultDAO.getSpendingDetail().getMerchantName());
                    spendingDetailVO.setApprovalCode(resultDAO.getSpendingDetail().getApprovalCode());
                    resultVO.setSpendingDetail(spendingDetailVO);
                }
                if (resultDAO.getStatus() != null) {
                    SSStatusVO statusVO = new SSStatusVO();
                    statusVO.setCode(resultDAO.getStatus().getCode());
                    statusVO.setMessage(resultDAO.getStatus().getMessage());
                    resultVO.setStatus(statusVO);
                }
                resultVO.setTransactionId(resultDAO.getTransactionId());
                // The transaction time is the device clock at the moment the response is handled,
                // not a value taken from the response.
                resultVO.setTransactionDateTimeInMilis(Calendar.getInstance().getTimeInMillis());

                deliverResult(type, resultVO, ctxHandler);
            }

            @Override
            public void onError(ServiceType type, SSError error) {
                lastError = handleError(type, error, ctxHandler);
                if (lastError.getType() == SSErrorType.SSErrorTypeBusiness) {
                }

                // The same failure path as the other two requests: report the error now unless an
                // alert is still waiting for its button.
                deliverError(type, lastError, ctxHandler);
            }
        });

    }
}
