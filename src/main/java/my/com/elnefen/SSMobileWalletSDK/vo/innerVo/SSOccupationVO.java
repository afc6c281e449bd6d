/*
 * Holds one occupation choice with its type ID and name, plus an industry type enum, industry type
 * ID, industry value and an occupation type enum from the core library.
 */
package my.com.elnefen.SSMobileWalletSDK.vo.innerVo;

import java.io.Serializable;

import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletCore.service.dao.OccupationDAO;

public class SSOccupationVO implements Serializable {
	private String occupationTypeId;
	private String occupationName;
	/**
	 * Uses the same core IndustryType enum as SSIndustryVO, so occupation and industry entries can
	 * be matched by enum value once both are set.
	 */
	private SSMobileWalletCoreEnumType.IndustryType industryType;
	private String industryTypeId;
	private String industryValue;
	private SSMobileWalletCoreEnumType.OccupationType occupationType;
	
	public SSOccupationVO() {
		
	}
	public SSMobileWalletCoreEnumType.IndustryType getIndustryType() {
		return industryType;
	}
	public String getIndustryTypeId() {
		return industryTypeId;
	}
	public String getIndustryValue() {
		return industryValue;
	}
	public String getOccupationName() {
		return occupationName;
	}
	public SSMobileWalletCoreEnumType.OccupationType getOccupationType() {
		return occupationType;
	}
	public String getOccupationTypeId() {
		return occupationTypeId;
	}
	public void setIndustryType(SSMobileWalletCoreEnumType.IndustryType industryType) {
		this.industryType = industryType;
	}
	public void setIndustryTypeId(String industryTypeId) {
		this.industryTypeId = industryTypeId;
	}
	public void setIndustryValue(String industryValue) {
		this.industryValue = industryValue;
	}
	public void setOccupationName(String occupationName) {
		this.occupationName = occupationName;
	}
	public void setOccupationType(SSMobileWalletCoreEnumType.OccupationType occupationType) {
		this.occupationType = occupationType;
	}
	public void setOccupationTypeId(String occupationTypeId) {
		this.occupationTypeId = occupationTypeId;
	}
	/**
	 * Only occupationName and occupationTypeId come from the DAO. The industry fields and both
	 * enums stay null until their setters run, and a null DAO leaves every field null.
	 */
	public SSOccupationVO(OccupationDAO occupationDao) {
		
		if (occupationDao != null) {
			this.occupationName = occupationDao.getOccupationName();
			this.occupationTypeId = occupationDao.getOccupationTypeId();
		}
	}
}
