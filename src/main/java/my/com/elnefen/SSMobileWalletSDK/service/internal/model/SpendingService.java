/*
 * Turns the SDK's purchase, status-enquiry and merchant-list value objects into core DAOs, runs
 * them through ServiceRequests.sendRequestWithMapper and converts the answers back. All three
 * request methods follow the same path. The anonymous mapper passes the built request to the
 * inherited forwardRequest with the caller's callback. onSuccess feeds the raw response to
 * onResult before casting and mapping it for deliverResult, and onError stores handleError's
 * result in lastError before deliverError. Each call overwrites the inherited context field, and
 * an approved purchase also pushes the returned card balance into WalletSession.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType.ChannelType;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType.ServiceType;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType.TransactionStatusType;
import my.com.elnefen.SSMobileWalletCore.service.dao.BillPaymentDetailDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.BillPaymentInputFieldDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.GeoLocationInfoDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.MerchantDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.SpendingDetailDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.WalletCardDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.modelDao.MerchantListModelDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.modelDao.SpendingModelDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.modelDao.TransactionHistoryModelDAO;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSdkUtil;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSession;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSMerchantVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSSpendingDetailVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSStatusVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSWalletCardVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSBillPaymentDetailVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSBillPaymentInputFieldVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSMerchantListModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSResponseVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSSpendingModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSTransactionHistoryModelVO;

import wallet.service.ServiceRequests;
import wallet.service.ServiceResponseMapper;
import org.junit.Assert;

/**
 * Singleton that builds purchase, status-enquiry and merchant-list requests, sends them through
 * ServiceRequests and maps each response back into SDK value objects for the callback.
 */
public class SpendingService extends BaseServiceModel {
    /**
     * Set by getInstance; the constructor's assertion reads it, so building a second object after
     * that fails.
     */
    private static SpendingService instance = null;

    public SpendingService()
    {
        // Get the instance through getInstance. Once that has stored an instance, any later
        // constructor call fails this JUnit assertion with an AssertionError.
        Assert.assertTrue("Duplication of singleton instance", instance == null);
    }

    /**
     * Double-checked creation: the unlocked test avoids the lock after first use, and the second
     * test under the class lock keeps two threads that both saw null from each constructing one.
     */
    public static SpendingService getInstance()
    {
        if(instance == null) {
            synchronized(SpendingService.class) {
                if(instance == null)
                {
                    instance = new SpendingService();
                }
            }
        }
        return instance;
    }

