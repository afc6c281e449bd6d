/*
 * Carries no fields of its own; it only hands BaseModelDAO the LogoutModel type name for a logout
 * exchange.
 */
package my.com.elnefen.SSMobileWalletCore.service.dao.modelDao;

import my.com.elnefen.SSMobileServiceEngine.dao.BaseModelDAO;
import my.com.elnefen.SSMobileWalletCore.common.internal.CoreEnumTypes;

public class LogoutModelDAO extends BaseModelDAO
{
  public LogoutModelDAO()
  {
    super(CoreEnumTypes.ModelType.LogoutModel.toString());
  }
}
