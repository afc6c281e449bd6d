/*
 * Turns a caller's direct-spending VO into the service's DAO, sends it, and maps the reply back
 * into a new VO for the caller's callback. directSpending sends the full payment detail (channel,
 * gateway, amount, card, bill fields, device location) and returns the gateway URLs and
 * transaction request ID. checkDirectSpendingStatus sends only the transaction request ID, the
 * async-check flag and the selected card, then rebuilds the detail, status and card from the
 * reply. Both methods store the Context in the inherited context field and pass service errors
 * through handleError into lastError before deliverError. A card named in a status reply that is
 * missing from the session snapshot is added to the snapshot and saved through BindCardService.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletCore.service.dao.BillPaymentDetailDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.BillPaymentInputFieldDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.GeoLocationInfoDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.SpendingPassthroughDetailDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.WalletCardDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.modelDao.DirectSpendingModelDAO;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSdkUtil;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSession;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSSpendingPassthroughDetailVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSStatusVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSWalletCardVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSBillPaymentDetailVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSBillPaymentInputFieldVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSSpendingPassthroughModelVO;

import wallet.service.ServiceRequests;
import wallet.service.ServiceResponseMapper;
import org.junit.Assert;

/**
 * Maps direct-spending VOs to service DAOs and back, both for starting a payment and for checking
 * its status. One shared instance, obtained through getInstance.
 */
public class DirectSpendingManager extends BaseServiceModel {
    /**
     * Shared instance. It stays null until the first getInstance call, and the constructor's check
     * reads it.
     */
    private static DirectSpendingManager instance = null;
    public DirectSpendingManager()
    {
        // JUnit's Assert throws AssertionError whenever it fails, so building a second instance
        // after the shared one exists fails at once; obtain it through getInstance instead.
        Assert.assertTrue("Duplication of singleton instance", instance == null);
    }

    /**
     * Creates the one instance on first use. The second null test, made while holding the class
     * lock, stops two threads that both saw null from each constructing one, which would trip the
     * constructor's assertion.
     */
    public static DirectSpendingManager getInstance()
    {
        if (instance == null) {
            synchronized (DirectSpendingManager.class) {
                if (instance == null) {
                    instance = new DirectSpendingManager();
                }
            }
        }
        return instance;
    }

