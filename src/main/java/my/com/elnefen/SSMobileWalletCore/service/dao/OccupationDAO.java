/*
 * Describes one occupation by name and type id and ties it to an industry through an industry type
 * id and an industry value, all held as Strings. The industry type id has the same name and type
 * as the one in IndustryDAO, so the two can be compared directly. This class does no lookup
 * itself.
 */
package my.com.elnefen.SSMobileWalletCore.service.dao;

public class OccupationDAO
{
	private String industryTypeId;
	private String industryValue;
	private String occupationName;
	private String occupationTypeId;
	
	public String getIndustryTypeId()
	{
		return industryTypeId;
	}
	public String getIndustryValue()
	{
		return industryValue;
	}
	public String getOccupationName()
	{
		return occupationName;
	}
	public String getOccupationTypeId()
	{
		return occupationTypeId;
	}
	public void setIndustryTypeId(String industryTypeId)
	{
		this.industryTypeId = industryTypeId;
	}
	public void setIndustryValue(String industryValue)
	{
		this.industryValue = industryValue;
	}
	public void setOccupationName(String occupationName)
	{
		this.occupationName = occupationName;
	}
	public void setOccupationTypeId(String occupationTypeId)
	{
		this.occupationTypeId = occupationTypeId;
	}
	
}
