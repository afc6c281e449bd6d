/*
 * Holds the state of one card-binding exchange: the card details, the chosen wallet card, the
 * gateway URLs, OTP data, status, transaction identifiers, and flags for async checking,
 * transaction start and OTP validation. The no-argument constructor tags the instance with the
 * BindCardModel type name through BaseModelDAO. Every other member is a plain getter or setter
 * with no validation, so nulls and repeated values are stored exactly as given. Several fields
 * carry the parser's exclusion annotations, which the parser library uses to decide what takes
 * part in each direction of conversion. Unmarked fields are left to the parser's default handling.
 */
package my.com.elnefen.SSMobileWalletCore.service.dao.modelDao;

import my.com.elnefen.SSMobileServiceEngine.dao.BaseModelDAO;
import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionDeserializer;
import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionSerializer;
import my.com.elnefen.SSMobileWalletCore.common.internal.CoreEnumTypes;
import my.com.elnefen.SSMobileWalletCore.service.dao.BindCardDetailDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.OtpDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.StatusDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.WalletCardDAO;

public class BindCardModelDAO extends BaseModelDAO
{
  private BindCardDetailDAO bindCardDetail;

  /**
   * gatewayBaseUrl, gatewayRequestUrl and otp all carry the deserializer exclusion marker, while
   * bindCardDetail, selectedWalletCard, status and both transaction identifiers carry none.
   */
  @GsonExclusionDeserializer
  private String gatewayBaseUrl;

  @GsonExclusionDeserializer
  private String gatewayRequestUrl;

  @GsonExclusionDeserializer
  private OtpDAO otp;

  private WalletCardDAO selectedWalletCard;
  private StatusDAO status;

  private String transactionId;
  private String transactionRequestId;

  private boolean isAsyncCheck;

  /**
   * In this class, only this flag carries the serializer exclusion marker; isAsyncCheck and
   * isOtpValidationRequired are unmarked and start as false until their setters run.
   */
  @GsonExclusionSerializer
  private boolean isTransactionBeginProcess;

  private boolean isOtpValidationRequired;

  public BindCardModelDAO()
  {
    // The type name comes from the enum constant's toString, so renaming the BindCardModel
    // constant changes the string handed to BaseModelDAO.
    super(CoreEnumTypes.ModelType.BindCardModel.toString());
  }

  public BindCardDetailDAO getBindCardDetail()
  {
    return bindCardDetail;
  }

  public String getGatewayBaseUrl()
  {
    return gatewayBaseUrl;
  }

  public String getGatewayRequestUrl()
  {
    return gatewayRequestUrl;
  }

  public OtpDAO getOtp()
  {
    return otp;
  }

  public WalletCardDAO getSelectedWalletCard()
  {
    return selectedWalletCard;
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

  public boolean isOtpValidationRequired()
  {
    return isOtpValidationRequired;
  }

  public boolean isTransactionBeginProcess()
  {
    return isTransactionBeginProcess;
  }

  public void setAsyncCheck(boolean isAsyncCheck)
  {
    this.isAsyncCheck = isAsyncCheck;
  }

  public void setBindCardDetail(BindCardDetailDAO bindCardDetail)
  {
    this.bindCardDetail = bindCardDetail;
  }

  public void setGatewayBaseUrl(String gatewayBaseUrl)
  {
    this.gatewayBaseUrl = gatewayBaseUrl;
  }

  public void setGatewayRequestUrl(String gatewayRequestUrl)
  {
    this.gatewayRequestUrl = gatewayRequestUrl;
  }

  public void setOtp(OtpDAO otp)
  {
    this.otp = otp;
  }

  public void setOtpValidationRequired(boolean isOtpValidationRequired)
  {
    this.isOtpValidationRequired = isOtpValidationRequired;
  }

  public void setSelectedWalletCard(WalletCardDAO selectedWalletCard)
  {
    this.selectedWalletCard = selectedWalletCard;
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
