package my.com.elnefen.SSMobileWalletSDK.vo.modelVo;

import java.io.Serializable;
import java.util.List;

import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSParameterVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSStatusVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSTopUpDetailVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSWalletCardVO;

//----------------------------------------------------------------------------------
/**
 *          This is top up model class
 *
 */

//----------------------------------------------------------------------------------
public class SSTopUpModelVO extends SSResponseVO implements Serializable {

    // private member variables
    private SSWalletCardVO              selectedWalletCard;
    /**
     * Default Java serialization writes every non-transient field below, so each object held here,
     * including list elements, must itself be serializable or writing this model throws
     * NotSerializableException.
     */
    private SSTopUpDetailVO             topUpDetail;
    private String                      topUpMethod;
    private String                      transactionId;
    private String                      gatewayBaseUrl;
    private String                      gatewayRequestUrl;
    /**
     * The minimum and maximum top up amounts are held as strings exactly as set. This class never
     * parses or compares them, so a value such as "10.00" is never checked against "500.00" here.
     */
    private String                      minTopUpAmount;
    private String                      maxTopUpAmount;
    /**
     * The gateway URLs, including the e-com one, are stored as given. Nothing here joins
     * gatewayBaseUrl with gatewayRequestUrl or checks their format.
     */
    private String                      ecomGatewayRequestUrl;
    /**
     * Both lists are stored by reference. The setter keeps the caller's list and the getter
     * returns that same list, so edits on either side show up in the model. Either list may be
     * null until set.
     */
    private List<SSParameterVO>         topUpMethodList;
    private List<SSWalletCardVO>        topUpFavouriteCardList;
    /**
     * Holds the QR payload as a plain string, with no decoding or validation in this class.
     */
    private String                      payNowQR;
    private SSStatusVO                  status;
    /**
     * Primitive flag, so it reads false until setAsyncCheck is called and can never be null.
     */
    private boolean                     isAsyncCheck;
    private String                      transactionRequestId;
    /**
     * Boxed Boolean, unlike isAsyncCheck. It starts as FALSE, but the setter accepts null, and
     * unboxing a null value in a condition throws NullPointerException.
     */
    private Boolean                     isOtpValidationRequied;

    //------------------------------------------------------------------------------
    //Summary:
    //          Constructor
    //
    //Returns:
    //
    //
    public SSTopUpModelVO() {
        // initDefaults is private, so subclasses cannot replace these defaults. It runs after the
        // SSResponseVO constructor has finished.
        super();

        initDefaults();
    }

    //------------------------------------------------------------------------------
    //Summary:
    //          Init
    //
    //Returns:
    //
    // set initial default values
    //
    private void initDefaults() {
        // FALSE rather than null, so a freshly built model reports that OTP validation is not
        // needed until setOtpValidationRequied changes it.
        this.isOtpValidationRequied = Boolean.FALSE;
        // Null until setTransactionRequestId is called, so the getter returns null, not an empty
        // string.
        this.transactionRequestId = null;
   }

    // ---------------------------------------------------------------------------------
    // Summary: selectedWalletCard getter
    //
    // Returns: the selected WalletCard object
    //
    public SSWalletCardVO getSelectedWalletCard() {

        return selectedWalletCard;
    }

    // ---------------------------------------------------------------------------------
    // Summary: selectedWalletCard setter
    //
    // Returns: none
    //
    public void setSelectedWalletCard(SSWalletCardVO selectedWalletCard) {

        this.selectedWalletCard = selectedWalletCard;
    }

    // ---------------------------------------------------------------------------------
    // Summary: topUpDetail getter
    //
    // Returns: the TopUp Detail object
    //
    public SSTopUpDetailVO getTopUpDetail() {

        return topUpDetail;
    }

    // ---------------------------------------------------------------------------------
    // Summary: topUpDetail setter
    //
    // Returns: none
    //
    public void setTopUpDetail(SSTopUpDetailVO topUpDetail) {

        this.topUpDetail = topUpDetail;
    }

    // ---------------------------------------------------------------------------------
    // Summary: TopUpMethod getter
    //
    // Returns: the top up method in string format
    //
    public String getTopUpMethod() {

        return topUpMethod;
    }

    // ---------------------------------------------------------------------------------
    // Summary: TopUp Method setter
    //
    // Returns: none
    //
    public void setTopUpMethod(String topUpMethod) {

        this.topUpMethod = topUpMethod;
    }

    // ---------------------------------------------------------------------------------
    // Summary: getter
    //
    // Returns: the gateway Base URL
    //
    public String getGatewayBaseUrl() {

        return gatewayBaseUrl;
    }

    // ---------------------------------------------------------------------------------
    // Summary: setter
    //
    // Returns: none
    //
    public void setGatewayBaseUrl(String gatewayBaseUrl) {

        this.gatewayBaseUrl = gatewayBaseUrl;
    }

    // ---------------------------------------------------------------------------------
    // Summary: getter
    //
    // Returns: the gateway request Url
    //
    public String getGatewayRequestUrl() {

        return gatewayRequestUrl;
    }

    // ---------------------------------------------------------------------------------
    // Summary: setter
    //
    // Returns: none
    //
    public void setGatewayRequestUrl(String gatewayRequestUrl) {

        this.gatewayRequestUrl = gatewayRequestUrl;
    }