    /**
     * Builds a DirectSpendingModelDAO from the VO's spending passthrough detail and selected
     * wallet card, then sends it as ServiceTypeDirectSpending; the reply arrives later on the
     * callbacks below. The passthrough detail, its channel type and its payment gateway channel
     * are dereferenced without null checks, so all three must be set.
     */
    public void directSpending(Context context, SSSpendingPassthroughModelVO directSpendingModelVo, final ServiceCallback callback) {
        // Stored on the shared instance, so each later call to any method of this manager replaces
        // it.
        this.context = context;
        SpendingPassthroughDetailDAO spendingPassthroughDetailDao = new SpendingPassthroughDetailDAO();
        spendingPassthroughDetailDao.setChannelTypeId(directSpendingModelVo.getSpendingPassthroughDetail().getChannelType().getId());
        // Gateway type and device IP go together: the IP is looked up only when a gateway type is
        // present, and without one the DAO gets neither.
        if(directSpendingModelVo.getSpendingPassthroughDetail().getGatewayType() != null){
            spendingPassthroughDetailDao.setGatewayTypeId(directSpendingModelVo.
                    getSpendingPassthroughDetail().getGatewayType().getId());
            spendingPassthroughDetailDao.setDeviceIp(WalletSdkUtil.getDeviceIpAddress(true));
        }
        spendingPassthroughDetailDao.setAmount(directSpendingModelVo.getSpendingPassthroughDetail().getAmount());
        // A null processing fee is left unset on the DAO instead of being copied across.
        if(directSpendingModelVo.getSpendingPassthroughDetail().getProcessingFee() != null){
            spendingPassthroughDetailDao.setProcessingFee(directSpendingModelVo.
                    getSpendingPassthroughDetail().getProcessingFee());
        }
        spendingPassthroughDetailDao.setMid(directSpendingModelVo.getSpendingPassthroughDetail().getMid());
        // Only the ID of the payment gateway channel enum is sent; checkDirectSpendingStatus turns
        // the returned ID back into the enum with fromId.
        spendingPassthroughDetailDao.setPaymentGatewayChannelId(directSpendingModelVo.getSpendingPassthroughDetail().getPaymentGatewayChannelId().getId());
        // The entered card, including number, expiry and CVV, is copied field by field into a new
        // WalletCardDAO, so the request does not hold the VO's card object.
        if(directSpendingModelVo.getSpendingPassthroughDetail().getCreditDebitCard() != null){
            WalletCardDAO walletCardDAO = new WalletCardDAO();
            walletCardDAO.setCardHolderName(directSpendingModelVo.getSpendingPassthroughDetail().getCreditDebitCard().getCardHolderName());
            walletCardDAO.setCardNumber(directSpendingModelVo.getSpendingPassthroughDetail().getCreditDebitCard().getCardNumber());
            walletCardDAO.setExpiryDate(directSpendingModelVo.getSpendingPassthroughDetail().getCreditDebitCard().getExpiryDate());
            walletCardDAO.setCvv(directSpendingModelVo.getSpendingPassthroughDetail().getCreditDebitCard().getCvv());
            walletCardDAO.setCardId(directSpendingModelVo.getSpendingPassthroughDetail().getCreditDebitCard().getCardId());
            walletCardDAO.setProfileId(directSpendingModelVo.getSpendingPassthroughDetail().getCreditDebitCard().getProfileId());
            walletCardDAO.setIssuedDate(directSpendingModelVo.getSpendingPassthroughDetail().getCreditDebitCard().getIssuedDate());
            walletCardDAO.setBankId(directSpendingModelVo.getSpendingPassthroughDetail().getCreditDebitCard().getBankId());
            walletCardDAO.setBindCardCharge(directSpendingModelVo.getSpendingPassthroughDetail().getCreditDebitCard().isBindCardCharge());
            spendingPassthroughDetailDao.setCreditDebitCard(walletCardDAO);
        }
        if(directSpendingModelVo.getSpendingPassthroughDetail().getProductDesc() != null){
            spendingPassthroughDetailDao.setProductDesc(directSpendingModelVo.getSpendingPassthroughDetail().getProductDesc());
        }
        // Bill details are sent only when present. Input fields are copied as name/value pairs in
        // their original order, so two fields give two new DAO entries. An empty list still sets
        // an empty, non-null list on the DAO, and a null list throws at size().
        if(directSpendingModelVo.getSpendingPassthroughDetail().getBillPaymentDetail() != null){
            BillPaymentDetailDAO billPaymentDetailDao = new BillPaymentDetailDAO();
            billPaymentDetailDao.setProductCode(directSpendingModelVo.getSpendingPassthroughDetail().getBillPaymentDetail().getProductCode());
            billPaymentDetailDao.setFavouriteBiller(directSpendingModelVo.getSpendingPassthroughDetail().getBillPaymentDetail().getFavouriteBiller());
            List<BillPaymentInputFieldDAO> billInputFieldsDaoList = new ArrayList<BillPaymentInputFieldDAO>();
            if((directSpendingModelVo.getSpendingPassthroughDetail().getBillPaymentDetail() != null))
                if (directSpendingModelVo.getSpendingPassthroughDetail().getBillPaymentDetail().getBillPaymentInputFieldList().size() > 0) {
                    for (SSBillPaymentInputFieldVO billPaymentInputFieldVO : directSpendingModelVo.getSpendingPassthroughDetail().getBillPaymentDetail().getBillPaymentInputFieldList()) {
                        BillPaymentInputFieldDAO billPaymentInputFieldDao = new BillPaymentInputFieldDAO();
                        billPaymentInputFieldDao.setBillPaymentFieldName(billPaymentInputFieldVO.getBillPaymentFieldName());
                        billPaymentInputFieldDao.setBillPaymentFieldValue(billPaymentInputFieldVO.getBillPaymentFieldValue());
                        billInputFieldsDaoList.add(billPaymentInputFieldDao);
                    }
                }
            billPaymentDetailDao.setBillPaymentInputFieldList(billInputFieldsDaoList);
            spendingPassthroughDetailDao.setBillPaymentDetail(billPaymentDetailDao);
        }
        // Location is read from the SDK's location handler on every call, whether or not the
        // chosen channel uses it.
        GeoLocationInfoDAO geoLocationInfoDao = new GeoLocationInfoDAO();
        geoLocationInfoDao.setLatitude(WalletSdkUtil.getLocationServiceHandler().getLatitude());
        geoLocationInfoDao.setLongitude(WalletSdkUtil.getLocationServiceHandler().getLongitude());
        geoLocationInfoDao.setAltitude(WalletSdkUtil.getLocationServiceHandler().getAltitude());
        spendingPassthroughDetailDao.setGeoLocationInfo(geoLocationInfoDao);
        DirectSpendingModelDAO directSpendingDao = new DirectSpendingModelDAO();
        // Only the selected wallet card's ID is sent; any other fields on that card VO are
        // dropped.
        if(directSpendingModelVo.getSelectedWalletCard() != null){
            WalletCardDAO walletCardDao = new WalletCardDAO();
            walletCardDao.setCardId(directSpendingModelVo.getSelectedWalletCard().getCardId());
            directSpendingDao.setSelectedWalletCard(walletCardDao);
        }
        directSpendingDao.setSpendingPassthroughDetail(spendingPassthroughDetailDao);
        // The mapper receives service error codes and passes them, together with the caller's
        // callback, to the inherited forwardRequest, returning its string to ServiceRequests.
        ServiceRequests.sendRequestWithMapper(context, SSMobileWalletCoreEnumType.ServiceType.ServiceTypeDirectSpending, directSpendingDao, new ServiceResponseMapper() {
            @Override
            public String map(SSMobileWalletCoreEnumType.ServiceType serviceType, String errorCode, String errorDescription) {
                return DirectSpendingManager.this.forwardRequest(serviceType, errorCode, errorDescription, callback);
            }
        }, new wallet.service.ServiceCallback() {
            @Override
            public void onSuccess(SSMobileWalletCoreEnumType.ServiceType serviceType, Object result) {
                // The inherited onResult sees the raw reply first. The reply is then cast to
                // DirectSpendingModelDAO, so this service type must return that type or the cast
                // throws.
                DirectSpendingManager.this.onResult(serviceType, result);
                DirectSpendingModelDAO directSpendingDao = (DirectSpendingModelDAO) result;
                // A new VO carries only the gateway request URL, the gateway base URL and the
                // transaction request ID; the caller's input VO is left unchanged.
                SSSpendingPassthroughModelVO directSpendingVo = new SSSpendingPassthroughModelVO();
                directSpendingVo.setGatewayRequestUrl(directSpendingDao.getGatewayRequestUrl());
                directSpendingVo.setGatewayBaseUrl(directSpendingDao.getGatewayBaseUrl());
                directSpendingVo.setTransactionRequestId(directSpendingDao.getTransactionRequestId());
                DirectSpendingManager.this.deliverResult(serviceType, directSpendingVo, callback);
            }

            @Override
            public void onError(SSMobileWalletCoreEnumType.ServiceType serviceType, SSError error) {
                // The error returned by handleError is kept in the inherited lastError field, so
                // it remains readable after delivery until the next failure replaces it.
                lastError = DirectSpendingManager.this.handleError(serviceType, error, callback);
                if (lastError.getType() == SSErrorType.SSErrorTypeBusiness) {
                } else {
                }
                DirectSpendingManager.this.deliverError(serviceType, lastError, callback);

            }
        });
    }

