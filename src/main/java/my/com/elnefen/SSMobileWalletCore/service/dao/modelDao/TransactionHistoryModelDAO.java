/*
 * Holds a paged transaction-history query and its result. The query is a transaction type id,
 * items per page, a page number and an optional wallet-card id filter; the result is the list of
 * transaction cards. The constructor passes the TransactionHistoryModel type name to BaseModelDAO
 * and then sets both paging fields to -1. No paging value is checked or computed here.
 */
package my.com.elnefen.SSMobileWalletCore.service.dao.modelDao;

import java.util.List;

import my.com.elnefen.SSMobileServiceEngine.dao.BaseModelDAO;
import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionDeserializer;
import my.com.elnefen.SSMobileWalletCore.common.internal.CoreEnumTypes;
import my.com.elnefen.SSMobileWalletCore.service.dao.TransactionCardDAO;

public class TransactionHistoryModelDAO extends BaseModelDAO {

    private int transactionTypeId;
    /**
     * itemsPerPage and pagingNo start at -1 through initDefaults, so an unset value reads -1
     * rather than 0. transactionTypeId has no default and reads 0 until it is set.
     */
    private int itemsPerPage;
    private int pagingNo;
    @GsonExclusionDeserializer
    private List<TransactionCardDAO> transactionCardList;
    private String searchWalletCardId;

    // region === Constructors ===

    public TransactionHistoryModelDAO() {
        super(CoreEnumTypes.ModelType.TransactionHistoryModel.toString());

        // This runs after super, so the -1 paging defaults are in place before the constructor
        // returns.
        this.initDefaults();
    }

    // endregion

    // region === Accessors (Getter) ===

    public List<TransactionCardDAO> getTransactionCardList() {
        return transactionCardList;
    }

    public int getTransactionTypeId() {
        return transactionTypeId;
    }

    public int getItemsPerPage() {
        return itemsPerPage;
    }

    public int getPagingNo() {
        return pagingNo;
    }

    public String getSearchWalletCardId() {
        return searchWalletCardId;
    }

    // endregion

    // region === Mutators (Setter) ===

    public void setSearchWalletCardId(String searchWalletCardId) {
        this.searchWalletCardId = searchWalletCardId;
    }

    public void setTransactionCardList(List<TransactionCardDAO> transactionCardList) {
        this.transactionCardList = transactionCardList;
    }

    public void setTransactionTypeId(int transactionTypeId) {
        this.transactionTypeId = transactionTypeId;
    }

    public void setItemsPerPage(int itemsPerPage) {
        this.itemsPerPage = itemsPerPage;
    }

    public void setPagingNo(int pagingNo) {
        this.pagingNo = pagingNo;
    }

    // endregion

    // region === Initialization ===

    private void initDefaults() {
        this.itemsPerPage = -1;
        this.pagingNo = -1;
    }

    // endregion
}
