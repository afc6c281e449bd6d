/*
 * Holds the state of one direct spending transaction: gateway URLs, the selected wallet card,
 * pass-through spending details, status, transaction identifiers, and flags for async checking and
 * transaction start. The constructor tags the instance with the DirectSpendingModel type name, and
 * the remaining members are plain accessors that store whatever they receive, including null. The
 * exclusion markers differ from BindCardModelDAO, although the field names match. Here status and
 * transactionId are marked for deserializer exclusion and isAsyncCheck for serializer exclusion,
 * while in BindCardModelDAO those three fields are unmarked. Copying values between the two models
 * therefore does not mean the parser handles them the same way.
 */
package my.com.elnefen.SSMobileWalletCore.service.dao.modelDao;

import my.com.elnefen.SSMobileServiceEngine.dao.BaseModelDAO;
import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionDeserializer;
import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionSerializer;
import my.com.elnefen.SSMobileWalletCore.common.internal.CoreEnumTypes;
import my.com.elnefen.SSMobileWalletCore.service.dao.SpendingPassthroughDetailDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.StatusDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.WalletCardDAO;

public class DirectSpendingModelDAO extends BaseModelDAO
{
  @GsonExclusionDeserializer
  private String gatewayBaseUrl;

  @GsonExclusionDeserializer
  private String gatewayRequestUrl;

  private WalletCardDAO selectedWalletCard;
  private SpendingPassthroughDetailDAO spendingPassthroughDetail;

  /**
   * Unlike the status field in BindCardModelDAO, this one carries the deserializer exclusion
   * marker.
   */
  @GsonExclusionDeserializer
  private StatusDAO status;

  @GsonExclusionSerializer
  private boolean isTransactionBeginProcess;

  /**
   * Both flags here are marked for serializer exclusion and read false until their setters are
   * called.
   */
  @GsonExclusionSerializer
  private boolean isAsyncCheck;

  /**
   * transactionId is marked, but transactionRequestId below is not, so the parser may handle the
   * two identifiers in different directions.
   */
  @GsonExclusionDeserializer
  private String transactionId;
  private String transactionRequestId;

  public DirectSpendingModelDAO()
  {
    super(CoreEnumTypes.ModelType.DirectSpendingModel.toString());
  }

  public String getGatewayBaseUrl()
  {
    return gatewayBaseUrl;
  }

  public String getGatewayRequestUrl()
  {
    return gatewayRequestUrl;
  }

  public WalletCardDAO getSelectedWalletCard()
  {
    return selectedWalletCard;
  }

  public SpendingPassthroughDetailDAO getSpendingPassthroughDetail()
  {
    return spendingPassthroughDetail;
  }

  public StatusDAO getStatus()
  {
    return status;
  }

  public String getTransactionId()
  {
    return transactionId;
  }

  public String getTransactionRequestId()
  {
    return transactionRequestId;
  }

  public boolean isAsyncCheck()
  {
    return isAsyncCheck;
  }

  public boolean isTransactionBeginProcess()
  {
    return isTransactionBeginProcess;
  }

  public void setAsyncCheck(boolean isAsyncCheck)
  {
    this.isAsyncCheck = isAsyncCheck;
  }

  public void setGatewayBaseUrl(String gatewayBaseUrl)
  {
    this.gatewayBaseUrl = gatewayBaseUrl;
  }

  public void setGatewayRequestUrl(String gatewayRequestUrl)
  {
    this.gatewayRequestUrl = gatewayRequestUrl;
  }

  public void setSelectedWalletCard(WalletCardDAO selectedWalletCard)
  {
    this.selectedWalletCard = selectedWalletCard;
  }

  public void setSpendingPassthroughDetail(SpendingPassthroughDetailDAO spendingPassthroughDetail)
  {
    this.spendingPassthroughDetail = spendingPassthroughDetail;
  }

  public void setStatus(StatusDAO status)
  {
    this.status = status;
  }

  public void setTransactionBeginProcess(boolean isTransactionBeginProcess)
  {
    this.isTransactionBeginProcess = isTransactionBeginProcess;
  }

  public void setTransactionId(String transactionId)
  {
    this.transactionId = transactionId;
  }

  public void setTransactionRequestId(String transactionRequestId)
  {
    this.transactionRequestId = transactionRequestId;
  }
}
