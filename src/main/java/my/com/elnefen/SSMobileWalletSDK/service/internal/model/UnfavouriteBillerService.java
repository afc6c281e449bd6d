/*
 * Sends an unfavourite-biller request and keeps the session's cached biller list in step with it.
 * unfavouriteBiller copies the selected card id, the bill's product code and its input-field
 * name/value pairs from the SDK value object into DAO objects, then sends them through
 * ServiceRequests. Raw responses go through a mapper to forwardRequest, and parsed results come
 * back through a callback. On success the caller gets a status-only SSSpendingModelVO, and the
 * first cached biller with the same product code is removed from WalletSession. On error the
 * handled error is kept in lastError and delivered to the caller.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletCore.service.dao.BillPaymentDetailDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.BillPaymentInputFieldDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.SpendingDetailDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.WalletCardDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.modelDao.SpendingModelDAO;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSession;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSStatusVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSBillPaymentDetailVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSBillPaymentInputFieldVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSSpendingModelVO;

import wallet.service.ServiceRequests;
import wallet.service.ServiceResponseMapper;
import org.junit.Assert;

public class UnfavouriteBillerService extends BaseServiceModel {

    /**
     * Holds the one instance that getInstance creates; it stays null until the first call.
     */
    private static UnfavouriteBillerService instance = null;

    public UnfavouriteBillerService() {
        super();
        // Throws AssertionError if an instance already exists, so calling this constructor
        // directly after getInstance() fails; inside getInstance() the check passes because
        // instance is assigned only after the constructor returns.
        Assert.assertTrue("Duplication of singleton instance", instance == null);
    }

    /**
     * The null check is repeated inside the class lock, so a thread that waited for the lock does
     * not construct a second instance after another thread created one.
     */
    public static UnfavouriteBillerService getInstance() {
        //Prevent creation of more than one instance.
        if (instance == null) {
            synchronized (UnfavouriteBillerService.class) {
                if (instance == null) {
                    instance = new UnfavouriteBillerService();
                }
            }
        }
        return instance;
    }

    /**
     * Stores the context on the base model before sending. The VO, its selected card, its spending
     * detail and its bill payment model must all be non-null, or a NullPointerException is thrown
     * while building the request.
     */
    public void unfavouriteBiller(Context context, SSSpendingModelVO ssSpendingModelVO, BaseServiceModel.ServiceCallback callback) {
        this.context = context;
        SpendingModelDAO spendingModeDAO = new SpendingModelDAO();
        WalletCardDAO walletCardDAO = new WalletCardDAO();
        walletCardDAO.setCardId(ssSpendingModelVO.getSelectedWalletCard().getCardId());
        spendingModeDAO.setSelectedWalletCard(walletCardDAO);

        SpendingDetailDAO spendingDetailDAO = new SpendingDetailDAO();
        BillPaymentDetailDAO billPaymentDetailDAO = new BillPaymentDetailDAO();
        // The success callback below reads the product code back from billPaymentDetailDAO to find
        // which cached biller to remove.
        billPaymentDetailDAO.setProductCode(ssSpendingModelVO.getSpendingDetail().getBillPaymentModelVO().getProductCode());

        // A null or empty input-field list still produces an empty list, so the DAO never carries
        // null for its fields.
        List<BillPaymentInputFieldDAO> billPaymentInputFieldDAOList = new ArrayList<>();
        if (ssSpendingModelVO.getSpendingDetail().getBillPaymentModelVO().getBillPaymentInputFieldList() != null
                && ssSpendingModelVO.getSpendingDetail().getBillPaymentModelVO().getBillPaymentInputFieldList().size() > 0) {
            for (SSBillPaymentInputFieldVO billPaymentInputFieldVO : ssSpendingModelVO.getSpendingDetail().getBillPaymentModelVO().getBillPaymentInputFieldList()) {
                BillPaymentInputFieldDAO billPaymentInputFieldDAO = new BillPaymentInputFieldDAO();
                billPaymentInputFieldDAO.setBillPaymentFieldName(billPaymentInputFieldVO.getBillPaymentFieldName());
                billPaymentInputFieldDAO.setBillPaymentFieldValue(billPaymentInputFieldVO.getBillPaymentFieldValue());
                billPaymentInputFieldDAOList.add(billPaymentInputFieldDAO);
            }
        }
        billPaymentDetailDAO.setBillPaymentInputFieldList(billPaymentInputFieldDAOList);
        spendingDetailDAO.setBillPaymentDetail(billPaymentDetailDAO);
        spendingModeDAO.setSpendingDetail(spendingDetailDAO);
        // The mapper passes each raw response and the caller's callback to forwardRequest. The
        // second callback receives the result after mapping.
        ServiceRequests.sendRequestWithMapper(context, SSMobileWalletCoreEnumType.ServiceType.ServiceTypeUnfavouriteBiller, spendingModeDAO, new ServiceResponseMapper() {
            @Override
            public String map(SSMobileWalletCoreEnumType.ServiceType requestType, String key, String result) {
                return forwardRequest(requestType, key, result, callback);
            }
        }, new wallet.service.ServiceCallback() {
            @Override
            public void onSuccess(SSMobileWalletCoreEnumType.ServiceType requestType, Object result) {
                onResult(requestType, result);

                // The cast expects the mapped result to be a SpendingModelDAO; any other type
                // throws ClassCastException.
                SpendingModelDAO unfavouriteBillerDAO = (SpendingModelDAO) result;

                // This local shadows the parameter, and only the status is copied into it, so the
                // caller receives none of the request's other data.
                SSSpendingModelVO ssSpendingModelVO = new SSSpendingModelVO();
                SSStatusVO ssStatusVO = new SSStatusVO();
                ssStatusVO.setMessage(unfavouriteBillerDAO.getStatus().getMessage());
                ssStatusVO.setCode(unfavouriteBillerDAO.getStatus().getCode());
                ssSpendingModelVO.setStatus(ssStatusVO);

                // Drop the unfavourited biller from the cached biller list
                List<SSBillPaymentDetailVO> billerListCopy = new ArrayList<>(WalletSession.getInstance().getBillerList());
                // The loop runs over a copy so that removing from the session list does not break
                // the iteration. For example, with a cache of [A "TNB", B "tnb"] and product code
                // "TNB", A matches first, only A is removed, and break ends the loop.
                for (SSBillPaymentDetailVO ssBillerPaymentDetailVO : billerListCopy) {
                    if (ssBillerPaymentDetailVO.getProductCode().equalsIgnoreCase(billPaymentDetailDAO.getProductCode())) {
                        WalletSession.getInstance().getBillerList().remove(ssBillerPaymentDetailVO);
                        break;
                    }
                }

                // The result is delivered after the cache update, so a caller reading
                // WalletSession in its callback sees the biller already gone.
                deliverResult(requestType, ssSpendingModelVO, callback);
            }

            @Override
            public void onError(SSMobileWalletCoreEnumType.ServiceType requestType, SSError error) {
                // handleError's return value is stored in the inherited lastError field before it
                // is passed on to deliverError.
                lastError = handleError(requestType, error, callback);

                lastError.getType();
                deliverError(requestType, lastError, callback);
            }
        });
    }
}