    /**
     * spendingModelVO, its selected wallet card, its spending detail and that detail's channel
     * type must be non-null, since each is dereferenced before any request is sent; only the card
     * id is taken from the card.
     */
    public void makePurchase(Context context, final SSSpendingModelVO spendingModelVO, final ServiceCallback callback) {

        this.context = context;
        SpendingModelDAO spendingModelDAO = new SpendingModelDAO();
        WalletCardDAO walletCardDAO = new WalletCardDAO();
        walletCardDAO.setCardId(spendingModelVO.getSelectedWalletCard().getCardId());
        spendingModelDAO.setSelectedWalletCard(walletCardDAO);
        SpendingDetailDAO spendingDetailDAO = new SpendingDetailDAO();
        // The channel is sent as its numeric id, and the reply's id is turned back into a
        // ChannelType with ChannelType.fromId.
        spendingDetailDAO.setChannelTypeId(spendingModelVO.getSpendingDetail().getChannelType().getId());
        spendingDetailDAO.setAmount(spendingModelVO.getSpendingDetail().getAmount());
        spendingDetailDAO.setMid(spendingModelVO.getSpendingDetail().getMid());
        spendingDetailDAO.setMerchantName(spendingModelVO.getSpendingDetail().getMerchantName());
        spendingDetailDAO.setTraceNo(spendingModelVO.getSpendingDetail().getTraceNo());
        // A null product description is skipped, leaving the DAO's field unset rather than
        // explicitly set to null.
        if(spendingModelVO.getSpendingDetail().getProductDesc()!=null)
            spendingDetailDAO.setProductDesc(spendingModelVO.getSpendingDetail().getProductDesc());

        // Bill-payment data is attached only when the caller supplied a bill-payment VO; plain
        // purchases send no bill payment detail.
        if(spendingModelVO.getSpendingDetail().getBillPaymentModelVO() != null) {
            BillPaymentDetailDAO billPaymentDetailDAO = new BillPaymentDetailDAO();
            billPaymentDetailDAO.setProductCode(spendingModelVO.getSpendingDetail().getBillPaymentModelVO().getProductCode());
            billPaymentDetailDAO.setFavouriteBiller(spendingModelVO.getSpendingDetail().getBillPaymentModelVO().getFavouriteBiller());
            // The list is created before the size check, so a null or empty input list still sends
            // an empty list rather than null; two input fields, for example, become two name/value
            // DAOs in the same order.
            List<BillPaymentInputFieldDAO> billPaymentInputFieldListDAO = new ArrayList<BillPaymentInputFieldDAO>();
            if (spendingModelVO.getSpendingDetail().getBillPaymentModelVO().getBillPaymentInputFieldList() != null &&
                    spendingModelVO.getSpendingDetail().getBillPaymentModelVO().getBillPaymentInputFieldList().size() > 0) {
                BillPaymentInputFieldDAO billPaymentInputFieldDAO;
                for (SSBillPaymentInputFieldVO billPaymentInputFieldVO : spendingModelVO.getSpendingDetail().getBillPaymentModelVO().getBillPaymentInputFieldList()) {
                    billPaymentInputFieldDAO = new BillPaymentInputFieldDAO();
                    billPaymentInputFieldDAO.setBillPaymentFieldName(billPaymentInputFieldVO.getBillPaymentFieldName());
                    billPaymentInputFieldDAO.setBillPaymentFieldValue(billPaymentInputFieldVO.getBillPaymentFieldValue());
                    billPaymentInputFieldListDAO.add(billPaymentInputFieldDAO);
                }

            }
            billPaymentDetailDAO.setBillPaymentInputFieldList(billPaymentInputFieldListDAO);
            spendingDetailDAO.setBillPaymentDetail(billPaymentDetailDAO);
        }


        /**
         * Add geoLocationInfoDao
         */
        GeoLocationInfoDAO geoLocationInfoDAO = new GeoLocationInfoDAO();
        // Latitude, longitude and altitude are each read by a separate call to the location
        // handler, so the sent position is whatever the handler holds while makePurchase runs.
        geoLocationInfoDAO.setLatitude(WalletSdkUtil.getLocationServiceHandler().getLatitude());
        geoLocationInfoDAO.setLongitude(WalletSdkUtil.getLocationServiceHandler().getLongitude());
        geoLocationInfoDAO.setAltitude(WalletSdkUtil.getLocationServiceHandler().getAltitude());
        spendingDetailDAO.setGeoLocationInfo(geoLocationInfoDAO);
        spendingModelDAO.setSpendingDetail(spendingDetailDAO);

        // The request is typed ServiceTypeInAppPurchase, and the mapper routes the built request
        // through forwardRequest with this call's callback, whose answer becomes the backend
        // response.
        ServiceRequests.sendRequestWithMapper(context, ServiceType.ServiceTypeInAppPurchase, spendingModelDAO, new ServiceResponseMapper() {
            @Override
            public String map(ServiceType serviceType, String requestUrl, String requestMessage) {
                return forwardRequest(serviceType, requestUrl, requestMessage, callback);
            }
        }, new wallet.service.ServiceCallback() {
            @Override
            public void onSuccess(ServiceType serviceType, Object responsePojo) {
                onResult(serviceType, responsePojo);
                // From the response card only id and balance come back, and from the detail only
                // channel, amount, mid, merchant name and approval code; fields sent but not
                // listed here are not echoed into the result.
                SpendingModelDAO spendingModelDAO = (SpendingModelDAO)responsePojo;
                SSSpendingModelVO spendingModelVO = new SSSpendingModelVO();
                SSSpendingDetailVO spendingDetailVO = new SSSpendingDetailVO();
                if (spendingModelDAO.getSelectedWalletCard() != null) {
                    SSWalletCardVO selectedWalletCardVO = new SSWalletCardVO();
                    selectedWalletCardVO.setCardId(spendingModelDAO.getSelectedWalletCard().getCardId());
                    selectedWalletCardVO.setCardBalance(spendingModelDAO.getSelectedWalletCard().getCardBalance());
                    spendingModelVO.setSelectedWalletCard(selectedWalletCardVO);
                }
                // Without a spending detail in the response, an empty SSSpendingDetailVO is still
                // attached to the result further down.
                if (spendingModelDAO.getSpendingDetail() != null) {
                    spendingDetailVO.setChannelType(ChannelType.fromId(spendingModelDAO.getSpendingDetail().getChannelTypeId()));
                    spendingDetailVO.setAmount(spendingModelDAO.getSpendingDetail().getAmount());
                    spendingDetailVO.setMid(spendingModelDAO.getSpendingDetail().getMid());
                    spendingDetailVO.setMerchantName(spendingModelDAO.getSpendingDetail().getMerchantName());
                    spendingDetailVO.setApprovalCode(spendingModelDAO.getSpendingDetail().getApprovalCode());
                }

                // Bill-payment data is mapped only when both the spending detail and its
                // bill-payment detail are present; the index loop walks the response's input field
                // list and keeps its order.
                if (spendingModelDAO.getSpendingDetail() != null && spendingModelDAO.getSpendingDetail().getBillPaymentDetail() != null) {
                    List<SSBillPaymentInputFieldVO> billPaymentInputFieldVOList = new ArrayList<SSBillPaymentInputFieldVO>();
                    BillPaymentDetailDAO billPaymentDetailDAO = spendingModelDAO.getSpendingDetail().getBillPaymentDetail();
                    SSBillPaymentDetailVO billPaymentDetailVO = new SSBillPaymentDetailVO();
                    billPaymentDetailVO.setBillerName(billPaymentDetailDAO.getBillerName());
                    billPaymentDetailVO.setProductCode(billPaymentDetailDAO.getProductCode());
                    for (int i = 0; i < spendingModelDAO.getSpendingDetail().getBillPaymentDetail().getBillPaymentInputFieldList().size(); i++) {
                        SSBillPaymentInputFieldVO billPaymentInputFieldVO = new SSBillPaymentInputFieldVO();
                        billPaymentInputFieldVO.setBillPaymentFieldName(billPaymentDetailDAO.getBillPaymentInputFieldList().get(i).getBillPaymentFieldName());
                        billPaymentInputFieldVO.setBillPaymentFieldValue(billPaymentDetailDAO.getBillPaymentInputFieldList().get(i).getBillPaymentFieldValue());
                        billPaymentInputFieldVOList.add(billPaymentInputFieldVO);
                    }
                    billPaymentDetailVO.setBillPaymentInputFieldList(billPaymentInputFieldVOList);
                    spendingDetailVO.setBillPaymentModelVO(billPaymentDetailVO);
                }
                // Status is copied only when present, and only a code that
                // TransactionStatusType.fromId maps to approved updates the cached card balance in
                // WalletSession; any other code leaves the session untouched.
                if (spendingModelDAO.getStatus() != null) {
                    SSStatusVO status = new SSStatusVO();
                    status.setCode(spendingModelDAO.getStatus().getCode());
                    status.setMessage(spendingModelDAO.getStatus().getMessage());
                    spendingModelVO.setStatus(status);
                    if(TransactionStatusType.fromId(status.getCode()) == TransactionStatusType.TransactionStatusTypeApproved) {
                        WalletSession.getInstance().updateCardBalance(spendingModelVO.getSelectedWalletCard());
                    }
                }
                spendingModelVO.setSpendingDetail(spendingDetailVO);
                // The transaction id comes from the response, and checkSpendingStatus later sends
                // it back together with the trace number.
                spendingModelVO.setTransactionId(spendingModelDAO.getTransactionId());
                // The transaction time is the device clock when the response is handled, not a
                // value from the backend.
                spendingModelVO.setTransactionDateTimeInMilis(Calendar.getInstance().getTimeInMillis());
                deliverResult(serviceType, spendingModelVO, callback);
            }

            @Override
            public void onError(ServiceType serviceType, SSError error) {
                // handleError's return is both kept in lastError and delivered, so lastError holds
                // the latest failure of any call on this singleton.
                lastError = handleError(serviceType, error, callback);

                lastError.getType();
                deliverError(serviceType, lastError, callback);
            }
        });

    }

