/*
 * Base for the pre-auth, spending, passthrough and top-up detail objects in this package. It holds
 * the amounts, currencies, fee, gateway and channel they share, and makes them Serializable. Every
 * amount, rate and fee is a string, so formatting and arithmetic belong to callers.
 */
package my.com.elnefen.SSMobileWalletSDK.vo.innerVo;

import java.io.Serializable;

import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;

public class SSTransactionDetailVO implements Serializable
{

    private String processingFee;
    /**
     * amount and amountAuthorized are separate strings; nothing here keeps them equal or compares
     * them.
     */
    private String amount;
    private String currencyCode;
    /**
     * The foreign amount, code and rate form a second set beside amount and currencyCode. No
     * conversion between the two sets happens here, so they can disagree unless the caller keeps
     * them in step.
     */
    private String foreignAmountAuthorized;
    private String foreignCurrencyCode;
    private String amountAuthorized;
    private String foreignCurrencyRate;
    /**
     * SSTopUpDetailVO's constructor fills this from UserDataHandler. The other subclasses leave it
     * null until setGatewayType is called.
     */
    private SSMobileWalletCoreEnumType.GatewayType gatewayType;
    private String description;
    private SSMobileWalletCoreEnumType.ChannelType channelType;
    /**
     * A free-form string, unlike the enum-typed gatewayType and channelType beside it.
     */
    private String paymentMethod;

    public String getAmount ( ) {
        return amount;
    }

    public String getAmountAuthorized ( ) {
        return amountAuthorized;
    }

    public SSMobileWalletCoreEnumType.ChannelType getChannelType ( ) {
        return channelType;
    }

    public String getCurrencyCode ( ) {
        return currencyCode;
    }

    public String getDescription ( ) {
        return description;
    }

    public String getForeignAmountAuthorized ( ) {
        return foreignAmountAuthorized;
    }

    public String getForeignCurrencyCode ( ) {
        return foreignCurrencyCode;
    }

    public String getForeignCurrencyRate ( ) {
        return foreignCurrencyRate;
    }

    public SSMobileWalletCoreEnumType.GatewayType getGatewayType ( ) {
        return gatewayType;
    }

    public String getPaymentMethod ( ) {
        return paymentMethod;
    }

    public String getProcessingFee ( ) {
        return processingFee;
    }

    public void setAmount (String amount) {
        this.amount = amount;
    }

    public void setAmountAuthorized (String amountAuthorized) {
        this.amountAuthorized = amountAuthorized;
    }

    public void setChannelType (SSMobileWalletCoreEnumType.ChannelType channelType) {
        this.channelType = channelType;
    }

    public void setCurrencyCode (String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setDescription (String description) {
        this.description = description;
    }

    public void setForeignAmountAuthorized (String foreignAmountAuthorized) {
        this.foreignAmountAuthorized = foreignAmountAuthorized;
    }

    public void setForeignCurrencyCode (String foreignCurrencyCode) {
        this.foreignCurrencyCode = foreignCurrencyCode;
    }

    public void setForeignCurrencyRate (String foreignCurrencyRate) {
        this.foreignCurrencyRate = foreignCurrencyRate;
    }

    public void setGatewayType (SSMobileWalletCoreEnumType.GatewayType gatewayType) {
        this.gatewayType = gatewayType;
    }

    public void setPaymentMethod (String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public void setProcessingFee (String processingFee) {
        this.processingFee = processingFee;
    }


}
