/*
 * Loads a page of wallet transaction history from the server and turns the response into value
 * objects for the caller. A shared instance from getInstance runs loadTransactionHistory. That
 * method copies the type filter, paging values and wallet card id into a request object and sends
 * it as a transaction-history service call. On success, toTransactionCardVOs turns each returned
 * card into a card value object, and toTransactionVOs converts that card's transactions. Each
 * transaction gets its common fields plus at most one kind of detail: spending, top-up,
 * withdrawal, transfer, spending passthrough, refund, cashback or wallet-to-wallet. Errors pass
 * through the inherited handleError and deliverError.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType.CardType;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType.ChannelType;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType.ServiceType;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType.TopUpMethodType;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType.TransactionStatusType;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType.TransactionSubType;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType.TransactionType;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType.TransferInputType;
import my.com.elnefen.SSMobileWalletCore.service.dao.TransactionCardDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.TransactionDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.modelDao.TransactionHistoryModelDAO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSCashbackDetailVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSRefundDetailVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSSpendingDetailVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSSpendingPassthroughDetailVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSTopUpDetailVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSTransactionCardVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSTransactionVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSTransferDetailVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSUserProfileVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSWalletCardVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSWalletTransferDetailVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSWithdrawalDetailVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSTransactionHistoryModelVO;

import wallet.service.ServiceRequests;
import wallet.service.ServiceResponseMapper;
import org.junit.Assert;

public class TransactionHistoryModel extends BaseServiceModel
{
    /**
     * Shared instance, created lazily by getInstance and null until then.
     */
    private static TransactionHistoryModel instance = null;

    /**
     * Singleton pattern
     */
    public TransactionHistoryModel()
    {
        super();
        // The field is assigned only after this constructor returns, so the first creation passes;
        // any construction after that fails the assertion.
        Assert.assertTrue("Duplication of singleton instance", instance == null);
    }

    /**
     * TransactionDAO to TransactionVO.
     *
     * @param transactionDAOList
     * @return transactionVOList
     */
    private List<SSTransactionVO> toTransactionVOs(List<TransactionDAO> transactionDAOList) {

        // A null list gives null, not an empty list, while an empty list gives an empty list; the
        // output keeps the input order, with one value object for each input item.
        if(transactionDAOList!=null)
        {
            List<SSTransactionVO> transactionVOList = new ArrayList<SSTransactionVO>();

            for(TransactionDAO transactionDAO:transactionDAOList){

                SSTransactionVO transactionVO = new SSTransactionVO();

                // Status, type and subtype arrive as ids and are turned into enum values through
                // each enum's fromId.
                transactionVO.setTransactionStatus(TransactionStatusType.fromId(transactionDAO.getTransactionStatusId()));
                transactionVO.setTransactionType(TransactionType.fromId(transactionDAO.getTransactionTypeId()));
                transactionVO.setTransactionSubType(TransactionSubType.fromId(transactionDAO.getTransactionSubTypeId()));
                transactionVO.setTransactionDateTime(transactionDAO.getTransactionDateTime());
                transactionVO.setTransactionId(transactionDAO.getTransactionId());

                // The else-if chain copies at most one detail, the first non-null one in this
                // order: spending, top-up, withdrawal, transfer, spending passthrough, refund,
                // cashback, wallet-to-wallet. For example, a transaction that carries both a
                // refund and a cashback detail gets only the refund detail.
                if(transactionDAO.getSpendingDetail() != null)
                {
                    SSSpendingDetailVO spendingDetailVO = new SSSpendingDetailVO();

                    spendingDetailVO.setChannelType(ChannelType.fromId(transactionDAO.getSpendingDetail().getChannelTypeId()));

                    spendingDetailVO.setAmountAuthorized(transactionDAO.getSpendingDetail().getAmountAuthorized());

                    spendingDetailVO.setMerchantName(transactionDAO.getSpendingDetail().getMerchantName());

                    spendingDetailVO.setApprovalCode(transactionDAO.getSpendingDetail().getApprovalCode());

                    spendingDetailVO.setProductDesc(transactionDAO.getSpendingDetail().getProductDesc());

                    spendingDetailVO.setCurrencyCode(transactionDAO.getSpendingDetail().getCurrencyCode());

                    spendingDetailVO.setForeignCurrencyCode(transactionDAO.getSpendingDetail().getForeignCurrencyCode());

                    spendingDetailVO.setForeignAmountAuthorized(transactionDAO.getSpendingDetail().getForeignAmountAuthorized());

                    spendingDetailVO.setPaymentMethod(transactionDAO.getSpendingDetail().getPaymentMethod());

                    spendingDetailVO.setReferenceId(transactionDAO.getSpendingDetail().getReferenceId());

                    transactionVO.setSpendingDetail(spendingDetailVO);
                }
                else if(transactionDAO.getTopUpDetail() != null)
                {
                    // Reached only when the spending detail is null; card type and top-up method
                    // are converted from ids by their enums.
                    SSTopUpDetailVO topUpDetailVO = new SSTopUpDetailVO();

                    topUpDetailVO.setChannelType(ChannelType.fromId(transactionDAO.getTopUpDetail().getChannelTypeId()));

                    topUpDetailVO.setAmountAuthorized(transactionDAO.getTopUpDetail().getAmountAuthorized());

                    topUpDetailVO.setCardType(CardType.fromId(transactionDAO.getTopUpDetail().getCardTypeId()));

                    topUpDetailVO.setCurrencyCode(transactionDAO.getTopUpDetail().getCurrencyCode());

                    // The top-up method value goes through TopUpMethodType.fromId just like the
                    // fields whose getters end in Id.
                    topUpDetailVO.setTopUpMethod(TopUpMethodType.fromId(transactionDAO.getTopUpDetail().getTopUpMethod()));

                    transactionVO.setTopUpDetail(topUpDetailVO);
                }
                else if(transactionDAO.getWithdrawalDetail() != null)
                {
                    // Reached only when the spending and top-up details are null; copies the bank
                    // account fields and the foreign amount and currency alongside the local ones.
                    SSWithdrawalDetailVO withdrawalDetailVO = new SSWithdrawalDetailVO();
                    withdrawalDetailVO.setChannelType(ChannelType.fromId(transactionDAO.getWithdrawalDetail().getChannelTypeId()));
                    withdrawalDetailVO.setAmountAuthorized(transactionDAO.getWithdrawalDetail().getAmountAuthorized());
                    withdrawalDetailVO.setBankName(transactionDAO.getWithdrawalDetail().getBankName());
                    withdrawalDetailVO.setAccountNo(transactionDAO.getWithdrawalDetail().getAccountNo());
                    withdrawalDetailVO.setAccountName(transactionDAO.getWithdrawalDetail().getAccountName());
                    withdrawalDetailVO.setCurrencyCode(transactionDAO.getWithdrawalDetail().getCurrencyCode());
                    withdrawalDetailVO.setForeignAmountAuthorized(transactionDAO.getWithdrawalDetail().getForeignAmountAuthorized());
                    withdrawalDetailVO.setForeignCurrencyCode(transactionDAO.getWithdrawalDetail().getForeignCurrencyCode());
                    transactionVO.setWithdrawalDetail(withdrawalDetailVO);
                }
                else if(transactionDAO.getTransferDetail() != null)
                {
                    // Reached only when the spending, top-up and withdrawal details are all null;
                    // the transfer input type is converted from its id.
                    SSTransferDetailVO transferDetailVO = new SSTransferDetailVO();

                    transferDetailVO.setChannelType(ChannelType.fromId(transactionDAO.getTransferDetail().getChannelTypeId()));

                    transferDetailVO.setAmountAuthorized(transactionDAO.getTransferDetail().getAmountAuthorized());

                    transferDetailVO.setTransferName(transactionDAO.getTransferDetail().getTransferName());

                    transferDetailVO.setTransferInputType(TransferInputType.fromId(transactionDAO.getTransferDetail().getTransferInputTypeId()));

                    transferDetailVO.setCurrencyCode(transactionDAO.getTransferDetail().getCurrencyCode());

                    transferDetailVO.setDescription(transactionDAO.getTransferDetail().getDescription());

                    transactionVO.setTransferDetail(transferDetailVO);
                }
                else if(transactionDAO.getSpendingPassthroughDetail() != null)
                {
                    // Unlike the spending branch, this copies a card type but no product
                    // description, payment method, reference id or foreign amounts.
                    SSSpendingPassthroughDetailVO spendingPassthroughDetailVO = new SSSpendingPassthroughDetailVO();

                    spendingPassthroughDetailVO.setChannelType(ChannelType.fromId(transactionDAO.getSpendingPassthroughDetail().getChannelTypeId()));

                    spendingPassthroughDetailVO.setAmountAuthorized(transactionDAO.getSpendingPassthroughDetail().getAmountAuthorized());

                    spendingPassthroughDetailVO.setMerchantName(transactionDAO.getSpendingPassthroughDetail().getMerchantName());

                    spendingPassthroughDetailVO.setApprovalCode(transactionDAO.getSpendingPassthroughDetail().getApprovalCode());

                    spendingPassthroughDetailVO.setCardType(CardType.fromId(transactionDAO.getSpendingPassthroughDetail().getCardTypeId()));

                    spendingPassthroughDetailVO.setCurrencyCode(transactionDAO.getSpendingPassthroughDetail().getCurrencyCode());

                    transactionVO.setSpendingPassthroughDetail(spendingPassthroughDetailVO);
                }
                else if(transactionDAO.getRefundDetail() != null)
                {
                    // The refund detail has no channel type; it carries the amount and id of the
                    // transaction being refunded next to its own amount.
                    SSRefundDetailVO refundDetailVO = new SSRefundDetailVO();

                    refundDetailVO.setAmountAuthorized(transactionDAO.getRefundDetail().getAmountAuthorized());

                    refundDetailVO.setMerchantName(transactionDAO.getRefundDetail().getMerchantName());

                    refundDetailVO.setApprovalCode(transactionDAO.getRefundDetail().getApprovalCode());

                    refundDetailVO.setOriginalTransactionAmount(transactionDAO.getRefundDetail().getOriginalTransactionAmount());

                    refundDetailVO.setOriginalTransactionid(transactionDAO.getRefundDetail().getOriginalTransactionId());

                    refundDetailVO.setCurrencyCode(transactionDAO.getRefundDetail().getCurrencyCode());

                    refundDetailVO.setForeignCurrencyCode(transactionDAO.getRefundDetail().getForeignCurrencyCode());

                    refundDetailVO.setForeignAmountAuthorized(transactionDAO.getRefundDetail().getForeignAmountAuthorized());

                    transactionVO.setRefundDetail(refundDetailVO);
                }
                else if(transactionDAO.getCashbackDetail() != null)
                {
                    // The cashback detail keeps only the amount, campaign name and currency.
                    SSCashbackDetailVO cashbackDetailVO = new SSCashbackDetailVO();

                    cashbackDetailVO.setAmountAuthorized(transactionDAO.getCashbackDetail().getAmountAuthorized());

                    cashbackDetailVO.setCampaignName(transactionDAO.getCashbackDetail().getCampaignName());

                    cashbackDetailVO.setCurrencyCode(transactionDAO.getCashbackDetail().getCurrencyCode());

                    transactionVO.setCashbackDetail(cashbackDetailVO);
                }
                else if(transactionDAO.getP2pDetail() != null)
                {
                    // Last in the chain, so it is used only when all seven earlier details are
                    // null.
                    SSWalletTransferDetailVO walletTransferDetailVO = new SSWalletTransferDetailVO();

                    // The user profile value object is always built from the wallet-to-wallet
                    // detail's profile, and it is attached after the other fields are set.
                    SSUserProfileVO userProfile = new SSUserProfileVO(transactionDAO.getP2pDetail().getUserProfile());

                    walletTransferDetailVO.setAmountAuthorized(transactionDAO.getP2pDetail().getAmountAuthorized());

                    walletTransferDetailVO.setTransferInputType(TransferInputType.fromId(transactionDAO.getP2pDetail().getTransferInputTypeId()));

                    walletTransferDetailVO.setCurrencyCode(transactionDAO.getP2pDetail().getCurrencyCode());

                    walletTransferDetailVO.setChannelType(ChannelType.fromId(transactionDAO.getP2pDetail().getChannelTypeId()));

                    walletTransferDetailVO.setTransferDesc(transactionDAO.getP2pDetail().getTransferDesc());

                    walletTransferDetailVO.setTransferNote(transactionDAO.getP2pDetail().getTransferNote());

                    // The destination and source wallet cards are optional; when one is absent,
                    // that field of the value object stays unset.
                    if(transactionDAO.getP2pDetail().getSelectedDestinationWalletCard() != null)
                    {
                        walletTransferDetailVO.setSelectedDestinationWalletCard(new SSWalletCardVO(transactionDAO.getP2pDetail().getSelectedDestinationWalletCard()));
                    }

                    if(transactionDAO.getP2pDetail().getSelectedSourceWalletCard() != null)
                    {
                        walletTransferDetailVO.setSelectedSourceWalletCard(new SSWalletCardVO(transactionDAO.getP2pDetail().getSelectedSourceWalletCard()));
                    }

                    walletTransferDetailVO.setUserProfile(userProfile);


                    transactionVO.setP2pDetail(walletTransferDetailVO);
                }

                // Every transaction is added, even one with no detail, which then carries only its
                // common fields.
                transactionVOList.add(transactionVO);

            }
            return transactionVOList;
        }

        // Callers must tell a null result (no list in the response) apart from an empty list.
        return null;
    }

    /**
     * Creating singleton instance (Thread Safety Singleton with Double-Checked Locking)
     * @return TransactionHistoryModel
     */
    public static TransactionHistoryModel getInstance() {

        // Double-checked creation: the outer check skips the lock once the instance exists, and
        // the inner one stops two threads from each building an instance.
        if(instance == null)
        {
            synchronized(TransactionHistoryModel.class)
            {
                if(instance == null) {
                    instance = new TransactionHistoryModel();
                }
            }
        }
        return instance;
    }

    /**
     * Builds the request from the caller's value object, sends it, and reports through the
     * callback either the converted response or a handled error.
     */
    public void loadTransactionHistory(Context context, final SSTransactionHistoryModelVO transactionHistoryModelVO, final ServiceCallback callback)
    {
        // Kept on the shared instance, so each call replaces the context of the one before.
        this.context = context;

        ServiceType serviceType = ServiceType.ServiceTypeTransactionHistory;

        // prepare DAO
        TransactionHistoryModelDAO transactionHistoryModelDAO = new TransactionHistoryModelDAO();

        // The transaction type is an optional filter; when it is null, no type id is set on the
        // request.
        if (transactionHistoryModelVO.getTransactionType() != null)
        {
            transactionHistoryModelDAO.setTransactionTypeId(transactionHistoryModelVO.getTransactionType().getId());
        }

        // Items per page, page number and wallet card id are copied as given, with no range checks
        // here.
        transactionHistoryModelDAO.setItemsPerPage(transactionHistoryModelVO.getItemsPerPage());

        transactionHistoryModelDAO.setPagingNo(transactionHistoryModelVO.getPagingNo());

        transactionHistoryModelDAO.setSearchWalletCardId(transactionHistoryModelVO.getSearchWalletCardId());

        // The inherited processing flag is set only for pages after the first. For example, page 1
        // leaves it unchanged and page 2 sets it to true.
        if (transactionHistoryModelVO.getPagingNo() > 1)
        {
            processing = true;
        }

        // The mapper passes the service type, raw request, raw response and the caller's callback
        // to the inherited forwardRequest and returns its string.
        ServiceRequests.sendRequestWithMapper(context, serviceType, transactionHistoryModelDAO, new ServiceResponseMapper()
        {
            @Override
            public String map(ServiceType serviceType, String request, String response)
            {
                return forwardRequest(serviceType, request, response, callback);
            }
        }, new wallet.service.ServiceCallback()
        {
            @Override
            public void onSuccess(ServiceType serviceType, Object response)
            {
                // onResult is called with the raw response before any conversion or delivery.
                onResult(serviceType, response);

                // map response DAO to VO and notify listener
                TransactionHistoryModelDAO transactionHistoryModelDAO = (TransactionHistoryModelDAO)response;

                // The DAO used below is the response object, not the request; the cast needs a
                // TransactionHistoryModelDAO. Paging values and the wallet card id come from the
                // response, and the transaction type is not copied back.
                SSTransactionHistoryModelVO transactionHistoryModelVO = new SSTransactionHistoryModelVO();

                transactionHistoryModelVO.setItemsPerPage(transactionHistoryModelDAO.getItemsPerPage());

                transactionHistoryModelVO.setPagingNo(transactionHistoryModelDAO.getPagingNo());

                transactionHistoryModelVO.setSearchWalletCardId(transactionHistoryModelDAO.getSearchWalletCardId());

                // A null card list in the response stays null in the result.
                transactionHistoryModelVO.setTransactionCardList(toTransactionCardVOs(transactionHistoryModelDAO.getTransactionCardList()));

                deliverResult(serviceType, transactionHistoryModelVO, callback);
            }

            @Override
            public void onError(ServiceType serviceType, SSError sassError)
            {
                // The handled error is stored in the inherited lastError field, and deliverError
                // sends that same object to the callback.
                lastError = handleError(serviceType, sassError, callback);

                SSErrorType errorType = lastError.getType();
                if (errorType == SSErrorType.SSErrorTypeBusiness)
                {
                    // TODO could handle some business errors here
                }

                // Callback with handled error
                deliverError(serviceType, lastError, callback);
            }
        });
    }

    /**
     * TransactionCardDAO to TransactionCardVO.
     *
     * @param transactionCardDAOList
     * @return transactionCardVOList
     */
    public List<SSTransactionCardVO> toTransactionCardVOs(List<TransactionCardDAO> transactionCardDAOList) {

        // Public, and called from the success handler. A null list gives null and an empty list
        // gives an empty list, in the same order as the input.
        if(transactionCardDAOList!=null)
        {
            List<SSTransactionCardVO> transactionCardVOList = new ArrayList<SSTransactionCardVO>();

            for(TransactionCardDAO transactionCardDAO:transactionCardDAOList){

                SSTransactionCardVO transactionCardVO = new SSTransactionCardVO();


                transactionCardVO.setWalletCardId(transactionCardDAO.getWalletCardId());
                // Each card keeps its own load-more flag, so paging is tracked per wallet card.
                transactionCardVO.setLoadMoreAvailable(transactionCardDAO.isLoadMoreAvailable());
                // A card whose transaction list is null gets a null list, not an empty one.
                transactionCardVO.setTransactionList(toTransactionVOs(transactionCardDAO.getTransactionList()));

                transactionCardVOList.add(transactionCardVO);

            }
            return transactionCardVOList;
        }

        return null;
    }
}
