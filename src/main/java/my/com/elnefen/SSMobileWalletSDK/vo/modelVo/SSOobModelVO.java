/*
 * Holds the values of one oob step: an oobId, an otp object, a tac, the acsTransactionDate as
 * text, an amount with its currency, a last4digit string, a merchant name and an approval answer.
 * No constructor is declared, so Java's default one calls the base constructor, and each field
 * starts at null, except amount, which starts at 0.
 */
package my.com.elnefen.SSMobileWalletSDK.vo.modelVo;

import java.io.Serializable;

import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSOtpVO;

public class SSOobModelVO extends SSResponseVO implements Serializable {

    private String   oobId;
    private SSOtpVO  otp;
    private String   tac;
    private String   acsTransactionDate;
    /**
     * A long that defaults to 0, so an amount that was never set cannot be told apart from a real
     * zero.
     */
    private long     amount;
    private String   currency;
    /**
     * A boxed Boolean, so it has three states: null until setApproved is called, then true or
     * false. Unboxing a null from getApproved into a boolean throws NullPointerException.
     */
    private Boolean  isApproved;
    private String   last4digit;
    private String   merchantName;

    public String getAcsTransactionDate() {
        return acsTransactionDate;
    }

    public long getAmount() {
        return amount;
    }

    public Boolean getApproved() {
        return isApproved;
    }

    public String getCurrency() {
        return currency;
    }

    public String getLast4digit() {
        return last4digit;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getOobId() {
        return oobId;
    }

    public SSOtpVO getOtp() {
        return otp;
    }

    public String getTac() {
        return tac;
    }

    public void setAcsTransactionDate(String acsTransactionDate) {
        this.acsTransactionDate = acsTransactionDate;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    /**
     * Assigns through the bare field name, since the parameter is called approved and does not
     * shadow the field.
     */
    public void setApproved(Boolean approved) {
        isApproved = approved;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setLast4digit(String last4digit) {
        this.last4digit = last4digit;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setOobId(String oobId) {
        this.oobId = oobId;
    }

    public void setOtp(SSOtpVO otp) {
        this.otp = otp;
    }

    public void setTac(String tac) {
        this.tac = tac;
    }

}
