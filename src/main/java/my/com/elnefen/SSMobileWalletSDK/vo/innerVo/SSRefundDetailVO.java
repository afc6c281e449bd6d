/*
 * Holds a refund's details as eight strings, each with its own getter and setter and none
 * validated. It keeps the authorized amount in two currencies, plus the amount and id of the
 * original transaction, the merchant and the approval code. All amounts are text, so no parsing or
 * rounding happens here.
 */
package my.com.elnefen.SSMobileWalletSDK.vo.innerVo;

import java.io.Serializable;

/**
 * Refund detail of a transaction history entry.
 */
public class SSRefundDetailVO implements Serializable {

    /**
     * Amounts pair with currencies: amountAuthorized goes with currencyCode, and
     * foreignAmountAuthorized goes with foreignCurrencyCode.
     */
    private String amountAuthorized;
    private String merchantName;
    private String approvalCode;
    /**
     * originalTransactionAmount has no currency field of its own in this class.
     */
    private String originalTransactionAmount;
    /**
     * The accessors spell this field with a lowercase "id" (getOriginalTransactionid,
     * setOriginalTransactionid), so search for that exact spelling.
     */
    private String originalTransactionid;
    private String currencyCode;
    private String foreignCurrencyCode;
    private String foreignAmountAuthorized;

    public String getAmountAuthorized() {
        return amountAuthorized;
    }

    public String getApprovalCode() {
        return approvalCode;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getForeignAmountAuthorized() {
        return foreignAmountAuthorized;
    }

    public String getForeignCurrencyCode() {
        return foreignCurrencyCode;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getOriginalTransactionAmount() {
        return originalTransactionAmount;
    }

    public String getOriginalTransactionid() {
        return originalTransactionid;
    }

    public void setAmountAuthorized(String amountAuthorized) {
        this.amountAuthorized = amountAuthorized;
    }

    public void setApprovalCode(String approvalCode) {
        this.approvalCode = approvalCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    /**
     * Set separately from foreignCurrencyCode; nothing here keeps the two in step.
     */
    public void setForeignAmountAuthorized(String foreignAmountAuthorized) {
        this.foreignAmountAuthorized = foreignAmountAuthorized;
    }

    public void setForeignCurrencyCode(String foreignCurrencyCode) {
        this.foreignCurrencyCode = foreignCurrencyCode;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setOriginalTransactionAmount(String originalTransactionAmount) {
        this.originalTransactionAmount = originalTransactionAmount;
    }

    public void setOriginalTransactionid(String originalTransactionid) {
        this.originalTransactionid = originalTransactionid;
    }
}
