/*
 * Carries a merchant's ID, business registration name, shop logo and shop name, copied field by
 * field from the core merchant record.
 */
package my.com.elnefen.SSMobileWalletSDK.vo.innerVo;

import my.com.elnefen.SSMobileWalletCore.service.dao.MerchantDAO;

public class SSMerchantVO {
	private String mid;
	private String businessRegName;
	private String shopLogo;
	private String shopName;
	
	public SSMerchantVO() {
		
	}

	public String getBusinessRegName() {
		return businessRegName;
	}
	public String getMid() {
		return mid;
	}
	public String getShopLogo() {
		return shopLogo;
	}
	public String getShopName() {
		return shopName;
	}
	public void setBusinessRegName(String businessRegName) {
		this.businessRegName = businessRegName;
	}
	public void setMid(String mid) {
		this.mid = mid;
	}
	public void setShopLogo(String shopLogo) {
		this.shopLogo = shopLogo;
	}
	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
	/**
	 * A null DAO leaves all four fields null instead of throwing.
	 */
	public SSMerchantVO(MerchantDAO merchantDao) {
		
		if (merchantDao != null) {
			this.mid = merchantDao.getMid();
			this.businessRegName = merchantDao.getBusinessRegName();
			this.shopLogo = merchantDao.getShopLogo();
			this.shopName = merchantDao.getShopName();
		}
	}
}