    // ---------------------------------------------------------------------------------
    // Summary: getter
    //
    // Returns: the minimum amount allowed for Top Up
    //
    public String getMinTopUpAmount() {

        return minTopUpAmount;
    }

    // ---------------------------------------------------------------------------------
    // Summary: setter
    //
    // Returns: none
    //
    public void setMinTopUpAmount(String minTopUpAmount) {

        this.minTopUpAmount = minTopUpAmount;
    }

    // ---------------------------------------------------------------------------------
    // Summary: getter
    //
    // Returns: the maximum amount allowed for Top Up
    //
    public String getMaxTopUpAmount() {

        return maxTopUpAmount;
    }

    // ---------------------------------------------------------------------------------
    // Summary: setter
    //
    // Returns: none
    //
    public void setMaxTopUpAmount(String maxTopUpAmount) {

        this.maxTopUpAmount = maxTopUpAmount;
    }

    // ---------------------------------------------------------------------------------
    // Summary: getter
    //
    // Returns: the E-com gateway request URL string
    //
    public String getEcomGatewayRequestUrl() {

        return ecomGatewayRequestUrl;
    }

    // ---------------------------------------------------------------------------------
    // Summary: setter
    //
    // Returns: none
    //
    public void setEcomGatewayRequestUrl(String ecomGatewayRequestUrl) {

        this.ecomGatewayRequestUrl = ecomGatewayRequestUrl;
    }

    // ---------------------------------------------------------------------------------
    // Summary: getter
    //
    // Returns: the list of top up methods
    //
    public List<SSParameterVO> getTopUpMethodList() {

        return topUpMethodList;
    }

    // ---------------------------------------------------------------------------------
    // Summary: setter
    //
    // Returns: none
    //
    public void setTopUpMethodList(List<SSParameterVO> topUpMethodList) {

        this.topUpMethodList =topUpMethodList ;
    }

    // ---------------------------------------------------------------------------------
    // Summary: getter
    //
    // Returns: the top up favourite card list
    //
    public List<SSWalletCardVO> getTopUpFavouriteCardList() {

        return topUpFavouriteCardList;
    }

    // ---------------------------------------------------------------------------------
    // Summary: setter
    //
    // Returns: none
    //
    public void setTopUpFavouriteCardList(List<SSWalletCardVO> topUpFavouriteCardList) {

        this.topUpFavouriteCardList = topUpFavouriteCardList;
    }

    // ---------------------------------------------------------------------------------
    // Summary: payNowQR getter
    //
    // Returns: the payment data in string format
    //
    public String getPayNowQR() {

        return payNowQR;
    }

    // ---------------------------------------------------------------------------------
    // Summary: paynowQR setter
    //
    // Returns: none
    //
    public void setPayNowQR(String payNowQR) {

        this.payNowQR = payNowQR;
    }


    // ---------------------------------------------------------------------------------
    // Summary: status getter
    //
    // Returns: the status object of payment
    //
    public SSStatusVO getStatus() {

        return status;
    }

    // ---------------------------------------------------------------------------------
    // Summary: status setter
    //
    // Returns: none
    //
    public void setStatus(SSStatusVO status) {

        this.status = status;
    }


    // ---------------------------------------------------------------------------------
    // Summary: is Async Check getter
    //
    // Returns: the boolean true if Async
    //
    public boolean isAsyncCheck() {

        return isAsyncCheck;
    }

    // ---------------------------------------------------------------------------------
    // Summary: isAsyncCheck setter
    //
    // Returns: none
    //
    public void setAsyncCheck(boolean asyncCheck) {

        isAsyncCheck = asyncCheck;
    }

    // ---------------------------------------------------------------------------------
    // Summary: transactionId getter
    //
    // Returns: the transactionId string for top up
    //
    public String getTransactionId() {

        // Stays null until set. It is separate from transactionRequestId, and neither setter
        // touches the other.
        return transactionId;
    }

    // ---------------------------------------------------------------------------------
    // Summary: transactionId setter
    //
    // Returns: none
    //
    public void setTransactionId(String transId) {

        transactionId = transId;
    }

    // ---------------------------------------------------------------------------------
    // Summary: transactionRequestId getter
    //
    // Returns: the transactionRequestId value
    //
    public String getTransactionRequestId() {

        return transactionRequestId;
    }

    // ---------------------------------------------------------------------------------
    // Summary: transactionRequestId setter
    //
    // Returns: none
    //
    public void setTransactionRequestId(String transReqId) {

        transactionRequestId = transReqId;
    }

    // ---------------------------------------------------------------------------------
    // Summary: isOtpValidationRequied getter
    //
    // Returns: the isOtpValidationRequired value
    //
    public Boolean getOtpValidationRequied() {

        // Can return null if null was passed to the setter. Check before unboxing to boolean.
        return isOtpValidationRequied;
    }

    // ---------------------------------------------------------------------------------
    // Summary: isOtpValidationRequied setter
    //
    // Returns: none
    //
    public void setOtpValidationRequied(Boolean otpValidationRequied) {

        isOtpValidationRequied = otpValidationRequied;
    }

}