    /**
     * Status enquiry sends only the card id, the trace number and the transaction id, so the
     * selected wallet card and spending detail must be non-null. The request is a
     * SpendingModelDAO, but the reply is read as a TransactionHistoryModelDAO.
     */
    public void checkSpendingStatus(Context context, final SSSpendingModelVO spendingModelVO, final ServiceCallback callback) {
        this.context = context;
        SpendingModelDAO spendingModelDAO = new SpendingModelDAO();
        WalletCardDAO walletCardDAO = new WalletCardDAO();
        walletCardDAO.setCardId(spendingModelVO.getSelectedWalletCard().getCardId());
        spendingModelDAO.setSelectedWalletCard(walletCardDAO);
        SpendingDetailDAO spendingDetailDAO = new SpendingDetailDAO();
        spendingDetailDAO.setTraceNo(spendingModelVO.getSpendingDetail().getTraceNo());
        spendingModelDAO.setSpendingDetail(spendingDetailDAO);
        spendingModelDAO.setTransactionId(spendingModelVO.getTransactionId());

        ServiceRequests.sendRequestWithMapper(context, ServiceType.ServiceTypeStatusEnquiry, spendingModelDAO, new ServiceResponseMapper() {
            @Override
            public String map(ServiceType serviceType, String requestUrl, String requestMessage) {
                return forwardRequest(serviceType, requestUrl, requestMessage, callback);
            }
        }, new wallet.service.ServiceCallback() {
            @Override
            public void onSuccess(ServiceType serviceType, Object responsePojo) {
                onResult(serviceType, responsePojo);
                TransactionHistoryModelDAO transactionHistoryModelDAO = (TransactionHistoryModelDAO)responsePojo;

                SSTransactionHistoryModelVO transactionHistoryModelVO = new SSTransactionHistoryModelVO();
                transactionHistoryModelVO.setItemsPerPage(transactionHistoryModelDAO.getItemsPerPage());
                transactionHistoryModelVO.setPagingNo(transactionHistoryModelDAO.getPagingNo());
                transactionHistoryModelVO.setSearchWalletCardId(transactionHistoryModelDAO.getSearchWalletCardId());
                // Transaction cards are converted by the TransactionHistoryModel singleton,
                // sharing that mapping with the transaction history code; paging fields and the
                // searched wallet card id are copied as returned.
                transactionHistoryModelVO.setTransactionCardList(TransactionHistoryModel.getInstance().toTransactionCardVOs(transactionHistoryModelDAO.getTransactionCardList()));
                deliverResult(serviceType, transactionHistoryModelVO, callback);
            }

            @Override
            public void onError(ServiceType serviceType, SSError error) {
                lastError = handleError(serviceType, error, callback);

                lastError.getType();
                deliverError(serviceType, lastError, callback);
            }
        });


    }

