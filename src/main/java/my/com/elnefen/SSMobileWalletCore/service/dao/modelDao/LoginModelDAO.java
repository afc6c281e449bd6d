/*
 * Holds the credentials and results of a login exchange. These are the login id, password and
 * biometric hashes, the CDCVM PIN hash and its update flag, login type and mode, country code, OTP
 * data and secret key, created-session data and a transient wallet id. Both constructors run
 * resetLoginTypeAndMode after the super call, so loginTypeId and loginMode start at -1 instead of
 * Java's default 0. ChangeMobileNumberModelDAO and ChangePasswordModelDAO extend this class
 * through the String constructor. They inherit the same fields, markers and -1 start values.
 */
package my.com.elnefen.SSMobileWalletCore.service.dao.modelDao;

import my.com.elnefen.SSMobileServiceEngine.dao.BaseModelDAO;
import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionDeserializer;
import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionSerializer;
import my.com.elnefen.SSMobileWalletCore.common.internal.CoreEnumTypes;
import my.com.elnefen.SSMobileWalletCore.service.dao.OtpDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.UserSessionCreatedDataDAO;

public class LoginModelDAO extends BaseModelDAO
{
  @GsonExclusionSerializer
  private String cdcvmPinHash;

  @GsonExclusionDeserializer
  private boolean isCdcvmUpdated;

  private boolean isBiometricEnabled;

  private String loginId;

  @GsonExclusionDeserializer
  private int loginMode;

  @GsonExclusionSerializer
  private String loginBiometricHash;

  @GsonExclusionSerializer
  private String loginPassword;

  private int loginTypeId;

  @GsonExclusionSerializer
  private String mobileNoCountryCode;

  @GsonExclusionDeserializer
  private OtpDAO otp;

  @GsonExclusionSerializer
  private String otpSecKey;

  @GsonExclusionDeserializer
  private UserSessionCreatedDataDAO userSessionCreatedData;

  /**
   * transient, so Java serialization skips it, as do JSON mappers that honour the modifier; it is
   * kept only in memory.
   */
  private transient String walletId;

  /**
   * Used for a plain login; it fixes the type name to LoginModel before resetting type and mode.
   */
  public LoginModelDAO()
  {
    super(CoreEnumTypes.ModelType.LoginModel.toString());

    resetLoginTypeAndMode();
  }

  /**
   * Shared by both constructors. The -1 value lets callers tell "never set" apart from a real 0.
   * For example, new LoginModelDAO().getLoginMode() returns -1 until setLoginMode is called,
   * whereas an untouched int field would read 0.
   */
  private void resetLoginTypeAndMode()
  {
    loginTypeId = -1;
    loginMode = -1;
  }

  /**
   * Lets subclasses supply their own model type name. Dropping the reset call here would leave
   * both login fields at 0 for every subclass.
   */
  public LoginModelDAO(String modelType)
  {
    super(modelType);

    resetLoginTypeAndMode();
  }

  /**
   * The boolean getters in this class use the get prefix rather than is. Bean-style lookups still
   * see properties named biometricEnabled and cdcvmUpdated.
   */
  public boolean getBiometricEnabled()
  {
    return isBiometricEnabled;
  }

  public String getCdcvmPinHash()
  {
    return cdcvmPinHash;
  }

  public boolean getCdcvmUpdated()
  {
    return isCdcvmUpdated;
  }

  public String getLoginBiometricHash()
  {
    return loginBiometricHash;
  }

  public String getLoginId()
  {
    return loginId;
  }

  public int getLoginMode()
  {
    return loginMode;
  }

  public String getLoginPassword()
  {
    return loginPassword;
  }

  public int getLoginTypeId()
  {
    return loginTypeId;
  }

  public String getMobileNoCountryCode()
  {
    return mobileNoCountryCode;
  }

  public OtpDAO getOtp()
  {
    return otp;
  }

  public String getOtpSecKey()
  {
    return otpSecKey;
  }

  public UserSessionCreatedDataDAO getUserSessionCreatedData()
  {
    return userSessionCreatedData;
  }

  public String getWalletId()
  {
    return walletId;
  }

  public void setBiometricEnabled(boolean biometricEnabled)
  {
    this.isBiometricEnabled = biometricEnabled;
  }

  public void setCdcvmPinHash(String cdcvmPinHash)
  {
    this.cdcvmPinHash = cdcvmPinHash;
  }

  public void setCdcvmUpdated(boolean cdcvmUpdated)
  {
    isCdcvmUpdated = cdcvmUpdated;
  }

  public void setLoginBiometricHash(String loginBiometricHash)
  {
    this.loginBiometricHash = loginBiometricHash;
  }

  public void setLoginId(String loginId)
  {
    this.loginId = loginId;
  }

  public void setLoginMode(int loginMode)
  {
    this.loginMode = loginMode;
  }

  public void setLoginPassword(String loginPassword)
  {
    this.loginPassword = loginPassword;
  }

  public void setLoginTypeId(int loginTypeId)
  {
    this.loginTypeId = loginTypeId;
  }

  public void setMobileNoCountryCode(String mobileNoCountryCode)
  {
    this.mobileNoCountryCode = mobileNoCountryCode;
  }

  public void setOtp(OtpDAO otp)
  {
    this.otp = otp;
  }

  public void setOtpSecKey(String otpSecKey)
  {
    this.otpSecKey = otpSecKey;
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
