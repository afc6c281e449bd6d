/*
 * Describes a merchant category by id and name together with a per-transaction limit and a daily
 * limit. All four values are Strings, so the limits are neither parsed nor compared here. Nothing
 * keeps the per-transaction limit at or below the daily limit.
 */
package my.com.elnefen.SSMobileWalletCore.service.dao;

public class MerchantCategoryDAO
{
	private String maxDailyLimit;
	private String maxTxnLimit;
	private String merchantCategoryId;
	private String merchantCategoryName;
	
	public String getMaxDailyLimit()
	{
		return maxDailyLimit;
	}
	public String getMaxTxnLimit()
	{
		return maxTxnLimit;
	}
	public String getMerchantCategoryId()
	{
		return merchantCategoryId;
	}
	public String getMerchantCategoryName()
	{
		return merchantCategoryName;
	}
	public void setMaxDailyLimit(String maxDailyLimit)
	{
		this.maxDailyLimit = maxDailyLimit;
	}
	public void setMaxTxnLimit(String maxTxnLimit)
	{
		this.maxTxnLimit = maxTxnLimit;
	}
	public void setMerchantCategoryId(String merchantCategoryId)
	{
		this.merchantCategoryId = merchantCategoryId;
	}
	public void setMerchantCategoryName(String merchantCategoryName)
	{
		this.merchantCategoryName = merchantCategoryName;
	}
	

}
