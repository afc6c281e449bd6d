/*
 * Holds the industry and occupation lists for one lookup, tagged with the OccupationModel type
 * name. Neither list has an exclusion marker. Both are stored and returned by reference and stay
 * null until set.
 */
package my.com.elnefen.SSMobileWalletCore.service.dao.modelDao;

import java.util.List;

import my.com.elnefen.SSMobileServiceEngine.dao.BaseModelDAO;
import my.com.elnefen.SSMobileWalletCore.common.internal.CoreEnumTypes;
import my.com.elnefen.SSMobileWalletCore.service.dao.IndustryDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.OccupationDAO;

public class OccupationModelDAO extends BaseModelDAO
{
  private List<IndustryDAO> industryList;
  private List<OccupationDAO> occupationList;

  public OccupationModelDAO()
  {
    super(CoreEnumTypes.ModelType.OccupationModel.toString());
  }

  public List<IndustryDAO> getIndustryList()
  {
    return industryList;
  }

  public List<OccupationDAO> getOccupationList()
  {
    return occupationList;
  }

  public void setIndustryList(List<IndustryDAO> industryList)
  {
    this.industryList = industryList;
  }

  public void setOccupationList(List<OccupationDAO> occupationList)
  {
    this.occupationList = occupationList;
  }
}
