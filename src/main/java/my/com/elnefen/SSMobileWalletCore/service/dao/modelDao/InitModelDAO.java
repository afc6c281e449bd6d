/*
 * Carries the data of the initialisation step. cpkXML is marked for serializer exclusion, while
 * spkXML, the UI form configuration list, the parameter list and the created-session data are all
 * marked for deserializer exclusion. The constructor tags the instance with the InitModel type
 * name. The lists are stored and returned by reference, so a caller that changes a returned list
 * changes the one held by the model.
 */
package my.com.elnefen.SSMobileWalletCore.service.dao.modelDao;

import java.util.List;

import my.com.elnefen.SSMobileServiceEngine.dao.BaseModelDAO;
import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionDeserializer;
import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionSerializer;
import my.com.elnefen.SSMobileWalletCore.common.internal.CoreEnumTypes;
import my.com.elnefen.SSMobileWalletCore.service.dao.FormDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.ParameterDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.UserSessionCreatedDataDAO;

public class InitModelDAO extends BaseModelDAO
{
  @GsonExclusionSerializer
  private String cpkXML;

  @GsonExclusionDeserializer
  private String spkXML;

  /**
   * walletId is transient, so Java serialization skips it, as do JSON mappers that honour the
   * modifier; its value lives only on this in-memory instance.
   */
  private transient String walletId;

  @GsonExclusionDeserializer
  private List<FormDAO> ssUiConfigList;

  @GsonExclusionDeserializer
  private List<ParameterDAO> configurationList;

  @GsonExclusionDeserializer
  private UserSessionCreatedDataDAO userSessionCreatedData;

  public InitModelDAO()
  {
    super(CoreEnumTypes.ModelType.InitModel.toString());
  }

  public List<ParameterDAO> getConfigurationList()
  {
    return configurationList;
  }

  public String getCpkXML()
  {
    return cpkXML;
  }

  public String getSpkXML()
  {
    return spkXML;
  }

  public List<FormDAO> getSsUiConfigList()
  {
    return ssUiConfigList;
  }

  public UserSessionCreatedDataDAO getUserSessionCreatedData()
  {
    return userSessionCreatedData;
  }

  public String getWalletId()
  {
    return walletId;
  }

  /**
   * No copy and no null check are made: a null list is stored and later returned as null.
   */
  public void setConfigurationList(List<ParameterDAO> configurationList)
  {
    this.configurationList = configurationList;
  }

  public void setCpkXML(String cpkXML)
  {
    this.cpkXML = cpkXML;
  }

  public void setSpkXML(String spkXML)
  {
    this.spkXML = spkXML;
  }

  public void setSsUiConfigList(List<FormDAO> ssUiConfigList)
  {
    this.ssUiConfigList = ssUiConfigList;
  }

  public void setUserSessionCreatedData(UserSessionCreatedDataDAO userSessionCreatedData)
  {
    this.userSessionCreatedData = userSessionCreatedData;
  }

  public void setWalletId(String walletId)
  {
    this.walletId = walletId;
  }
}
