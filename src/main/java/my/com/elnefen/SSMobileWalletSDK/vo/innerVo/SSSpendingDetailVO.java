/*
 * Extends the shared transaction amounts with merchant, terminal, QR/barcode and reference details
 * for a spending record, plus an optional bill-payment detail and location. It is serializable
 * through SSTransactionDetailVO. Every member here is a plain field with accessors and no
 * validation, so callers decide which fields a given payment fills.
 */
package my.com.elnefen.SSMobileWalletSDK.vo.innerVo;

import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSBillPaymentDetailVO;

public class SSSpendingDetailVO extends SSTransactionDetailVO
{


	/**
	 * mid and merchantId, like tid and terminalId, are independent fields; setting one never
	 * updates the other.
	 */
	private String mid;
	private String tid;
	private String qrCodeType;
	private String barcodeData;
	/**
	 * Kept as a string apart from the inherited amount; nothing here compares the two or keeps
	 * them in step.
	 */
	private String barcodeDataAmount;
	private String merchantId;
	private String merchantName;
	private String productDesc;
	private String referenceId;
	private String rppTrxnId;
	private String traceNo;
	private String terminalId;
	private String approvalCode;
	private GeoLocationInfoVO geoLocationInfo;
	private boolean isDynamicQr;
	/**
	 * Defaults to true, unlike isDynamicQr, so an object counts as domestic until
	 * setDomesticQr(false) is called.
	 */
	private boolean isDomesticQr = true;
	/**
	 * Read and written through getBillPaymentModelVO and setBillPaymentModelVO, whose names differ
	 * from the field; it may stay null.
	 */
	private SSBillPaymentDetailVO billPaymentDetail;


	public String getApprovalCode() {
		return approvalCode;
	}


	public String getBarcodeData() {
		return barcodeData;
	}


	public String getBarcodeDataAmount() {
		return barcodeDataAmount;
	}


	public SSBillPaymentDetailVO getBillPaymentModelVO() {
		return billPaymentDetail;
	}


	public GeoLocationInfoVO getGeoLocationInfo() {
		return geoLocationInfo;
	}


	public String getMerchantId() {
		return merchantId;
	}


	public String getMerchantName() {
		return merchantName;
	}


	public String getMid() {
		return mid;
	}


	public String getProductDesc() {
		return productDesc;
	}


	public String getQrCodeType() {
		return qrCodeType;
	}


	public String getReferenceId() {
		return referenceId;
	}


	public String getRppTrxnId() {
		return rppTrxnId;
	}


	public String getTerminalId() {
		return terminalId;
	}


	public String getTid() {
		return tid;
	}


	public String getTraceNo() {
		return traceNo;
	}


	public boolean isDomesticQr() {
		return isDomesticQr;
	}


	public boolean isDynamicQr() {
		return isDynamicQr;
	}


	public void setApprovalCode(String approvalCode) {
		this.approvalCode = approvalCode;
	}


	public void setBarcodeData(String barcodeData) {
		this.barcodeData = barcodeData;
	}


	public void setBarcodeDataAmount(String barcodeDataAmount) {
		this.barcodeDataAmount = barcodeDataAmount;
	}


	public void setBillPaymentModelVO(SSBillPaymentDetailVO billPaymentModelVO) {
		this.billPaymentDetail = billPaymentModelVO;
	}


	public void setDomesticQr(boolean isDomesticQr) {
		this.isDomesticQr = isDomesticQr;
	}


	public void setDynamicQr(boolean isDynamicQr) {
		this.isDynamicQr = isDynamicQr;
	}


	public void setGeoLocationInfo(GeoLocationInfoVO geoLocationInfo) {
		this.geoLocationInfo = geoLocationInfo;
	}


	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}


	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}


	public void setMid(String mid) {
		this.mid = mid;
	}


	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}


	public void setQrCodeType(String qrCodeType) {
		this.qrCodeType = qrCodeType;
	}


	public void setReferenceId(String referenceId) {
		this.referenceId = referenceId;
	}


	public void setRppTrxnId(String rppTrxnId) {
		this.rppTrxnId = rppTrxnId;
	}


	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}


	public void setTid(String tid) {
		this.tid = tid;
	}


	public void setTraceNo(String traceNo) {
		this.traceNo = traceNo;
	}
	
	
}
