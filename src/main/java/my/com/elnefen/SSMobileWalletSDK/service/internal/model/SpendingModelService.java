/*
 * Runs five spending operations against the wallet backend: QR status check, spend,
 * foreign-exchange calculation, barcode validation and QR request. Each public method copies
 * selected fields of an SSSpendingModelVO into a new SpendingModelDAO tree and sends it with
 * ServiceRequests.sendRequestWithMapper under its own ServiceType. In onSuccess it casts the
 * response to SpendingModelDAO, copies chosen fields into a fresh SSSpendingModelVO and passes
 * that to deliverResult. Redirects go through the mapper to forwardRequest, and errors pass
 * through handleError into deliverError. All callers share one instance, so the inherited context
 * and lastError fields hold whatever the most recent call or response wrote.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.model;

import android.content.Context;

import java.math.BigDecimal;
import java.util.Calendar;

import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType.ChannelType;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType.ServiceType;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType.TransactionStatusType;
import my.com.elnefen.SSMobileWalletCore.service.dao.CouponDetailDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.GeoLocationInfoDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.SpendingDetailDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.WalletCardDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.modelDao.SpendingModelDAO;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSdkUtil;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSession;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSP2PTransferDetailVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSSpendingDetailVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSStatusVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSWalletCardVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSSpendingModelVO;

import wallet.service.ServiceRequests;
import wallet.service.ServiceResponseMapper;
import org.junit.Assert;

/**
 * Every operation reports through the BaseServiceModel.ServiceCallback it receives, never through
 * a return value. Results always arrive as a new SSSpendingModelVO, separate from the one the
 * caller passed in.
 */
public class SpendingModelService extends BaseServiceModel {
    /**
     * Null until the first getInstance call creates the shared instance; nothing in this class
     * clears it afterwards.
     */
    private static SpendingModelService instance = null;

    public SpendingModelService() {
        // Once getInstance has set instance, any further direct construction fails here with the
        // AssertionError that JUnit's Assert throws. An object built directly before that is never
        // stored in instance, so getInstance still makes its own.
        Assert.assertTrue("Duplication of singleton instance", instance == null);
    }

