package my.com.elnefen.SSMobileWalletSDK.vo.modelVo;

import java.util.List;

import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSTransactionCardVO;

//----------------------------------------------------------------------------------
/**
 *          This is model class for transaction history
 *
 */

//----------------------------------------------------------------------------------
public class SSTransactionHistoryModelVO extends SSResponseVO
{
    // Member variables
    private SSMobileWalletCoreEnumType.TransactionType transactionType;
    /**
     * The paging fields start at -1 rather than 0, so a caller can tell "not set" from a real page
     * number or page size of zero.
     */
    private int itemsPerPage;
    private int pagingNo;
    private String searchWalletCardId;
    private List<SSTransactionCardVO> transactionCardList;

    // ---------------------------------------------------------------------------------
    // Summary: Constructor
    //
    // Returns:
    //
    public SSTransactionHistoryModelVO()
    {
        super();
        // set initial defaults
        initDefaults();
    }

    // ---------------------------------------------------------------------------------
    // Summary: init
    //
    // Returns:
    //
    // set initial default values
    //
    private void initDefaults()
    {
        // Null until setTransactionType is called, so callers of the getter need to handle null.
        transactionType = null;
        // -1 marks both values as unset. The setters accept any int, including 0 and other
        // negatives, without checking.
        itemsPerPage = -1;
        pagingNo = -1;
    }

    // ---------------------------------------------------------------------------------
    // Summary: Transaction Type getter
    //
    // Returns: the enum type for transaction
    //
    public SSMobileWalletCoreEnumType.TransactionType getTransactionType ()
    {
        return transactionType;
    }

    // ---------------------------------------------------------------------------------
    // Summary: Transaction Type setter
    //
    //
    // Returns: none
    //
    public void setTransactionType (SSMobileWalletCoreEnumType.TransactionType transType)
    {
        transactionType = transType;
    }

    // ---------------------------------------------------------------------------------
    // Summary: Items per page getter
    //
    //
    // Returns: the number of items per page
    //
    public int getItemsPerPage ()
    {
        return itemsPerPage;
    }

    // ---------------------------------------------------------------------------------
    // Summary: Items per page setter
    //
    //
    // Returns: none
    //
    public void setItemsPerPage (int iPerPage)
    {
        itemsPerPage = iPerPage;
    }

    // ---------------------------------------------------------------------------------
    // Summary: Paging no getter
    //
    // Returns: current browsing page number
    //
    public int getPagingNo ()
    {
        return pagingNo;
    }

    // ---------------------------------------------------------------------------------
    // Summary: Paging no setter
    //
    //
    // Returns: none
    //
    public void setPagingNo (int pNo)
    {
        pagingNo = pNo;
    }

    // ---------------------------------------------------------------------------------
    // Summary: transaction history search wallet card id
    //
    // Returns: the search wallet card id string
    //
    public String getSearchWalletCardId ()
    {
        // Null until setSearchWalletCardId is called.
        return searchWalletCardId;
    }

    // ---------------------------------------------------------------------------------
    // Summary: transaction history search wallet card id
    //
    //
    // Returns: none
    //
    public void setSearchWalletCardId (String searchCardId)
    {
        searchWalletCardId = searchCardId;
    }

    // ---------------------------------------------------------------------------------
    // Summary: Transaction card list
    //
    // Returns: List of SSTransactionCardVO
    //
    public List<SSTransactionCardVO> getTransactionCardList ()
    {
        // Returns the list passed to setTransactionCardList, not a copy, or null if it was never
        // set.
        return transactionCardList;
    }

    // ---------------------------------------------------------------------------------
    // Summary: transaction card list
    //
    //
    // Returns: none
    //
    public void setTransactionCardList (List<SSTransactionCardVO> cardList)
    {
        transactionCardList = cardList;
    }
}
