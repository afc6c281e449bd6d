/*
 * Extends the login model with a new mobile number and its country code, both marked with the
 * serializer exclusion annotation. It passes its own type name to LoginModelDAO's String
 * constructor, which still resets login type and mode to -1, so all inherited login fields behave
 * as in a plain login model.
 */
package my.com.elnefen.SSMobileWalletCore.service.dao.modelDao;

import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionSerializer;
import my.com.elnefen.SSMobileWalletCore.common.internal.CoreEnumTypes;

public class ChangeMobileNumberModelDAO extends LoginModelDAO
{
  @GsonExclusionSerializer
  private String newMobileNo;

  @GsonExclusionSerializer
  private String newMobileNoCountryCode;

  public ChangeMobileNumberModelDAO()
  {
    super(CoreEnumTypes.ModelType.ChangeMobileNumberModel.toString());
  }

  public String getNewMobileNo()
  {
    return newMobileNo;
  }

  public String getNewMobileNoCountryCode()
  {
    return newMobileNoCountryCode;
  }

  public void setNewMobileNo(String newMobileNo)
  {
    this.newMobileNo = newMobileNo;
  }

  public void setNewMobileNoCountryCode(String newMobileNoCountryCode)
  {
    this.newMobileNoCountryCode = newMobileNoCountryCode;
  }
}
