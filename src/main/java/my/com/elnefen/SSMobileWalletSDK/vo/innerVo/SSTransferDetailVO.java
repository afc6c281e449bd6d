/*
 * Holds a transfer's details: channel and input type as core enums, and the amount, currency,
 * transfer name and description as strings. Fields are independent and unchecked. Enum fields are
 * null until set, and so are the strings.
 */
package my.com.elnefen.SSMobileWalletSDK.vo.innerVo;

import java.io.Serializable;

import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;

/**
 * Transfer detail of a transaction history entry.
 */
public class SSTransferDetailVO implements Serializable {

    /**
     * ChannelType and TransferInputType come from the core module's enum holder, so their values
     * are defined there.
     */
    private SSMobileWalletCoreEnumType.ChannelType channelType;
    /**
     * The amount is text and says nothing of its currency; read it together with currencyCode.
     */
    private String amountAuthorized;
    private String transferName;
    private SSMobileWalletCoreEnumType.TransferInputType transferInputType;
    private String currencyCode;
    /**
     * Free text, stored exactly as given, including an empty string.
     */
    private String description;

    public String getAmountAuthorized() {
        return amountAuthorized;
    }

    public SSMobileWalletCoreEnumType.ChannelType getChannelType() {
        return channelType;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getDescription() {
        return description;
    }

    public SSMobileWalletCoreEnumType.TransferInputType getTransferInputType() {
        return transferInputType;
    }

    public String getTransferName() {
        return transferName;
    }

    public void setAmountAuthorized(String amountAuthorized) {
        this.amountAuthorized = amountAuthorized;
    }

    public void setChannelType(SSMobileWalletCoreEnumType.ChannelType channelType) {
        this.channelType = channelType;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Accepts null, which puts the field back to unset.
     */
    public void setTransferInputType(SSMobileWalletCoreEnumType.TransferInputType transferInputType) {
        this.transferInputType = transferInputType;
    }

    public void setTransferName(String transferName) {
        this.transferName = transferName;
    }
}
