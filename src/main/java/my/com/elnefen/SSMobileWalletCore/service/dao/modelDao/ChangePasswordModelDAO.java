/*
 * Extends the login model with a new password and two flags, one for switching device and one for
 * resetting the password. It reuses every LoginModelDAO field and passes its own type name up
 * through the String constructor, so loginTypeId and loginMode also start at -1 here.
 */
package my.com.elnefen.SSMobileWalletCore.service.dao.modelDao;

import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionDeserializer;
import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionSerializer;
import my.com.elnefen.SSMobileWalletCore.common.internal.CoreEnumTypes;

public class ChangePasswordModelDAO extends LoginModelDAO
{
  @GsonExclusionSerializer
  private String loginPasswordNew;

  /**
   * isSwitchDevice carries the deserializer exclusion marker, while isResetPassword next to it has
   * none, so the parser treats the two flags differently; both default to false.
   */
  @GsonExclusionDeserializer
  private boolean isSwitchDevice;
  private boolean isResetPassword;

  public ChangePasswordModelDAO()
  {
    super(CoreEnumTypes.ModelType.ChangePasswordModel.toString());
  }

  public String getLoginPasswordNew()
  {
    return loginPasswordNew;
  }

  public boolean isResetPassword()
  {
    return isResetPassword;
  }

  public boolean isSwitchDevice()
  {
    return isSwitchDevice;
  }

  public void setLoginPasswordNew(String loginPasswordNew)
  {
    this.loginPasswordNew = loginPasswordNew;
  }

  public void setResetPassword(boolean isResetPassword)
  {
    this.isResetPassword = isResetPassword;
  }

  public void setSwitchDevice(boolean isSwitchDevice)
  {
    this.isSwitchDevice = isSwitchDevice;
  }
}
