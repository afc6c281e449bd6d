/*
 * Groups a batch of SSTransactionVO entries under one wallet card id, with a flag telling the
 * caller whether more can be loaded. Unlike the detail objects, it is not Serializable.
 */
package my.com.elnefen.SSMobileWalletSDK.vo.innerVo;

import java.util.List;

public class SSTransactionCardVO
{

    private String walletCardId;
    private boolean isLoadMoreAvailable;
    private List<SSTransactionVO> transactionList;
    
    public SSTransactionCardVO() {
        initialize (); 
    }

    /**
     * Empty, so transactionList starts null and isLoadMoreAvailable starts false.
     */
    private void initialize ( ) {

    }

    public List<SSTransactionVO> getTransactionList ( ) {
        return transactionList;
    }

    public String getWalletCardId ( ) {
        return walletCardId;
    }

    public boolean isLoadMoreAvailable () {
        return isLoadMoreAvailable;
    }

    public void setLoadMoreAvailable (boolean isLoadMoreAvailable) {
        this.isLoadMoreAvailable = isLoadMoreAvailable;
    }

    public void setTransactionList (List<SSTransactionVO> transactionList) {
        this.transactionList = transactionList;
    }

    public void setWalletCardId (String walletCardId) {
        this.walletCardId = walletCardId;
    }

	
}
