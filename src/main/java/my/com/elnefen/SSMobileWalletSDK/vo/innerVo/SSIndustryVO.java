/*
 * Holds one industry choice with its type ID, display name and core-library IndustryType enum. The
 * DAO constructor fills only the ID and the name, so the enum stays null unless setIndustryType is
 * called.
 */
package my.com.elnefen.SSMobileWalletSDK.vo.innerVo;

import java.io.Serializable;

import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletCore.service.dao.IndustryDAO;

public class SSIndustryVO implements Serializable {
	private String industryTypeId;
	private String industryName;
	private SSMobileWalletCoreEnumType.IndustryType industryType;
	
	public SSIndustryVO() {
		
	}
	public String getIndustryName() {
		return industryName;
	}
	public SSMobileWalletCoreEnumType.IndustryType getIndustryType() {
		return industryType;
	}
	public String getIndustryTypeId() {
		return industryTypeId;
	}
	public void setIndustryName(String industryName) {
		this.industryName = industryName;
	}
	public void setIndustryType(SSMobileWalletCoreEnumType.IndustryType industryType) {
		this.industryType = industryType;
	}
	public void setIndustryTypeId(String industryTypeId) {
		this.industryTypeId = industryTypeId;
	}
	/**
	 * A null DAO leaves every field null.
	 */
	public SSIndustryVO(IndustryDAO industryDao) {
		
		if (industryDao != null) {
			this.industryTypeId = industryDao.getIndustryTypeId();
			this.industryName = industryDao.getIndustryName();
		}
	}
}
