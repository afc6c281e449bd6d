package my.com.elnefen.SSMobileWalletCore.service.dao;

import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionDeserializer;

/**
 * This class represents the Transaction Detail object.
 */

public class TransactionDetailDAO {

    /**
     * Base for the detail classes. Every subclass constructor runs this one first, so
     * channelTypeId starts at -1 in all of them. Amounts, rates and fees are Strings, so callers
     * parse them and choose the rounding.
     */
    private String amount;

    /**
     * Only amountAuthorized carries GsonExclusionDeserializer; amount next to it does not. They
     * are separate fields and can hold different values.
     */
    @GsonExclusionDeserializer
    private String amountAuthorized;

    private int channelTypeId;
    private String currencyCode;
    /**
     * Foreign currency code, amount and rate are independent fields. Nothing here checks them
     * against amountAuthorized or currencyCode.
     */
    private String foreignCurrencyCode;
    private String foreignAmountAuthorized;
    private String foreignCurrencyRate;
    /**
     * gatewayTypeId has no initialiser, so it reads 0 until set, whereas channelTypeId starts at
     * -1.
     */
    private int gatewayTypeId;
    private String paymentMethod;
    private String processingFee;

    /**
     * Constructor
     */
    public TransactionDetailDAO() {
        // Subclass constructors reach here through the implicit super() call, before their own
        // field initialisers and constructor bodies run.
        initChannelTypeId();
    }

    /**
     * Initialise ChannelType Ids.
     */
    private void initChannelTypeId() {
        // -1 marks the channel type as unset. The method is private, so the same-named method in
        // TopUpDetailDAO does not replace it.
        channelTypeId = -1;
    }

    /**
     * Returns the amount.
     * 
     * @return the amount
     */
    public String getAmount() {
        return amount;
    }

    /**
     * Returns the amountAuthorized.
     * 
     * @return the amountAuthorized
     */
    public String getAmountAuthorized() {
        return amountAuthorized;
    }

    /**
     * Returns the channelTypeId.
     * 
     * @return the channelTypeId
     */
    public int getChannelTypeId() {
        return channelTypeId;
    }

    /**
     * Returns the currencyCode.
     * 
     * @return the currencyCode
     */
    public String getCurrencyCode() {
        return currencyCode;
    }

    /**
     * Returns the foreignAmountAuthorized.
     * 
     * @return the foreignAmountAuthorized
     */
    public String getForeignAmountAuthorized() {
        return foreignAmountAuthorized;
    }

    /**
     * Returns the foreignCurrencyCode.
     * 
     * @return the foreignCurrencyCode
     */
    public String getForeignCurrencyCode() {
        return foreignCurrencyCode;
    }

    /**
     * Returns the foreignCurrencyRate.
     * 
     * @return the foreignCurrencyRate
     */
    public String getForeignCurrencyRate() {
        return foreignCurrencyRate;
    }

    /**
     * Returns the gatewayTypeId.
     * 
     * @return the gatewayTypeId
     */
    public int getGatewayTypeId() {
        return gatewayTypeId;
    }

    /**
     * Returns the paymentMethod.
     * 
     * @return the paymentMethod
     */
    public String getPaymentMethod() {
        return paymentMethod;
    }

    /**
     * Returns the processingFee.
     * 
     * @return the processingFee
     */
    public String getProcessingFee() {
        return processingFee;
    }

    /**
     * Sets the amount.
     * 
     * @param amount the amount
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * Sets the amountAuthorized.
     * 
     * @param amountAuthorized the amountAuthorized
     */
    public void setAmountAuthorized(String amountAuthorized) {
        this.amountAuthorized = amountAuthorized;
    }

    /**
     * Sets the channelTypeId.
     * 
     * @param channelTypeId the channelTypeId
     */
    public void setChannelTypeId(int channelTypeId) {
        // Stores any int, including -1, without checks.
        this.channelTypeId = channelTypeId;
    }

    /**
     * Sets the currencyCode.
     * 
     * @param currencyCode the currencyCode
     */
    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    /**
     * Sets the foreignAmountAuthorized.
     * 
     * @param foreignAmountAuthorized the foreignAmountAuthorized
     */
    public void setForeignAmountAuthorized(String foreignAmountAuthorized) {
        this.foreignAmountAuthorized = foreignAmountAuthorized;
    }

    /**
     * Sets the foreignCurrencyCode.
     * 
     * @param foreignCurrencyCode the foreignCurrencyCode
     */
    public void setForeignCurrencyCode(String foreignCurrencyCode) {
        this.foreignCurrencyCode = foreignCurrencyCode;
    }

    /**
     * Sets the foreignCurrencyRate.
     * 
     * @param foreignCurrencyRate the foreignCurrencyRate
     */
    public void setForeignCurrencyRate(String foreignCurrencyRate) {
        this.foreignCurrencyRate = foreignCurrencyRate;
    }

    /**
     * Sets the gatewayTypeId.
     * 
     * @param gatewayTypeId the gatewayTypeId
     */
    public void setGatewayTypeId(int gatewayTypeId) {
        this.gatewayTypeId = gatewayTypeId;
    }

    /**
     * Sets the paymentMethod.
     * 
     * @param paymentMethod the paymentMethod
     */
    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    /**
     * Sets the processingFee.
     * 
     * @param processingFee the processingFee
     */
    public void setProcessingFee(String processingFee) {
        this.processingFee = processingFee;
    }

}