    /**
     * Fetches one page of merchants filtered by the caller's search string; the response's paging
     * values and loadMoreAvailable flag let the caller request the next page.
     */
    public void getMerchantList(Context context, final SSMerchantListModelVO merchantListModelVo, final ServiceCallback callback) {

        this.context = context;
        ServiceType serviceType = ServiceType.ServiceTypeGetMerchantList;
        MerchantListModelDAO merchantListModelDAO = new MerchantListModelDAO();
        merchantListModelDAO.setItemsPerPage(merchantListModelVo.getItemsPerPage());
        merchantListModelDAO.setPagingNo(merchantListModelVo.getPagingNo());
        merchantListModelDAO.setSearchString(merchantListModelVo.getSearchString());
        // Pages after the first (pagingNo 2 and above) set the inherited processing flag; page 1
        // or lower leaves it unchanged.
        if(merchantListModelVo.getPagingNo() > 1) {
            processing = true;
        }

        ServiceRequests.sendRequestWithMapper(context, serviceType, merchantListModelDAO, new ServiceResponseMapper() {
            @Override
            public String map(ServiceType serviceType, String requestUrl, String requestMessage) {
                return forwardRequest(serviceType, requestUrl, requestMessage, callback);
            }
        },  new wallet.service.ServiceCallback() {
            @Override
            public void onSuccess(ServiceType serviceType, Object responsePojo) {
                onResult(serviceType, responsePojo);
                MerchantListModelDAO merchantListModelDAO = (MerchantListModelDAO) responsePojo;
                SSMerchantListModelVO merchantListModelVO = new SSMerchantListModelVO();
                merchantListModelVO.setItemsPerPage(merchantListModelDAO.getItemsPerPage());
                merchantListModelVO.setPagingNo(merchantListModelDAO.getPagingNo());
                merchantListModelVO.setLoadMoreAvailable(merchantListModelDAO.isLoadMoreAvailable());
                // Merchant entries go through toMerchantVOList, so a null list in the response
                // stays null.
                merchantListModelVO.setMerchantList(toMerchantVOList(merchantListModelDAO.getMerchantList()));
                deliverResult(serviceType, merchantListModelVO, callback);
            }

            @Override
            public void onError(ServiceType serviceType, SSError error) {
                lastError = handleError(serviceType, error, callback);

                lastError.getType();
                deliverError(serviceType, lastError, callback);
            }
        });
    }