    public static SpendingModelService getInstance() {

        // The outer check skips locking once the instance exists. The inner check, made under the
        // class lock, stops two threads that both saw null from each constructing one; the second
        // construction would otherwise trip the constructor's assertion.
        if (instance == null) {
            synchronized (SpendingModelService.class) {
                if (instance == null) {
                    instance = new SpendingModelService();
                }
            }
        }

        return instance;
    }
    /**
     * Sends only the transaction request id and the selected card id, so modelVO and its selected
     * wallet card must be non-null. The reply is turned into card id and balance, channel, amount,
     * merchant and approval code, status, transaction id and a local timestamp.
     */
    public void checkQrStatus(Context context, SSSpendingModelVO modelVO, final BaseServiceModel.ServiceCallback callback)
    {
        // Stored on the shared singleton, so a later call on any method replaces the context an
        // earlier request still holds.
        this.context = context;

        SpendingModelDAO modelDAO = new SpendingModelDAO();
        modelDAO.setTransactionRequestId(modelVO.getTransactionRequestId());

        WalletCardDAO walletCardDAO = new WalletCardDAO();
        walletCardDAO.setCardId(modelVO.getSelectedWalletCard().getCardId());
        modelDAO.setSelectedWalletCard(walletCardDAO);

        // The mapper is invoked with the redirected code and message. Its String result is
        // whatever forwardRequest returns for them, and the caller's callback is passed along so
        // forwardRequest can report through it.
        ServiceRequests.sendRequestWithMapper(context, ServiceType.ServiceTypeSpendingQRCheckStatus, modelDAO, new ServiceResponseMapper() {
            @Override
            public String map(ServiceType serviceType, String redirectedCode, String redirectedMessage) {
                return forwardRequest(serviceType, redirectedCode, redirectedMessage, callback);
            }
        }, new wallet.service.ServiceCallback() {
            @Override
            public void onSuccess(ServiceType serviceType, Object data) {
                // onResult receives the raw response before any mapping. The cast below requires
                // the service to return a SpendingModelDAO for this service type, or a
                // ClassCastException is thrown.
                onResult(serviceType, data);
                SpendingModelDAO modelDAO = (SpendingModelDAO) data;

                SSSpendingModelVO modelVO = new SSSpendingModelVO();
                if (modelDAO.getSelectedWalletCard() != null)
                {
                    SSWalletCardVO walletCardVO = new SSWalletCardVO();
                    walletCardVO.setCardId(modelDAO.getSelectedWalletCard().getCardId());
                    walletCardVO.setCardBalance(modelDAO.getSelectedWalletCard().getCardBalance());
                    modelVO.setSelectedWalletCard(walletCardVO);
                }
                if (modelDAO.getSpendingDetail() != null)
                {
                    SSSpendingDetailVO spendingDetailVO = new SSSpendingDetailVO();
                    spendingDetailVO.setChannelType(ChannelType.fromId(modelDAO.getSpendingDetail().getChannelTypeId()));
                    spendingDetailVO.setAmount(modelDAO.getSpendingDetail().getAmount());
                    spendingDetailVO.setMerchantName(modelDAO.getSpendingDetail().getMerchantName());
                    spendingDetailVO.setApprovalCode(modelDAO.getSpendingDetail().getApprovalCode());
                    modelVO.setSpendingDetail(spendingDetailVO);
                }
                if (modelDAO.getStatus() != null)
                {
                    SSStatusVO statusVO = new SSStatusVO();
                    statusVO.setCode(modelDAO.getStatus().getCode());
                    statusVO.setMessage(modelDAO.getStatus().getMessage());
                    modelVO.setStatus(statusVO);

                    // The session card balance changes only when the status code maps to the
                    // approved type. If the response carried no wallet card, getSelectedWalletCard
                    // is null here and null is what gets passed to updateCardBalance.
                    if (TransactionStatusType.fromId(statusVO.getCode()) == TransactionStatusType.TransactionStatusTypeApproved) {
                        WalletSession.getInstance().updateCardBalance(modelVO.getSelectedWalletCard());
                    }
                }
                modelVO.setTransactionId(modelDAO.getTransactionId());
                // Set from the device clock when the response is handled, not from any time sent
                // by the server.
                modelVO.setTransactionDateTimeInMilis(Calendar.getInstance().getTimeInMillis());

                deliverResult(serviceType, modelVO, callback);
            }

            @Override
            public void onError(ServiceType serviceType, SSError error) {
                // The handled error is kept in the shared lastError field before delivery, so it
                // remains readable after the callback returns until the next failure replaces it.
                lastError = handleError(serviceType, error, callback);

                // every error type is forwarded to the callback
                lastError.getType();
                SSErrorType errorType = SSErrorType.SSErrorTypeBusiness;
                deliverError(serviceType, lastError, callback);
            }
        });
    }

