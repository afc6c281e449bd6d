/*
 * Holds the details of one coupon applied to a payment: identifiers for the coupon and its
 * transaction, partner and terminal references, a currency code and several amount values. Every
 * field is a String, amounts included, so this class does no arithmetic, rounding or format check.
 * Any relation between the amount fields must be kept by whoever fills them in. Setters store
 * values as given and getters return them, so an unset field reads null.
 */
package my.com.elnefen.SSMobileWalletCore.service.dao;

public class CouponDetailDAO
{
	private String amount;
	private String couponCode;
	private String couponNo;
	private String couponTransactionId;
	private String couponType;
	private String couponValue;
	/**
	 * Free text; nothing checks it against the amount strings or against any list of codes.
	 */
	private String currencyCode; 
	/**
	 * Discount, rounding and net amounts are separate fields, and nothing here derives one from
	 * another, so setting one leaves the others as they were.
	 */
	private String discountAmount;
	private String netAmount;
	private String partnerCode;
	private String paymentOption;
	private String roundingAdjustment;
	/**
	 * Stored as text, with no link to the boolean feature flag of a similar name in
	 * AccountFeatureSupportedDAO.
	 */
	private String superksId;
	private String terminalAccountId;
	public String getAmount()
	{
		return amount;
	}
	public String getCouponCode()
	{
		return couponCode;
	}
	public String getCouponNo()
	{
		return couponNo;
	}
	public String getCouponTransactionId()
	{
		return couponTransactionId;
	}
	public String getCouponType()
	{
		return couponType;
	}
	public String getCouponValue()
	{
		return couponValue;
	}
	public String getCurrencyCode()
	{
		return currencyCode;
	}
	public String getDiscountAmount()
	{
		return discountAmount;
	}
	public String getNetAmount()
	{
		return netAmount;
	}
	public String getPartnerCode()
	{
		return partnerCode;
	}
	public String getPaymentOption()
	{
		return paymentOption;
	}
	public String getRoundingAdjustment()
	{
		return roundingAdjustment;
	}
	public String getSuperksId()
	{
		return superksId;
	}
	public String getTerminalAccountId()
	{
		return terminalAccountId;
	}
	public void setAmount(String amount)
	{
		this.amount = amount;
	}
	public void setCouponCode(String couponCode)
	{
		this.couponCode = couponCode;
	}
	public void setCouponNo(String couponNo)
	{
		this.couponNo = couponNo;
	}
	public void setCouponTransactionId(String couponTransactionId)
	{
		this.couponTransactionId = couponTransactionId;
	}
	public void setCouponType(String couponType)
	{
		this.couponType = couponType;
	}
	public void setCouponValue(String couponValue)
	{
		this.couponValue = couponValue;
	}
	public void setCurrencyCode(String currencyCode)
	{
		this.currencyCode = currencyCode;
	}
	public void setDiscountAmount(String discountAmount)
	{
		this.discountAmount = discountAmount;
	}
	public void setNetAmount(String netAmount)
	{
		this.netAmount = netAmount;
	}
	public void setPartnerCode(String partnerCode)
	{
		this.partnerCode = partnerCode;
	}
	public void setPaymentOption(String paymentOption)
	{
		this.paymentOption = paymentOption;
	}
	public void setRoundingAdjustment(String roundingAdjustment)
	{
		this.roundingAdjustment = roundingAdjustment;
	}
	public void setSuperksId(String superksId)
	{
		this.superksId = superksId;
	}
	public void setTerminalAccountId(String terminalAccountId)
	{
		this.terminalAccountId = terminalAccountId;
	}
	
	
}
