package my.com.elnefen.SSMobileWalletCore.service.dao;

import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionDeserializer;
import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionSerializer;

/**
 * This class represents the Spending Passthrough Detail object.
 */
public class SpendingPassthroughDetailDAO extends TransactionDetailDAO {

    /**
     * Unlike SpendingDetailDAO, this detail has no barcode or QR fields. It carries the card,
     * device IP and payment gateway channel instead.
     */
    @GsonExclusionDeserializer
    private String approvalCode;

    private BillPaymentDetailDAO billPaymentDetail;
    private String deviceIp;
    /**
     * Primitive int with no initialiser, so it reads 0 until set, while cardTypeId below starts at
     * -1.
     */
    private int paymentGatewayChannelId;
    private String productDesc;

    /**
     * mid carries GsonExclusionSerializer, while merchantName and approvalCode carry
     * GsonExclusionDeserializer. Keep each annotation on its own field.
     */
    @GsonExclusionSerializer
    private String mid;

    @GsonExclusionDeserializer
    private String merchantName;

    /**
     * -1 marks the card type as unset, as in TopUpDetailDAO. This field initialiser runs after the
     * superclass constructor has set channelTypeId to -1.
     */
    @GsonExclusionDeserializer
    private int cardTypeId = -1;

    private WalletCardDAO creditDebitCard;

    /**
     * Uses the same serializer exclusion as geoLocationInfo in SpendingDetailDAO.
     */
    @GsonExclusionSerializer
    private GeoLocationInfoDAO geoLocationInfo;

    /**
     * Returns the approvalCode.
     * 
     * @return the approvalCode
     */
    public String getApprovalCode() {
        return approvalCode;
    }

    /**
     * Returns the billPaymentDetail.
     * 
     * @return the billPaymentDetail
     */
    public BillPaymentDetailDAO getBillPaymentDetail() {
        return billPaymentDetail;
    }

    /**
     * Returns the cardTypeId.
     * 
     * @return the cardTypeId
     */
    public int getCardTypeId() {
        return cardTypeId;
    }

    /**
     * Returns the creditDebitCard.
     * 
     * @return the creditDebitCard
     */
    public WalletCardDAO getCreditDebitCard() {
        return creditDebitCard;
    }

    /**
     * Returns the deviceIp.
     * 
     * @return the deviceIp
     */
    public String getDeviceIp() {
        return deviceIp;
    }

    /**
     * Returns the geoLocationInfo.
     * 
     * @return the geoLocationInfo
     */
    public GeoLocationInfoDAO getGeoLocationInfo() {
        return geoLocationInfo;
    }

    /**
     * Returns the merchantName.
     * 
     * @return the merchantName
     */
    public String getMerchantName() {
        return merchantName;
    }

    /**
     * Returns the mid.
     * 
     * @return the mid
     */
    public String getMid() {
        return mid;
    }

    /**
     * Returns the paymentGatewayChannelId.
     * 
     * @return the paymentGatewayChannelId
     */
    public int getPaymentGatewayChannelId() {
        return paymentGatewayChannelId;
    }

    /**
     * Returns the productDesc.
     * 
     * @return the productDesc
     */
    public String getProductDesc() {
        return productDesc;
    }

    /**
     * Sets the approvalCode.
     * 
     * @param approvalCode the approvalCode
     */
    public void setApprovalCode(String approvalCode) {
        this.approvalCode = approvalCode;
    }

    /**
     * Sets the billPaymentDetail.
     * 
     * @param billPaymentDetail the billPaymentDetail
     */
    public void setBillPaymentDetail(BillPaymentDetailDAO billPaymentDetail) {
        this.billPaymentDetail = billPaymentDetail;
    }

    /**
     * Sets the cardTypeId.
     * 
     * @param cardTypeId the cardTypeId
     */
    public void setCardTypeId(int cardTypeId) {
        this.cardTypeId = cardTypeId;
    }

    /**
     * Sets the creditDebitCard.
     * 
     * @param creditDebitCard the creditDebitCard
     */
    public void setCreditDebitCard(WalletCardDAO creditDebitCard) {
        this.creditDebitCard = creditDebitCard;
    }

    /**
     * Sets the deviceIp.
     * 
     * @param deviceIp the deviceIp
     */
    public void setDeviceIp(String deviceIp) {
        this.deviceIp = deviceIp;
    }

    /**
     * Sets the geoLocationInfo.
     * 
     * @param geoLocationInfo the geoLocationInfo
     */
    public void setGeoLocationInfo(GeoLocationInfoDAO geoLocationInfo) {
        this.geoLocationInfo = geoLocationInfo;
    }

    /**
     * Sets the merchantName.
     * 
     * @param merchantName the merchantName
     */
    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    /**
     * Sets the mid.
     * 
     * @param mid the mid
     */
    public void setMid(String mid) {
        this.mid = mid;
    }

    /**
     * Sets the paymentGatewayChannelId.
     * 
     * @param paymentGatewayChannelId the paymentGatewayChannelId
     */
    public void setPaymentGatewayChannelId(int paymentGatewayChannelId) {
        this.paymentGatewayChannelId = paymentGatewayChannelId;
    }

    /**
     * Sets the productDesc.
     * 
     * @param productDesc the productDesc
     */
    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

}