    /**
     * Builds the payment request from the selected card and the spending detail, adding device
     * location and any coupon. Both getSelectedWalletCard and getSpendingDetail must be non-null.
     * On success the result also carries frozen balance, currency, foreign-exchange values,
     * reference id and QR flags.
     */
    public void spend(Context context, SSSpendingModelVO modelVO, final BaseServiceModel.ServiceCallback callback)
    {
        this.context = context;

        SpendingModelDAO modelDAO = new SpendingModelDAO();

        WalletCardDAO walletCardDAO = new WalletCardDAO();
        walletCardDAO.setCardId(modelVO.getSelectedWalletCard().getCardId());
        modelDAO.setSelectedWalletCard(walletCardDAO);

        SpendingDetailDAO spendingDetailDAO = new SpendingDetailDAO();
        spendingDetailDAO.setBarcodeData(modelVO.getSpendingDetail().getBarcodeData());
        spendingDetailDAO.setQrCodeType(modelVO.getSpendingDetail().getQrCodeType());
        spendingDetailDAO.setRppTrxnId(modelVO.getSpendingDetail().getRppTrxnId());
        spendingDetailDAO.setIsDomesticQr(modelVO.getSpendingDetail().isDomesticQr());
        spendingDetailDAO.setMerchantName(modelVO.getSpendingDetail().getMerchantName());
        // The amount goes out only for a static QR with a non-empty amount. For example, a static
        // QR with "10.00" sends 10.00, a static QR with an empty amount sends none, and a dynamic
        // QR with "10.00" also sends none.
        if (!modelVO.getSpendingDetail().isDynamicQr())
        {
            if (!StringFormatUtil.isEmptyString(modelVO.getSpendingDetail().getAmount())) {
                spendingDetailDAO.setAmount(modelVO.getSpendingDetail().getAmount());
            }
        }

        // The three foreign-currency fields are copied only for a non-domestic QR; a domestic
        // request leaves them unset on the DAO.
        if (!modelVO.getSpendingDetail().isDomesticQr()) {
            spendingDetailDAO.setForeignCurrencyCode(modelVO.getSpendingDetail().getForeignCurrencyCode());
            spendingDetailDAO.setForeignCurrencyRate(modelVO.getSpendingDetail().getForeignCurrencyRate());
            spendingDetailDAO.setForeignAmountAuthorized(modelVO.getSpendingDetail().getForeignAmountAuthorized());
        }

        if (modelVO.getSpendingDetail().getProductDesc() != null)
        {
            spendingDetailDAO.setProductDesc(modelVO.getSpendingDetail().getProductDesc());
        }

        // The channel type id is copied only when a channel type is set, unlike requestQr, which
        // reads the id without this guard.
        if (modelVO.getSpendingDetail().getChannelType() != null) {
            spendingDetailDAO.setChannelTypeId(modelVO.getSpendingDetail().getChannelType().getId());
        }

        // Location is read from the handler three times at request time. Whatever values it holds
        // at that moment are sent, with no check that they are current.
        GeoLocationInfoDAO geoLocationInfoDAO = new GeoLocationInfoDAO();
        geoLocationInfoDAO.setLatitude(WalletSdkUtil.getLocationServiceHandler().getLatitude());
        geoLocationInfoDAO.setLongitude(WalletSdkUtil.getLocationServiceHandler().getLongitude());
        geoLocationInfoDAO.setAltitude(WalletSdkUtil.getLocationServiceHandler().getAltitude());
        spendingDetailDAO.setGeoLocationInfo(geoLocationInfoDAO);

        modelDAO.setSpendingDetail(spendingDetailDAO);

        // The coupon block is attached only when present. When it is, every coupon field is copied
        // as given, with no per-field null checks.
        if (modelVO.getCouponDetail() != null) {
            CouponDetailDAO couponDetailDAO = new CouponDetailDAO();
            couponDetailDAO.setCouponTransactionId(modelVO.getCouponDetail().getCouponTransactionId());
            couponDetailDAO.setCouponType(modelVO.getCouponDetail().getCouponType());
            couponDetailDAO.setCouponValue(modelVO.getCouponDetail().getCouponValue());
            couponDetailDAO.setPaymentOption(modelVO.getCouponDetail().getPaymentOption());
            couponDetailDAO.setDiscountAmount(modelVO.getCouponDetail().getDiscountAmount());
            couponDetailDAO.setNetAmount(modelVO.getCouponDetail().getNetAmount());
            couponDetailDAO.setRoundingAdjustment(modelVO.getCouponDetail().getRoundingAdjustment());
            couponDetailDAO.setCurrencyCode(modelVO.getCouponDetail().getCurrencyCode());
            couponDetailDAO.setPartnerCode(modelVO.getCouponDetail().getPartnerCode());
            couponDetailDAO.setTerminalAccountId(modelVO.getCouponDetail().getTerminalAccountId());
            couponDetailDAO.setSuperksId(modelVO.getCouponDetail().getSuperksId());
            couponDetailDAO.setCouponCode(modelVO.getCouponDetail().getCouponCode());

            modelDAO.setCouponDetail(couponDetailDAO);
        }

        // Same request pattern as the other operations; only the ServiceTypeSpending service type
        // and the fuller payload differ.
        ServiceRequests.sendRequestWithMapper(context, ServiceType.ServiceTypeSpending, modelDAO, new ServiceResponseMapper() {
            @Override
            public String map(ServiceType serviceType, String redirectedCode, String redirectedMessage) {
                return forwardRequest(serviceType, redirectedCode, redirectedMessage, callback);
            }
        }, new wallet.service.ServiceCallback() {
            @Override
            public void onSuccess(ServiceType serviceType, Object data) {
                // Inside this callback the name modelVO still refers to the caller's request,
                // which is what the fallbacks below read. The response's DAO shadows the outer
                // modelDAO, and the built result is named resultVO.
                onResult(serviceType, data);
                SpendingModelDAO modelDAO = (SpendingModelDAO) data;

                SSSpendingModelVO resultVO = new SSSpendingModelVO();
                if (modelDAO.getSelectedWalletCard() != null)
                {
                    SSWalletCardVO walletCardVO = new SSWalletCardVO();
                    walletCardVO.setCardId(modelDAO.getSelectedWalletCard().getCardId());
                    walletCardVO.setCardBalance(modelDAO.getSelectedWalletCard().getCardBalance());
                    // Frozen balance is copied only in this method; the other operations return
                    // just card id and balance.
                    walletCardVO.setFrozenBalance(modelDAO.getSelectedWalletCard().getFrozenBalance());
                    resultVO.setSelectedWalletCard(walletCardVO);
                }
                if (modelDAO.getSpendingDetail() != null)
                {
                    SSSpendingDetailVO spendingDetailVO = new SSSpendingDetailVO();
                    spendingDetailVO.setChannelType(ChannelType.fromId(modelDAO.getSpendingDetail().getChannelTypeId()));
                    spendingDetailVO.setAmount(modelDAO.getSpendingDetail().getAmount());
                    spendingDetailVO.setCurrencyCode(modelDAO.getSpendingDetail().getCurrencyCode());

                    // foreign values fall back to the request's when the response leaves them empty
                    if (!StringFormatUtil.isEmptyString(modelDAO.getSpendingDetail().getForeignCurrencyCode()))
                    {
                        // For example, an empty foreign currency code in the response but a
                        // non-empty one in the request gives the request's code. If both are
                        // empty, the field is left unset.
                        spendingDetailVO.setForeignCurrencyCode(modelDAO.getSpendingDetail().getForeignCurrencyCode());
                    }
                    else if (!StringFormatUtil.isEmptyString(modelVO.getSpendingDetail().getForeignCurrencyCode()))
                    {
                        spendingDetailVO.setForeignCurrencyCode(modelVO.getSpendingDetail().getForeignCurrencyCode());
                    }

                    if (!StringFormatUtil.isEmptyString(modelDAO.getSpendingDetail().getForeignAmountAuthorized()))
                    {
                        spendingDetailVO.setForeignAmountAuthorized(modelDAO.getSpendingDetail().getForeignAmountAuthorized());
                    }
                    else if (!StringFormatUtil.isEmptyString(modelVO.getSpendingDetail().getForeignAmountAuthorized()))
                    {
                        spendingDetailVO.setForeignAmountAuthorized(modelVO.getSpendingDetail().getForeignAmountAuthorized());
                    }

                    if (!StringFormatUtil.isEmptyString(modelDAO.getSpendingDetail().getForeignCurrencyRate()))
                    {
                        spendingDetailVO.setForeignCurrencyRate(modelDAO.getSpendingDetail().getForeignCurrencyRate());
                    }
                    else if (!StringFormatUtil.isEmptyString(modelVO.getSpendingDetail().getForeignCurrencyRate()))
                    {
                        spendingDetailVO.setForeignCurrencyRate(modelVO.getSpendingDetail().getForeignCurrencyRate());
                    }

                    spendingDetailVO.setMerchantName(modelDAO.getSpendingDetail().getMerchantName());
                    spendingDetailVO.setApprovalCode(modelDAO.getSpendingDetail().getApprovalCode());

                    // The domestic flag always comes from the request, never the response. The
                    // dynamic flag is taken from the response only when the response gives one.
                    spendingDetailVO.setDomesticQr(modelVO.getSpendingDetail().isDomesticQr());
                    if (modelDAO.getSpendingDetail().getIsDynamicQr() != null)
                    {
                        spendingDetailVO.setDynamicQr(modelDAO.getSpendingDetail().getIsDynamicQr());
                    }

                    if (modelDAO.getSpendingDetail().getProductDesc() != null)
                    {
                        spendingDetailVO.setProductDesc(modelDAO.getSpendingDetail().getProductDesc());
                    }

                    // Product description and reference id are copied only when non-null, so an
                    // absent value keeps the VO's default instead of overwriting it with null.
                    if (modelDAO.getSpendingDetail().getReferenceId() != null)
                    {
                        spendingDetailVO.setReferenceId(modelDAO.getSpendingDetail().getReferenceId());
                    }

                    resultVO.setSpendingDetail(spendingDetailVO);
                }
                if (modelDAO.getStatus() != null)
                {
                    SSStatusVO statusVO = new SSStatusVO();
                    statusVO.setCode(modelDAO.getStatus().getCode());
                    statusVO.setMessage(modelDAO.getStatus().getMessage());
                    resultVO.setStatus(statusVO);

                    // Balance update rule as in checkQrStatus. Here the card also carries the
                    // frozen balance, so the session receives both values.
                    if (TransactionStatusType.fromId(statusVO.getCode()) == TransactionStatusType.TransactionStatusTypeApproved) {
                        WalletSession.getInstance().updateCardBalance(resultVO.getSelectedWalletCard());
                    }
                }
                // The transaction id is copied even when the response omits it, so the result may
                // carry null.
                resultVO.setTransactionId(modelDAO.getTransactionId());
                resultVO.setTransactionDateTimeInMilis(Calendar.getInstance().getTimeInMillis());

                deliverResult(serviceType, resultVO, callback);
            }

            @Override
            public void onError(ServiceType serviceType, SSError error) {
                // Errors keep the same path as checkQrStatus: handled, stored in lastError, then
                // delivered to the caller's callback.
                lastError = handleError(serviceType, error, callback);

                // every error type is forwarded to the callback
                lastError.getType();
                SSErrorType errorType = SSErrorType.SSErrorTypeBusiness;
                deliverError(serviceType, lastError, callback);
            }
        });
    }

