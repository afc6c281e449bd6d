package my.com.elnefen.SSMobileWalletCore.service.dao.modelDao;

import my.com.elnefen.SSMobileServiceEngine.dao.BaseModelDAO;
import my.com.elnefen.SSMobileWalletCore.common.internal.CoreEnumTypes;
import my.com.elnefen.SSMobileWalletCore.service.dao.TransactionDetailDAO;

/**
 * Model for a wallet action: a bank id, an action type id and the transaction detail.
 */
public class WalletActionModelDAO extends BaseModelDAO {

    /**
     * Both ids are primitive ints that default to 0, so an unset id reads the same as an id of 0.
     */
    private int bankId;
    private TransactionDetailDAO transactionDetail;
    private int walletActionTypeId;

    /**
     * Constructor
     */
    public WalletActionModelDAO()
    {
        super(CoreEnumTypes.ModelType.WalletActionModel.toString());
    }

    /**
     * Getter: bankId
     * @return bankId
     */
    public int getBankId()
    {
        return this.bankId;
    }

    /**
     * Getter: transactionDetail
     * @return transactionDetail
     */
    public TransactionDetailDAO getTransactionDetail()
    {
        return this.transactionDetail;
    }

    /**
     * Getter: walletActionTypeId
     * @return walletActionTypeId
     */
    public int getWalletActionTypeId()
    {
        return this.walletActionTypeId;
    }

    /**
     * Setter: bankId
     * @param bankId the bankId to set
     */
    public void setBankId(int bankId)
    {
        this.bankId = bankId;
    }

    /**
     * Setter: transactionDetail
     * @param transactionDetail the transactionDetail to set
     */
    public void setTransactionDetail(TransactionDetailDAO transactionDetail)
    {
        // Keeps the given reference as is, so later changes to that object show through
        // getTransactionDetail.
        this.transactionDetail = transactionDetail;
    }

    /**
     * Setter: walletActionTypeId
     * @param walletActionTypeId the walletActionTypeId to set
     */
    public void setWalletActionTypeId(int walletActionTypeId)
    {
        this.walletActionTypeId = walletActionTypeId;
    }

}
