/*
 * Carries a passthrough spending exchange: transaction and request ids, an async check flag, two
 * favourite lists (bill payment details and wallet cards), the selected wallet card, a detail
 * object, a status, a list of parameter entries, and gateway base and request URLs. Only the base
 * constructor runs, so every list and reference starts null and isAsyncCheck starts false. A
 * caller must therefore check a list for null before iterating it.
 */
package my.com.elnefen.SSMobileWalletSDK.vo.modelVo;

import java.io.Serializable;
import java.util.List;

import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSParameterVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSSpendingPassthroughDetailVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSStatusVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSWalletCardVO;

public class SSSpendingPassthroughModelVO extends SSResponseVO implements Serializable{

    private String                          transactionId;

    private String                          transactionRequestId;

    /**
     * The accessors isAsyncCheck and setAsyncCheck make the JavaBeans property asyncCheck; it
     * stays false until set to true.
     */
    private boolean                         isAsyncCheck;

    /**
     * The two favourite lists have different element types, and each setter stores the reference
     * handed in, so the list object may be shared with the caller.
     */
    private List<SSBillPaymentDetailVO>     billPaymentFavouriteList;

    private List<SSWalletCardVO>            favouriteSpendingPassthroughCardList;

    private SSWalletCardVO                  selectedWalletCard;

    private SSSpendingPassthroughDetailVO   spendingPassthroughDetail;

    private SSStatusVO                      status;

    /**
     * Holds the same element type, SSParameterVO, as preAuthMethodVOList in SSPreAuthModelVO, but
     * the two are unrelated fields in separate classes.
     */
    private List<SSParameterVO>             spendingPassthroughMethodList;

    /**
     * The base and request URLs are kept apart, and nothing here joins or checks them; an unset
     * one reads null.
     */
    private String                          gatewayBaseUrl;

    private String                          gatewayRequestUrl;

    public SSSpendingPassthroughModelVO() {
        super();
    }

    public List<SSBillPaymentDetailVO> getBillPaymentFavouriteList() {
        return billPaymentFavouriteList;
    }

    /**
     * Returns the stored list itself, so edits made through the returned list change this object's
     * state.
     */
    public List<SSWalletCardVO> getFavouriteSpendingPassthroughCardList() {
        return favouriteSpendingPassthroughCardList;
    }

    public String getGatewayBaseUrl() {
        return gatewayBaseUrl;
    }

    public String getGatewayRequestUrl() {
        return gatewayRequestUrl;
    }

    public SSWalletCardVO getSelectedWalletCard() {
        return selectedWalletCard;
    }

    public SSSpendingPassthroughDetailVO getSpendingPassthroughDetail() {
        return spendingPassthroughDetail;
    }

    public List<SSParameterVO> getSpendingPassthroughMethodList() {
        return spendingPassthroughMethodList;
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

    public void setAsyncCheck(boolean isAsyncCheck) {
        this.isAsyncCheck = isAsyncCheck;
    }

    public void setBillPaymentFavouriteList(List<SSBillPaymentDetailVO> billPaymentFavouriteList) {
        this.billPaymentFavouriteList = billPaymentFavouriteList;
    }

    public void setFavouriteSpendingPassthroughCardList(List<SSWalletCardVO> favouriteSpendingPassthroughCardList) {
        this.favouriteSpendingPassthroughCardList = favouriteSpendingPassthroughCardList;
    }

    public void setGatewayBaseUrl(String gatewayBaseUrl) {
        this.gatewayBaseUrl = gatewayBaseUrl;
    }

    public void setGatewayRequestUrl(String gatewayRequestUrl) {
        this.gatewayRequestUrl = gatewayRequestUrl;
    }

    public void setSelectedWalletCard(SSWalletCardVO selectedWalletCard) {
        this.selectedWalletCard = selectedWalletCard;
    }

    public void setSpendingPassthroughDetail(SSSpendingPassthroughDetailVO spendingPassthroughDetail) {
        this.spendingPassthroughDetail = spendingPassthroughDetail;
    }

    /**
     * Replaces the whole method list reference; passing null clears it, and later getters return
     * null.
     */
    public void setSpendingPassthroughMethodList(List<SSParameterVO> spendingPassthroughMethodList) {
        this.spendingPassthroughMethodList = spendingPassthroughMethodList;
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