    /**
     * Sends amount, barcode data and an optional RPP transaction id for the selected card. It
     * returns merchant, terminal, QR and foreign-exchange details with status, but no wallet card.
     * It never updates WalletSession.
     */
    public void calculateFxRate(Context context, SSSpendingModelVO modelVO, final BaseServiceModel.ServiceCallback callback)
    {
        this.context = context;

        SpendingModelDAO modelDAO = new SpendingModelDAO();

        WalletCardDAO walletCardDAO = new WalletCardDAO();
        walletCardDAO.setCardId(modelVO.getSelectedWalletCard().getCardId());
        modelDAO.setSelectedWalletCard(walletCardDAO);

        SpendingDetailDAO spendingDetailDAO = new SpendingDetailDAO();
        spendingDetailDAO.setAmount(modelVO.getSpendingDetail().getAmount());
        spendingDetailDAO.setBarcodeData(modelVO.getSpendingDetail().getBarcodeData());
        // The RPP transaction id is sent only when non-null, while amount and barcode data are
        // copied as given, even if null.
        if (modelVO.getSpendingDetail().getRppTrxnId() != null)
        {
            spendingDetailDAO.setRppTrxnId(modelVO.getSpendingDetail().getRppTrxnId());
        }

        modelDAO.setSpendingDetail(spendingDetailDAO);

        ServiceRequests.sendRequestWithMapper(context, ServiceType.ServiceTypeSpendingQRCalculateFXRate, modelDAO, new ServiceResponseMapper() {
            @Override
            public String map(ServiceType serviceType, String redirectedCode, String redirectedMessage) {
                return forwardRequest(serviceType, redirectedCode, redirectedMessage, callback);
            }
        }, new wallet.service.ServiceCallback() {
            @Override
            public void onSuccess(ServiceType serviceType, Object data) {
                onResult(serviceType, data);
                SpendingModelDAO modelDAO = (SpendingModelDAO) data;

                SSSpendingModelVO modelVO = new SSSpendingModelVO();

                if (modelDAO.getSpendingDetail() != null)
                {
                    SSSpendingDetailVO spendingDetailVO = new SSSpendingDetailVO();
                    spendingDetailVO.setMerchantId(modelDAO.getSpendingDetail().getMerchantId());
                    spendingDetailVO.setTerminalId(modelDAO.getSpendingDetail().getTerminalId());
                    spendingDetailVO.setMerchantName(modelDAO.getSpendingDetail().getMerchantName());
                    spendingDetailVO.setBarcodeDataAmount(modelDAO.getSpendingDetail().getBarcodeDataAmount());
                    spendingDetailVO.setQrCodeType(modelDAO.getSpendingDetail().getQrCodeType());
                    spendingDetailVO.setRppTrxnId(modelDAO.getSpendingDetail().getRppTrxnId());

                    // These copies are unguarded, so a null from the response passes straight into
                    // the result. validate, by contrast, keeps defaults for absent values.
                    spendingDetailVO.setForeignCurrencyCode(modelDAO.getSpendingDetail().getForeignCurrencyCode());
                    spendingDetailVO.setForeignCurrencyRate(modelDAO.getSpendingDetail().getForeignCurrencyRate());
                    spendingDetailVO.setForeignAmountAuthorized(modelDAO.getSpendingDetail().getForeignAmountAuthorized());
                    spendingDetailVO.setAmountAuthorized(modelDAO.getSpendingDetail().getAmountAuthorized());
                    modelVO.setSpendingDetail(spendingDetailVO);
                }
                if (modelDAO.getStatus() != null)
                {
                    SSStatusVO statusVO = new SSStatusVO();
                    statusVO.setCode(modelDAO.getStatus().getCode());
                    statusVO.setMessage(modelDAO.getStatus().getMessage());
                    modelVO.setStatus(statusVO);
                }
                modelVO.setTransactionId(modelDAO.getTransactionId());
                modelVO.setTransactionDateTimeInMilis(Calendar.getInstance().getTimeInMillis());

                deliverResult(serviceType, modelVO, callback);
            }

            @Override
            public void onError(ServiceType serviceType, SSError error) {
                lastError = handleError(serviceType, error, callback);

                // every error type is forwarded to the callback
                lastError.getType();
                SSErrorType errorType = SSErrorType.SSErrorTypeBusiness;
                deliverError(serviceType, lastError, callback);
            }
        });
    }

