/*
 * Gathers the values used by otp-based flows: two transaction ids, a CDCVM setup flag, the login
 * type, mode and id, an otp object, a new mobile number, top-up and withdrawal details, a selected
 * wallet card, a status and a supplement wallet id. Only the base constructor runs, so every
 * reference starts null and isCDCVMSetupRequired starts false. Nothing here ties the fields
 * together, so which of them are filled depends on the caller that sets them.
 */
package my.com.elnefen.SSMobileWalletSDK.vo.modelVo;

import java.io.Serializable;

import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSOtpVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSStatusVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSTopUpDetailVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSWalletCardVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSWithdrawalDetailVO;

public class SSOtpModelVO extends SSResponseVO implements Serializable {

    /**
     * transactionId and transactionRequestId are separate fields with their own accessors, and
     * neither is ever copied into the other here.
     */
    private String                        transactionId;

    private String                        transactionRequestId;

    /**
     * A primitive boolean exposed through isCDCVMSetupRequired and setCDCVMSetupRequired, so it
     * reads false when nothing sets it.
     */
    private boolean                       isCDCVMSetupRequired;

    /**
     * Typed by the nested LoginType enum of SSMobileWalletCoreEnumType. It is null until set, so a
     * switch over getLoginType() on a fresh instance throws NullPointerException.
     */
    private SSMobileWalletCoreEnumType.LoginType loginType;

    /**
     * Uses the nested LoginMode enum, independent of loginType, and is likewise null until
     * setLoginMode runs.
     */
    private SSMobileWalletCoreEnumType.LoginMode loginMode;

    private String                        loginId;

    private SSOtpVO                       otp;

    private String                        newMobileNo;

    /**
     * topUpDetail and withdrawalDetail are independent, so setting one leaves the other untouched,
     * and a reused instance can carry both at once.
     */
    private SSTopUpDetailVO               topUpDetail;

    private SSWithdrawalDetailVO          withdrawalDetail;

    /**
     * Stored by reference, so changes made to the card object elsewhere show through
     * getSelectedWalletCard.
     */
    private SSWalletCardVO                selectedWalletCard;

    private SSStatusVO                    status;

    private String                        supplementWalletId;

    /**
     * Adds no defaults of its own, unlike the paging models that run initDefaults.
     */
    public SSOtpModelVO() {
        super();
    }

    public String getLoginId() {
        return loginId;
    }

    public SSMobileWalletCoreEnumType.LoginMode getLoginMode() {
        return loginMode;
    }

    public SSMobileWalletCoreEnumType.LoginType getLoginType() {
        return loginType;
    }

    public String getNewMobileNo() {
        return newMobileNo;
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

    public String getSupplementWalletId() {
        return supplementWalletId;
    }

    public SSTopUpDetailVO getTopUpDetail() {
        return topUpDetail;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getTransactionRequestId() {
        return transactionRequestId;
    }

    public SSWithdrawalDetailVO getWithdrawalDetail() {
        return withdrawalDetail;
    }

    public boolean isCDCVMSetupRequired() {
        return isCDCVMSetupRequired;
    }

    public void setCDCVMSetupRequired(boolean isCDCVMSetupRequired) {
        this.isCDCVMSetupRequired = isCDCVMSetupRequired;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public void setLoginMode(SSMobileWalletCoreEnumType.LoginMode loginMode) {
        this.loginMode = loginMode;
    }

    public void setLoginType(SSMobileWalletCoreEnumType.LoginType loginType) {
        this.loginType = loginType;
    }

    public void setNewMobileNo(String newMobileNo) {
        this.newMobileNo = newMobileNo;
    }

    /**
     * Replaces the whole otp object in one step; passing null clears it.
     */
    public void setOtp(SSOtpVO otp) {
        this.otp = otp;
    }

    public void setSelectedWalletCard(SSWalletCardVO selectedWalletCard) {
        this.selectedWalletCard = selectedWalletCard;
    }

    public void setStatus(SSStatusVO status) {
        this.status = status;
    }

    public void setSupplementWalletId(String supplementWalletId) {
        this.supplementWalletId = supplementWalletId;
    }

    public void setTopUpDetail(SSTopUpDetailVO topUpDetail) {
        this.topUpDetail = topUpDetail;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setTransactionRequestId(String transactionRequestId) {
        this.transactionRequestId = transactionRequestId;
    }

    public void setWithdrawalDetail(SSWithdrawalDetailVO withdrawalDetail) {
        this.withdrawalDetail = withdrawalDetail;
    }

}
