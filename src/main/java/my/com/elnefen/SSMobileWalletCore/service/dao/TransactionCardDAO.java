package my.com.elnefen.SSMobileWalletCore.service.dao;

import java.util.List;

import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionDeserializer;

/**
 * This class represents the Transaction Card object.
 */
public class TransactionCardDAO {

    /**
     * Every field carries GsonExclusionDeserializer. transactionList is null until set, and the
     * getter returns the held list itself.
     */
    @GsonExclusionDeserializer
    private List<TransactionDAO> transactionList;

    @GsonExclusionDeserializer
    private String walletCardId;

    /**
     * Primitive, so a card with no value set reports that there is nothing more to load.
     */
    @GsonExclusionDeserializer
    private boolean isLoadMoreAvailable;

    /**
     * Constructor
     */
    public TransactionCardDAO() {
        initialize();
    }

    /**
     * Initialise Transaction Object
     */
    private void initialize() {

    }

    /**
     * Returns the transactionList.
     * 
     * @return the transactionList
     */
    public List<TransactionDAO> getTransactionList() {
        return transactionList;
    }

    /**
     * Returns the walletCardId.
     * 
     * @return the walletCardId
     */
    public String getWalletCardId() {
        return walletCardId;
    }

    /**
     * Returns the isLoadMoreAvailable.
     * 
     * @return the isLoadMoreAvailable
     */
    public boolean isLoadMoreAvailable() {
        return isLoadMoreAvailable;
    }

    /**
     * Sets the isLoadMoreAvailable.
     * 
     * @param isLoadMoreAvailable the isLoadMoreAvailable
     */
    public void setLoadMoreAvailable(boolean isLoadMoreAvailable) {
        // The setter drops the "is" prefix to pair with the isLoadMoreAvailable getter.
        this.isLoadMoreAvailable = isLoadMoreAvailable;
    }

    /**
     * Sets the transactionList.
     * 
     * @param transactionList the transactionList
     */
    public void setTransactionList(List<TransactionDAO> transactionList) {
        this.transactionList = transactionList;
    }

    /**
     * Sets the walletCardId.
     * 
     * @param walletCardId the walletCardId
     */
    public void setWalletCardId(String walletCardId) {
        this.walletCardId = walletCardId;
    }

}
