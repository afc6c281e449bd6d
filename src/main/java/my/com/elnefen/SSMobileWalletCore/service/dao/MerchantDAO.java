/*
 * Holds a merchant's display and registration data: a business registration name, a shop name, a
 * shop logo reference and an identifier named mid. Each value is stored and returned as given and
 * reads null until set.
 */
package my.com.elnefen.SSMobileWalletCore.service.dao;

public class MerchantDAO
{
	private String businessRegName;
	private String mid;
	private String shopLogo;
	private String shopName;
	
	public String getBusinessRegName()
	{
		return businessRegName;
	}
	public String getMid()
	{
		return mid;
	}
	public String getShopLogo()
	{
		return shopLogo;
	}
	public String getShopName()
	{
		return shopName;
	}
	public void setBusinessRegName(String businessRegName)
	{
		this.businessRegName = businessRegName;
	}
	public void setMid(String mid)
	{
		this.mid = mid;
	}
	public void setShopLogo(String shopLogo)
	{
		this.shopLogo = shopLogo;
	}
	public void setShopName(String shopName)
	{
		this.shopName = shopName;
	}
	

}
