/*
 * Serves as both request and response body for core service calls: BaseServiceAdapter serialises
 * it with Gson, posts the JSON, and parses the reply back into the same class. A non-null error
 * after parsing makes the adapter throw SSError carrying that error's code and message.
 */
package com.TELSALIO.payandgo.internal.model.vo;

import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.ErrorVO;

public class ServiceVO {

    /**
     * Part of the request JSON, which is why the adapter logs only the request length.
     */
    private String merchantKey;

    private String partnerId;
    private String payload;

    /**
     * Checked after a response is parsed; when set, the call ends in an SSError.
     */
    private ErrorVO error;

    private String locale;

    public String getMerchantKey() {
        return merchantKey;
    }

    public void setMerchantKey(String merchantKey) {
        this.merchantKey = merchantKey;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public ErrorVO getError() {
        return error;
    }

    public void setError(ErrorVO error) {
        this.error = error;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }
}