    /**
     * Copies mid, business registration name, shop logo and shop name of each merchant in order;
     * null input returns null and an empty list returns a new empty list.
     */
    private List<SSMerchantVO> toMerchantVOList(List<MerchantDAO> merchantList) {
        List<SSMerchantVO> ssMerchantList = null;
        if (merchantList != null) {
            ssMerchantList = new ArrayList<>();
            for (MerchantDAO merchantDAO : merchantList) {
                SSMerchantVO ssMerchantVO = new SSMerchantVO();
                ssMerchantVO.setMid(merchantDAO.getMid());
                ssMerchantVO.setBusinessRegName(merchantDAO.getBusinessRegName());
                ssMerchantVO.setShopLogo(merchantDAO.getShopLogo());
                ssMerchantVO.setShopName(merchantDAO.getShopName());
                ssMerchantList.add(ssMerchantVO);
            }
        }
        return ssMerchantList;
    }

    /**
     * Callback of the merchant tasks (purchase, status enquiry, merchant list). It turns the
     * service outcome into onResponseCompleted / onError, and hands each request payload to the
     * SDK listener of the current call, whose answer is the backend response.
     */
    public interface CompletionListener extends ServiceCallback {
        /**
         * Receives the delivered result after the default onSuccess below has cast it to
         * SSResponseVO.
         */
        void onResponseCompleted(SSResponseVO response);
        void onError(SSError error);

        @Override
        default void onSuccess(final ServiceType type, final Object result) {
            onResponseCompleted((SSResponseVO) result);
        }

        @Override
        default void onFailure(final ServiceType type, final SSError error) {
            onError(error);
        }
    }

}