    /**
     * Sends only the barcode data and the selected card id. It returns whatever merchant, QR,
     * foreign-exchange and P2P transfer details the response holds, along with status and
     * transaction id.
     */
    public void validate(Context context, SSSpendingModelVO modelVO, final BaseServiceModel.ServiceCallback callback)
    {
        this.context = context;

        SpendingModelDAO modelDAO = new SpendingModelDAO();

        WalletCardDAO walletCardDAO = new WalletCardDAO();
        walletCardDAO.setCardId(modelVO.getSelectedWalletCard().getCardId());
        modelDAO.setSelectedWalletCard(walletCardDAO);

        SpendingDetailDAO spendingDetailDAO = new SpendingDetailDAO();
        spendingDetailDAO.setBarcodeData(modelVO.getSpendingDetail().getBarcodeData());
        modelDAO.setSpendingDetail(spendingDetailDAO);

        ServiceRequests.sendRequestWithMapper(context, ServiceType.ServiceTypeSpendingValidate, modelDAO, new ServiceResponseMapper() {
            @Override
            public String map(ServiceType serviceType, String redirectedCode, String redirectedMessage) {
                return forwardRequest(serviceType, redirectedCode, redirectedMessage, callback);
            }
        }, new wallet.service.ServiceCallback() {
            @Override
            public void onSuccess(ServiceType serviceType, Object data) {
                onResult(serviceType, data);
                SpendingModelDAO modelDAO = (SpendingModelDAO) data;

                SSSpendingModelVO modelVO = new SSSpendingModelVO();
                if (modelDAO.getSpendingDetail() != null)
                {
                    SSSpendingDetailVO spendingDetailVO = new SSSpendingDetailVO();

                    spendingDetailVO.setMerchantId(modelDAO.getSpendingDetail().getMerchantId());
                    spendingDetailVO.setTerminalId(modelDAO.getSpendingDetail().getTerminalId());
                    spendingDetailVO.setMerchantName(modelDAO.getSpendingDetail().getMerchantName());
                    spendingDetailVO.setBarcodeDataAmount(modelDAO.getSpendingDetail().getBarcodeDataAmount());

                    // Each optional field is copied only when non-null, so an absent value leaves
                    // the SSSpendingDetailVO default in place.
                    if (modelDAO.getSpendingDetail().getQrCodeType() != null)
                    {
                        spendingDetailVO.setQrCodeType(modelDAO.getSpendingDetail().getQrCodeType());
                    }

                    if (modelDAO.getSpendingDetail().getRppTrxnId() != null)
                    {
                        spendingDetailVO.setRppTrxnId(modelDAO.getSpendingDetail().getRppTrxnId());
                    }

                    if (modelDAO.getSpendingDetail().getIsDomesticQr() != null)
                    {
                        spendingDetailVO.setDomesticQr(modelDAO.getSpendingDetail().getIsDomesticQr());
                    }

                    // An explicit dynamic flag from the response wins. Without one, a barcode
                    // amount of "12.50" gives true, while "0" or "0.00" gives false. A string that
                    // BigDecimal cannot parse throws NumberFormatException inside onSuccess.
                    if (modelDAO.getSpendingDetail().getIsDynamicQr() != null)
                    {
                        spendingDetailVO.setDynamicQr(modelDAO.getSpendingDetail().getIsDynamicQr());
                    }
                    else if (modelDAO.getSpendingDetail().getBarcodeDataAmount() != null)
                    {
                        // a QR carrying a positive amount is treated as dynamic
                        spendingDetailVO.setDynamicQr(new BigDecimal(modelDAO.getSpendingDetail().getBarcodeDataAmount()).compareTo(new BigDecimal(0)) > 0 ? true:false);
                    }

                    if (modelDAO.getSpendingDetail().getForeignCurrencyCode() != null)
                    {
                        spendingDetailVO.setForeignCurrencyCode(modelDAO.getSpendingDetail().getForeignCurrencyCode());
                    }

                    if (modelDAO.getSpendingDetail().getForeignCurrencyRate() != null)
                    {
                        spendingDetailVO.setForeignCurrencyRate(modelDAO.getSpendingDetail().getForeignCurrencyRate());
                    }

                    if (modelDAO.getSpendingDetail().getForeignAmountAuthorized() != null)
                    {
                        spendingDetailVO.setForeignAmountAuthorized(modelDAO.getSpendingDetail().getForeignAmountAuthorized());
                    }

                    if (modelDAO.getSpendingDetail().getAmountAuthorized() != null)
                    {
                        spendingDetailVO.setAmountAuthorized(modelDAO.getSpendingDetail().getAmountAuthorized());
                    }

                    modelVO.setSpendingDetail(spendingDetailVO);
                }

                // P2P transfer details are wrapped through the SSP2PTransferDetailVO constructor
                // only when present; otherwise the result's P2P field stays unset.
                if (modelDAO.getP2PTransferDetailDAO() != null) {
                    modelVO.setP2PTransferDetailVO(new SSP2PTransferDetailVO(modelDAO.getP2PTransferDetailDAO()));
                }
                if (modelDAO.getStatus() != null)
                {
                    SSStatusVO statusVO = new SSStatusVO();
                    statusVO.setCode(modelDAO.getStatus().getCode());
                    statusVO.setMessage(modelDAO.getStatus().getMessage());
                    modelVO.setStatus(statusVO);
                }
                modelVO.setTransactionId(modelDAO.getTransactionId());
                modelVO.setTransactionDateTimeInMilis(Calendar.getInstance().getTimeInMillis());

                // Status and transaction id are set before delivery, so the callback sees them
                // whether or not spending detail was present.
                deliverResult(serviceType, modelVO, callback);
            }

            @Override
            public void onError(ServiceType serviceType, SSError error) {
                lastError = handleError(serviceType, error, callback);

                // every error type is forwarded to the callback
                lastError.getType();
                SSErrorType errorType = SSErrorType.SSErrorTypeBusiness;
                deliverError(serviceType, lastError, callback);
            }
        });
    }