    /**
     * Asks the service for the state of an earlier payment, identified by a transaction request ID
     * such as the one directSpending delivers. The request carries only that ID, the async-check
     * flag and the selected card's ID, and it is sent as ServiceTypeDirectSpendingCheckStatus.
     */
    public void checkDirectSpendingStatus(Context context, SSSpendingPassthroughModelVO directSpendingModelVo, final ServiceCallback callback){
        this.context = context;
        DirectSpendingModelDAO directSpendingDao = new DirectSpendingModelDAO();
        directSpendingDao.setAsyncCheck(directSpendingModelVo.isAsyncCheck());
        directSpendingDao.setTransactionRequestId(directSpendingModelVo.getTransactionRequestId());
        if(directSpendingModelVo.getSelectedWalletCard() != null){
            WalletCardDAO walletCardDao = new WalletCardDAO();
            walletCardDao.setCardId(directSpendingModelVo.getSelectedWalletCard().getCardId());
            directSpendingDao.setSelectedWalletCard(walletCardDao);
        }
        ServiceRequests.sendRequestWithMapper(context, SSMobileWalletCoreEnumType.ServiceType.ServiceTypeDirectSpendingCheckStatus, directSpendingDao, new ServiceResponseMapper() {
            @Override
            public String map(SSMobileWalletCoreEnumType.ServiceType serviceType, String errorCode, String errorDescription) {
                return DirectSpendingManager.this.forwardRequest(serviceType, errorCode, errorDescription, callback);
            }
        }, new wallet.service.ServiceCallback() {
            @Override
            public void onSuccess(SSMobileWalletCoreEnumType.ServiceType serviceType, Object result) {
                DirectSpendingManager.this.onResult(serviceType, result);
                // Same cast as in directSpending; a reply of another type throws here, after
                // onResult has already seen it.
                DirectSpendingModelDAO directSpendingDao = (DirectSpendingModelDAO) result;
                SSSpendingPassthroughModelVO directSpendingVo = new SSSpendingPassthroughModelVO();
                // The reply's selected card is returned with its ID and balance only.
                if(directSpendingDao.getSelectedWalletCard() != null){
                    SSWalletCardVO walletCardVo = new SSWalletCardVO();
                    walletCardVo.setCardId(directSpendingDao.getSelectedWalletCard().getCardId());
                    walletCardVo.setCardBalance(directSpendingDao.getSelectedWalletCard().getCardBalance());
                    directSpendingVo.setSelectedWalletCard(walletCardVo);
                }
                if(directSpendingDao.getSpendingPassthroughDetail() != null){
                    SSSpendingPassthroughDetailVO spendingPassthroughDetailVo = new SSSpendingPassthroughDetailVO();
                    // Channel type and payment gateway channel come back as IDs and are turned
                    // into enums with fromId; the amount is copied directly.
                    spendingPassthroughDetailVo.setChannelType(SSMobileWalletCoreEnumType.ChannelType.fromId(directSpendingDao.getSpendingPassthroughDetail().getChannelTypeId()));
                    spendingPassthroughDetailVo.setAmount(directSpendingDao.getSpendingPassthroughDetail().getAmount());
                    spendingPassthroughDetailVo.setPaymentGatewayChannelId(SSMobileWalletCoreEnumType.SpendingPassthroughMethodType.fromId(directSpendingDao.getSpendingPassthroughDetail().getPaymentGatewayChannelId()));
                    if(directSpendingDao.getSpendingPassthroughDetail().getCreditDebitCard() != null){
                        // A returned card whose card ID is empty is dropped, so the delivered
                        // detail then has no credit/debit card.
                        if(!StringFormatUtil.isEmptyString(directSpendingDao.getSpendingPassthroughDetail().getCreditDebitCard().getCardId())){
                            WalletCardDAO walletCardDao;
                            walletCardDao = directSpendingDao.getSpendingPassthroughDetail().getCreditDebitCard();
                            SSWalletCardVO walletCardVoDeep = new SSWalletCardVO(walletCardDao);
                            // Store the card locally when it is not yet in the snapshot
                            SSWalletCardVO existingWalletCardVO = WalletSession.getInstance().findCardInSnapshot(directSpendingDao.getSpendingPassthroughDetail().getCreditDebitCard().getCardId());
                            // Only a card not already in the session snapshot is added. The
                            // snapshot list gets the new VO and is set back on the session, and
                            // the DAO is saved through BindCardService. A card already present is
                            // neither added nor saved again, but the delivered detail still gets
                            // the newly built VO, not the snapshot's copy.
                            if (null == existingWalletCardVO) {
                                List<SSWalletCardVO> walletCardsList = WalletSession.getInstance().getWalletCardSnapshot();
                                walletCardsList.add(walletCardVoDeep);
                                WalletSession.getInstance().setWalletCardSnapshot(walletCardsList);
                                BindCardService.getInstance().saveWalletCard(walletCardDao);
                            }
                            spendingPassthroughDetailVo.setCreditDebitCard(walletCardVoDeep);
                        }
                    }
                    // Bill details come back with product code, biller name and input fields. The
                    // favourite-biller flag that directSpending sends is not read from the reply.
                    if(directSpendingDao.getSpendingPassthroughDetail().getBillPaymentDetail() != null){
                        SSBillPaymentDetailVO billPaymentDetailVo = new SSBillPaymentDetailVO();
                        billPaymentDetailVo.setProductCode(directSpendingDao.getSpendingPassthroughDetail().getBillPaymentDetail().getProductCode());
                        billPaymentDetailVo.setBillerName(directSpendingDao.getSpendingPassthroughDetail().getBillPaymentDetail().getBillerName());
                        List<SSBillPaymentInputFieldVO> billInputFieldsVoList = new ArrayList<SSBillPaymentInputFieldVO>();
                        // A null input-field list in the reply throws at size(); an empty list
                        // gives an empty list on the VO.
                        if((directSpendingDao.getSpendingPassthroughDetail().getBillPaymentDetail() != null))
                            if (directSpendingDao.getSpendingPassthroughDetail().getBillPaymentDetail().getBillPaymentInputFieldList().size() > 0) {
                                for (BillPaymentInputFieldDAO billPaymentInputFieldDao : directSpendingDao.getSpendingPassthroughDetail().getBillPaymentDetail().getBillPaymentInputFieldList()) {
                                    SSBillPaymentInputFieldVO billPaymentInputFieldVo = new SSBillPaymentInputFieldVO();
                                    billPaymentInputFieldVo.setBillPaymentFieldName(billPaymentInputFieldDao.getBillPaymentFieldName());
                                    billPaymentInputFieldVo.setBillPaymentFieldValue(billPaymentInputFieldDao.getBillPaymentFieldValue());
                                    billInputFieldsVoList.add(billPaymentInputFieldVo);
                                }
                            }
                        billPaymentDetailVo.setBillPaymentInputFieldList(billInputFieldsVoList);
                        spendingPassthroughDetailVo.setBillPaymentDetail(billPaymentDetailVo);
                    }
                    directSpendingVo.setSpendingPassthroughDetail(spendingPassthroughDetailVo);
                }
                // Transaction ID, status and transaction request ID are each copied only when
                // non-null; missing values keep whatever the new VO starts with.
                if(directSpendingDao.getTransactionId() != null){
                    directSpendingVo.setTransactionId(directSpendingDao.getTransactionId());
                }
                if(directSpendingDao.getStatus() != null){
                    SSStatusVO statusVo = new SSStatusVO();
                    statusVo.setCode(directSpendingDao.getStatus().getCode());
                    statusVo.setMessage(directSpendingDao.getStatus().getMessage());
                    // Code and message are always copied, but a reason is set only when the reply
                    // has one.
                    if(directSpendingDao.getStatus().getReason() != null){
                        statusVo.setReason(directSpendingDao.getStatus().getReason());
                    }
                    directSpendingVo.setStatus(statusVo);
                }
                if(directSpendingDao.getTransactionRequestId() != null){
                    directSpendingVo.setTransactionRequestId(directSpendingDao.getTransactionRequestId());
                }
                DirectSpendingManager.this.deliverResult(serviceType, directSpendingVo, callback);
            }

            @Override
            public void onError(SSMobileWalletCoreEnumType.ServiceType serviceType, SSError error) {
                // Same error path as in directSpending: the result of handleError replaces
                // lastError before delivery.
                lastError = DirectSpendingManager.this.handleError(serviceType, error, callback);
                if (lastError.getType() == SSErrorType.SSErrorTypeBusiness) {
                } else {
                }
                DirectSpendingManager.this.deliverError(serviceType, lastError, callback);

            }
        });
    }
}
