/*
 * Asks the server for the processing fee of a wallet action and hands the answer back through a
 * callback. One shared instance, obtained through getInstance, runs retrieveFee. That method
 * copies the amount, gateway type, action type and bank from the caller's value object into a
 * request object and sends it as a fee-retrieval service call. The raw response goes through the
 * inherited forwardRequest, and the outcome is reported through the inherited result and error
 * helpers. On success the result is a new value object holding only the processing fee and, when
 * present, the amount.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.model;

import android.content.Context;

import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType.ServiceType;
import my.com.elnefen.SSMobileWalletCore.service.dao.TransactionDetailDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.modelDao.WalletActionModelDAO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSTransactionDetailVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSWalletActionModelVO;

import wallet.service.ServiceRequests;
import wallet.service.ServiceResponseMapper;
import org.junit.Assert;

public class FeeRetrievalModel extends BaseServiceModel
{
    /**
     * Shared instance created lazily by getInstance; it stays null until the first call.
     */
    private static FeeRetrievalModel instance = null;

    /**
     * Singleton pattern
     */
    public FeeRetrievalModel()
    {
        super();
        // This runs before getInstance assigns the field, so the first creation passes;
        // constructing another instance after the field is set fails this assertion.
        Assert.assertTrue("Duplication of singleton instance", instance == null);
    }

    /**
     * Creating singleton instance (Thread Safety Singleton with Double-Checked Locking)
     * @return FeeRetrievalModel
     */
    public static FeeRetrievalModel getInstance() {

        // The unlocked check lets later calls return the existing instance without taking the
        // class lock; the second check inside the lock stops two threads that both saw null from
        // each building an instance.
        if(instance == null)
        {
            synchronized(FeeRetrievalModel.class)
            {
                if(instance == null)
                    instance = new FeeRetrievalModel();
            }
        }
        return instance;
    }

    /**
	*  Retrieve the processing fee from the server
	*/
    public void retrieveFee(Context context, SSWalletActionModelVO walletActionModelVO, final ServiceCallback callback)
    {
		// Kept on the shared instance, so each call replaces the context stored by the previous
		// caller.
		this.context = context;

		ServiceType serviceType = ServiceType.ServiceTypeFeeRetrieval;

		// Prepare DAO
		WalletActionModelDAO walletActionModelDAO = new WalletActionModelDAO();

		TransactionDetailDAO transactionDetailDAO = new TransactionDetailDAO();

		// The transaction detail, its gateway type and the wallet action type must all be
		// non-null, because their getters are dereferenced directly.
		transactionDetailDAO.setAmount(walletActionModelVO.getTransactionDetailVO().getAmount());

		transactionDetailDAO.setGatewayTypeId(walletActionModelVO.getTransactionDetailVO().getGatewayType().getId());

		walletActionModelDAO.setTransactionDetail(transactionDetailDAO);

		walletActionModelDAO.setWalletActionTypeId(walletActionModelVO.getWalletActionType().getId());

		walletActionModelDAO.setBankId(walletActionModelVO.getBankId());

		// Execute request
		ServiceRequests.sendRequestWithMapper(context, serviceType, walletActionModelDAO, new ServiceResponseMapper()
		{
			@Override
			public String map(ServiceType theServiceType, String request, String response)
			{
				return forwardRequest(theServiceType, request, response, callback);
			}
		}, new wallet.service.ServiceCallback()
		{
			@Override
			public void onSuccess(ServiceType theServiceType, Object responseObject)
			{
				onResult(theServiceType, responseObject);
            
                // This is the response object, not the request built above; the cast needs a
                // WalletActionModelDAO, and its transaction detail must be non-null.
                WalletActionModelDAO walletActionModelDAO = (WalletActionModelDAO)responseObject;

				SSWalletActionModelVO walletActionModelVO = new SSWalletActionModelVO();

				SSTransactionDetailVO transactionDetailVO = new SSTransactionDetailVO();

				transactionDetailVO.setProcessingFee(walletActionModelDAO.getTransactionDetail().getProcessingFee());

				// The amount is copied only when the server sent one; otherwise the result's
				// amount stays as the new value object left it.
				if(walletActionModelDAO.getTransactionDetail().getAmount()!=null){
				transactionDetailVO.setAmount(walletActionModelDAO.getTransactionDetail().getAmount());
				}

				walletActionModelVO.setTransactionDetailVO(transactionDetailVO);

				deliverResult(theServiceType, walletActionModelVO, callback);
            }

			@Override
			public void onError(ServiceType theServiceType, SSError sassError)
			{
				// The handled error is kept in the inherited lastError field, and deliverError
				// passes that same object to the callback.
				lastError = handleError(theServiceType, sassError, callback);

				SSErrorType errorType = lastError.getType();
				if (errorType == SSErrorType.SSErrorTypeBusiness)
				{
					// TODO could handle some business errors here
				}

				deliverError(theServiceType, lastError, callback);
            }
        });
    }
}
