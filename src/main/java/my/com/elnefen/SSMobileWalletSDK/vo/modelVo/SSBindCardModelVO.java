/*
 * Carries the outcome of a card binding step back to the caller: bind card detail, OTP data,
 * selected wallet card, status, gateway URLs, transaction ids and two flags. It is a plain holder
 * with no logic; each getter returns what its setter last stored. No constructor is declared, so
 * every field starts null or false.
 */
package my.com.elnefen.SSMobileWalletSDK.vo.modelVo;

import java.io.Serializable;

import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSBindCardDetailVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSOtpVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSStatusVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSWalletCardVO;

/**
 * Serializable here means the bind card detail, OTP, wallet card and status objects must also be
 * serializable when set, or writing the instance fails.
 */
public class SSBindCardModelVO extends SSResponseVO implements Serializable {

    private SSBindCardDetailVO  bindCardDetail;
    private SSOtpVO             otp;
    private SSWalletCardVO      selectedWalletCard;
    private SSStatusVO          status;
    private String              gatewayBaseUrl;
    private String              gatewayRequestUrl;
    private String              transactionId;
    private String              transactionRequestId;
    /**
     * Defaults to false; only setAsyncCheck changes it.
     */
    private boolean             isAsyncCheck;
    /**
     * Defaults to false; only setOtpValidationRequired changes it.
     */
    private boolean             isOtpValidationRequired;

    /**
     * Returns the stored object itself, not a copy.
     */
    public SSBindCardDetailVO getBindCardDetail() {
        return bindCardDetail;
    }

    public String getGatewayBaseUrl() {
        return gatewayBaseUrl;
    }

    public String getGatewayRequestUrl() {
        return gatewayRequestUrl;
    }

    public SSOtpVO getOtp() {
        return otp;
    }


    public SSWalletCardVO getSelectedWalletCard() {
        return selectedWalletCard;
    }

    public SSStatusVO getStatus() {
        return status;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getTransactionRequestId() {
        return transactionRequestId;
    }

    public boolean isAsyncCheck() {
        return isAsyncCheck;
    }

    public boolean isOtpValidationRequired() {
        return isOtpValidationRequired;
    }

    /**
     * The setter drops the "is" prefix while the field keeps it, following the boolean property
     * naming that isAsyncCheck pairs with.
     */
    public void setAsyncCheck(boolean asyncCheck) {
        isAsyncCheck = asyncCheck;
    }

    public void setBindCardDetail(SSBindCardDetailVO bindCardDetail) {
        this.bindCardDetail = bindCardDetail;
    }

    public void setGatewayBaseUrl(String gatewayBaseUrl) {
        this.gatewayBaseUrl = gatewayBaseUrl;
    }

    public void setGatewayRequestUrl(String gatewayRequestUrl) {
        this.gatewayRequestUrl = gatewayRequestUrl;
    }

    public void setOtp(SSOtpVO otp) {
        this.otp = otp;
    }


    public void setOtpValidationRequired(boolean otpValidationRequired) {
        isOtpValidationRequired = otpValidationRequired;
    }

    public void setSelectedWalletCard(SSWalletCardVO selectedWalletCard) {
        this.selectedWalletCard = selectedWalletCard;
    }

    public void setStatus(SSStatusVO status) {
        this.status = status;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setTransactionRequestId(String transactionRequestId) {
        this.transactionRequestId = transactionRequestId;
    }
}