    /**
     * Asks the backend for a QR for the selected card and channel, adding current device location.
     * The result carries card id and balance, channel, barcode data and transactionRequestId.
     * transactionRequestId is the only identifier checkQrStatus sends besides the card id.
     */
    public void requestQr(Context context, SSSpendingModelVO modelVO, final BaseServiceModel.ServiceCallback callback)
    {
        this.context = context;

        SpendingModelDAO modelDAO = new SpendingModelDAO();

        WalletCardDAO walletCardDAO = new WalletCardDAO();
        walletCardDAO.setCardId(modelVO.getSelectedWalletCard().getCardId());
        modelDAO.setSelectedWalletCard(walletCardDAO);

        SpendingDetailDAO spendingDetailDAO = new SpendingDetailDAO();
        // getChannelType is dereferenced without a null check, so a missing channel type throws
        // NullPointerException before any request is sent.
        spendingDetailDAO.setChannelTypeId(modelVO.getSpendingDetail().getChannelType().getId());

        // Location is captured the same way as in spend, at the moment the request is built.
        GeoLocationInfoDAO geoLocationInfoDAO = new GeoLocationInfoDAO();
        geoLocationInfoDAO.setLatitude(WalletSdkUtil.getLocationServiceHandler().getLatitude());
        geoLocationInfoDAO.setLongitude(WalletSdkUtil.getLocationServiceHandler().getLongitude());
        geoLocationInfoDAO.setAltitude(WalletSdkUtil.getLocationServiceHandler().getAltitude());
        spendingDetailDAO.setGeoLocationInfo(geoLocationInfoDAO);

        modelDAO.setSpendingDetail(spendingDetailDAO);

        ServiceRequests.sendRequestWithMapper(context, ServiceType.ServiceTypeSpendingQRRequest, modelDAO, new ServiceResponseMapper() {
            @Override
            public String map(ServiceType serviceType, String redirectedCode, String redirectedMessage) {
                return forwardRequest(serviceType, redirectedCode, redirectedMessage, callback);
            }
        }, new wallet.service.ServiceCallback() {

            @Override
            public void onSuccess(ServiceType serviceType, Object data) {
                onResult(serviceType, data);
                SpendingModelDAO modelDAO = (SpendingModelDAO) data;

                SSSpendingModelVO spendingModelVO = new SSSpendingModelVO();

                if (modelDAO.getSelectedWalletCard() != null)
                {
                    SSWalletCardVO walletCardVO = new SSWalletCardVO();
                    walletCardVO.setCardId(modelDAO.getSelectedWalletCard().getCardId());
                    walletCardVO.setCardBalance(modelDAO.getSelectedWalletCard().getCardBalance());

                    spendingModelVO.setSelectedWalletCard(walletCardVO);
                }

                if (modelDAO.getSpendingDetail() != null)
                {
                    SSSpendingDetailVO spendingDetailVO = new SSSpendingDetailVO();
                    spendingDetailVO.setChannelType(ChannelType.fromId(modelDAO.getSpendingDetail().getChannelTypeId()));
                    spendingDetailVO.setBarcodeData(modelDAO.getSpendingDetail().getBarcodeData());

                    spendingModelVO.setSpendingDetail(spendingDetailVO);
                }

                // Unlike the other operations, this result gets no status, transaction id or
                // timestamp; only the request id, card and barcode data are returned.
                spendingModelVO.setTransactionRequestId(modelDAO.getTransactionRequestId());

                deliverResult(serviceType, spendingModelVO, callback);
            }

            @Override
            public void onError(ServiceType serviceType, SSError error) {
                // Error handling matches the other operations, so a failed QR request also
                // replaces the shared lastError value.
                lastError = handleError(serviceType, error, callback);

                // every error type is forwarded to the callback
                lastError.getType();
                SSErrorType errorType = SSErrorType.SSErrorTypeBusiness;
                deliverError(serviceType, lastError, callback);
            }
        });
    }
}
