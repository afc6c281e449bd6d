/*
 * Holds the cashback details as three strings: authorized amount, campaign name and currency code.
 * The amount stays text, so any parsing or rounding is left to the code that reads it.
 */
package my.com.elnefen.SSMobileWalletSDK.vo.innerVo;

import java.io.Serializable;

/**
 * Cashback detail of a transaction history entry.
 */
public class SSCashbackDetailVO implements Serializable {

    /**
     * The amount does not say which currency it is in; read it together with currencyCode.
     */
    private String amountAuthorized;
    private String campaignName;
    private String currencyCode;

    public String getAmountAuthorized() {
        return amountAuthorized;
    }

    public String getCampaignName() {
        return campaignName;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setAmountAuthorized(String amountAuthorized) {
        this.amountAuthorized = amountAuthorized;
    }

    public void setCampaignName(String campaignName) {
        this.campaignName = campaignName;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }
}
