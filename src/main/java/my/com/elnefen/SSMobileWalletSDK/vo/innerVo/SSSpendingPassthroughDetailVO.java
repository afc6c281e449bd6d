/*
 * Extends the shared transaction amounts with card, card type, merchant, approval code, location
 * and optional bill-payment fields for a passthrough spending record. All members are plain
 * accessors with no checks, so every field may be null until a caller sets it.
 */
package my.com.elnefen.SSMobileWalletSDK.vo.innerVo;

import java.io.Serializable;

import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSBillPaymentDetailVO;

public class SSSpendingPassthroughDetailVO extends SSTransactionDetailVO implements Serializable
{


	/**
	 * Despite the Id suffix, this holds a SpendingPassthroughMethodType enum value, not a number.
	 * It is separate from the inherited gatewayType.
	 */
	private SSMobileWalletCoreEnumType.SpendingPassthroughMethodType paymentGatewayChannelId;
	private String mid;
	private String productDesc;
	private SSMobileWalletCoreEnumType.CardType cardType;
	private String merchantName;
	private String approvalCode;
    private GeoLocationInfoVO geoLocationInfo;
	/**
	 * Uses the same SSWalletCardVO type as the profile and top-up objects. cardType is stored on
	 * its own and is not derived from this card.
	 */
	private SSWalletCardVO creditDebitCard;
	/**
	 * Unlike SSSpendingDetailVO, the accessors here match the field name: getBillPaymentDetail and
	 * setBillPaymentDetail.
	 */
	private SSBillPaymentDetailVO billPaymentDetail;

	public String getApprovalCode() {
		return approvalCode;
	}


	public SSBillPaymentDetailVO getBillPaymentDetail() {
		return billPaymentDetail;
	}


	public SSMobileWalletCoreEnumType.CardType getCardType() {
		return cardType;
	}


	public SSWalletCardVO getCreditDebitCard() {
		return creditDebitCard;
	}


	public GeoLocationInfoVO getGeoLocationInfo() {
		return geoLocationInfo;
	}


	public String getMerchantName() {
		return merchantName;
	}


	public String getMid() {
		return mid;
	}


	public SSMobileWalletCoreEnumType.SpendingPassthroughMethodType getPaymentGatewayChannelId() {
		return paymentGatewayChannelId;
	}


	public String getProductDesc() {
		return productDesc;
	}


	public void setApprovalCode(String approvalCode) {
		this.approvalCode = approvalCode;
	}


	public void setBillPaymentDetail(SSBillPaymentDetailVO billPaymentDetail) {
		this.billPaymentDetail = billPaymentDetail;
	}


	public void setCardType(SSMobileWalletCoreEnumType.CardType cardType) {
		this.cardType = cardType;
	}


	public void setCreditDebitCard(SSWalletCardVO creditDebitCard) {
		this.creditDebitCard = creditDebitCard;
	}


	public void setGeoLocationInfo(GeoLocationInfoVO geoLocationInfo) {
		this.geoLocationInfo = geoLocationInfo;
	}


	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}


	public void setMid(String mid) {
		this.mid = mid;
	}


	public void setPaymentGatewayChannelId(SSMobileWalletCoreEnumType.SpendingPassthroughMethodType paymentGatewayChannelId) {
		this.paymentGatewayChannelId = paymentGatewayChannelId;
	}


	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}
	
	
}
