package my.com.elnefen.SSMobileWalletCore.service.dao;

import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionDeserializer;
import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionSerializer;

/**
 * This class represents the Spending Detail object.
 */
public class SpendingDetailDAO extends TransactionDetailDAO {

    /**
     * approvalCode carries GsonExclusionDeserializer, while geoLocationInfo further down carries
     * GsonExclusionSerializer. The two annotations differ, so keep each on its own field when
     * moving or renaming.
     */
    @GsonExclusionDeserializer
    private String approvalCode;

    /**
     * barcodeData and barcodeDataAmount are plain Strings. Nothing here ties barcodeDataAmount to
     * the amount inherited from TransactionDetailDAO.
     */
    private String barcodeData;
    private String barcodeDataAmount;
    private BillPaymentDetailDAO billPaymentDetail;
    private String merchantId;
    private String merchantName;
    /**
     * Both merchantId and mid are held, and no link between them is enforced here.
     */
    private String mid;
    private String productDesc;
    private String qrCodeType;
    private String referenceId;
    private String rppTrxnId;
    private String terminalId;
    private String traceNo;

    /**
     * isDomesticQr starts as true, so a detail built without setting it counts as domestic.
     * isDynamicQr has no initialiser and starts null.
     */
    private Boolean isDomesticQr = true;
    private Boolean isDynamicQr;

    /**
     * Marked GsonExclusionSerializer here, while PreAuthDetailDAO holds the same type with no
     * annotation, so the parser treats location differently in the two classes.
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
     * Returns the barcodeData.
     * 
     * @return the barcodeData
     */
    public String getBarcodeData() {
        return barcodeData;
    }

    /**
     * Returns the barcodeDataAmount.
     * 
     * @return the barcodeDataAmount
     */
    public String getBarcodeDataAmount() {
        return barcodeDataAmount;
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
     * Returns the geoLocationInfo.
     * 
     * @return the geoLocationInfo
     */
    public GeoLocationInfoDAO getGeoLocationInfo() {
        return geoLocationInfo;
    }

    /**
     * Returns the isDomesticQr.
     * 
     * @return the isDomesticQr
     */
    public Boolean getIsDomesticQr() {
        // Returns a boxed Boolean that can be null after setIsDomesticQr(null). Unboxing that null
        // in a condition throws NullPointerException.
        return isDomesticQr;
    }

    /**
     * Returns the isDynamicQr.
     * 
     * @return the isDynamicQr
     */
    public Boolean getIsDynamicQr() {
        // Null unless set, so test for null before using it as a boolean.
        return isDynamicQr;
    }

    /**
     * Returns the merchantId.
     * 
     * @return the merchantId
     */
    public String getMerchantId() {
        return merchantId;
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
     * Returns the productDesc.
     * 
     * @return the productDesc
     */
    public String getProductDesc() {
        return productDesc;
    }

    /**
     * Returns the qrCodeType.
     * 
     * @return the qrCodeType
     */
    public String getQrCodeType() {
        return qrCodeType;
    }

    /**
     * Returns the referenceId.
     * 
     * @return the referenceId
     */
    public String getReferenceId() {
        return referenceId;
    }

    /**
     * Returns the rppTrxnId.
     * 
     * @return the rppTrxnId
     */
    public String getRppTrxnId() {
        return rppTrxnId;
    }

    /**
     * Returns the terminalId.
     * 
     * @return the terminalId
     */
    public String getTerminalId() {
        return terminalId;
    }

    /**
     * Returns the traceNo.
     * 
     * @return the traceNo
     */
    public String getTraceNo() {
        return traceNo;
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
     * Sets the barcodeData.
     * 
     * @param barcodeData the barcodeData
     */
    public void setBarcodeData(String barcodeData) {
        this.barcodeData = barcodeData;
    }

    /**
     * Sets the barcodeDataAmount.
     * 
     * @param barcodeDataAmount the barcodeDataAmount
     */
    public void setBarcodeDataAmount(String barcodeDataAmount) {
        this.barcodeDataAmount = barcodeDataAmount;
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
     * Sets the geoLocationInfo.
     * 
     * @param geoLocationInfo the geoLocationInfo
     */
    public void setGeoLocationInfo(GeoLocationInfoDAO geoLocationInfo) {
        this.geoLocationInfo = geoLocationInfo;
    }

    /**
     * Sets the isDomesticQr.
     * 
     * @param isDomesticQr the isDomesticQr
     */
    public void setIsDomesticQr(Boolean isDomesticQr) {
        // Accepts null, which replaces the default of true.
        this.isDomesticQr = isDomesticQr;
    }

    /**
     * Sets the isDynamicQr.
     * 
     * @param isDynamicQr the isDynamicQr
     */
    public void setIsDynamicQr(Boolean isDynamicQr) {
        this.isDynamicQr = isDynamicQr;
    }

    /**
     * Sets the merchantId.
     * 
     * @param merchantId the merchantId
     */
    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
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
     * Sets the productDesc.
     * 
     * @param productDesc the productDesc
     */
    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    /**
     * Sets the qrCodeType.
     * 
     * @param qrCodeType the qrCodeType
     */
    public void setQrCodeType(String qrCodeType) {
        this.qrCodeType = qrCodeType;
    }

    /**
     * Sets the referenceId.
     * 
     * @param referenceId the referenceId
     */
    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    /**
     * Sets the rppTrxnId.
     * 
     * @param rppTrxnId the rppTrxnId
     */
    public void setRppTrxnId(String rppTrxnId) {
        this.rppTrxnId = rppTrxnId;
    }

    /**
     * Sets the terminalId.
     * 
     * @param terminalId the terminalId
     */
    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    /**
     * Sets the traceNo.
     * 
     * @param traceNo the traceNo
     */
    public void setTraceNo(String traceNo) {
        this.traceNo = traceNo;
    }

}
