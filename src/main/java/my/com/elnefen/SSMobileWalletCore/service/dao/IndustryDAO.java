/*
 * Pairs an industry name with its type id, both Strings. The id has the same name and type as the
 * industry type id fields in OccupationDAO and CardOrderDAO, so their values can be compared
 * directly.
 */
package my.com.elnefen.SSMobileWalletCore.service.dao;

public class IndustryDAO
{
    private String industryName;
    private String industryTypeId;

    public String getIndustryName()
    {
        return industryName;
    }

    public String getIndustryTypeId()
    {
        return industryTypeId;
    }

    public void setIndustryName(String industryName)
    {
        this.industryName = industryName;
    }

    public void setIndustryTypeId(String industryTypeId)
    {
        this.industryTypeId = industryTypeId;
    }

}
