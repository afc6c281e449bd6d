/*
 * Static entry point of the wallet SDK. Each public perform method checks its arguments, checks
 * which workflow step must come before it, stores the API it is running in the static apiType, and
 * hands a ResultListener to dispatchRequest. dispatchRequest checks for a runtime context and an
 * active session, can reject rooted devices, and checks the wallet ID and login for most API
 * types. It then calls onSuccess, either directly or through WalletSdkUtil.executeAsync, where
 * feature checks run and the matching module helper takes over. Most failures end in reportError,
 * which fills in the message and then shows an alert dialog or posts onError to the UI thread.
 * State is shared through the static fields, the WalletSession and UserDataHandler singletons, and
 * the module helpers; initialize must succeed before performInit2 will run.
 */
package my.com.elnefen.SSMobileWalletSDK.common.internal;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import my.com.elnefen.SSMobileAndroidUtilEngine.AndroidUtilConstant;
import my.com.elnefen.SSMobileAndroidUtilEngine.common.AndroidDeviceUtil;
import my.com.elnefen.SSMobileAndroidUtilEngine.common.PermissionUtil;
import my.com.elnefen.SSMobileAndroidUtilEngine.common.SharedHandler;
import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;
import my.com.elnefen.SSMobileWalletCore.R;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType.AccountFeatureType;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType.CardDetailType;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType.CardType;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType.EKYCStatus;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType.ProfileType;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType.SchemeCardType;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType.TopUpMethodType;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType.TransactionFeatureType;
import my.com.elnefen.SSMobileWalletCore.common.UserDataHandler;
import my.com.elnefen.SSMobileWalletCore.service.dao.WalletProfileDAO;
import my.com.elnefen.SSMobileWalletSDK.common.NullArgumentException;
import my.com.elnefen.SSMobileWalletSDK.common.SSMobileWalletSdkEnum.CdcvmTransactionType;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletActivateVisaCardListener;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkBindCardListener;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkCardPinListener;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkCdcvmListener;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkChangeMobileNumberListener;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkListener;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkLoginListener;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkMyInfoListener;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkPreAuthListener;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkProfileValidationListener;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkRegistrationListener;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkSpendingListener;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkSpendingPassthroughListener;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkSyncDataListener;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkTopUpListener;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkWalletTransferListener;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkWithdrawalListener;
import my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper.BillPaymentModuleHelper;
import my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper.BindCardModuleHelper;
import my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper.CardMaintenanceModuleHelper;
import my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper.CdcvmModuleHelper;
import my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper.ChangeMobileNumberModuleHelper;
import my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper.DetachModuleHelper;
import my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper.LoginModuleHelper;
import my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper.MerchantModuleHelper;
import my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper.NotificationModuleHelper;
import my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper.OtpModuleHelper;
import my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper.PreAuthModuleHelper;
import my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper.SpendingModuleHelper;
import my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper.SpendingPassthroughModuleHelper;
import my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper.SuperksModuleHelper;
import my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper.SyncDataModuleHelper;
import my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper.TopUpModuleHelper;
import my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper.TransactionHistoryHelper;
import my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper.UpdateProfileModuleHelper;
import my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper.UserProfileHelper;
import my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper.VisaModuleHelper;
import my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper.WalletActionHelper;
import my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper.WalletTransferModuleHelper;
import my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper.WithdrawalModuleHelper;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.alertDialog.AlertDialogListener;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.alertDialog.AlertDialogManager;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.alertDialog.AlertDialogType;
import my.com.elnefen.SSMobileWalletSDK.util.internal.ResultListener;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSdkUtil;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSession;
import my.com.elnefen.SSMobileWalletSDK.vo.SSConfigVO;
import my.com.elnefen.SSMobileWalletSDK.vo.designVo.SSDesignVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSBankVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSWalletCardVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSBindCardModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSChangeMobileNumberModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSChangePasswordModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSForgotPasswordModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSLoginModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSMerchantListModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSNotificationModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSOtpModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSPreAuthModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSRegisterModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSResponseVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSSpendingModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSSpendingPassthroughModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSSuperksModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSTopUpModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSTransactionHistoryModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSUpdateProfileModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSWalletActionModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSWalletCardModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSWalletTransferModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSWithdrawalModelVO;

import org.junit.Assert;

/**
 * Singleton that holds per-process SDK state. Almost every public entry point is static and
 * reaches the instance through getInstance only to run the private checks, dispatchRequest and
 * reportError.
 */
public class SSMobileWalletSdkImpl
{
  /**
   * Prefix put in front of log lines. It is also part of the inner message of the AppUniqueName
   * validation error built in initialize.
   */
  private final static String LOG_TAG = "SSMobileWalletSdkImpl :: ";

  /**
   * Set to true only after initialize has finished every step. performInit2 checks it through
   * checkInitialized and refuses to run while it is false. Nothing in this class sets it back to
   * false.
   */
  private static boolean initialized = false;
  /**
   * Created lazily by getInstance. The constructor asserts that this is still null, so any further
   * construction after the first fails.
   */
  private static SSMobileWalletSdkImpl instance = null;
  /**
   * API type of the latest request that got past its own checks. dispatchRequest reads it to
   * decide the session and wallet ID rules. It is separate from the API type held by
   * WalletSession, which is what checkWorkflow, checkWorkflowState and checkAnyWorkflowState
   * compare against.
   */
  private static WalletSdkApiType apiType = WalletSdkApiType.WalletSdkApiTypeUnknown;


  /**
   * The constructor is public but guarded. Once instance is set, building another object fails the
   * JUnit assertion with an AssertionError instead of making a second singleton.
   */
  public SSMobileWalletSdkImpl()
  {
    Assert.assertTrue("Duplication of singleton instance", null == instance);
  }

  /**
   * Instance field created with the singleton. It forwards local broadcasts carrying the location
   * permission action to handlePermissionIntent, and initialize registers and unregisters it with
   * LocalBroadcastManager.
   */
  private final BroadcastReceiver receiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      handlePermissionIntent(intent);
    }
  };

  /**
   * Sets up the SDK from a config. A null config, context or listener throws
   * NullArgumentException. An empty app unique name is reported to the listener and leaves the SDK
   * uninitialized. Otherwise it sets up the runtime, gives the config to a fresh WalletSession,
   * re-registers the permission receiver, sets initialized, and calls onResponseCompleted with a
   * null response.
   */
  public static final void initialize(SSConfigVO configVO, SSWalletSdkListener listener)
      throws NullArgumentException
  {
    // checkNotNull signals a null value by throwing NullPointerException. The catch turns that
    // into a NullArgumentException naming 'config', so the caller gets a checked exception rather
    // than a runtime one.
    try {
      WalletSdkUtil.checkNotNull(configVO);
    }catch (NullPointerException e)
    {
      throwNullArgument("config");
    }
    // Runs before the app unique name check. A null context or listener therefore throws first,
    // and the listener later passed to reportError and onResponseCompleted is known to be
    // non-null.
    initContext(configVO.getApplicationContext(), listener);

    if(StringFormatUtil.isEmptyString(configVO.getAppUniqueName()))
    {
      String errorMessage = "AppUniqueName";
      // Built as an input-validation alert with code 80001. reportError shows dialogs only for
      // application-type errors, so this one always goes to onError on the UI thread, never to an
      // alert.
      SSError error = new SSError("SSMobileWalletSdkErrorDomain", SSErrorType.SSErrorTypeInputValidationAlert, "80001",
          null,
          WalletSdkRuntime.getContext().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INVALID_INPUT),
          null,
          LOG_TAG+errorMessage);

      getInstance().reportError(error, listener);
      // Returns before initialized is set, so any later performInit2 call fails its
      // checkInitialized test until initialize succeeds.
      return;
    }

    // The runtime is built from the config first, because the logging block below reads
    // getSdkConfig from it.
    WalletSdkRuntime.initialize(configVO);
    // Resets apiType to Unknown and clears the WalletSession singleton. The config therefore has
    // to be stored again on the new session on the next line, or getConfig would return nothing.
    getInstance().clearSessionState();
    WalletSession.getInstance().setConfig(configVO);
    // Unregistering before registering means that calling initialize twice leaves the receiver
    // registered once rather than twice. Both steps do nothing when the runtime has no context.
    getInstance().unregisterPermissionReceiver();
    getInstance().registerPermissionReceiver();

    // Reached only when every earlier step has completed without throwing or returning.
    initialized = true;

    if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isDebugEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG+"===== Initialized!! =====");
      WalletSdkRuntime.getLogger().debug(LOG_TAG+"APP_PLATFORM :: sdk_android");
      WalletSdkRuntime.getLogger().debug(LOG_TAG+"VERSION_CODE :: 21402");
      WalletSdkRuntime.getLogger().debug(LOG_TAG+"PREFERRED_LOCALE :: "+WalletSdkRuntime.getSdkConfig().getPreferredLocale());
    }

    // listener cannot be null here because initContext throws for a null listener. The null
    // response simply means success with no payload.
    listener.onResponseCompleted(null);
  }

  /**
   * Double-checked lazy creation. The outer test skips the lock once the instance exists. The
   * inner test, done under the class lock, stops two threads that both saw null from each building
   * an object, which would fail the constructor's assertion.
   */
  public static final SSMobileWalletSdkImpl getInstance()
  {
    if(null == instance)
    {
      synchronized (SSMobileWalletSdkImpl.class)
      {
        if(null == instance)
        {
          instance = new SSMobileWalletSdkImpl();
        }
      }
    }

    return instance;
  }

  /**
   * Returns the static API type of the latest accepted request. It is WalletSdkApiTypeUnknown
   * after initialize or after any session reset.
   */
  public static WalletSdkApiType getApiType() {
    return apiType;
  }

  /**
   * Drops all session data but keeps the config. It reads the config, clears the session, writes
   * the config back, then resets a fixed list of module helpers and the UserDataHandler singleton.
   * Helpers not named here, such as PreAuthModuleHelper, BindCardModuleHelper or
   * WalletTransferModuleHelper, keep their state through this reset.
   */
  public void resetSdkSession()
  {
    if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isVerboseEnabled())
    {
      WalletSdkRuntime.getLogger().verbose(LOG_TAG+"resetSdkSession");
    }

    // Read before clearSessionState replaces the WalletSession; otherwise the config would be lost
    // along with the rest of the session.
    SSConfigVO configVO = WalletSession.getInstance().getConfig();
    getInstance().clearSessionState();

    WalletSession.getInstance().setConfig(configVO);

    CdcvmModuleHelper.getInstance().resetProcess();
    ChangeMobileNumberModuleHelper.getInstance().resetProcess();
    LoginModuleHelper.getInstance().resetProcess();
    MerchantModuleHelper.getInstance().resetProcess();
    OtpModuleHelper.getInstance().resetProcess();
    // SpendingModuleHelper is cleared through reset(), the same call the QR request and
    // spending-validate flows make before they start; the other helpers here use resetProcess().
    SpendingModuleHelper.getInstance().reset();
    SyncDataModuleHelper.getInstance().resetProcess();
    TopUpModuleHelper.getInstance().resetProcess();
    TransactionHistoryHelper.getInstance().resetProcess();
    UpdateProfileModuleHelper.getInstance().resetProcess();
    WithdrawalModuleHelper.getInstance().resetProcess();
    VisaModuleHelper.getInstance().resetProcess();
    WalletActionHelper.getInstance().resetProcess();
    NotificationModuleHelper.getInstance().resetProcess();
    // UserDataHandler, which dispatchRequest asks for the stored wallet ID and the login state, is
    // reset after the helpers.
    UserDataHandler.resetInstance();
  }

  /**
   * Marks the user as logged out, then performs the same full reset as resetSdkSession, keeping
   * only the config.
   */
  public void sessionTimeout()
  {
    if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isVerboseEnabled())
    {
      WalletSdkRuntime.getLogger().verbose(LOG_TAG+"sessionTimeout");
    }

    // An SSError from UserDataHandler is swallowed so that the session reset below still runs when
    // the logged-in flag cannot be updated.
    try {
      UserDataHandler.getInstance().setLoggedIn(false);
    } catch (SSError e) {
      // ignore
    }

    resetSdkSession();
  }

  /**
   * Shared by initialize and resetSdkSession. It resets only the static apiType and the
   * WalletSession singleton and leaves the initialized flag as it is, so a reset never forces a
   * second initialize.
   */
  private void clearSessionState()
  {
    apiType = WalletSdkApiType.WalletSdkApiTypeUnknown;
    WalletSession.clearInstance();
  }

  /**
   * Skipped when the runtime has no context, because LocalBroadcastManager needs one to look up
   * its instance.
   */
  private void unregisterPermissionReceiver() {
    if (WalletSdkRuntime.getContext() != null) {
      LocalBroadcastManager.getInstance(WalletSdkRuntime.getContext()).unregisterReceiver(receiver);
    }
  }

  /**
   * Listens only for the location permission action. Intents with any other action never reach
   * handlePermissionIntent.
   */
  private void registerPermissionReceiver() {
    if (WalletSdkRuntime.getContext() != null) {
      LocalBroadcastManager.getInstance(WalletSdkRuntime.getContext()).registerReceiver(
          receiver,
          new IntentFilter("my.com.elnefen.location.PERMISSION"));
    }
  }

  /**
   * Returns the initialized flag. When it is false, the method also logs and reports error 80000
   * to the listener, so callers only need to return.
   */
  private boolean checkInitialized(SSWalletSdkListener listener)
  {
    if(!initialized)
    {
      if(WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isErrorEnabled())
      {
        WalletSdkRuntime.getLogger().error("Error occurred due to SDK not initialized yet!");
      }

      getInstance().reportError(new SSError("SSMobileWalletSdkErrorDomain", SSErrorType.SSErrorTypeApplication,
          "80000", null, "Error occurred due to SDK not initialized yet!", null, null), listener);
    }

    return initialized;
  }

  /**
   * Needs the session's current API type to equal workflowApiType exactly. Passing Unknown as the
   * alternate turns off the second accepted type in checkWorkflowState.
   */
  private boolean checkWorkflow(final WalletSdkApiType workflowApiType,  SSWalletSdkListener listener)
  {
    return checkWorkflowState(workflowApiType, WalletSdkApiType.WalletSdkApiTypeUnknown, listener);
  }

  /**
   * Passes when the WalletSession's API type equals workflowApiType, or when a real alternate was
   * given and the session type equals it. Example: with workflow CdcvmValidation and alternate
   * ChangeMobileNumber, a session at ChangeMobileNumber passes, while a session at Login fails and
   * reports CdcvmValidation as the expected step.
   */
  private boolean checkWorkflowState(final WalletSdkApiType workflowApiType, final WalletSdkApiType alternateApiType, SSWalletSdkListener listener)
  {
    // Unknown as the alternate means no alternate. Because of this, a session whose own type is
    // Unknown can never pass through the alternate branch.
    if(workflowApiType != WalletSession.getInstance().getApiType() &&
        (alternateApiType == WalletSdkApiType.WalletSdkApiTypeUnknown || alternateApiType != WalletSession.getInstance().getApiType()))
    {
      // Only the primary workflow name goes into the log, even when an alternate step would also
      // have been accepted.
      reportInvalidWorkflow(workflowApiType.name(), listener);
      return false;
    }

    return true;
  }

  /**
   * Passes as soon as the session's API type matches any listed type. Otherwise it reports every
   * listed name. Example: for {SpendingValidate, SpendingQRCalculateFXRate} with the session at
   * Login, the log asks for 'WalletSdkApiTypePerformSpendingValidate,
   * WalletSdkApiTypePerformSpendingQRCalculateFXRate' to be called first.
   */
  private boolean checkAnyWorkflowState(WalletSdkApiType[] workflowApiTypes,  SSWalletSdkListener listener)
  {
    String errorMessage = "";
    for (WalletSdkApiType workflowApiType : workflowApiTypes)
    {
      // Each name is appended before it is compared, so the joined list ends with a separator that
      // the trimming below removes. On a match the partly built string is simply dropped.
      errorMessage+=workflowApiType.name()+", ";
      if(workflowApiType == WalletSession.getInstance().getApiType())
      {
        return true;
      }
    }

    // truncate the last 2 characters && report error
    reportInvalidWorkflow( errorMessage.substring(0, errorMessage.length() - 2), listener);
    return false;
  }

  /**
   * Logs which earlier step the caller should have run, but gives the listener only the localized
   * inner SDK error text as code 80000. When there is no context, it uses a fixed English fallback
   * instead.
   */
  private void reportInvalidWorkflow(String workflowApiTypes,  SSWalletSdkListener listener)
  {
    if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isErrorEnabled())
    {
      WalletSdkRuntime.getLogger().error("Error occurred due to invalid workflow! \n"+workflowApiTypes+" should be called first.");
    }

    String errorMessage;

    if(WalletSdkRuntime.getContext()==null)
    {
      errorMessage = "Error occurred due to invalid workflow.";
    }else
    {
      errorMessage = WalletSdkRuntime.getContext().
          getResources().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INNER_SDK_ERROR);
    }

    getInstance().reportError(new SSError("SSMobileWalletSdkErrorDomain", SSErrorType.SSErrorTypeApplication,
        "80000", null, errorMessage, null, null), listener);
  }

  /**
   * Checks that OtpModuleHelper holds a last OTP model stored under the given workflow type. A
   * null model is treated as OTP validation not done for that flow and is reported as code 80000.
   * Change-password reset, register-continue and CDCVM PIN reset use it together with a check that
   * the session is at OTPValidation.
   */
  private boolean ensureOtpValidated(final WalletSdkApiType workflowApiType, SSWalletSdkListener listener)
  {
    if(OtpModuleHelper.getInstance().getLastOtpModel(workflowApiType) == null)
    {
      if(WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isErrorEnabled())
      {
        WalletSdkRuntime.getLogger().error("Error occurred due to invalid workflow! \n"+workflowApiType.name()+" should be calling OTP Validation first.");
      }

      String errorMessage;
      if(WalletSdkRuntime.getContext()==null)
      {
        errorMessage = "Error occurred due to invalid workflow.";
      }else
      {
        errorMessage = WalletSdkRuntime.getContext().
            getResources().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INNER_SDK_ERROR);
      }

      getInstance().reportError(new SSError("SSMobileWalletSdkErrorDomain", SSErrorType.SSErrorTypeApplication,
          "80000", null, errorMessage, null, null), listener);
      return false;
    }

    return true;
  }

  /**
   * Asks UserDataHandler whether the user has the transaction feature, and reports code 80009 when
   * not. Callers run it inside onSuccess, after dispatchRequest's wallet ID and login checks have
   * passed.
   */
  private boolean checkTransactionFeature(TransactionFeatureType feature, SSWalletSdkListener listener)
  {
    if(UserDataHandler.getInstance().hasTransactionFeature(feature))
    {
      return true;
    }

    reportFeatureNotSupported(listener);
    return false;
  }

  /**
   * Returns true at the first feature the user has. An empty array always fails with 80009. The
   * top-up callers pass a one-element array holding only the top-up feature.
   */
  private boolean checkAnyTransactionFeature(TransactionFeatureType[] features, SSWalletSdkListener listener)
  {
    for (TransactionFeatureType feature : features)
    {
      if(UserDataHandler.getInstance().hasTransactionFeature(feature))
      {
        return true;
      }
    }

    reportFeatureNotSupported(listener);
    return false;
  }

  /**
   * Asks UserDataHandler whether the selected top-up method is enabled for the user, and reports
   * code 80205 when it is not.
   */
  private boolean checkTopUpMethod(TopUpMethodType topUpMethod, SSWalletSdkListener listener)
  {
    if(UserDataHandler.getInstance().hasTopUpMethod(topUpMethod))
    {
      return true;
    }

    reportTopUpMethodNotSupported(listener);
    return false;
  }

  /**
   * Reports code 80010 when UserDataHandler says the account lacks the feature. The feature name
   * goes only to the log; the listener gets the generic inner SDK error text.
   */
  private boolean checkAccountFeature(AccountFeatureType feature, SSWalletSdkListener listener)
  {
    if(!UserDataHandler.getInstance().hasAccountFeature(feature))
    {
      if(WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isErrorEnabled())
      {
        WalletSdkRuntime.getLogger().error("Error occurred due to account feature \n"+feature.name()+" not supported.");
      }

      String errorMessage;
      if(WalletSdkRuntime.getContext()==null)
      {
        errorMessage = "Error occurred due to account feature not supported.";
      }else
      {
        errorMessage = WalletSdkRuntime.getContext().getResources().getString(
            R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INNER_SDK_ERROR);
      }

      getInstance().reportError(new SSError("SSMobileWalletSdkErrorDomain", SSErrorType.SSErrorTypeApplication,
          "80010", null, errorMessage, null, null), listener);
      return false;
    }

    return true;
  }

  /**
   * The English text is logged. The listener gets the localized inner SDK error text instead
   * whenever a runtime context exists, always under code 80009.
   */
  private void reportFeatureNotSupported(SSWalletSdkListener listener)
  {
    String errorMsg = "Error occurred due to transaction feature not supported.";

    if(WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isErrorEnabled())
    {
      WalletSdkRuntime.getLogger().error(errorMsg);
    }

    if(WalletSdkRuntime.getContext()!=null)
    {
      errorMsg = WalletSdkRuntime.getContext().
          getResources().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INNER_SDK_ERROR);
    }

    getInstance().reportError(new SSError("SSMobileWalletSdkErrorDomain", SSErrorType.SSErrorTypeApplication,
        "80009", null, errorMsg, null, null), listener);
  }

  /**
   * Same pattern as reportFeatureNotSupported but with code 80205, so callers can tell a disabled
   * top-up method apart from a disabled feature.
   */
  private void reportTopUpMethodNotSupported(SSWalletSdkListener listener)
  {
    String errorMsg = "Error occurred due to top up method not supported.";
    if(WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isErrorEnabled())
    {
      WalletSdkRuntime.getLogger().error(errorMsg);
    }

    if(WalletSdkRuntime.getContext()!=null)
    {
      errorMsg = WalletSdkRuntime.getContext().
          getResources().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INNER_SDK_ERROR);
    }

    getInstance().reportError(new SSError("SSMobileWalletSdkErrorDomain", SSErrorType.SSErrorTypeApplication,
        "80205", null, errorMsg, null, null), listener);
  }

  /**
   * Central error delivery. An empty message is replaced with the formatted text for the error
   * code, and input-validation alerts that carry an inner message also get a null-parameter note.
   * Application-type errors, when the app context is an Activity, are shown in a single-button
   * alert and reach onError only when the button is pressed. All other errors are posted to
   * onError on the UI thread. A null error is ignored.
   */
  public void reportError(SSError error, SSWalletSdkListener listener)
  {
    if(null != error)
    {
      if(StringFormatUtil.isEmptyString(error.getMessage()))
      {
        // The default text is built only from the code through WalletSdkUtil.formatErrorWithCode.
        // A message the caller already set is never replaced.
        error.setMessage(WalletSdkUtil.formatErrorWithCode(error.getCode()));

        if(error.getType() == SSErrorType.SSErrorTypeInputValidationAlert && error.getInnerMessage()!=null)
        {
          if(WalletSdkRuntime.getContext()==null)
          {
            // Fallback used when there is no context. Example: inner message 'walletId' adds a new
            // line '- [walletId] can not be Null.' after the formatted code text.
            error.setMessage(error.getMessage() + "\n- ["+error.getInnerMessage()+"] can not be Null.");
          }else
          {
            error.setMessage(error.getMessage() + "\n- ["+error.getInnerMessage()+
                WalletSdkRuntime.getContext().getResources().getString(
                    R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_NULL_PARAMETER)
            );
          }
        }
      }
      if(WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isErrorEnabled())
      {
        // Logs the code together with the final message, after any default text has been filled in
        // above.
        WalletSdkRuntime.getLogger().error(WalletSdkUtil.appendErrorCode(error.getCode(), error.getMessage()));
      }

      // A dialog needs an Activity. An application context, or no stored context at all, falls
      // through to the UI-thread branch at the bottom.
      if (WalletSession.getInstance().getAppContext() != null && WalletSession.getInstance().getAppContext() instanceof Activity) {
        if (error.getType() == SSErrorType.SSErrorTypeApplication) {
          final SSError finalEror = error;
          String alertTitleValue;
          String alertButtonValue;
          if(WalletSdkRuntime.getContext()==null)
          {
            alertTitleValue = "Error";
            alertButtonValue = "OK";
          }else
          {
            alertTitleValue = WalletSdkRuntime.getContext().getResources().getString(
                R.string.SSMOBILEWALLETSDK_ALERT_GENERAL_ERROR_TITLE);
            alertButtonValue = WalletSdkRuntime.getContext().getResources().getString(
                R.string.SSMOBILEWALLETSDK_GENERAL_BTN_TITLE_OK);
          }

          String alertMessage;
          // Keeps the code from appearing twice. Message 'Timeout' with code 80000 is shown as
          // 'Timeout [80000]', while a message that already contains '80000' is shown unchanged.
          if (error.getMessage().contains(error.getCode())) {
            alertMessage = error.getMessage();
          } else {
            alertMessage = error.getMessage() + " [" + error.getCode() + "]";
          }

          // onError is deferred until the dialog button is pressed, so the caller hears about the
          // error only after the user dismisses the alert.
          AlertDialogManager.show(
              WalletSession.getInstance().getAppContext(),
              new AlertDialogListener() {
                @Override
                public void onButtonClicked(int requestId, int position) {
                  // With a null listener the dialog still appears, but pressing its button does
                  // nothing further.
                  if (null != listener) {
                    listener.onError(finalEror);
                  }
                }
              },
              AlertDialogType.AlertDialogTypeSingleAction,
              1000,
              alertTitleValue,
              alertMessage,
              alertButtonValue,
              null);
        } else {
          final SSError finalEror = error;
          // Business and input-validation errors skip the dialog and go straight to the listener
          // on the UI thread, even when reportError was called from an async worker.
          SharedHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              if (null != listener) {
                listener.onError(finalEror);
              }
            }
          });
        }
      } else {
        final SSError finalEror = error;
        // Used when the stored app context is not an Activity, whatever the error type, so
        // application errors raised without an Activity also reach the listener without a dialog.
        SharedHandler.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            if (null != listener) {
              listener.onError(finalEror);
            }
          }
        });
      }
    }
  }

  /**
   * Logs and throws a NullArgumentException naming the parameter. Example: 'config' produces
   * "Error occurred due to NULL or empty parameter! \n( 'config' can not be NULL )".
   */
  private static void throwNullArgument(String parameterName) throws NullArgumentException
  {
    String errorMessage = "Error occurred due to NULL or empty parameter! \n( '" + parameterName + "' can not be NULL )";
    if(WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isErrorEnabled())
    {
      WalletSdkRuntime.getLogger().error(errorMessage);
    }
    throw new NullArgumentException(errorMessage);
  }

  /**
   * Stores a non-null context in WalletSession before it checks the listener. A null listener
   * therefore throws after the stored context has already been replaced. When both are null, the
   * exception names 'Context'.
   */
  private static void initContext(Context context, SSWalletSdkListener listener) throws NullArgumentException
  {
    if(context == null)
    {
      throwNullArgument("Context");
    }else
    {
      WalletSession.getInstance().setAppContext(context);
    }

    if(listener == null)
    {
      throwNullArgument("SSWalletSdkListener");
    }
  }

  /**
   * Gatekeeper shared by every perform method that dispatches. It stores resultListener in the
   * session, checks the context and the session, can reject rooted devices, checks wallet ID and
   * login for API types not exempted, then calls onSuccess directly or through
   * WalletSdkUtil.executeAsync. Each failure calls resultListener.onError, and every caller in
   * this class sends that on to reportError.
   */
  private void dispatchRequest(String walletId, boolean runAsync, ResultListener resultListener) throws NullArgumentException
  {
    if(resultListener == null)
    {
      throw new NullArgumentException();
    }

    // Stored before any check, so even a request that is rejected replaces the session's previous
    // listener.
    WalletSession.getInstance().setSdkListener(resultListener);

    // Force mobile number change (and its OTP validation) may run without an active session
    boolean requiresActiveSession = apiType != WalletSdkApiType.WalletSdkApiTypePerformForceChangeMobileNumber &&
        (apiType != WalletSdkApiType.WalletSdkApiTypePerformOTPValidation ||
            WalletSession.getInstance().getApiType() != WalletSdkApiType.WalletSdkApiTypePerformForceChangeMobileNumber);

    // Goes ahead when a runtime context exists and the call is init, exempt from the session rule,
    // or running with an active session. Example: OTP validation while the session type is
    // ForceChangeMobileNumber makes requiresActiveSession false and passes with no session; the
    // same call after Login needs isSessionActive.
    if(WalletSdkRuntime.getContext() != null &&
        (apiType == WalletSdkApiType.WalletSdkApiTypePerformInit || !requiresActiveSession || WalletSession.getInstance().isSessionActive()))
    {
      // The rooted-device check runs only when the SDK config makes device checking mandatory. Any
      // exception from checkDeviceRooted becomes error 9990, carrying the detail from
      // WalletSdkUtil.getSecurityErrorDetail.
      if(WalletSdkRuntime.getSdkConfig().isCheckDeviceMandatory())
      {
        try {
          AndroidDeviceUtil.checkDeviceRooted(WalletSdkRuntime.getContext());
        } catch (Exception e) {
          resultListener.onError(new SSError("SSMobileWalletSdkErrorDomain", SSErrorType.SSErrorTypeApplication,
              "9990", WalletSdkUtil.getSecurityErrorDetail(), null, null, null));
          return;
        }
      }

      // APIs outside this list need a logged-in user whose wallet ID matches the request
      if(apiType != WalletSdkApiType.WalletSdkApiTypePerformInit &&
          apiType != WalletSdkApiType.WalletSdkApiTypePerformLogin &&
          apiType != WalletSdkApiType.WalletSdkApiTypePerformRegister &&
          apiType != WalletSdkApiType.WalletSdkApiTypePerformRegisterContinue &&
          apiType != WalletSdkApiType.WalletSdkApiTypePerformOTPValidation &&
          apiType != WalletSdkApiType.WalletSdkApiTypePerformOTPResend &&
          apiType != WalletSdkApiType.WalletSdkApiTypePerformForgotPassword &&
          apiType != WalletSdkApiType.WalletSdkApiTypePerformThirdPartyOtpValidate &&
          apiType != WalletSdkApiType.WalletSdkApiTypePerformThirdPartyOtpResend &&
          apiType != WalletSdkApiType.WalletSdkApiTypePerformChangePassword &&
          apiType != WalletSdkApiType.WalletSdkApiTypePerformInitialMyInfo &&
          apiType != WalletSdkApiType.WalletSdkApiTypePerformForceChangeMobileNumber &&
          apiType != WalletSdkApiType.WalletSdkApiTypePerformRetrieveMyInfo &&
          apiType != WalletSdkApiType.WalletSdkApiTypePerformGetOccupationList)
      {
        // Starts false, so a null or empty walletId goes straight to the 80002 error below without
        // touching UserDataHandler.
        boolean walletIdValid = false;

        if(!StringFormatUtil.isEmptyString(walletId))
        {
          boolean walletIdMatched;
          try {
            // The comparison ignores case, so a request for 'AB12' matches a stored 'ab12'. An
            // SSError thrown while reading the stored ID goes to onError unchanged.
            walletIdMatched = walletId.equalsIgnoreCase(UserDataHandler.getInstance().getWalletId());
          } catch (SSError e) {
            resultListener.onError(e);
            return;
          }

          if(walletIdMatched)
          {
            try {
              // A matching wallet ID is not enough on its own. The user must also be logged in
              // according to UserDataHandler; otherwise error 80000 is reported.
              if(!UserDataHandler.getInstance().isLoggedIn())
              {
                if(WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isErrorEnabled())
                {
                  WalletSdkRuntime.getLogger().error("Error occurred due to login/register not done yet!");
                }

                String errorMessage;
                if(WalletSdkRuntime.getContext()==null)
                {
                  errorMessage = "Error occurred due to login not done yet!";
                }else
                {
                  errorMessage = WalletSdkRuntime.getContext().
                      getResources().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INNER_SDK_ERROR);
                }

                resultListener.onError(new SSError("SSMobileWalletSdkErrorDomain", SSErrorType.SSErrorTypeApplication,
                    "80000", null, errorMessage, null, null));
                return;
              }
            } catch (SSError e) {
              resultListener.onError(e);
              return;
            }
            walletIdValid = true;
          }
        }

        if(!walletIdValid)
        {
          if(WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isErrorEnabled())
          {
            WalletSdkRuntime.getLogger().error("Error occurred due to missing/mismatch walletID!");
          }

          // The enclosing condition already made sure the context is non-null, so this resource
          // lookup needs no English fallback, unlike the other error paths.
          resultListener.onError(new SSError("SSMobileWalletSdkErrorDomain", SSErrorType.SSErrorTypeApplication,
              "80002", null,
              WalletSdkRuntime.getContext().getResources().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INNER_SDK_ERROR),
              null, null));
          return;
        }
      }

      // runAsync is true for withdrawal check, withdrawal, confirm withdrawal, in-app purchase and
      // its status enquiry, pre-auth initiate, QR request, FX rate, spending and spending
      // validate. For every other call, onSuccess runs on the caller's thread before
      // dispatchRequest returns.
      if(runAsync)
      {
        WalletSdkUtil.executeAsync(resultListener);
      }else
      {
        resultListener.onSuccess();
      }
      return;
    }

    // Reached when there is no runtime context, or when a call that needs an active session
    // arrives without one. Both cases are reported as init not done.
    if(WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isErrorEnabled())
    {
      WalletSdkRuntime.getLogger().error("Error occurred due to performInit() not done yet!");
    }

    String errorMessage;
    if(WalletSdkRuntime.getContext()==null)
    {
      errorMessage = "Error occurred due to init not done yet!";
    }else
    {
      errorMessage = WalletSdkRuntime.getContext().
          getResources().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INNER_SDK_ERROR);
    }

    resultListener.onError(new SSError("SSMobileWalletSdkErrorDomain", SSErrorType.SSErrorTypeApplication,
        "80000", null, errorMessage, null, null));
  }

  /**
   * Starts a fresh session for an application key. After the argument checks and the initialized
   * test, it resets the session, marks it inactive, and dispatches as PerformInit. dispatchRequest
   * lets PerformInit through without an active session or a wallet ID match, so walletId may be
   * null here.
   */
  public static final void performInit2(
      final Context appContext,
      final String applicationKey,
      final String walletId,
      final SSWalletSdkListener listener) throws NullArgumentException
  {
    if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG+"===== performInit =====");
    }

    // Throws for a null context or listener before the application key is looked at, so those are
    // reported first.
    initContext(appContext, listener);

    if(StringFormatUtil.isEmptyString(applicationKey))
    {
      throwNullArgument("applicationKey");
    }

    // Unlike the other perform methods, only this one checks the initialized flag. It reports
    // error 80000 through the listener rather than throwing.
    if(!getInstance().checkInitialized(listener))
    {
      return;
    }

    // The reset replaces the WalletSession, so the app context stored earlier by initContext has
    // to be set again two lines below.
    getInstance().resetSdkSession();
    // The session is inactive from this point, so dispatchRequest accepts only PerformInit and the
    // session-exempt calls until it is marked active again.
    WalletSession.getInstance().setSessionActive(false);
    WalletSession.getInstance().setAppContext(appContext);

    apiType = WalletSdkApiType.WalletSdkApiTypePerformInit;

    // runAsync is false, so initWallet runs on the caller's thread from inside dispatchRequest.
    getInstance().dispatchRequest(walletId, false, new ResultListener() {
      @Override
      public void onSuccess() {
        LoginModuleHelper.getInstance().initWallet(appContext, applicationKey, walletId, listener);
      }

      @Override
      public void onError(SSError error) {
        getInstance().reportError(error, listener);
      }
    });
  }

  /**
   * Requires the session's API type to be PerformInit. Register is exempt from the wallet ID
   * check, so null is dispatched, but dispatchRequest still demands an active session.
   */
  public static final void performRegister(final Activity activity, final SSRegisterModelVO registerModelVO, final SSWalletSdkRegistrationListener listener) throws NullArgumentException
  {
    if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG+"===== performRegister =====");
    }

    initContext(activity, listener);

    // The label grows before each deeper check, so the caught exception names the first part that
    // is null. A null userProfile reports 'registerModelVO.userProfile'.
    String errorMessage = "registerModelVO";
    try {
      WalletSdkUtil.checkNotNull(registerModelVO);
      errorMessage+=".userProfile";
      WalletSdkUtil.checkNotNull(registerModelVO.getUserProfile());
    } catch (NullPointerException e) {
      throwNullArgument(errorMessage);
    }


    if(!getInstance().checkWorkflow(WalletSdkApiType.WalletSdkApiTypePerformInit, listener))
    {
      return;
    }

    apiType = WalletSdkApiType.WalletSdkApiTypePerformRegister;

    getInstance().dispatchRequest(null, false, new ResultListener() {
      @Override
      public void onSuccess() {
        LoginModuleHelper.getInstance().performRegister(activity, registerModelVO, listener);
      }

      @Override
      public void onError(SSError error) {
        getInstance().reportError(error, listener);
      }
    });
  }

  /**
   * Requires the session to be at PerformInit. Login is exempt from the wallet ID check, so no ID
   * is passed. isPINLogin goes through untouched to the login helper.
   */
  public static final void performLogin(final Activity activity, final SSLoginModelVO loginModelVO, final SSWalletSdkLoginListener listener, final boolean isPINLogin) throws NullArgumentException
  {
    if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG+"===== performLogin =====");
    }
    initContext(activity, listener);

    String errorMessage = "loginModelVO";
    try {
      WalletSdkUtil.checkNotNull(loginModelVO);
    } catch (NullPointerException e) {
      throwNullArgument(errorMessage);
    }

    // The same PerformInit predecessor as register, forgot password and initial MyInfo, so these
    // flows can all start only from a freshly initialized session.
    if(!getInstance().checkWorkflow(WalletSdkApiType.WalletSdkApiTypePerformInit, listener))
    {
      return;
    }

    apiType = WalletSdkApiType.WalletSdkApiTypePerformLogin;

    getInstance().dispatchRequest(null, false, new ResultListener() {
      @Override
      public void onSuccess() {
        LoginModuleHelper.getInstance().performLogin(activity, loginModelVO, listener, isPINLogin);
      }

      @Override
      public void onError(SSError error) {
        getInstance().reportError(error, listener);
      }
    });
  }

  /**
   * Rejects with business error 80014 when the session is inactive or UserDataHandler says the
   * user is not logged in. Only after that does it call initContext and dispatch with the caller's
   * walletId, which dispatchRequest must then match.
   */
  public static final void performLogout(final Activity activity, final String walletId, final SSWalletSdkListener listener) throws NullArgumentException
  {
    if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG+"===== performLogout =====");
    }

    if(!WalletSession.getInstance().isSessionActive())
    {
      // The resource string comes from activity because this path runs before initContext, so the
      // runtime context may not have been updated for this call yet.
      getInstance().reportError(
          new SSError(
              "SSMobileWalletSdkErrorDomain",
              SSErrorType.SSErrorTypeBusiness,
              "80014",
              null,
              activity.getResources().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_USER_NOT_LOGGED_IN),
              null,
              null),
          listener
      );
    }else
    {
      try {
        if(!UserDataHandler.getInstance().isLoggedIn()) {
          getInstance().reportError(
              new SSError(
                  "SSMobileWalletSdkErrorDomain",
                  SSErrorType.SSErrorTypeBusiness,
                  "80014",
                  null,
                  activity.getResources().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_USER_NOT_LOGGED_IN),
                  null,
                  null),
              listener
          );

          return;
        }

        initContext(activity, listener);

        // Set only after both login checks pass, so a rejected logout leaves the previous apiType
        // in place.
        apiType = WalletSdkApiType.WalletSdkApiTypePerformLogout;

        getInstance().dispatchRequest(walletId, false, new ResultListener() {
          @Override
          public void onSuccess() {
            LoginModuleHelper.getInstance().logout(activity, walletId, listener);
          }

          @Override
          public void onError(SSError error) {
            getInstance().reportError(error, listener);
          }
        });
      } catch (SSError e) {
        //ignore
      }
    }
  }

  /**
   * Needs no earlier workflow step. dispatchRequest enforces an active session, a matching wallet
   * ID and login, using the wallet ID carried by the model.
   */
  public static final void performRegisterOnlinePayment(final Activity activity, final SSBindCardModelVO onlinePaymentVO, final SSWalletSdkListener listener) throws NullArgumentException
  {
    if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG+"===== performRegisterOnlinePayment =====");
    }

    initContext(activity, listener);

    // Each check updates the label first, so a null credit/debit card inside the bind detail is
    // reported as 'bindCardModelVO.bindCardDetail.walletCard'.
    String parameter = "bindCardModelVO";
    try {
      WalletSdkUtil.checkNotNull(onlinePaymentVO);
      parameter = "bindCardModelVO.bindCardDetail";
      WalletSdkUtil.checkNotNull(onlinePaymentVO.getBindCardDetail());
      parameter = "bindCardModelVO.bindCardDetail.walletCard";
      WalletSdkUtil.checkNotNull(onlinePaymentVO.getBindCardDetail().getCreditDebitCard());
    } catch (NullPointerException e) {
      throwNullArgument(parameter);
    }

    apiType = WalletSdkApiType.WalletSdkApiTypePerformRegisterOnlinePayment;

    getInstance().dispatchRequest(onlinePaymentVO.getWalletId(), false, new ResultListener() {
      @Override
      public void onSuccess() {
        BindCardModuleHelper.getInstance().registerOnlinePayment(activity, onlinePaymentVO, listener);
      }

      @Override
      public void onError(SSError error) {
        getInstance().reportError(error, listener);
      }
    });
  }

  /**
   * No workflow predecessor. The wallet ID comes from the login model and must match the logged-in
   * user, because ConfirmBiometric is not on dispatchRequest's exempt list.
   */
  public static final void performConfirmBiometric(final Activity activity, final SSLoginModelVO loginModelVO, final SSWalletSdkListener listener) throws NullArgumentException
  {
    if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG+"===== performConfirmBiometric =====");
    }

    initContext(activity, listener);

    String errorMessage = "loginModelVO";
    try {
      WalletSdkUtil.checkNotNull(loginModelVO);
    } catch (NullPointerException e) {
      throwNullArgument(errorMessage);
    }

    // Set after validation, so a null model throws before the previous apiType is overwritten.
    apiType = WalletSdkApiType.WalletSdkApiTypePerformConfirmBiometric;

    getInstance().dispatchRequest(loginModelVO.getWalletId(), false, new ResultListener() {
      @Override
      public void onSuccess() {
        LoginModuleHelper.getInstance().confirmBiometric(activity, loginModelVO, listener);
      }

      @Override
      public void onError(SSError error) {
        getInstance().reportError(error, listener);
      }
    });
  }

  /**
   * AccountRemoval is not exempt in dispatchRequest, so a logged-in user with a matching wallet ID
   * is required. It is also one of the session types after which OTP validation and resend are
   * allowed.
   */
  public static void performAccountRemoval(final Activity activity, final SSLoginModelVO loginModelVO, final SSWalletSdkLoginListener listener) throws NullArgumentException
  {
    if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG+"===== performAccountRemoval =====");
    }

    initContext(activity, listener);

    String errorMessage = "loginModelVO";
    try {
      WalletSdkUtil.checkNotNull(loginModelVO);
    } catch (NullPointerException e) {
      throwNullArgument(errorMessage);
    }

    apiType = WalletSdkApiType.WalletSdkApiTypePerformAccountRemoval;

    getInstance().dispatchRequest(loginModelVO.getWalletId(), false, new ResultListener() {
      @Override
      public void onSuccess() {
        LoginModuleHelper.getInstance().performAccountRemoval(activity, loginModelVO, listener);
      }

      @Override
      public void onError(SSError error) {
        getInstance().reportError(error, listener);
      }
    });
  }

  /**
   * Validates an entered OTP for the flow that asked for it. The session must be at one of the
   * flows that issue an OTP, and the OTP value must be non-null.
   */
  public static final void performOtpValidation(final Activity activity, final SSOtpModelVO otpModelVO, final SSWalletSdkListener listener) throws NullArgumentException
  {
    if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG+"===== performOTPValidation =====");
    }

    initContext(activity, listener);
    String errorMessage = "otpModelVO";
    try {
      WalletSdkUtil.checkNotNull(otpModelVO);
      errorMessage+=".Otp";
      WalletSdkUtil.checkNotNull(otpModelVO.getOtp());
    } catch (NullPointerException e) {
      throwNullArgument(errorMessage);
    }

    // Thirteen flows are accepted here, judged by the session's API type. performOtpResend accepts
    // the same set except WalletUserStatusUpdate.
    if(WalletSession.getInstance().getApiType() != WalletSdkApiType.WalletSdkApiTypePerformLogin &&
        WalletSession.getInstance().getApiType() != WalletSdkApiType.WalletSdkApiTypePerformRegister &&
        WalletSession.getInstance().getApiType() != WalletSdkApiType.WalletSdkApiTypePerformChangeCdcvmPIN &&
        WalletSession.getInstance().getApiType() != WalletSdkApiType.WalletSdkApiTypePerformChangeMobileNumber &&
        WalletSession.getInstance().getApiType() != WalletSdkApiType.WalletSdkApiTypePerformForceChangeMobileNumber &&
        WalletSession.getInstance().getApiType() != WalletSdkApiType.WalletSdkApiTypePerformForgotPassword &&
        WalletSession.getInstance().getApiType() != WalletSdkApiType.WalletSdkApiTypePerformChangeCardPIN &&
        WalletSession.getInstance().getApiType() != WalletSdkApiType.WalletSdkApiTypePerformForgotCardPIN &&
        WalletSession.getInstance().getApiType() != WalletSdkApiType.WalletSdkApiTypePerformConfirmWithdrawal &&
        WalletSession.getInstance().getApiType() != WalletSdkApiType.WalletSdkApiTypePerformUnbindCard &&
        WalletSession.getInstance().getApiType() != WalletSdkApiType.WalletSdkApiTypePerformCdcvmValidation &&
        WalletSession.getInstance().getApiType() != WalletSdkApiType.WalletSdkApiTypePerformWalletUserStatusUpdate  &&
        WalletSession.getInstance().getApiType() != WalletSdkApiType.WalletSdkApiTypePerformAccountRemoval)
    {
      if(WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isErrorEnabled())
      {
        WalletSdkRuntime.getLogger().error("Error occurred due to invalid workflow! "+
            "Should be called after WalletSdkApiTypePerformLogin / WalletSdkApiTypePerformRegister / WalletSdkApiTypePerformChangeCdcvmPIN / WalletSdkApiTypePerformChangeMobileNumber / WalletSdkApiTypePerformConfirmWithdrawal.");
      }

      // errorMessage is reused. It held the parameter label above and now holds the text sent to
      // the listener.
      if(WalletSdkRuntime.getContext()==null)
      {
        errorMessage = "Error occurred due to invalid workflow.";
      }else
      {
        errorMessage = WalletSdkRuntime.getContext().
            getResources().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INNER_SDK_ERROR);
      }

      getInstance().reportError(new SSError("SSMobileWalletSdkErrorDomain", SSErrorType.SSErrorTypeApplication,
          "80000", null, errorMessage, null, null), listener);
      return;
    }

    // OTPValidation is exempt from the wallet ID check, so null is passed. After a forced mobile
    // number change it is also exempt from the active-session rule.
    apiType = WalletSdkApiType.WalletSdkApiTypePerformOTPValidation;

    getInstance().dispatchRequest(null, false, new ResultListener() {
      @Override
      public void onSuccess() {
        OtpModuleHelper.getInstance().performOtpCreate(activity, otpModelVO, listener);
      }

      @Override
      public void onError(SSError error) {
        getInstance().reportError(error, listener);
      }
    });
  }

  /**
   * Starts the forgot-password flow from a freshly initialized session. Both the model and its
   * userProfile must be present. ForgotPassword is exempt from the wallet ID check.
   */
  public static final void performForgotPassword(final Activity activity, final SSForgotPasswordModelVO forgotPasswordModelVO, final SSWalletSdkLoginListener listener) throws NullArgumentException
  {
    if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG + "===== performForgotPassword =====");
    }

    initContext(activity, listener);

    String errorMessage = "forgotPasswordModelVO";
    try {
      WalletSdkUtil.checkNotNull(forgotPasswordModelVO);
      errorMessage += ".userProfile";
      WalletSdkUtil.checkNotNull(forgotPasswordModelVO.getUserProfile());
    } catch (NullPointerException e) {
      throwNullArgument(errorMessage);
    }

    if (!getInstance().checkWorkflow(WalletSdkApiType.WalletSdkApiTypePerformInit, listener)) {
      return;
    }

    // Recorded so that OTP validation accepts ForgotPassword as the step before it and the
    // change-password reset path can check for an OTP model stored under it.
    apiType = WalletSdkApiType.WalletSdkApiTypePerformForgotPassword;

    getInstance().dispatchRequest(null, false, new ResultListener() {
      @Override
      public void onSuccess() {
        LoginModuleHelper.getInstance().performForgotPassword(activity, forgotPasswordModelVO, listener);
      }

      @Override
      public void onError(SSError error) {
        getInstance().reportError(error, listener);
      }
    });
  }

  /**
   * Two paths. A reset (isResetPassword) must follow OTP validation whose model was stored under
   * ForgotPassword, and must run while logged out. A normal change has no workflow check here.
   * ChangePassword is exempt from dispatchRequest's wallet ID check, so null is dispatched.
   */
  public static final void performChangePassword(final Activity activity, final SSChangePasswordModelVO changePasswordModelVO, final SSWalletSdkListener listener) throws NullArgumentException
  {
    if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG + "===== performChangePassword =====");
    }
    initContext(activity, listener);

    String errorMessage = "changePasswordModelVO";
    try {
      WalletSdkUtil.checkNotNull(changePasswordModelVO);
    } catch (NullPointerException e) {
      throwNullArgument(errorMessage);
    }

    if (changePasswordModelVO.isResetPassword()) {
      try {
        // instance is non-null here, because getInstance() on the left side of the condition has
        // already created it.
        if (!getInstance().checkWorkflow(WalletSdkApiType.WalletSdkApiTypePerformOTPValidation, listener) ||
            !instance.ensureOtpValidated(WalletSdkApiType.WalletSdkApiTypePerformForgotPassword, listener)) {
          return;
        }

        // A logged-in user may not take the reset path; error 80000 is reported. An SSError from
        // this query is swallowed by the catch below, and the method then continues to dispatch.
        if(UserDataHandler.getInstance().isLoggedIn()){
          if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isErrorEnabled()) {
            WalletSdkRuntime.getLogger().error("Error occurred due to invalid workflow! \n Reset Password should be done before login");
          }

          if (WalletSdkRuntime.getContext() == null) {
            errorMessage = "Error occurred due to invalid workflow.";
          } else {
            errorMessage = WalletSdkRuntime.getContext().
                getResources().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INNER_SDK_ERROR);
          }

          getInstance().reportError(new SSError("SSMobileWalletSdkErrorDomain", SSErrorType.SSErrorTypeApplication,
              "80000", null, errorMessage, null, null), listener);
          return;
        }
      } catch (SSError e) {
        // ignore
      }
    }

    apiType = WalletSdkApiType.WalletSdkApiTypePerformChangePassword;

    getInstance().dispatchRequest(null, false, new ResultListener() {
      @Override
      public void onSuccess() {
        LoginModuleHelper.getInstance().performChangePassword(activity, changePasswordModelVO, listener);
      }

      @Override
      public void onError(SSError error) {
        getInstance().reportError(error, listener);
      }
    });
  }

  /**
   * Cancels the MyInfo flow directly on the helper. It needs no init, session or argument checks.
   */
  public static final void performCancelMyInfo()
  {
    if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG+"===== performCancelMyInfo =====");
    }

    LoginModuleHelper.getInstance().cancelMyInfo();
  }

  /**
   * Requires the session to be at PerformInit. InitialMyInfo is exempt from the wallet ID check,
   * so no ID is needed. designVO is handed to the helper without a null check here.
   */
  public static final void performInitialMyInfo(final Activity activity, SSDesignVO designVO, final SSWalletSdkMyInfoListener listener) throws NullArgumentException
  {
    if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG+"===== performInitialMyInfo =====");
    }
    initContext(activity, (SSWalletSdkListener)listener);

    if(!getInstance().checkWorkflow(WalletSdkApiType.WalletSdkApiTypePerformInit, listener))
    {
      return;
    }

    apiType = WalletSdkApiType.WalletSdkApiTypePerformInitialMyInfo;

    getInstance().dispatchRequest(null, false, new ResultListener() {
      @Override
      public void onSuccess() {
        LoginModuleHelper.getInstance().performLogoutWithMyInfo(activity, designVO, listener);
      }

      @Override
      public void onError(SSError error) {
        getInstance().reportError(error, listener);
      }
    });
  }

  /**
   * The referral account feature is checked inside onSuccess, after dispatchRequest has checked
   * the model's wallet ID and the login state.
   */
  public static final void performValidateReferral(final Activity activity, final SSRegisterModelVO registerModelVO, final SSWalletSdkRegistrationListener listener) throws NullArgumentException
  {
    if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG+"===== performValidateReferral =====");
    }

    initContext(activity, (SSWalletSdkListener)listener);

    String errorMessage = "registerModelVO";
    try {
      WalletSdkUtil.checkNotNull(registerModelVO);
    } catch (NullPointerException e) {
      throwNullArgument(errorMessage);
    }

    // No workflow predecessor is required for referral validation. Only the model itself must be
    // non-null.
    apiType = WalletSdkApiType.WalletSdkApiTypePerformValidateReferral;

    getInstance().dispatchRequest(registerModelVO.getWalletId(), false, new ResultListener() {
      @Override
      public void onSuccess() {
        if(!getInstance().checkAccountFeature(AccountFeatureType.AccountFeatureTypeReferralProgram, listener))
        {
          return;
        }

        LoginModuleHelper.getInstance().registerAsync(activity, registerModelVO, listener);
      }

      @Override
      public void onError(SSError error) {
        getInstance().reportError(error, listener);
      }
    });
  }

  /**
   * Changes the registered mobile number. With forget-PIN enabled, both the workflow and CDCVM
   * checks are skipped.
   */
  public static final void performChangeMobileNumber(final Activity activity, final SSChangeMobileNumberModelVO changeMobileNumberModelVO, final SSWalletSdkChangeMobileNumberListener listener, final boolean isForgetPINEnabled) throws NullArgumentException
  {
    if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG + "===== performChangeMobileNumber =====");
    }
    initContext(activity, (SSWalletSdkListener) listener);

    String errorMessage = "changeMobileNumberModelVO";
    try {
      WalletSdkUtil.checkNotNull(changeMobileNumberModelVO);
    } catch (NullPointerException e) {
      throwNullArgument(errorMessage);
    }

    if (!isForgetPINEnabled) {
      // The session must be at CdcvmValidation, or already at ChangeMobileNumber so the call can
      // be repeated, and CDCVM must also be validated for the mobile number change type.
      if (!getInstance().checkWorkflowState(WalletSdkApiType.WalletSdkApiTypePerformCdcvmValidation,
          WalletSdkApiType.WalletSdkApiTypePerformChangeMobileNumber, listener))
      {
        return;
      }

      if (!CdcvmModuleHelper.getInstance().isCdcvmValidated(CdcvmTransactionType.CdcvmTransactionTypeChangeMobileNo, listener))
      {
        return;
      }
    }

    apiType = WalletSdkApiType.WalletSdkApiTypePerformChangeMobileNumber;

    getInstance().dispatchRequest(changeMobileNumberModelVO.getWalletId(), false, new ResultListener() {
      @Override
      public void onSuccess() {
        ChangeMobileNumberModuleHelper.getInstance().performChangeMobileNumber(activity, changeMobileNumberModelVO, listener, isForgetPINEnabled);
      }

      @Override
      public void onError(SSError error) {
        getInstance().reportError(error, listener);
      }
    });
  }

  /**
   * No workflow or CDCVM check. dispatchRequest exempts this type from both the active-session
   * rule and the wallet ID check, so it can run without an active session.
   */
  public static final void performForceChangeMobileNumber(final Activity activity, final SSChangeMobileNumberModelVO changeMobileNumberModelVO, final SSWalletSdkChangeMobileNumberListener listener, final boolean isForgetPINEnabled) throws NullArgumentException
  {
    if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG + "===== performForceChangeMobileNumber =====");
    }
    initContext(activity, (SSWalletSdkListener) listener);

    String errorMessage = "changeMobileNumberModelVO";
    try {
      WalletSdkUtil.checkNotNull(changeMobileNumberModelVO);
    } catch (NullPointerException e) {
      throwNullArgument(errorMessage);
    }

    apiType = WalletSdkApiType.WalletSdkApiTypePerformForceChangeMobileNumber;

    getInstance().dispatchRequest(changeMobileNumberModelVO.getWalletId(), false, new ResultListener() {
      @Override
      public void onSuccess() {
        ChangeMobileNumberModuleHelper.getInstance().performForceChangeMobileNumber(activity, changeMobileNumberModelVO, listener, isForgetPINEnabled);
      }

      @Override
      public void onError(SSError error) {
        getInstance().reportError(error, listener);
      }
    });
  }

  /**
   * Sends money to the recipients in p2pList. CDCVM must be validated for P2P send money, but no
   * earlier workflow step is checked. The P2P feature is checked after dispatch.
   */
  public static final void performTransferP2P(final Activity activity, final SSWalletTransferModelVO walletTransferModelVO, final SSWalletSdkListener listener) throws NullArgumentException
  {
    if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG+"===== performTransferP2P =====");
    }
    initContext(activity, listener);

    String errorMessage = "walletTransferModelVO";
    try {
      // The selected card and the recipient list are both required, each with its own label in the
      // NullArgumentException.
      WalletSdkUtil.checkNotNull(walletTransferModelVO);
      errorMessage = "walletTransferModelVO.selectedWalletCard";
      WalletSdkUtil.checkNotNull(walletTransferModelVO.getSelectedWalletCard());
      errorMessage = "walletTransferModelVO.p2pList";
      WalletSdkUtil.checkNotNull(walletTransferModelVO.getP2pList());
    } catch (NullPointerException e) {
      throwNullArgument(errorMessage);
    }

    if(!CdcvmModuleHelper.getInstance().isCdcvmValidated(CdcvmTransactionType.CdcvmTransactionTypeP2PSendMoney, listener))
    {
      return;
    }

    apiType = WalletSdkApiType.WalletSdkApiTypePerformTransferP2P;

    getInstance().dispatchRequest(walletTransferModelVO.getWalletId(), false, new ResultListener() {
      @Override
      public void onSuccess() {
        if(!getInstance().checkTransactionFeature(TransactionFeatureType.TransactionFeatureTypeP2P, listener))
        {
          return;
        }

        WalletTransferModuleHelper.getInstance().performTransferP2P(activity, walletTransferModelVO, listener);
      }

      @Override
      public void onError(SSError error) {
        getInstance().reportError(error, listener);
      }
    });
  }

  /**
   * Checks the recipients before a transfer. It needs no CDCVM, only the p2pList and, after
   * dispatch, the P2P transaction feature.
   */
  public static final void performVerifyP2P(final Activity activity, final SSWalletTransferModelVO walletTransferModelVO, final SSWalletSdkListener listener) throws NullArgumentException
  {
    if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG+"===== performVerifyP2P =====");
    }
    initContext(activity, listener);

    String errorMessage = "walletTransferModelVO";
    try {
      WalletSdkUtil.checkNotNull(walletTransferModelVO);
      errorMessage+=".p2pList";
      WalletSdkUtil.checkNotNull(walletTransferModelVO.getP2pList());
    } catch (NullPointerException e) {
      throwNullArgument(errorMessage);
    }

    apiType = WalletSdkApiType.WalletSdkApiTypePerformVerifyP2P;

    getInstance().dispatchRequest(walletTransferModelVO.getWalletId(), false, new ResultListener() {
      @Override
      public void onSuccess() {
        if(!getInstance().checkTransactionFeature(TransactionFeatureType.TransactionFeatureTypeP2P, listener))
        {
          return;
        }

        WalletTransferModuleHelper.getInstance().performVerifyP2P(activity, walletTransferModelVO, listener);
      }

      @Override
      public void onError(SSError error) {
        getInstance().reportError(error, listener);
      }
    });
  }

  /**
   * CDCVM validity for unlinking a sup card is checked before the workflow here, the reverse of
   * performLinkSupCard. Both must pass before dispatch.
   */
  public static final void performUnlinkSupCard(final Activity activity, final SSUpdateProfileModelVO updateProfileModelVO, final SSWalletSdkListener listener) throws NullArgumentException
  {
    if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG+"===== performUnlinkSupCard =====");
    }
    initContext(activity, listener);

    String errorMessage = "updateProfileModelVO";
    try {
      WalletSdkUtil.checkNotNull(updateProfileModelVO);
      // userProfile is required only when isRefreshAll is false, but profileSettings is read in
      // either case.
      if(!updateProfileModelVO.isRefreshAll()) {
        errorMessage = "updateProfileModelVO.userProfile";
        WalletSdkUtil.checkNotNull(updateProfileModelVO.getUserProfile());
      }
      errorMessage = "updateProfileModelVO.profileSettings";
      WalletSdkUtil.checkNotNull(updateProfileModelVO.getUserProfile().getProfileSettings());
    } catch (NullPointerException e) {
      throwNullArgument(errorMessage);
    }

    if(!CdcvmModuleHelper.getInstance().isCdcvmValidated(CdcvmTransactionType.CdcvmTransactionTypeUnlinkSupCard, listener))
    {
      return;
    }

    if(!getInstance().checkWorkflow(WalletSdkApiType.WalletSdkApiTypePerformCdcvmValidation, listener))
    {
      return;
    }

    apiType = WalletSdkApiType.WalletSdkApiTypePerformUnlinkSupCard;

    getInstance().dispatchRequest(updateProfileModelVO.getWalletId(), false, new ResultListener() {
      @Override
      public void onSuccess() {
        CardMaintenanceModuleHelper.getInstance().unlinkSupCard(activity, updateProfileModelVO, listener);
      }

      @Override
      public void onError(SSError error) {
        getInstance().reportError(error, listener);
      }
    });
  }

  /**
   * Retrieves the sub-partner merchant list. It has no workflow, CDCVM or feature check beyond
   * dispatchRequest's wallet ID and login rules.
   */
  public static final void performGetSubPartnerMerchantList(final Activity activity, final SSMerchantListModelVO merchantListModelVO, final SSWalletSdkListener listener) throws NullArgumentException
  {
    if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG + "===== performGetSubPartnerMerchantList =====");
    }

    initContext(activity, listener);

    String errorMessage = "merchantListModelVO";
    try {
      WalletSdkUtil.checkNotNull(merchantListModelVO);
    } catch (NullPointerException e) {
      throwNullArgument(errorMessage);
    }

    apiType = WalletSdkApiType.WalletSdkApiTypePerformGetSubPartnerMerchantList;

    getInstance().dispatchRequest(merchantListModelVO.getWalletId(), false, new ResultListener() {
      @Override
      public void onSuccess() {
        CardMaintenanceModuleHelper.getInstance().getSubPartnerMerchantList(activity, merchantListModelVO, listener);
      }

      @Override
      public void onError(SSError error) {
        getInstance().reportError(error, listener);
      }
    });
  }

  /**
   * Requires the session at CdcvmValidation and CDCVM validated for linking a sup card. The
   * workflow check runs first here.
   */
  public static final void performLinkSupCard(final Activity activity, final SSUpdateProfileModelVO updateProfileModelVO, final SSWalletSdkListener listener) throws NullArgumentException
  {
    if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG+"===== performLinkSupCard =====");
    }
    initContext(activity, listener);

    String errorMessage = "updateProfileModelVO";
    try {
      WalletSdkUtil.checkNotNull(updateProfileModelVO);
      if(!updateProfileModelVO.isRefreshAll()) {
        errorMessage = "updateProfileModelVO.userProfile";
        WalletSdkUtil.checkNotNull(updateProfileModelVO.getUserProfile());
      }
      errorMessage = "updateProfileModelVO.profileSettings";
      WalletSdkUtil.checkNotNull(updateProfileModelVO.getUserProfile().getProfileSettings());
    } catch (NullPointerException e) {
      throwNullArgument(errorMessage);
    }

    if(!getInstance().checkWorkflow(WalletSdkApiType.WalletSdkApiTypePerformCdcvmValidation, listener))
    {
      return;
    }

    if(!CdcvmModuleHelper.getInstance().isCdcvmValidated(CdcvmTransactionType.CdcvmTransactionTypeLinkSupCard, listener))
    {
      return;
    }

    apiType = WalletSdkApiType.WalletSdkApiTypePerformLinkSupCard;

    getInstance().dispatchRequest(updateProfileModelVO.getWalletId(), false, new ResultListener() {
      @Override
      public void onSuccess() {
        CardMaintenanceModuleHelper.getInstance().unlinkSupCardByDetails(activity, updateProfileModelVO, listener);
      }

      @Override
      public void onError(SSError error) {
        getInstance().reportError(error, listener);
      }
    });
  }

  /**
   * First step of a withdrawal. It dispatches asynchronously and checks the withdrawal feature
   * once dispatch has passed. The type it records is the one performWithdrawal needs before it.
   */
  public static final void performWithdrawalCheck(final Activity activity, final SSWithdrawalModelVO withdrawalModelVO, final SSWalletSdkWithdrawalListener listener) throws NullArgumentException
  {
    if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG+"===== performWithdrawalCheck =====");
    }

    initContext(activity, (SSWalletSdkListener)listener);

    String errorMessage = "withdrawalModelVO";
    try {
      WalletSdkUtil.checkNotNull(withdrawalModelVO);
    } catch (NullPointerException e) {
      throwNullArgument(errorMessage);
    }

    apiType = WalletSdkApiType.WalletSdkApiTypePerformWithdrawalCheck;

    getInstance().dispatchRequest(withdrawalModelVO.getWalletId(), true, new ResultListener() {
      @Override
      public void onSuccess() {
        if(!getInstance().checkTransactionFeature(TransactionFeatureType.TransactionFeatureTypeWithdrawal, listener))
        {
          return;
        }

        WithdrawalModuleHelper.getInstance().startWithdrawalCheck(activity, withdrawalModelVO, listener);
      }

      @Override
      public void onError(SSError error) {
        getInstance().reportError(error, listener);
      }
    });
  }

  /**
   * Must follow a withdrawal check according to the session's API type. It dispatches
   * asynchronously and checks the withdrawal feature again after dispatch.
   */
  public static final void performWithdrawal(final Activity activity, final SSWithdrawalModelVO withdrawalModelVO, final SSWalletSdkWithdrawalListener listener) throws NullArgumentException
  {
    if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG+"===== performWithdrawal =====");
    }

    initContext(activity, (SSWalletSdkListener)listener);

    String errorMessage = "withdrawalModelVO";
    try {
      WalletSdkUtil.checkNotNull(withdrawalModelVO);
    } catch (NullPointerException e) {
      throwNullArgument(errorMessage);
    }

    if(!getInstance().checkWorkflow(WalletSdkApiType.WalletSdkApiTypePerformWithdrawalCheck, listener))
    {
      return;
    }

    apiType = WalletSdkApiType.WalletSdkApiTypePerformWithdrawal;

    getInstance().dispatchRequest(withdrawalModelVO.getWalletId(), true, new ResultListener() {
      @Override
      public void onSuccess() {
        if(!getInstance().checkTransactionFeature(TransactionFeatureType.TransactionFeatureTypeWithdrawal, listener))
        {
          return;
        }

        WithdrawalModuleHelper.getInstance().requestWithdrawal(activity, withdrawalModelVO, listener);
      }

      @Override
      public void onError(SSError error) {
        getInstance().reportError(error, listener);
      }
    });
  }

  /**
   * Merchant listing is tied to the in-app purchase feature, not a merchant feature of its own,
   * and is checked after dispatch.
   */
  public static final void performGetMerchantList(final Activity activity, final SSMerchantListModelVO merchantListModelVO, final SSWalletSdkListener listener) throws NullArgumentException
  {
    if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG+"===== performGetMerchantList =====");
    }

    initContext(activity, listener);

    String errorMessage = "merchantListModelVO";
    try {
      WalletSdkUtil.checkNotNull(merchantListModelVO);
    } catch (NullPointerException e) {
      throwNullArgument(errorMessage);
    }

    apiType = WalletSdkApiType.WalletSdkApiTypePerformGetMerchantList;

    getInstance().dispatchRequest(merchantListModelVO.getWalletId(), false, new ResultListener() {
      @Override
      public void onSuccess() {
        if(!getInstance().checkTransactionFeature(TransactionFeatureType.TransactionFeatureTypeSpendingInAppPurchase, listener))
        {
          return;
        }

        MerchantModuleHelper.getInstance().performGetMerchantList(activity, merchantListModelVO, listener);
      }

      @Override
      public void onError(SSError error) {
        getInstance().reportError(error, listener);
      }
    });
  }

  /**
   * Runs an in-app purchase, asynchronously. The selected card and the spending detail are both
   * required.
   */
  public static final void performInAppPurchase(final Activity activity, final SSSpendingModelVO spendingModelVO, final SSWalletSdkListener listener, final boolean isForgetThisDeviceInstruction) throws NullArgumentException
  {
    if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG+"===== performInAppPurchase =====");
    }

    initContext(activity, listener);

    String errorMessage = "spendingModelVO";
    try {
      WalletSdkUtil.checkNotNull(spendingModelVO);
      errorMessage = "spendingModelVO.selectedWalletCard";
      WalletSdkUtil.checkNotNull(spendingModelVO.getSelectedWalletCard());
      errorMessage = "spendingModelVO.spendingDetail";
      WalletSdkUtil.checkNotNull(spendingModelVO.getSpendingDetail());
    } catch (NullPointerException e) {
      throwNullArgument(errorMessage);
    }

    // The forget-this-device instruction skips both the CDCVM workflow check and the CDCVM
    // validation check.
    if(!isForgetThisDeviceInstruction) {

      if (!getInstance().checkWorkflow(WalletSdkApiType.WalletSdkApiTypePerformCdcvmValidation, listener)) {
        return;
      }

      if (!CdcvmModuleHelper.getInstance().isCdcvmValidated(CdcvmTransactionType.CdcvmTransactionTypeInAppPurchase, listener)) {
        return;
      }
    }

    apiType = WalletSdkApiType.WalletSdkApiTypePerformInAppPurchase;

    getInstance().dispatchRequest(spendingModelVO.getWalletId(), true, new ResultListener() {
      @Override
      public void onSuccess() {
        // The in-app purchase feature is always required. A bill payment inside the spending
        // detail also needs the bill payment feature.
        if(!getInstance().checkTransactionFeature(TransactionFeatureType.TransactionFeatureTypeSpendingInAppPurchase, listener))
        {
          return;
        }

        if(null!=spendingModelVO.getSpendingDetail().getBillPaymentModelVO()) {
          // bill payments additionally need the bill payment feature

          if(!getInstance().checkTransactionFeature(TransactionFeatureType.TransactionFeatureTypeBillPayment, listener))
          {
            return;
          }
        }

        MerchantModuleHelper.getInstance().performInAppPurchase(activity, spendingModelVO, listener);
      }

      @Override
      public void onError(SSError error) {
        getInstance().reportError(error, listener);
      }
    });
  }

  /**
   * Logs under the performInAppPurchase banner but records StatusEnquiry. It has no workflow,
   * CDCVM or feature check and dispatches asynchronously.
   */
  public static final void performInAppPurchaseStatus(final Activity activity, final SSSpendingModelVO spendingModelVO, final SSWalletSdkListener listener) throws NullArgumentException
  {
    if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG+"===== performInAppPurchase =====");
    }

    initContext(activity, listener);

    String errorMessage = "spendingModelVO";
    try {
      WalletSdkUtil.checkNotNull(spendingModelVO);
      errorMessage = "spendingModelVO.selectedWalletCard";
      WalletSdkUtil.checkNotNull(spendingModelVO.getSelectedWalletCard());
      errorMessage = "spendingModelVO.spendingDetail";
      WalletSdkUtil.checkNotNull(spendingModelVO.getSpendingDetail());
    } catch (NullPointerException e) {
      throwNullArgument(errorMessage);
    }

    apiType = WalletSdkApiType.WalletSdkApiTypePerformStatusEnquiry;

    getInstance().dispatchRequest(spendingModelVO.getWalletId(), true, new ResultListener() {
      @Override
      public void onSuccess() {
        MerchantModuleHelper.getInstance().performStatusEnquiry(activity, spendingModelVO, listener);
      }

      @Override
      public void onError(SSError error) {
        getInstance().reportError(error, listener);
      }
    });
  }

  /**
   * Starts a pre-authorisation. It needs CDCVM validated for in-app purchase and the session at
   * CdcvmValidation. The in-app purchase feature is checked after an asynchronous dispatch.
   */
  public static final void performAuthInitiate(final Activity activity, final SSSpendingModelVO spendingModelVO, final SSWalletSdkPreAuthListener listener) throws NullArgumentException
  {
    if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG+"===== performAuthInitiate =====");
    }

    initContext(activity, (SSWalletSdkListener)listener);

    String errorMessage = "spendingModelVO";
    try {
      WalletSdkUtil.checkNotNull(spendingModelVO);
      errorMessage = "spendingModelVO.selectedWalletCard";
      WalletSdkUtil.checkNotNull(spendingModelVO.getSelectedWalletCard());
      errorMessage = "spendingModelVO.spendingDetail";
      WalletSdkUtil.checkNotNull(spendingModelVO.getSpendingDetail());
    } catch (NullPointerException e) {
      throwNullArgument(errorMessage);
    }

    WalletSdkApiType[] workflowApiTypes = {
        WalletSdkApiType.WalletSdkApiTypePerformCdcvmValidation
    };
    // isCdcvmValidated runs first. Because of short-circuit evaluation, the workflow check runs,
    // and can report, only when CDCVM has passed.
    if(!CdcvmModuleHelper.getInstance().isCdcvmValidated(CdcvmTransactionType.CdcvmTransactionTypeInAppPurchase, listener) ||
        !getInstance().checkAnyWorkflowState(workflowApiTypes, listener))
    {
      return;
    }

    apiType = WalletSdkApiType.WalletSdkApiTypePerformPreAuthInitiate;

    getInstance().dispatchRequest(spendingModelVO.getWalletId(), true, new ResultListener() {
      @Override
      public void onSuccess() {
        if(!getInstance().checkTransactionFeature(TransactionFeatureType.TransactionFeatureTypeSpendingInAppPurchase, listener))
        {
          return;
        }

        PreAuthModuleHelper.getInstance().initiatePreAuth(activity, spendingModelVO, listener);
      }

      @Override
      public void onError(SSError error) {
        getInstance().reportError(error, listener);
      }
    });
  }

  /**
   * Requests a customer-presented QR code. Unless the forget-device instruction is set, the
   * session must be at CdcvmValidation, or at QRRequest so the request can be repeated, and CDCVM
   * must be validated for the QR request type.
   */
  public static final void performQrRequest(final Activity activity, final SSSpendingModelVO spendingModelVO, final SSWalletSdkSpendingListener listener, final boolean isForgetThisDeviceInstruction) throws NullArgumentException
  {
    if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG+"===== performQRrequest =====");
    }

    initContext(activity, (SSWalletSdkListener)listener);

    String errorMessage = "spendingModelVO";
    try {
      WalletSdkUtil.checkNotNull(spendingModelVO);
      errorMessage+=".selectedWalletCard";
      WalletSdkUtil.checkNotNull(spendingModelVO.getSelectedWalletCard());
    } catch (NullPointerException e) {
      throwNullArgument(errorMessage);
    }

    if(!isForgetThisDeviceInstruction) {

      if (!getInstance().checkWorkflowState(WalletSdkApiType.WalletSdkApiTypePerformCdcvmValidation,
          WalletSdkApiType.WalletSdkApiTypePerformSpendingQRRequest, listener))
      {
        return;
      }

      if (!CdcvmModuleHelper.getInstance().isCdcvmValidated(CdcvmTransactionType.CdcvmTransactionTypeQRRequest, listener))
      {
        return;
      }
    }

    apiType = WalletSdkApiType.WalletSdkApiTypePerformSpendingQRRequest;

    getInstance().dispatchRequest(spendingModelVO.getWalletId(), true, new ResultListener() {
      @Override
      public void onSuccess() {
        if(!getInstance().checkTransactionFeature(TransactionFeatureType.TransactionFeatureTypeSpendingQRCustomerPresented, listener))
        {
          return;
        }

        // Clears the spending helper before every new QR request, after the feature check has
        // passed.
        SpendingModuleHelper.getInstance().reset();

        SpendingModuleHelper.getInstance().performQRrequest(activity, spendingModelVO, listener);
      }

      @Override
      public void onError(SSError error) {
        getInstance().reportError(error, listener);
      }
    });
  }

  /**
   * Recalculates an FX rate for a merchant-presented QR payment. The session must be at
   * SpendingValidate or already at this step, so it can follow validation or repeat itself.
   */
  public static final void performSpendingQRCalculateFXRate(final Activity activity, final SSSpendingModelVO spendingModelVO, final SSWalletSdkSpendingListener listener) throws NullArgumentException
  {
    if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG+"===== performSpendingQRCalculateFXRate =====");
    }

    initContext(activity, (SSWalletSdkListener)listener);

    String errorMessage = "spendingModelVO";
    try {
      WalletSdkUtil.checkNotNull(spendingModelVO);
      errorMessage = "spendingModelVO.selectedWalletCard";
      WalletSdkUtil.checkNotNull(spendingModelVO.getSelectedWalletCard());
      errorMessage = "spendingModelVO.spendingDetail";
      WalletSdkUtil.checkNotNull(spendingModelVO.getSpendingDetail());
    } catch (NullPointerException e) {
      throwNullArgument(errorMessage);
    }

    WalletSdkApiType[] workflowApiTypes = {
        WalletSdkApiType.WalletSdkApiTypePerformSpendingValidate,
        WalletSdkApiType.WalletSdkApiTypePerformSpendingQRCalculateFXRate
    };
    if(!getInstance().checkAnyWorkflowState(workflowApiTypes, listener))
    {
      return;
    }

    apiType = WalletSdkApiType.WalletSdkApiTypePerformSpendingQRCalculateFXRate;

    getInstance().dispatchRequest(spendingModelVO.getWalletId(), true, new ResultListener() {
      @Override
      public void onSuccess() {
        if(!getInstance().checkTransactionFeature(TransactionFeatureType.TransactionFeatureTypeSpendingQRMerchantPresented, listener))
        {
          return;
        }

        SpendingModuleHelper.getInstance().performSpendingQRCalculateFXRate(activity, spendingModelVO, listener);
      }

      @Override
      public void onError(SSError error) {
        getInstance().reportError(error, listener);
      }
    });
  }

  /**
   * Records the same SpendingValidate type as performSpendingValidate, but does not reset the
   * spending helper or need an earlier step. The helper call also receives no activity.
   */
  public static final void performSpending(final Activity activity, final SSSpendingModelVO spendingModelVO, final SSWalletSdkSpendingListener listener) throws NullArgumentException
  {
    if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG+"===== performSpending =====");
    }

    initContext(activity, (SSWalletSdkListener)listener);

    String errorMessage = "spendingModelVO";
    try {
      WalletSdkUtil.checkNotNull(spendingModelVO);
      errorMessage = "spendingModelVO.selectedWalletCard";
      WalletSdkUtil.checkNotNull(spendingModelVO.getSelectedWalletCard());
      errorMessage = "spendingModelVO.spendingDetail";
      WalletSdkUtil.checkNotNull(spendingModelVO.getSpendingDetail());
    } catch (NullPointerException e) {
      throwNullArgument(errorMessage);
    }

    apiType = WalletSdkApiType.WalletSdkApiTypePerformSpendingValidate;

    getInstance().dispatchRequest(spendingModelVO.getWalletId(), true, new ResultListener() {
      @Override
      public void onSuccess() {
        if(!getInstance().checkTransactionFeature(TransactionFeatureType.TransactionFeatureTypeSpendingQRMerchantPresented, listener))
        {
          return;
        }

        SpendingModuleHelper.getInstance().performSpending(spendingModelVO, listener);
      }

      @Override
      public void onError(SSError error) {
        getInstance().reportError(error, listener);
      }
    });
  }

  /**
   * Confirms a merchant-presented QR payment. The session must be at SpendingValidate or
   * QRCalculateFXRate, and CDCVM must be validated for spending. Unlike the other spending calls,
   * it dispatches synchronously.
   */
  public static final void performConfirmSpending(final Activity activity, final SSSpendingModelVO spendingModelVO, final SSWalletSdkSpendingListener listener) throws NullArgumentException
  {
    if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG+"===== performConfirmSpending =====");
    }

    initContext(activity, (SSWalletSdkListener)listener);

    String errorMessage = "spendingModelVO";
    try {
      WalletSdkUtil.checkNotNull(spendingModelVO);
      errorMessage = "spendingModelVO.selectedWalletCard";
      WalletSdkUtil.checkNotNull(spendingModelVO.getSelectedWalletCard());
      errorMessage = "spendingModelVO.spendingDetail";
      WalletSdkUtil.checkNotNull(spendingModelVO.getSpendingDetail());
    } catch (NullPointerException e) {
      throwNullArgument(errorMessage);
    }

    if(!getInstance().checkWorkflowState(WalletSdkApiType.WalletSdkApiTypePerformSpendingValidate,
        WalletSdkApiType.WalletSdkApiTypePerformSpendingQRCalculateFXRate, listener))
    {
      return;
    }

    if(!CdcvmModuleHelper.getInstance().isCdcvmValidated(CdcvmTransactionType.CdcvmTransactionTypeSpending, listener))
    {
      return;
    }

    apiType = WalletSdkApiType.WalletSdkApiTypePerformConfirmSpending;

    getInstance().dispatchRequest(spendingModelVO.getWalletId(), false, new ResultListener() {
      @Override
      public void onSuccess() {
        if(!getInstance().checkTransactionFeature(TransactionFeatureType.TransactionFeatureTypeSpendingQRMerchantPresented, listener))
        {
          return;
        }

        SpendingModuleHelper.getInstance().performConfirmSpending(activity, spendingModelVO, listener);
      }

      @Override
      public void onError(SSError error) {
        getInstance().reportError(error, listener);
      }
    });
  }

  /**
   * Starts a merchant-presented QR payment. It needs no earlier step and resets the spending
   * helper after the feature check, so every validation begins from clear helper state.
   */
  public static final void performSpendingValidate(final Activity activity, final SSSpendingModelVO spendingModelVO, final SSWalletSdkSpendingListener listener) throws NullArgumentException
  {
    if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG+"===== performSpendingValidate =====");
    }

    initContext(activity, (SSWalletSdkListener)listener);

    String errorMessage = "spendingModelVO";
    try {
      WalletSdkUtil.checkNotNull(spendingModelVO);
      errorMessage = "spendingModelVO.selectedWalletCard";
      WalletSdkUtil.checkNotNull(spendingModelVO.getSelectedWalletCard());
      errorMessage = "spendingModelVO.spendingDetail";
      WalletSdkUtil.checkNotNull(spendingModelVO.getSpendingDetail());
    } catch (NullPointerException e) {
      throwNullArgument(errorMessage);
    }

    apiType = WalletSdkApiType.WalletSdkApiTypePerformSpendingValidate;

    getInstance().dispatchRequest(spendingModelVO.getWalletId(), true, new ResultListener() {
      @Override
      public void onSuccess() {
        if(!getInstance().checkTransactionFeature(TransactionFeatureType.TransactionFeatureTypeSpendingQRMerchantPresented, listener))
        {
          return;
        }

        SpendingModuleHelper.getInstance().reset();
        SpendingModuleHelper.getInstance().performSpendingValidate(activity, spendingModelVO, listener);
      }

      @Override
      public void onError(SSError error) {
        getInstance().reportError(error, listener);
      }
    });
  }

  /**
   * Polls a customer-presented QR payment. The session must be at SpendingQRRequest exactly, and
   * the customer-presented feature is checked after a synchronous dispatch.
   */
  public static final void performQRCheckStatus(final Activity activity, final SSSpendingModelVO spendingModelVO, final SSWalletSdkSpendingListener listener) throws NullArgumentException
  {
    if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG+"===== performQRCheckStatus =====");
    }

    initContext(activity, (SSWalletSdkListener)listener);

    String errorMessage = "spendingModelVO";
    try {
      WalletSdkUtil.checkNotNull(spendingModelVO);
      errorMessage+=".selectedWalletCard";
      WalletSdkUtil.checkNotNull(spendingModelVO.getSelectedWalletCard());
    } catch (NullPointerException e) {
      throwNullArgument(errorMessage);
    }

    if(!getInstance().checkWorkflow(WalletSdkApiType.WalletSdkApiTypePerformSpendingQRRequest, listener))
    {
      return;
    }

    apiType = WalletSdkApiType.WalletSdkApiTypePerformSpendingQRCheckStatus;

    getInstance().dispatchRequest(spendingModelVO.getWalletId(), false, new ResultListener() {
      @Override
      public void onSuccess() {
        if(!getInstance().checkTransactionFeature(TransactionFeatureType.TransactionFeatureTypeSpendingQRCustomerPresented, listener))
        {
          return;
        }

        SpendingModuleHelper.getInstance().performQRcheckStatus(activity, spendingModelVO, listener);
      }

      @Override
      public void onError(SSError error) {
        getInstance().reportError(error, listener);
      }
    });
  }

  /**
   * Removes a favourite biller. It needs the bill payment feature, checked after dispatch, and the
   * selected card in the model.
   */
  public static final void performUnfavouriteBiller(final Activity activity, final SSSpendingModelVO spendingModelVO, final SSWalletSdkListener listener) throws NullArgumentException
  {
    if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG+"===== performUnfavouriteBiller =====");
    }

    initContext(activity, listener);

    String errorMessage = "spendingModelVO";
    try {
      WalletSdkUtil.checkNotNull(spendingModelVO);
      errorMessage+=".selectedWalletCard";
      WalletSdkUtil.checkNotNull(spendingModelVO.getSelectedWalletCard());
    } catch (NullPointerException e) {
      throwNullArgument(errorMessage);
    }

    apiType = WalletSdkApiType.WalletSdkApiTypePerformUnfavouriteBiller;

    getInstance().dispatchRequest(spendingModelVO.getWalletId(), false, new ResultListener() {
      @Override
      public void onSuccess() {
        if(!getInstance().checkTransactionFeature(TransactionFeatureType.TransactionFeatureTypeBillPayment, listener))
        {
          return;
        }

        BillPaymentModuleHelper.getInstance().unfavouriteBiller(activity, spendingModelVO, listener);
      }

      @Override
      public void onError(SSError error) {
        getInstance().reportError(error, listener);
      }
    });
  }


  /**
   * First step of a passthrough spending. It records DirectSpendingCheck, which
   * performSpendingPassthrough requires before it, and checks the passthrough feature after
   * dispatch.
   */
  public static final void performSpendingPassthroughCheckStatus(final Activity activity, final SSSpendingPassthroughModelVO spendingPassthroughModelVO, final SSWalletSdkSpendingPassthroughListener listener) throws NullArgumentException
  {
    if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG+"===== performSpendingPassthroughCheckStatus =====");
    }

    initContext(activity, (SSWalletSdkListener)listener);

    String errorMessage = "spendingPassthroughModelVO";
    try {
      WalletSdkUtil.checkNotNull(spendingPassthroughModelVO);
    } catch (NullPointerException e) {
      throwNullArgument(errorMessage);
    }

    apiType = WalletSdkApiType.WalletSdkApiTypePerformDirectSpendingCheck;

    getInstance().dispatchRequest(spendingPassthroughModelVO.getWalletId(), false, new ResultListener() {
      @Override
      public void onSuccess() {
        if(!getInstance().checkTransactionFeature(TransactionFeatureType.TransactionFeatureTypeSpendingPassthrough, listener))
        {
          return;
        }

        SpendingPassthroughModuleHelper.getInstance().performSpendingPassthrough(activity, spendingPassthroughModelVO, listener);
      }

      @Override
      public void onError(SSError error) {
        getInstance().reportError(error, listener);
      }
    });
  }

  /**
   * Must follow the passthrough check according to the session's API type. The passthrough detail
   * and designVO are both required, and the feature is checked again after dispatch.
   */
  public static final void performSpendingPassthrough(final Activity activity, final SSSpendingPassthroughModelVO spendingPassthroughModelVO, SSDesignVO designVO, final SSWalletSdkSpendingPassthroughListener listener) throws NullArgumentException
  {
    if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG+"===== performSpendingPassthrough =====");
    }

    initContext(activity, (SSWalletSdkListener)listener);

    String errorMessage = "spendingPassthroughModelVO";
    try {
      WalletSdkUtil.checkNotNull(spendingPassthroughModelVO);
      errorMessage+=".spendingPassthroughDetail";
      WalletSdkUtil.checkNotNull(spendingPassthroughModelVO.getSpendingPassthroughDetail());
      errorMessage = "designVO";
      WalletSdkUtil.checkNotNull(designVO);
    } catch (NullPointerException e) {
      throwNullArgument(errorMessage);
    }

    if(!getInstance().checkWorkflow(WalletSdkApiType.WalletSdkApiTypePerformDirectSpendingCheck, listener))
    {
      return;
    }

    apiType = WalletSdkApiType.WalletSdkApiTypePerformDirectSpending;

    getInstance().dispatchRequest(spendingPassthroughModelVO.getWalletId(), false, new ResultListener() {
      @Override
      public void onSuccess() {
        if(!getInstance().checkTransactionFeature(TransactionFeatureType.TransactionFeatureTypeSpendingPassthrough, listener))
        {
          return;
        }

        SpendingPassthroughModuleHelper.getInstance().performSpendingPassthroughWithDesign(activity, spendingPassthroughModelVO, designVO, listener);
      }

      @Override
      public void onError(SSError error) {
        getInstance().reportError(error, listener);
      }
    });
  }

  /**
   * Cancels the passthrough flow directly on the helper, with no init, session or argument checks.
   */
  public static final void performCancelSpendingPassthrough()
  {
    if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG+"===== performCancelSpendingPassthrough =====");
    }

    SpendingPassthroughModuleHelper.getInstance().cancelSpendingPassthrough();
  }


  /**
   * Requests money from another user. It needs the selected card and, after dispatch, the P2P
   * feature. No CDCVM check is made, unlike performTransferP2P.
   */
  public static final void performRequestP2P(final Activity activity, final SSWalletTransferModelVO walletTransferModelVO, final SSWalletSdkListener listener) throws NullArgumentException
  {
    if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG+"===== performRequestP2P =====");
    }
    initContext(activity, listener);

    String errorMessage = "walletTransferModelVO";
    try {
      WalletSdkUtil.checkNotNull(walletTransferModelVO);
      errorMessage+=".selectedWalletCard";
      WalletSdkUtil.checkNotNull(walletTransferModelVO.getSelectedWalletCard());
    } catch (NullPointerException e) {
      throwNullArgument(errorMessage);
    }

    apiType = WalletSdkApiType.WalletSdkApiTypePerformRequestP2P;

    getInstance().dispatchRequest(walletTransferModelVO.getWalletId(), false, new ResultListener() {
      @Override
      public void onSuccess() {
        if(!getInstance().checkTransactionFeature(TransactionFeatureType.TransactionFeatureTypeP2P, listener))
        {
          return;
        }

        WalletTransferModuleHelper.getInstance().performRequestP2P(activity, walletTransferModelVO, listener);
      }

      @Override
      public void onError(SSError error) {
        getInstance().reportError(error, listener);
      }
    });
  }

  /**
   * Verifies the recipients read from a barcode. Unlike performVerifyP2P, no transaction feature
   * is checked after dispatch, and the helper gets no activity.
   */
  public static final void performVerifyP2PBarcode(final Activity activity, final SSWalletTransferModelVO walletTransferModelVO, final SSWalletSdkWalletTransferListener listener) throws NullArgumentException
  {
    if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG+"===== performVerifyP2PBarcode =====");
    }

    initContext(activity, (SSWalletSdkListener)listener);

    String errorMessage = "walletTransferModelVO";
    try {
      WalletSdkUtil.checkNotNull(walletTransferModelVO);
      errorMessage+=".p2pList";
      WalletSdkUtil.checkNotNull(walletTransferModelVO.getP2pList());
    } catch (NullPointerException e) {
      throwNullArgument(errorMessage);
    }

    apiType = WalletSdkApiType.WalletSdkApiTypePerformVerifyP2PBarcode;

    getInstance().dispatchRequest(walletTransferModelVO.getWalletId(), false, new ResultListener() {
      @Override
      public void onSuccess() {
        WalletTransferModuleHelper.getInstance().performVerifyP2PBarcode(walletTransferModelVO, listener);
      }

      @Override
      public void onError(SSError error) {
        getInstance().reportError(error, listener);
      }
    });
  }

  /**
   * Only selectedWalletCard is checked. A null walletTransferModelVO also throws
   * NullPointerException from the getter, and the same catch reports it under the
   * selectedWalletCard label.
   */
  public static final void performRequestHistory(final Activity activity, final SSWalletTransferModelVO walletTransferModelVO, final SSWalletSdkListener listener) throws NullArgumentException
  {
    if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG+"===== performRequestHistory =====");
    }

    initContext(activity, listener);

    String errorMessage = "walletTransferModelVO.selectedWalletCard";
    try {
      WalletSdkUtil.checkNotNull(walletTransferModelVO.getSelectedWalletCard());
    } catch (NullPointerException e) {
      throwNullArgument(errorMessage);
    }

    apiType = WalletSdkApiType.WalletSdkApiTypePerformRequestHistory;

    getInstance().dispatchRequest(walletTransferModelVO.getWalletId(), false, new ResultListener() {
      @Override
      public void onSuccess() {
        if(!getInstance().checkTransactionFeature(TransactionFeatureType.TransactionFeatureTypeP2P, listener))
        {
          return;
        }
        WalletTransferModuleHelper.getInstance().performRequestHistory(activity, walletTransferModelVO, listener);
      }

      @Override
      public void onError(SSError error) {
        getInstance().reportError(error, listener);
      }
    });
  }

  /**
   * Fetches the profile barcode. With a transactionType, the session must be at CdcvmValidation or
   * already at GetProfileBarcode, and CDCVM must be validated. Without one, the P2P feature is
   * required instead, checked after dispatch.
   */
  public static final void performGetProfileBarcode(final Activity activity, final SSUpdateProfileModelVO updateProfileModelVO, final CdcvmTransactionType transactionType, final SSWalletSdkListener listener) throws NullArgumentException
  {
    if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG + "===== performGetProfileBarcode =====");
    }

    initContext(activity, listener);

    String errorMessage = "updateProfileModelVO";
    try {
      WalletSdkUtil.checkNotNull(updateProfileModelVO);
    } catch (NullPointerException e) {
      throwNullArgument(errorMessage);
    }

    if(transactionType!=null)
    {
      if(!getInstance().checkWorkflowState(WalletSdkApiType.WalletSdkApiTypePerformCdcvmValidation,
              WalletSdkApiType.WalletSdkApiTypePerformGetProfileBarcode, listener)) {
        return;
      }

      // transactionType is only tested for null. The CDCVM check always uses the Detach type,
      // whatever value was passed.
      if(!CdcvmModuleHelper.getInstance().isCdcvmValidated(CdcvmTransactionType.CdcvmTransactionTypeDetach, listener)) {
        return;
      }
    }

    apiType = WalletSdkApiType.WalletSdkApiTypePerformGetProfileBarcode;

    getInstance().dispatchRequest(updateProfileModelVO.getWalletId(), false, new ResultListener() {
      @Override
      public void onSuccess() {
        if(transactionType!=null) {
          UpdateProfileModuleHelper.getInstance().performGetProfileBarcode(activity, updateProfileModelVO, listener);
        } else {
          if (!getInstance().checkTransactionFeature(TransactionFeatureType.TransactionFeatureTypeP2P, listener)) {
            return;
          }
          UpdateProfileModuleHelper.getInstance().performGetProfileBarcode(activity, updateProfileModelVO, listener);
        }
      }

      @Override
      public void onError(SSError error) {
        getInstance().reportError(error, listener);
      }
    });
  }

  /**
   * Processes a detach QR. It needs the model and its userProfile, and no workflow, CDCVM or
   * feature check beyond dispatchRequest.
   */
  public static final void performProcessDetachQR(final Activity activity, final SSUpdateProfileModelVO updateProfileModelVO, final SSWalletSdkListener listener) throws NullArgumentException
  {
    if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG + "===== performProcessDetachQR =====");
    }

    initContext(activity, listener);

    String errorMessage = "updateProfileModelVO";
    try {
      WalletSdkUtil.checkNotNull(updateProfileModelVO);
      errorMessage+=".userProfile";
      WalletSdkUtil.checkNotNull(updateProfileModelVO.getUserProfile());
    } catch (NullPointerException e) {
      throwNullArgument(errorMessage);
    }

    apiType = WalletSdkApiType.WalletSdkApiTypePerformProcessDetachQR;

    getInstance().dispatchRequest(updateProfileModelVO.getWalletId(), false, new ResultListener() {
      @Override
      public void onSuccess() {
        DetachModuleHelper.getInstance().performProcessDetachQR(activity, updateProfileModelVO, listener);
      }

      @Override
      public void onError(SSError error) {
        getInstance().reportError(error, listener);
      }
    });
  }

  /**
   * Updates the profile. userProfile is required only when isRefreshAll is false, and there is no
   * workflow or CDCVM check.
   */
  public static final void performUpdateProfile(final Activity activity, final SSUpdateProfileModelVO updateProfileModelVO, final SSWalletSdkListener listener) throws NullArgumentException
  {
    if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG + "===== performUpdateProfile =====");
    }

    initContext(activity, listener);

    String errorMessage = "updateProfileModelVO";
    try {
      WalletSdkUtil.checkNotNull(updateProfileModelVO);
      if(!updateProfileModelVO.isRefreshAll()) {
        errorMessage += ".userProfile";
        WalletSdkUtil.checkNotNull(updateProfileModelVO.getUserProfile());
      }
    } catch (NullPointerException e) {
      throwNullArgument(errorMessage);
    }

    apiType = WalletSdkApiType.WalletSdkApiTypePerformUpdateProfile;

    getInstance().dispatchRequest(updateProfileModelVO.getWalletId(), false, new ResultListener() {
      @Override
      public void onSuccess() {
        UpdateProfileModuleHelper.getInstance().performUpdateProfile(activity, updateProfileModelVO, listener);
      }

      @Override
      public void onError(SSError error) {
        getInstance().reportError(error, listener);
      }
    });
  }

  /**
   * Private step reached only from the fallback branch of performUpgradeProfile. It requires
   * userProfile and designVO and dispatches as ValidateProfile.
   */
  private static void performValidateProfile(final Activity activity, final SSUpdateProfileModelVO updateProfileModelVO,
                                             SSDesignVO designVO, final boolean enabledSync,
                                             final SSWalletSdkProfileValidationListener listener) throws NullArgumentException {
    if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isInfoEnabled()) {
      WalletSdkRuntime.getLogger().info(LOG_TAG + "===== performValidateProfile =====");
    }

    initContext(activity, (SSWalletSdkListener) listener);

    String errorMessage = "updateProfileModelVO";
    try {
      WalletSdkUtil.checkNotNull(updateProfileModelVO);
      errorMessage += ".UserProfileVO";
      WalletSdkUtil.checkNotNull(updateProfileModelVO.getUserProfile());
      errorMessage = "designVO";
      WalletSdkUtil.checkNotNull(designVO);
    } catch (NullPointerException e) {
      throwNullArgument(errorMessage);
    }

    apiType = WalletSdkApiType.WalletSdkApiTypePerformValidateProfile;

    getInstance().dispatchRequest(updateProfileModelVO.getWalletId(), false, new ResultListener() {
      @Override
      public void onSuccess() {
        UpdateProfileModuleHelper.getInstance().performValidateProfile(activity, updateProfileModelVO, designVO, enabledSync, listener);
      }

      @Override
      public void onError(SSError error) {
        getInstance().reportError(error, listener);
      }
    });
  }

  /**
   * Private step run from the CDCVM completion callback inside performUpgradeProfile. It still
   * checks that the session is at CdcvmValidation and that CDCVM was validated for the
   * Advance-to-Premium upgrade.
   */
  private static void performRetrieveValidateProfileImages(final Activity activity, final SSUpdateProfileModelVO updateProfileModelVO,
                                                  SSDesignVO designVO, final SSWalletSdkProfileValidationListener listener) throws NullArgumentException
  {
    if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG+"===== performRetrieveValidateProfileImages =====");
    }

    initContext(activity, (SSWalletSdkListener)listener);

    String errorMessage = "SSUpdateProfileModelVO";
    try {
      WalletSdkUtil.checkNotNull(updateProfileModelVO);
    } catch (NullPointerException e) {
      throwNullArgument(errorMessage);
    }

    if(!getInstance().checkWorkflow(WalletSdkApiType.WalletSdkApiTypePerformCdcvmValidation, listener))
    {
      return;
    }

    if(!CdcvmModuleHelper.getInstance().isCdcvmValidated(CdcvmTransactionType.CdcvmTransactionTypeAdvanceToPremiumUpgrade, listener))
    {
      return;
    }

    apiType = WalletSdkApiType.WalletSdkApiTypePerformRetrieveValidateProfileImages;

    getInstance().dispatchRequest(updateProfileModelVO.getWalletId(), false, new ResultListener() {
      @Override
      public void onSuccess() {
        UpdateProfileModuleHelper.getInstance().performProfileWithDesign(activity, updateProfileModelVO, designVO, listener);
      }

      @Override
      public void onError(SSError error) {
        getInstance().reportError(error, listener);
      }
    });
  }

  /**
   * Fetches the occupation list. GetOccupationList is exempt from the wallet ID check, so null is
   * dispatched, but an active session is still required.
   */
  public static void performRetrieveOccupation(final Activity activity, final SSWalletSdkListener listener) throws NullArgumentException
  {
    if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isInfoEnabled()) {
      WalletSdkRuntime.getLogger().info(LOG_TAG + "===== performRetrieveOccupation =====");
    }

    initContext(activity, listener);

    apiType = WalletSdkApiType.WalletSdkApiTypePerformGetOccupationList;

    getInstance().dispatchRequest(null, false, new ResultListener() {
      @Override
      public void onSuccess() {
        UpdateProfileModuleHelper.getInstance().performRetrieveOccupation(activity, listener);
      }

      @Override
      public void onError(SSError error) {
        getInstance().reportError(error, listener);
      }
    });
  }

  /**
   * Chooses one of three upgrade paths from the first wallet profile's type and eKYC status:
   * resubmission, CDCVM followed by image retrieval, or a fresh validation. An SSError from
   * UserDataHandler is swallowed.
   */
  public static final void performUpgradeProfile(final Activity activity, final SSUpdateProfileModelVO updateProfileModelVO, final SSDesignVO designVO,
                                                 final boolean enabledSync, final SSWalletSdkProfileValidationListener listener) throws NullArgumentException
  {
    if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG+"===== performUpgradeProfile =====");
    }

    initContext(activity, (SSWalletSdkListener)listener);

    String errorMessage = "updateProfileModelVO";
    try {
      WalletSdkUtil.checkNotNull(updateProfileModelVO);
      errorMessage+=".UserProfileVO";
      WalletSdkUtil.checkNotNull(updateProfileModelVO.getUserProfile());
    } catch (NullPointerException e) {
      throwNullArgument(errorMessage);
    }

    try {
      // Only the first entry of the wallet profile list is read, both for the profile type and for
      // the eKYC status id.
      int currentProfileId = ((WalletProfileDAO) UserDataHandler.getInstance().getWalletProfileInfo().getWalletProfileList().get(0)).getProfileTypeId();
      int eKYCStatusId = ((WalletProfileDAO) UserDataHandler.getInstance().getWalletProfileInfo().getWalletProfileList().get(0)).geteKYCStatusId();
      // Resubmission needs no pending submission. Example: status AdminRejectedPremium with a
      // requested Premium profile resubmits. Plain AdminRejected resubmits whatever type was
      // requested. AdminRejectedAdvance with a Premium request does not match and falls to the
      // later branches.
      if ((!UserDataHandler.getInstance().isProfileSubmissionPending()) && (
          (eKYCStatusId == EKYCStatus.eKYCStatusAdminRejectedAdvance.getId() && updateProfileModelVO.getUserProfile().getProfileType() == ProfileType.ProfileTypePersonalAdvance)
              || (eKYCStatusId == EKYCStatus.eKYCStatusAdminRejectedPremium.getId() && updateProfileModelVO.getUserProfile().getProfileType() == ProfileType.ProfileTypePersonalPremium)
              || eKYCStatusId == EKYCStatus.eKYCStatusAdminRejected.getId()
      )) {
        performResubmitProfile(activity, updateProfileModelVO, designVO, listener);
      } else if (currentProfileId == ProfileType.ProfileTypePersonalAdvance.getId() && ((eKYCStatusId == EKYCStatus.eKYCStatusVerified.getId()) ||
          eKYCStatusId == EKYCStatus.eKYCStatusAdminVerified.getId())) {
        // An Advance profile whose status is Verified or AdminVerified first goes through CDCVM
        // for the Advance-to-Premium upgrade. Only the completion callback continues the flow.
        performCdcvmValidation(activity, updateProfileModelVO.getWalletId(), designVO, CdcvmTransactionType.CdcvmTransactionTypeAdvanceToPremiumUpgrade, new SSWalletSdkCdcvmListener() {
          @Override
          public String onSubmitRequest(String walletId, String userInput) {
            return null;
          }

          @Override
          public void shouldPerformOTPValidation(SSOtpModelVO otpModelVO) {

          }

          @Override
          public String onSubmitUpdateCdcvmRequest(String walletId, String userInput) {
            return null;
          }

          @Override
          public void onError(SSError error) {
            listener.onError(error);
          }

          @Override
          public void onResponseCompleted(SSResponseVO response) {
            try {
              // The sync flag is stored on the session before image retrieval, because this path
              // calls performRetrieveValidateProfileImages, which takes no enabledSync parameter.
              WalletSession.getInstance().setSyncEnabled(enabledSync);
              performRetrieveValidateProfileImages(activity, updateProfileModelVO, designVO, listener);
            } catch (NullArgumentException e) {
              //ignore
            }
          }

          @Override
          public void onCancelledCdcvm() {
            // Cancelling CDCVM is reported as a cancelled profile validation, so the caller sees a
            // single cancel callback for the whole upgrade.
            listener.onCancelledProfileValidation();
          }
        });
      } else {
        // Any other status or profile type, including a pending submission, takes the fresh
        // validation path with enabledSync passed through.
        performValidateProfile(activity, updateProfileModelVO, designVO, enabledSync, listener);
      }
    } catch (SSError ssError) {
      //ignore
    }
  }

  /**
   * Private resubmission step picked by performUpgradeProfile. It needs userProfile and designVO
   * and dispatches as ResubmitProfile.
   */
  private static void performResubmitProfile(final Activity activity, final SSUpdateProfileModelVO updateProfileModelVO,
                                             SSDesignVO designVO, final SSWalletSdkProfileValidationListener listener) throws NullArgumentException {
    if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG+"===== performResubmitProfile =====");
    }

    initContext(activity, (SSWalletSdkListener)listener);

    String errorMessage = "updateProfileModelVO";
    try {
      WalletSdkUtil.checkNotNull(updateProfileModelVO);
      errorMessage+=".UserProfileVO";
      WalletSdkUtil.checkNotNull(updateProfileModelVO.getUserProfile());
      errorMessage = "designVO";
      WalletSdkUtil.checkNotNull(designVO);
    } catch (NullPointerException e) {
      throwNullArgument(errorMessage);
    }

    apiType = WalletSdkApiType.WalletSdkApiTypePerformResubmitProfile;

    getInstance().dispatchRequest(updateProfileModelVO.getWalletId(), false, new ResultListener() {
      @Override
      public void onSuccess() {
        UpdateProfileModuleHelper.getInstance().performResubmitProfile(activity, updateProfileModelVO, designVO, listener);
      }

      @Override
      public void onError(SSError error) {
        getInstance().reportError(error, listener);
      }
    });
  }

  /**
   * Syncs data for the given walletId. No model is validated here; dispatchRequest rejects a null,
   * empty or mismatched ID with 80002.
   */
  public static final void performSyncData(final Activity activity, final String walletId, final SSWalletSdkSyncDataListener listener) throws NullArgumentException
  {
    if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG+"===== performSyncData =====");
    }

    initContext(activity, (SSWalletSdkListener)listener);

    apiType = WalletSdkApiType.WalletSdkApiTypePerformSyncData;

    getInstance().dispatchRequest(walletId, false, new ResultListener() {
      @Override
      public void onSuccess() {
        SyncDataModuleHelper.getInstance().performSyncData(activity, walletId, listener);
      }

      @Override
      public void onError(SSError error) {
        getInstance().reportError(error, listener);
      }
    });
  }

  /**
   * Changes settings of a premium Visa card. The session must be at CdcvmValidation with CDCVM
   * validated for that card type. No transaction feature is checked after dispatch.
   */
  public static final void performChangeCardSettings(final Activity activity, final SSWalletCardModelVO walletCardModelVO, SSWalletSdkListener listener) throws NullArgumentException
  {
    if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG+"===== performChangeCardSettings =====");
    }

    initContext(activity, listener);

    String errorMessage = "walletCardModelVO";
    try {
      WalletSdkUtil.checkNotNull(walletCardModelVO);
      errorMessage+=".selectedWalletCard";
      WalletSdkUtil.checkNotNull(walletCardModelVO.getSelectedWalletCard());
    } catch (NullPointerException e) {
      throwNullArgument(errorMessage);
    }

    if(!getInstance().checkWorkflow(WalletSdkApiType.WalletSdkApiTypePerformCdcvmValidation, listener))
    {
      return;
    }

    if(!CdcvmModuleHelper.getInstance().isCdcvmValidated(CdcvmTransactionType.CdcvmTransactionTypePremiumVisaCard, listener))
    {
      return;
    }

    apiType = WalletSdkApiType.WalletSdkApiTypePerformChangeCardSettings;

    getInstance().dispatchRequest(walletCardModelVO.getWalletId(), false, new ResultListener() {
      @Override
      public void onSuccess() {
        VisaModuleHelper.getInstance().performChangeCardSettings(activity, walletCardModelVO, listener);
      }

      @Override
      public void onError(SSError error) {
        getInstance().reportError(error, listener);
      }
    });
  }

  /**
   * Changes the status of a premium Visa card, with the same CdcvmValidation workflow and
   * premium-card CDCVM checks as the settings change.
   */
  public static final void performChangeCardStatus(final Activity activity, final SSWalletCardModelVO walletCardModelVO, SSWalletSdkListener listener) throws NullArgumentException
  {
    if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG+"===== performChangeCardStatus =====");
    }

    initContext(activity, listener);

    String errorMessage = "walletCardModelVO";
    try {
      WalletSdkUtil.checkNotNull(walletCardModelVO);
      errorMessage+=".selectedWalletCard";
      WalletSdkUtil.checkNotNull(walletCardModelVO.getSelectedWalletCard());
    } catch (NullPointerException e) {
      throwNullArgument(errorMessage);
    }

    if(!getInstance().checkWorkflow(WalletSdkApiType.WalletSdkApiTypePerformCdcvmValidation, listener))
    {
      return;
    }

    if(!CdcvmModuleHelper.getInstance().isCdcvmValidated(CdcvmTransactionType.CdcvmTransactionTypePremiumVisaCard, listener))
    {
      return;
    }

    apiType = WalletSdkApiType.WalletSdkApiTypePerformChangeCardStatus;

    getInstance().dispatchRequest(walletCardModelVO.getWalletId(), false, new ResultListener() {
      @Override
      public void onSuccess() {
        VisaModuleHelper.getInstance().performChangeCardStatus(activity, walletCardModelVO, listener);
      }

      @Override
      public void onError(SSError error) {
        getInstance().reportError(error, listener);
      }
    });
  }

  /**
   * Shows card details. It needs the session at CdcvmValidation, CDCVM validated for viewing Visa
   * card details, and the premium card feature after dispatch.
   */
  public static final void performViewCardDetails(final Activity activity, final SSWalletCardModelVO walletCardModelVO, SSDesignVO designVo, SSWalletSdkListener listener) throws NullArgumentException
  {
    if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG + "===== performViewCardDetails =====");
    }

    initContext(activity, listener);

    String errorMessage = "walletCardModelVO";
    try {
      WalletSdkUtil.checkNotNull(walletCardModelVO);
      errorMessage += ".selectedWalletCard";
      WalletSdkUtil.checkNotNull(walletCardModelVO.getSelectedWalletCard());
      errorMessage = "designVo";
      WalletSdkUtil.checkNotNull(designVo);
    } catch (NullPointerException e) {
      throwNullArgument(errorMessage);
    }

    if (!getInstance().checkWorkflow(WalletSdkApiType.WalletSdkApiTypePerformCdcvmValidation, listener)) {
      return;
    }

    if (!CdcvmModuleHelper.getInstance().isCdcvmValidated(CdcvmTransactionType.CdcvmTransactionTypeViewVisaCardDetails, listener)) {
      return;
    }

    // A repeat call while the static apiType still says ViewCardDetails returns without
    // dispatching or notifying the listener. Any other perform call that replaces apiType allows
    // it again.
    if(apiType == WalletSdkApiType.WalletSdkApiTypePerformViewCardDetails)
    {
      return;
    }

    apiType = WalletSdkApiType.WalletSdkApiTypePerformViewCardDetails;

    getInstance().dispatchRequest(walletCardModelVO.getWalletId(), false, new ResultListener() {
      @Override
      public void onSuccess() {
        if (!getInstance().checkTransactionFeature(TransactionFeatureType.TransactionFeatureTypePremiumCard, listener)) {
          return;
        }
        VisaModuleHelper.getInstance().performViewCardDetails(activity, walletCardModelVO, designVo, listener);
      }

      @Override
      public void onError(SSError error) {
        getInstance().reportError(error, listener);
      }
    });
  }

  /**
   * Cancels the card PIN flow directly on the helper, with no init, session or argument checks.
   */
  public static final void performCancelCardPin()
  {
    if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG+"===== performCancelCardPin =====");
    }

    VisaModuleHelper.getInstance().performCancelCardPin();
  }

  /**
   * Changes a premium card PIN after CDCVM. The premium card feature is checked after dispatch,
   * and the helper is called only when it is present.
   */
  public static final void performChangeCardPin(final Activity activity, final SSWalletCardModelVO walletCardModelVO, SSDesignVO designVo, final SSWalletSdkCardPinListener listener) throws NullArgumentException
  {
    if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG+"===== performChangeCardPin =====");
    }

    initContext(activity, (SSWalletSdkListener)listener);

    String errorMessage = "walletCardModelVO";
    try{
      WalletSdkUtil.checkNotNull(walletCardModelVO);
      errorMessage+=".selectedWalletCard";
      WalletSdkUtil.checkNotNull(walletCardModelVO.getSelectedWalletCard());
      errorMessage = "design";
      WalletSdkUtil.checkNotNull(designVo);
    } catch (NullPointerException e) {
      throwNullArgument(errorMessage);
    }

    if(!getInstance().checkWorkflow(WalletSdkApiType.WalletSdkApiTypePerformCdcvmValidation, listener))
    {
      return;
    }

    if(!CdcvmModuleHelper.getInstance().isCdcvmValidated(CdcvmTransactionType.CdcvmTransactionTypePremiumVisaCard, listener))
    {
      return;
    }

    apiType = WalletSdkApiType.WalletSdkApiTypePerformChangeCardPIN;

    getInstance().dispatchRequest(walletCardModelVO.getWalletId(), false, new ResultListener() {
      @Override
      public void onSuccess() {
        if (getInstance().checkTransactionFeature(TransactionFeatureType.TransactionFeatureTypePremiumCard, listener))
          VisaModuleHelper.getInstance().performChangeCardPin(activity, walletCardModelVO, designVo, listener);
      }

      @Override
      public void onError(SSError error) {
        getInstance().reportError(error, listener);
      }
    });
  }

  /**
   * Must follow OTP validation according to the session's API type, with no CDCVM check. It uses
   * the helper's change-PIN call, recording ResetCardPIN as the API type.
   */
  public static final void performResetCardPin(final Activity activity, final SSWalletCardModelVO walletCardModelVO, SSDesignVO designVo, final SSWalletSdkCardPinListener listener) throws NullArgumentException
  {
    if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG+"===== performResetCardPin =====");
    }

    initContext(activity, (SSWalletSdkListener)listener);

    String errorMessage = "walletCardModelVO";
    try {
      WalletSdkUtil.checkNotNull(walletCardModelVO);
      errorMessage+=".selectedWalletCard";
      WalletSdkUtil.checkNotNull(walletCardModelVO.getSelectedWalletCard());
      errorMessage = "design";
      WalletSdkUtil.checkNotNull(designVo);
    } catch (NullPointerException e) {
      throwNullArgument(errorMessage);
    }

    if(!getInstance().checkWorkflow(WalletSdkApiType.WalletSdkApiTypePerformOTPValidation, listener))
    {
      return;
    }

    apiType = WalletSdkApiType.WalletSdkApiTypePerformResetCardPIN;

    getInstance().dispatchRequest(walletCardModelVO.getWalletId(), false, new ResultListener() {
      @Override
      public void onSuccess() {
        if(!getInstance().checkTransactionFeature(TransactionFeatureType.TransactionFeatureTypePremiumCard, listener))
        {
          return;
        }

        VisaModuleHelper.getInstance().performChangeCardPin(activity, walletCardModelVO, designVo, listener);
      }

      @Override
      public void onError(SSError error) {
        getInstance().reportError(error, listener);
      }
    });
  }

  /**
   * Starts the forgot-card-PIN flow after CDCVM validated for a premium Visa card. ForgotCardPIN
   * then counts as a step after which OTP validation and resend are accepted.
   */
  public static final void performForgotCardPin(final Activity activity, final SSWalletCardModelVO walletCardModelVO, final SSWalletSdkCardPinListener listener) throws NullArgumentException
  {
    if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG+"===== performForgotCardPin =====");
    }

    initContext(activity, (SSWalletSdkListener)listener);

    if(!getInstance().checkWorkflow(WalletSdkApiType.WalletSdkApiTypePerformCdcvmValidation, listener))
    {
      return;
    }

    if(!CdcvmModuleHelper.getInstance().isCdcvmValidated(CdcvmTransactionType.CdcvmTransactionTypePremiumVisaCard, listener))
    {
      return;
    }

    apiType = WalletSdkApiType.WalletSdkApiTypePerformForgotCardPIN;

    getInstance().dispatchRequest(walletCardModelVO.getWalletId(), false, new ResultListener() {
      @Override
      public void onSuccess() {
        if(!getInstance().checkTransactionFeature(TransactionFeatureType.TransactionFeatureTypePremiumCard, listener))
        {
          return;
        }

        VisaModuleHelper.getInstance().performForgotCardPin(activity, walletCardModelVO, listener);
      }

      @Override
      public void onError(SSError error) {
        getInstance().reportError(error, listener);
      }
    });
  }

  /**
   * Opens CDCVM validation for a transaction type. designVO is required, and a successful
   * validation is what most card, spending and sup-card calls check before dispatching.
   */
  public static final void performCdcvmValidation(final Activity activity, final String walletId, final SSDesignVO designVo, final CdcvmTransactionType transactionType, final SSWalletSdkCdcvmListener listener) throws NullArgumentException
  {
    if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG + "===== performCdcvmValidation =====");
    }

    initContext(activity, (SSWalletSdkListener) listener);

    try {
      WalletSdkUtil.checkNotNull(designVo);
    } catch (NullPointerException e) {
      throwNullArgument("design");
    }

    // Only the spending and withdrawal types need an earlier step, SpendingValidate and Withdrawal
    // respectively. Every other type can start CDCVM without one.
    if(transactionType == CdcvmTransactionType.CdcvmTransactionTypeSpending) {
      if(!getInstance().checkWorkflow(WalletSdkApiType.WalletSdkApiTypePerformSpendingValidate, listener))
      {
        return;
      }
    } else if(transactionType == CdcvmTransactionType.CdcvmTransactionTypeWithdrawal) {
      if(!getInstance().checkWorkflow(WalletSdkApiType.WalletSdkApiTypePerformWithdrawal, listener))
      {
        return;
      }
    }

    apiType = WalletSdkApiType.WalletSdkApiTypePerformCdcvmValidation;

    getInstance().dispatchRequest(walletId, false, new ResultListener() {
      @Override
      public void onSuccess() {
        CdcvmModuleHelper.getInstance().performCdcvmValidation(activity, walletId, designVo, transactionType, listener);
      }

      @Override
      public void onError(SSError error) {
        getInstance().reportError(error, listener);
      }
    });
  }

  /**
   * Reads the spending-limit details of a premium Visa card after CDCVM. The type it records is
   * the step performUpdateSpendingLimit requires.
   */
  public static final void performRetrieveSpendingLimitDetails(final Activity activity, final SSWalletCardModelVO walletCardModelVO, SSWalletSdkListener listener) throws NullArgumentException
  {
    if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG+"===== performRetrieveSpendingLimitDetails =====");
    }

    initContext(activity, listener);

    String errorMessage = "walletCardModelVO";
    try {
      WalletSdkUtil.checkNotNull(walletCardModelVO);
      errorMessage+=".selectedWalletCard";
      WalletSdkUtil.checkNotNull(walletCardModelVO.getSelectedWalletCard());
    } catch (NullPointerException e) {
      throwNullArgument(errorMessage);
    }

    if(!getInstance().checkWorkflow(WalletSdkApiType.WalletSdkApiTypePerformCdcvmValidation, listener))
    {
      return;
    }

    if(!CdcvmModuleHelper.getInstance().isCdcvmValidated(CdcvmTransactionType.CdcvmTransactionTypePremiumVisaCard, listener))
    {
      return;
    }

    apiType = WalletSdkApiType.WalletSdkApiTypePerformRetrieveSpendingLimitDetails;

    getInstance().dispatchRequest(walletCardModelVO.getWalletId(), false, new ResultListener() {
      @Override
      public void onSuccess() {
        VisaModuleHelper.getInstance().performRetrieveSpendingLimitDetails(activity, walletCardModelVO, listener);
      }

      @Override
      public void onError(SSError error) {
        getInstance().reportError(error, listener);
      }
    });
  }

  /**
   * Must follow the spending-limit retrieval according to the session's API type. CDCVM is not
   * checked again, and no feature is checked after dispatch.
   */
  public static final void performUpdateSpendingLimit(final Activity activity, final SSWalletCardModelVO walletCardModelVO, SSWalletSdkListener listener) throws NullArgumentException
  {
    if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG+"===== performUpdateSpendingLimit =====");
    }

    initContext(activity, listener);

    String errorMessage = "walletCardModelVO";
    try {
      WalletSdkUtil.checkNotNull(walletCardModelVO);
      errorMessage+=".selectedWalletCard";
      WalletSdkUtil.checkNotNull(walletCardModelVO.getSelectedWalletCard());
    } catch (NullPointerException e) {
      throwNullArgument(errorMessage);
    }

    if(!getInstance().checkWorkflow(WalletSdkApiType.WalletSdkApiTypePerformRetrieveSpendingLimitDetails, listener))
    {
      return;
    }

    apiType = WalletSdkApiType.WalletSdkApiTypePerformUpdateSpendingLimit;

    getInstance().dispatchRequest(walletCardModelVO.getWalletId(), false, new ResultListener() {
      @Override
      public void onSuccess() {
        VisaModuleHelper.getInstance().performUpdateSpendingLimit(activity, walletCardModelVO, listener);
      }

      @Override
      public void onError(SSError error) {
        getInstance().reportError(error, listener);
      }
    });
  }

  /**
   * Lists the cards that can be issued. It goes straight to the helper without initContext,
   * argument checks or dispatchRequest.
   */
  public static final void performGetIssueNewCardList(SSWalletSdkListener listener)
  {
    if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG+"===== performGetIssueNewCardList =====");
    }

    VisaModuleHelper.getInstance().performGetIssueNewCardList(listener);
  }

  public static final void performIssueCard(final Activity activity, final SSWalletCardModelVO walletCardModelVO, SSWalletSdkListener listener) throws NullArgumentException
  {
    if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG+"===== performIssueCard =====");
    }

    initContext(activity, listener);

    String errorMessage = "";
    try {
      // JCB and virtual cards need no delivery address
      SSWalletCardVO cardVO = card.UserDataHandler.getInstance().getWalletCard(walletCardModelVO.getSelectedWalletCard().getIssueCardId());
      if (cardVO.getCardType() != CardType.CardTypeJcb && cardVO.getSchemeCardType() != SchemeCardType.SchemeCardTypeVirtual) {
        errorMessage = "walletCardModelVO.deliveryAddress";
        WalletSdkUtil.checkNotNull(walletCardModelVO.getDeliveryAddress());
      }
      errorMessage = "walletCardModelVO.selectedWalletCard";
      WalletSdkUtil.checkNotNull(walletCardModelVO.getSelectedWalletCard());
    } catch (NullPointerException e) {
      throwNullArgument(errorMessage);
    }

    // No workflow or CDCVM step comes before issuing a card. The premium card feature is checked
    // after dispatchRequest has checked the wallet ID and login.
    apiType = WalletSdkApiType.WalletSdkApiTypePerformIssueCard;

    getInstance().dispatchRequest(walletCardModelVO.getWalletId(), false, new ResultListener() {
      @Override
      public void onSuccess() {
        if(!getInstance().checkTransactionFeature(TransactionFeatureType.TransactionFeatureTypePremiumCard, listener))
        {
          return;
        }

        VisaModuleHelper.getInstance().performIssueCard(activity, walletCardModelVO, listener);
      }

      @Override
      public void onError(SSError error) {
        getInstance().reportError(error, listener);
      }
    });
  }

  /**
   * Activates a premium Visa card. It needs the selected card, designVO, the CdcvmValidation
   * workflow, CDCVM for premium Visa card, and the premium card feature after dispatch.
   */
  public static final void performActivateCard(final Activity activity, final SSWalletCardModelVO walletCardModelVO, SSDesignVO designVo, final SSWalletActivateVisaCardListener listener) throws NullArgumentException
  {
    if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG+"===== performActivateCard =====");
    }

    initContext(activity, (SSWalletSdkListener)listener);

    String errorMessage = "walletCardModelVO";
    try {
      WalletSdkUtil.checkNotNull(walletCardModelVO);
      errorMessage+=".selectedWalletCard";
      WalletSdkUtil.checkNotNull(walletCardModelVO.getSelectedWalletCard());
      errorMessage = "design";
      WalletSdkUtil.checkNotNull(designVo);
    } catch (NullPointerException e) {
      throwNullArgument(errorMessage);
    }

    if(!getInstance().checkWorkflow(WalletSdkApiType.WalletSdkApiTypePerformCdcvmValidation, listener))
    {
      return;
    }

    if(!CdcvmModuleHelper.getInstance().isCdcvmValidated(CdcvmTransactionType.CdcvmTransactionTypePremiumVisaCard, listener))
    {
      return;
    }

    apiType = WalletSdkApiType.WalletSdkApiTypePerformActivateCard;

    getInstance().dispatchRequest(walletCardModelVO.getWalletId(), false, new ResultListener() {
      @Override
      public void onSuccess() {
        if(!getInstance().checkTransactionFeature(TransactionFeatureType.TransactionFeatureTypePremiumCard, listener))
        {
          return;
        }

        VisaModuleHelper.getInstance().performActivateCard(activity, walletCardModelVO, designVo, listener);
      }

      @Override
      public void onError(SSError error) {
        getInstance().reportError(error, listener);
      }
    });
  }

  /**
   * Cancels card activation directly on the helper, with no init, session or argument checks.
   */
  public static final void performCancelActivateVisaCard()
  {
    if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG+"===== performCancelActivateVisaCard =====");
    }

    VisaModuleHelper.getInstance().performCancelActivateVisaCard();
  }

  /**
   * Activates a pre-personalised card with the same workflow, CDCVM and feature checks as
   * performActivateCard. Only the model and designVO are checked for null, not the selected card.
   */
  public static final void performActivatePrePersoCard(final Activity activity, final SSWalletCardModelVO walletCardModelVO, SSDesignVO designVo, final SSWalletActivateVisaCardListener listener) throws NullArgumentException
  {
    if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG+"===== performActivatePrePersoCard =====");
    }

    initContext(activity, (SSWalletSdkListener)listener);

    String errorMessage = "walletCardModelVO";
    try {
      WalletSdkUtil.checkNotNull(walletCardModelVO);
      errorMessage = "design";
      WalletSdkUtil.checkNotNull(designVo);
    } catch (NullPointerException e) {
      throwNullArgument(errorMessage);
    }

    if(!getInstance().checkWorkflow(WalletSdkApiType.WalletSdkApiTypePerformCdcvmValidation, listener))
    {
      return;
    }

    if(!CdcvmModuleHelper.getInstance().isCdcvmValidated(CdcvmTransactionType.CdcvmTransactionTypePremiumVisaCard, listener))
    {
      return;
    }

    apiType = WalletSdkApiType.WalletSdkApiTypePerformActivatePrePersoCard;

    getInstance().dispatchRequest(walletCardModelVO.getWalletId(), false, new ResultListener() {
      @Override
      public void onSuccess() {
        if(!getInstance().checkTransactionFeature(TransactionFeatureType.TransactionFeatureTypePremiumCard, listener))
        {
          return;
        }

        VisaModuleHelper.getInstance().performActivatePrePersoCard(activity, walletCardModelVO, designVo, listener);
      }

      @Override
      public void onError(SSError error) {
        getInstance().reportError(error, listener);
      }
    });
  }

  /**
   * Cancels pre-personalised card activation directly on the helper, with no init, session or
   * argument checks.
   */
  public static final void performCancelActivatePrePersoCard()
  {
    if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG+"===== performCancelActivatePrePersoCard =====");
    }

    VisaModuleHelper.getInstance().performCancelActivatePrePersoCard();
  }

  /**
   * Replaces a card. The session must be at CdcvmValidation or RetrieveCardReplacementDetails,
   * CDCVM must be validated for premium Visa card, and both the selected card and a delivery
   * address are required.
   */
  public static final void performCardReplacement(final Activity activity, final SSWalletCardModelVO walletCardModelVO, SSWalletSdkListener listener) throws NullArgumentException
  {
    if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG+"===== performCardReplacement =====");
    }

    initContext(activity, listener);

    String errorMessage = "walletCardModelVO";
    try {
      WalletSdkUtil.checkNotNull(walletCardModelVO);
      errorMessage = "walletCardModelVO.selectedWalletCard";
      WalletSdkUtil.checkNotNull(walletCardModelVO.getSelectedWalletCard());
      errorMessage = "walletCardModelVO.deliveryAddress";
      WalletSdkUtil.checkNotNull(walletCardModelVO.getDeliveryAddress());
    } catch (NullPointerException e) {
      throwNullArgument(errorMessage);
    }

    if(!getInstance().checkWorkflowState(WalletSdkApiType.WalletSdkApiTypePerformCdcvmValidation,
        WalletSdkApiType.WalletSdkApiTypePerformRetrieveCardReplacementDetails, listener))
    {
      return;
    }

    if(!CdcvmModuleHelper.getInstance().isCdcvmValidated(CdcvmTransactionType.CdcvmTransactionTypePremiumVisaCard, listener))
    {
      return;
    }

    apiType = WalletSdkApiType.WalletSdkApiTypePerformCardReplacement;

    getInstance().dispatchRequest(walletCardModelVO.getWalletId(), false, new ResultListener() {
      @Override
      public void onSuccess() {
        VisaModuleHelper.getInstance().performCardReplacement(activity, walletCardModelVO, listener);
      }

      @Override
      public void onError(SSError error) {
        getInstance().reportError(error, listener);
      }
    });
  }

  /**
   * Reads replacement details with no workflow or CDCVM check. The type it records is the
   * alternate step that performCardReplacement accepts.
   */
  public static final void performRetrieveCardReplacementDetails(final Activity activity, final SSWalletCardModelVO walletCardModelVO, SSWalletSdkListener listener) throws NullArgumentException
  {
    if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG+"===== performRetrieveCardReplacementDetails =====");
    }

    initContext(activity, listener);

    String errorMessage = "walletCardModelVO";
    try {
      WalletSdkUtil.checkNotNull(walletCardModelVO);
      errorMessage+=".selectedWalletCard";
      WalletSdkUtil.checkNotNull(walletCardModelVO.getSelectedWalletCard());
    } catch (NullPointerException e) {
      throwNullArgument(errorMessage);
    }

    apiType = WalletSdkApiType.WalletSdkApiTypePerformRetrieveCardReplacementDetails;

    getInstance().dispatchRequest(walletCardModelVO.getWalletId(), false, new ResultListener() {
      @Override
      public void onSuccess() {
        VisaModuleHelper.getInstance().performRetrieveCardReplacementDetails(activity, walletCardModelVO, listener);
      }

      @Override
      public void onError(SSError error) {
        getInstance().reportError(error, listener);
      }
    });
  }

  /**
   * Fetches transaction history. Only the model is checked; dispatchRequest then checks its wallet
   * ID and the login state.
   */
  public static final void performGetTransactionHistory(final Activity activity, final SSTransactionHistoryModelVO transactionHistoryModelVO, final SSWalletSdkListener listener) throws NullArgumentException
  {
    if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG+"===== performGetTransactionHistory =====");
    }

    initContext(activity, listener);

    String errorMessage = "transactionHistoryModelVO";
    try {
      WalletSdkUtil.checkNotNull(transactionHistoryModelVO);
    } catch (NullPointerException e) {
      throwNullArgument(errorMessage);
    }

    apiType = WalletSdkApiType.WalletSdkApiTypePerformGetTransactionHistory;

    getInstance().dispatchRequest(transactionHistoryModelVO.getWalletId(), false, new ResultListener() {
      @Override
      public void onSuccess() {
        TransactionHistoryHelper.getInstance().getTransactionHistory(activity, transactionHistoryModelVO, listener);
      }

      @Override
      public void onError(SSError error) {
        getInstance().reportError(error, listener);
      }
    });
  }

  /**
   * Retrieves fees for a wallet action. It needs the model and its transaction detail and has no
   * workflow, CDCVM or feature check.
   */
  public static final void performFeeRetrieval(final Activity activity, final SSWalletActionModelVO walletActionModelVO, final SSWalletSdkListener listener) throws NullArgumentException
  {
    if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG+"===== performFeeRetrieval =====");
    }

    initContext(activity, listener);

    String errorMessage = "walletActionModelVO";
    try {
      WalletSdkUtil.checkNotNull(walletActionModelVO);
      errorMessage = "walletActionModelVO.getTransactionDetailVO";
      WalletSdkUtil.checkNotNull(walletActionModelVO.getTransactionDetailVO());
    } catch (NullPointerException e) {
      throwNullArgument(errorMessage);
    }

    apiType = WalletSdkApiType.WalletSdkApiTypePerformFeeRetrieval;

    getInstance().dispatchRequest(walletActionModelVO.getWalletId(), false, new ResultListener() {
      @Override
      public void onSuccess() {
        WalletActionHelper.getInstance().retrieveFees(activity, walletActionModelVO, listener);
      }

      @Override
      public void onError(SSError error) {
        getInstance().reportError(error, listener);
      }
    });
  }

  /**
   * Binds a credit or debit card through a designed screen. designVO is checked first, then each
   * level of the bind model. The bind-card feature is checked after dispatch.
   */
  public static final void performBindCard(final Activity activity, final SSDesignVO designVO, final SSBindCardModelVO bindCardModelVO, final SSWalletSdkBindCardListener listener) throws NullArgumentException
  {
    if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG+"===== performBindCard =====");
    }

    initContext(activity, (SSWalletSdkListener)listener);

    String errorMessage = "designVO";
    try {
      WalletSdkUtil.checkNotNull(designVO);
      errorMessage = "bindCardModelVO";
      WalletSdkUtil.checkNotNull(bindCardModelVO);
      errorMessage = "bindCardModelVO.bindCardDetail";
      WalletSdkUtil.checkNotNull(bindCardModelVO.getBindCardDetail());
      errorMessage = "bindCardModelVO.bindCardDetail.walletCard";
      WalletSdkUtil.checkNotNull(bindCardModelVO.getBindCardDetail().getCreditDebitCard());
    } catch (NullPointerException e) {
      throwNullArgument(errorMessage);
    }

    apiType = WalletSdkApiType.WalletSdkApiTypePerformBindCard;

    getInstance().dispatchRequest(bindCardModelVO.getWalletId(), false, new ResultListener() {
      @Override
      public void onSuccess() {
        if(!getInstance().checkTransactionFeature(TransactionFeatureType.TransactionFeatureTypeBindCard, listener))
        {
          return;
        }

        BindCardModuleHelper.getInstance().bindCard(activity, designVO, bindCardModelVO, listener);
      }

      @Override
      public void onError(SSError error) {
        getInstance().reportError(error, listener);
      }
    });
  }

  /**
   * Unbinds the selected card after the bind-card feature check. UnbindCard is also one of the
   * session types after which OTP validation and resend are accepted.
   */
  public static final void performUnbindCard(final Activity activity, final SSBindCardModelVO bindCardModelVO, final SSWalletSdkBindCardListener listener) throws NullArgumentException
  {
    if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG+"===== performUnbindCard =====");
    }

    initContext(activity, (SSWalletSdkListener)listener);

    String errorMessage = "bindCardModelVO";
    try {
      WalletSdkUtil.checkNotNull(bindCardModelVO);
      errorMessage+=".selectedWalletCard";
      WalletSdkUtil.checkNotNull(bindCardModelVO.getSelectedWalletCard());
    } catch (NullPointerException e) {
      throwNullArgument(errorMessage);
    }

    apiType = WalletSdkApiType.WalletSdkApiTypePerformUnbindCard;

    getInstance().dispatchRequest(bindCardModelVO.getWalletId(), false, new ResultListener() {
      @Override
      public void onSuccess() {
        if(!getInstance().checkTransactionFeature(TransactionFeatureType.TransactionFeatureTypeBindCard, listener))
        {
          return;
        }

        BindCardModuleHelper.getInstance().unbindCard(activity, bindCardModelVO, listener);
      }

      @Override
      public void onError(SSError error) {
        getInstance().reportError(error, listener);
      }
    });
  }

  /**
   * Finishes registration. The session must be at OTPValidation, and an OTP model must be stored
   * under Register. RegisterContinue is exempt from the wallet ID check, so null is dispatched.
   */
  public static final void performRegisterContinue(final Activity activity, final SSRegisterModelVO registerModelVO, SSDesignVO designVO, final boolean isRegisterResume, final SSWalletSdkRegistrationListener listener, final boolean isForgetThisInstruction) throws NullArgumentException
  {
    if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG+"===== performRegisterContinue =====");
    }

    initContext(activity, (SSWalletSdkListener)listener);

    // designVO is checked on its own, before the registration model, so a null design is reported
    // even when the model is also null.
    try {
      WalletSdkUtil.checkNotNull(designVO);
    } catch (NullPointerException e) {
      throwNullArgument("design");
    }

    String errorMessage = null;
    try {
      errorMessage = "registerModelVO";
      WalletSdkUtil.checkNotNull(registerModelVO);
      errorMessage+=".userProfile";
      WalletSdkUtil.checkNotNull(registerModelVO.getUserProfile());
    } catch (NullPointerException e) {
      throwNullArgument(errorMessage);
    }

    if(!getInstance().checkWorkflow(WalletSdkApiType.WalletSdkApiTypePerformOTPValidation, listener) ||
        !getInstance().ensureOtpValidated(WalletSdkApiType.WalletSdkApiTypePerformRegister, listener))
    {
      return;
    }

    apiType = WalletSdkApiType.WalletSdkApiTypePerformRegisterContinue;

    getInstance().dispatchRequest(null, false, new ResultListener() {
      @Override
      public void onSuccess() {
        LoginModuleHelper.getInstance().performRegisterWithDesign(activity, registerModelVO, designVO, isRegisterResume, listener, isForgetThisInstruction);
      }

      @Override
      public void onError(SSError error) {
        getInstance().reportError(error, listener);
      }
    });
  }

  /**
   * Deletes notifications. Only the model's wallet ID is checked; a null notificationModelVO also
   * ends in the catch and is reported under the 'walletId' label.
   */
  public static final void performNotificationDelete(final Activity activity, final SSNotificationModelVO notificationModelVO, final SSWalletSdkListener listener) throws NullArgumentException
  {
    if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG+"===== performNotificationDelete =====");
    }

    initContext(activity, listener);

    String errorMessage = "walletId";
    try {
      WalletSdkUtil.checkNotNull(notificationModelVO.getWalletId());
    } catch (NullPointerException e) {
      throwNullArgument(errorMessage);
    }

    apiType = WalletSdkApiType.WalletSdkApiTypeNotificationDelete;

    getInstance().dispatchRequest(notificationModelVO.getWalletId(), false, new ResultListener() {
      @Override
      public void onSuccess() {
        NotificationModuleHelper.getInstance().deleteNotifications(activity, notificationModelVO, listener);
      }

      @Override
      public void onError(SSError error) {
        getInstance().reportError(error, listener);
      }
    });
  }

  /**
   * Lists notifications. It has the same wallet ID check as deletion and no workflow, CDCVM or
   * feature check.
   */
  public static final void performGetNotificationList(final Activity activity, final SSNotificationModelVO notificationModelVO, final SSWalletSdkListener listener) throws NullArgumentException
  {
    if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG+"===== performGetNotificationList =====");
    }

    initContext(activity, listener);

    String errorMessage = "walletId";
    try {
      WalletSdkUtil.checkNotNull(notificationModelVO.getWalletId());
    } catch (NullPointerException e) {
      throwNullArgument(errorMessage);
    }

    apiType = WalletSdkApiType.WalletSdkApiTypeGetNotificationList;

    getInstance().dispatchRequest(notificationModelVO.getWalletId(), false, new ResultListener() {
      @Override
      public void onSuccess() {
        NotificationModuleHelper.getInstance().getNotifications(activity, notificationModelVO, listener);
      }

      @Override
      public void onError(SSError error) {
        getInstance().reportError(error, listener);
      }
    });
  }

  /**
   * Fetches the referral code for walletId. The referral program account feature is checked after
   * dispatchRequest has checked the ID and the login state.
   */
  public static final void performGetReferralCode(final Activity activity, final String walletId, final SSWalletSdkListener listener) throws NullArgumentException
  {
    if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG+"===== performGetReferralCode =====");
    }

    initContext(activity, listener);

    apiType = WalletSdkApiType.WalletSdkApiTypePerformGetReferralCode;

    getInstance().dispatchRequest(walletId, false, new ResultListener() {
      @Override
      public void onSuccess() {
        if(!getInstance().checkAccountFeature(AccountFeatureType.AccountFeatureTypeReferralProgram, listener))
        {
          return;
        }
        LoginModuleHelper.getInstance().getReferralCode(listener);
      }

      @Override
      public void onError(SSError error) {
        getInstance().reportError(error, listener);
      }
    });
  }

  /**
   * Polls a pre-authorisation. It needs the selected card and, after dispatch, the pre-auth
   * capture feature. No workflow or CDCVM check is made.
   */
  public static final void performPreAuthCheckStatus(final Activity activity, final SSPreAuthModelVO preAuthModelVO, final SSWalletSdkPreAuthListener listener) throws NullArgumentException
  {
    if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG+"===== performPreAuthCheckStatus =====");
    }

    initContext(activity, (SSWalletSdkListener)listener);

    String errorMessage = "preAuthModelVO";
    try {
      WalletSdkUtil.checkNotNull(preAuthModelVO);
      errorMessage+=".selectedWalletCard";
      WalletSdkUtil.checkNotNull(preAuthModelVO.getSelectedWalletCard());
    } catch (NullPointerException e) {
      throwNullArgument(errorMessage);
    }

    apiType = WalletSdkApiType.WalletSdkApiTypePerformPreAuthPassthroughCheckStatus;

    getInstance().dispatchRequest(preAuthModelVO.getWalletId(), false, new ResultListener() {
      @Override
      public void onSuccess() {
        if(!getInstance().checkTransactionFeature(TransactionFeatureType.TransactionFeatureTypePreAuthCapture, listener))
        {
          return;
        }

        PreAuthModuleHelper.getInstance().checkPreAuthStatus(activity, preAuthModelVO, listener);
      }

      @Override
      public void onError(SSError error) {
        getInstance().reportError(error, listener);
      }
    });
  }

  /**
   * Runs a pre-authorisation through a designed screen. designVO, the model, its selected card and
   * its pre-auth detail are checked in that order, and the pre-auth capture feature is checked
   * after dispatch.
   */
  public static final void performPreAuth(final Activity activity, final SSPreAuthModelVO preAuthModelVO, final SSDesignVO designVO, final SSWalletSdkPreAuthListener listener) throws NullArgumentException
  {
    if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG+"===== performPreAuth =====");
    }

    initContext(activity, (SSWalletSdkListener)listener);

    String errorMessage = "designVO";
    try {
      WalletSdkUtil.checkNotNull(designVO);
      errorMessage = "preAuthModelVO";
      WalletSdkUtil.checkNotNull(preAuthModelVO);
      errorMessage = "preAuthModelVO.selectedWalletCard";
      WalletSdkUtil.checkNotNull(preAuthModelVO.getSelectedWalletCard());
      errorMessage = "preAuthModelVO.preAuthDetailVO";
      WalletSdkUtil.checkNotNull(preAuthModelVO.getPreAuthDetailVO());
    } catch (NullPointerException e) {
      throwNullArgument(errorMessage);
    }

    apiType = WalletSdkApiType.WalletSdkApiTypePerformPreAuthPassthrough;

    getInstance().dispatchRequest(preAuthModelVO.getWalletId(), false, new ResultListener() {
      @Override
      public void onSuccess() {
        if(!getInstance().checkTransactionFeature(TransactionFeatureType.TransactionFeatureTypePreAuthCapture, listener))
        {
          return;
        }

        PreAuthModuleHelper.getInstance().startPreAuthWithDesign(activity, preAuthModelVO, designVO, listener);
      }

      @Override
      public void onError(SSError error) {
        getInstance().reportError(error, listener);
      }
    });
  }

  /**
   * Cancels the pre-auth flow directly on the helper, with no init, session or argument checks.
   */
  public static final void performCancelPreAuth()
  {
    if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG+"===== performCancelPreAuth =====");
    }

    PreAuthModuleHelper.getInstance().cancelPreAuth();
  }


  /**
   * Scans a card by camera OCR. It calls the top-up helper directly without dispatchRequest, so no
   * session, wallet ID, login or feature check applies here.
   */
  public static final void performCardOcr(final Activity activity, final SSTopUpModelVO topUpModelVO, final SSBindCardModelVO bindCardModelVO, final boolean isRetain, final SSDesignVO designVO, final SSBankVO bankVO, final CardDetailType cardDetailType, final SSWalletSdkBindCardListener listener) throws NullArgumentException
  {
    if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG+"===== performCardOcr =====");
    }

    initContext(activity, (SSWalletSdkListener)listener);

    String errorMessage = "topUpModelVO.topUpDetail";
    try {
      // isRetain picks which model must be present: the bind model with its bind detail, or the
      // top-up model with its selected card and top-up detail. designVO is required in both cases.
      if(isRetain)
      {
        errorMessage = "bindCardModelVO";
        WalletSdkUtil.checkNotNull(bindCardModelVO);
        errorMessage = "topUpModelVO.topUpDetail";
        WalletSdkUtil.checkNotNull(bindCardModelVO.getBindCardDetail());
      } else {
        errorMessage = "topUpModelVO";
        WalletSdkUtil.checkNotNull(topUpModelVO);
        errorMessage = "topUpModelVO.selectedWalletCard";
        WalletSdkUtil.checkNotNull(topUpModelVO.getSelectedWalletCard());
        errorMessage = "topUpModelVO.topUpDetail";
        WalletSdkUtil.checkNotNull(topUpModelVO.getTopUpDetail());
      }
      errorMessage = "design";
      WalletSdkUtil.checkNotNull(designVO);
    } catch (NullPointerException e) {
      throwNullArgument(errorMessage);
    }

    TopUpModuleHelper.getInstance().scanCard(activity, topUpModelVO, bindCardModelVO, isRetain, designVO, bankVO, cardDetailType, listener);
  }

  /**
   * Asks for the OTP to be sent again. It accepts the same earlier flows as performOtpValidation
   * except WalletUserStatusUpdate. OTPResend is exempt from the wallet ID check.
   */
  public static final void performOtpResend(final Activity activity, final SSOtpModelVO otpModelVO, final SSWalletSdkListener listener) throws NullArgumentException
  {
    if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG+"===== performOTPResend =====");
    }

    initContext(activity, listener);

    String errorMessage = "otpModelVO";
    try {
      WalletSdkUtil.checkNotNull(otpModelVO);
      errorMessage+=".Otp";
      WalletSdkUtil.checkNotNull(otpModelVO.getOtp());
    } catch (NullPointerException e) {
      throwNullArgument(errorMessage);
    }

    // The session must be at one of twelve flows that issue an OTP, judged by the session's API
    // type, not by the static apiType.
    if(WalletSession.getInstance().getApiType() != WalletSdkApiType.WalletSdkApiTypePerformLogin &&
        WalletSession.getInstance().getApiType() != WalletSdkApiType.WalletSdkApiTypePerformRegister &&
        WalletSession.getInstance().getApiType() != WalletSdkApiType.WalletSdkApiTypePerformChangeCdcvmPIN &&
        WalletSession.getInstance().getApiType() != WalletSdkApiType.WalletSdkApiTypePerformChangeMobileNumber &&
        WalletSession.getInstance().getApiType() != WalletSdkApiType.WalletSdkApiTypePerformForceChangeMobileNumber &&
        WalletSession.getInstance().getApiType() != WalletSdkApiType.WalletSdkApiTypePerformForgotPassword &&
        WalletSession.getInstance().getApiType() != WalletSdkApiType.WalletSdkApiTypePerformChangeCardPIN &&
        WalletSession.getInstance().getApiType() != WalletSdkApiType.WalletSdkApiTypePerformForgotCardPIN &&
        WalletSession.getInstance().getApiType() != WalletSdkApiType.WalletSdkApiTypePerformUnbindCard &&
        WalletSession.getInstance().getApiType() != WalletSdkApiType.WalletSdkApiTypePerformConfirmWithdrawal &&
        WalletSession.getInstance().getApiType() != WalletSdkApiType.WalletSdkApiTypePerformCdcvmValidation &&
        WalletSession.getInstance().getApiType() != WalletSdkApiType.WalletSdkApiTypePerformAccountRemoval)
    {
      if(WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isErrorEnabled())
      {
        WalletSdkRuntime.getLogger().error("Error occurred due to invalid workflow! "+
            "Should be called after WalletSdkApiTypePerformLogin / WalletSdkApiTypePerformRegister / WalletSdkApiTypePerformChangeCdcvmPIN / WalletSdkApiTypePerformChangeMobileNumber / WalletSdkApiTypePerformConfirmWithdrawal.");
      }

      if(WalletSdkRuntime.getContext()==null)
      {
        errorMessage = "Error occurred due to invalid workflow.";
      }else
      {
        errorMessage = WalletSdkRuntime.getContext().
            getResources().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INNER_SDK_ERROR);
      }

      getInstance().reportError(new SSError("SSMobileWalletSdkErrorDomain", SSErrorType.SSErrorTypeApplication,
          "80000", null, errorMessage, null, null), listener);
      return;
    }

    apiType = WalletSdkApiType.WalletSdkApiTypePerformOTPResend;

    getInstance().dispatchRequest(null, false, new ResultListener() {
      @Override
      public void onSuccess() {
        OtpModuleHelper.getInstance().performOtpSend(activity, otpModelVO, listener);
      }

      @Override
      public void onError(SSError error) {
        getInstance().reportError(error, listener);
      }
    });
  }

  /**
   * Resends a third-party OTP with no workflow check. Only the model must be present, not its OTP
   * value. ThirdPartyOtpResend is exempt from the wallet ID check.
   */
  public static final void performThirdPartyOtpResend(final Activity activity, final SSOtpModelVO otpModelVO, final SSWalletSdkListener listener) throws NullArgumentException
  {
    if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG+"===== performThirdPartyOTPResend =====");
    }

    initContext(activity, listener);

    String errorMessage = "otpModelVO";
    try {
      WalletSdkUtil.checkNotNull(otpModelVO);
    } catch (NullPointerException e) {
      throwNullArgument(errorMessage);
    }

    apiType = WalletSdkApiType.WalletSdkApiTypePerformThirdPartyOtpResend;

    getInstance().dispatchRequest(null, false, new ResultListener() {
      @Override
      public void onSuccess() {
        OtpModuleHelper.getInstance().performOtpVerify(activity, otpModelVO, listener);
      }

      @Override
      public void onError(SSError error) {
        getInstance().reportError(error, listener);
      }
    });
  }

  /**
   * Validates a third-party OTP. The model and its OTP value are required, and no workflow step is
   * checked. ThirdPartyOtpValidate is exempt from the wallet ID check.
   */
  public static final void performThirdPartyOtpValidate(final Activity activity, final SSOtpModelVO otpModelVO, final SSWalletSdkListener listener) throws NullArgumentException
  {
    if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG+"===== performThirdPartyOTPValidate =====");
    }

    initContext(activity, listener);

    String errorMessage = "otpModelVO";
    try {
      WalletSdkUtil.checkNotNull(otpModelVO);
      errorMessage+=".Otp";
      WalletSdkUtil.checkNotNull(otpModelVO.getOtp());
    } catch (NullPointerException e) {
      throwNullArgument(errorMessage);
    }

    apiType = WalletSdkApiType.WalletSdkApiTypePerformThirdPartyOtpValidate;

    getInstance().dispatchRequest(null, false, new ResultListener() {
      @Override
      public void onSuccess() {
        OtpModuleHelper.getInstance().performThirdPartyOtpValidate(activity, otpModelVO, listener);
      }

      @Override
      public void onError(SSError error) {
        getInstance().reportError(error, listener);
      }
    });
  }

  /**
   * Changes a premium card's credit limit. It needs the session at CdcvmValidation, CDCVM for
   * premium Visa card, and the premium card feature after dispatch.
   */
  public static final void performChangeCreditLimit(final Activity activity, final SSWalletCardModelVO walletCardModelVO, SSWalletSdkListener listener) throws NullArgumentException
  {
    if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG+"===== performChangeCreditLimit =====");
    }

    initContext(activity, listener);

    String errorMessage = "walletCardModelVO";
    try {
      WalletSdkUtil.checkNotNull(walletCardModelVO);
      errorMessage+=".selectedWalletCard";
      WalletSdkUtil.checkNotNull(walletCardModelVO.getSelectedWalletCard());
    } catch (NullPointerException e) {
      throwNullArgument(errorMessage);
    }

    if(!getInstance().checkWorkflow(WalletSdkApiType.WalletSdkApiTypePerformCdcvmValidation, listener))
    {
      return;
    }

    if(!CdcvmModuleHelper.getInstance().isCdcvmValidated(CdcvmTransactionType.CdcvmTransactionTypePremiumVisaCard, listener))
    {
      return;
    }

    apiType = WalletSdkApiType.WalletSdkApiTypePerformChangeCreditLimit;

    getInstance().dispatchRequest(walletCardModelVO.getWalletId(), false, new ResultListener() {
      @Override
      public void onSuccess() {
        if(!getInstance().checkTransactionFeature(TransactionFeatureType.TransactionFeatureTypePremiumCard, listener))
        {
          return;
        }

        VisaModuleHelper.getInstance().performCardOperation(activity, walletCardModelVO, listener);
      }

      @Override
      public void onError(SSError error) {
        getInstance().reportError(error, listener);
      }
    });
  }

  /**
   * Checks the user status for walletId. checkType is passed unchanged to UserProfileHelper, and a
   * null walletId throws before dispatch.
   */
  public static final void performUserCheckStatus(final Activity activity, final String walletId, final int checkType, SSWalletSdkListener listener) throws NullArgumentException
  {
    if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG+"===== performUserCheckStatus =====");
    }

    initContext(activity, listener);

    String errorMessage = "walletId";
    try {
      WalletSdkUtil.checkNotNull(walletId);
    } catch (NullPointerException e) {
      throwNullArgument(errorMessage);
    }

    apiType = WalletSdkApiType.WalletSdkApiTypePerformUserCheckStatus;

    getInstance().dispatchRequest(walletId, false, new ResultListener() {
      @Override
      public void onSuccess() {
        UserProfileHelper.getInstance().checkUserStatus(activity, walletId, checkType, listener);
      }

      @Override
      public void onError(SSError error) {
        getInstance().reportError(error, listener);
      }
    });
  }

  /**
   * Sets up the CDCVM PIN. designVO is required, and there is no workflow check.
   */
  public static final void performSetupCdcvmPIN(final Activity activity, final String walletId, final SSDesignVO designVo, final SSWalletSdkCdcvmListener listener) throws NullArgumentException
  {
    if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG+"===== performSetupCdcvmPIN =====");
    }

    initContext(activity, (SSWalletSdkListener)listener);

    try {
      WalletSdkUtil.checkNotNull(designVo);
    } catch (NullPointerException e) {
      throwNullArgument("design");
    }

    apiType = WalletSdkApiType.WalletSdkApiTypePerformSetupCdcvmPIN;

    getInstance().dispatchRequest(walletId, false, new ResultListener() {
      @Override
      public void onSuccess() {
        CdcvmModuleHelper.getInstance().performSetupCdcvmPIN(activity, walletId, designVo, listener);
      }

      @Override
      public void onError(SSError error) {
        getInstance().reportError(error, listener);
      }
    });
  }

  /**
   * Resets the CDCVM PIN. The session must be at OTPValidation, and an OTP model must be stored
   * under ChangeCdcvmPIN.
   */
  public static final void performResetCdcvmPIN(final Activity activity, final String walletId, final SSDesignVO designVo, final SSWalletSdkCdcvmListener listener) throws NullArgumentException
  {
    if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG+"===== performResetCdcvmPIN =====");
    }

    initContext(activity, (SSWalletSdkListener)listener);

    try {
      WalletSdkUtil.checkNotNull(designVo);
    } catch (NullPointerException e) {
      throwNullArgument("design");
    }

    if(!getInstance().checkWorkflow(WalletSdkApiType.WalletSdkApiTypePerformOTPValidation, listener) ||
        !getInstance().ensureOtpValidated(WalletSdkApiType.WalletSdkApiTypePerformChangeCdcvmPIN, listener))
    {
      return;
    }

    apiType = WalletSdkApiType.WalletSdkApiTypePerformResetCdcvmPIN;

    getInstance().dispatchRequest(walletId, false, new ResultListener() {
      @Override
      public void onSuccess() {
        CdcvmModuleHelper.getInstance().performResetCdcvmPIN(activity, walletId, designVo, listener);
      }

      @Override
      public void onError(SSError error) {
        getInstance().reportError(error, listener);
      }
    });
  }

  /**
   * Changes the CDCVM PIN with no workflow check. ChangeCdcvmPIN is one of the session types after
   * which OTP validation and resend are accepted, and it is the type ensureOtpValidated checks for
   * a reset.
   */
  public static final void performChangeCdcvmPIN(final Activity activity, final String walletId, final SSDesignVO designVo, final SSWalletSdkCdcvmListener listener) throws NullArgumentException
  {
    if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG+"===== performChangeCdcvmPIN =====");
    }

    initContext(activity, (SSWalletSdkListener)listener);

    try {
      WalletSdkUtil.checkNotNull(designVo);
    } catch (NullPointerException e) {
      throwNullArgument("design");
    }

    apiType = WalletSdkApiType.WalletSdkApiTypePerformChangeCdcvmPIN;

    getInstance().dispatchRequest(walletId, false, new ResultListener() {
      @Override
      public void onSuccess() {
        CdcvmModuleHelper.getInstance().performChangeCdcvmPIN(activity, walletId, designVo, listener);
      }

      @Override
      public void onError(SSError error) {
        getInstance().reportError(error, listener);
      }
    });
  }

  /**
   * Sets up fingerprint CDCVM. isSettingsPage goes to the helper unchanged, and designVO is
   * required.
   */
  public static final void performSetupCdcvmFingerprint(final Activity activity, final String walletId, final boolean isSettingsPage, final SSDesignVO designVo, final SSWalletSdkCdcvmListener listener) throws NullArgumentException
  {
    if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG+"===== performSetupCdcvmFingerprint =====");
    }

    initContext(activity, (SSWalletSdkListener)listener);

    try {
      WalletSdkUtil.checkNotNull(designVo);
    } catch (NullPointerException e) {
      throwNullArgument("design");
    }

    apiType = WalletSdkApiType.WalletSdkApiTypePerformSetupCdcvmFingerprint;

    getInstance().dispatchRequest(walletId, false, new ResultListener() {
      @Override
      public void onSuccess() {
        CdcvmModuleHelper.getInstance().performSetupCdcvmFingerprint(activity, walletId, isSettingsPage, designVo, listener);
      }

      @Override
      public void onError(SSError error) {
        getInstance().reportError(error, listener);
      }
    });
  }

  /**
   * Cancels CDCVM directly on the helper, with no init, session or argument checks.
   */
  public static final void performCancelCdcvm()
  {
    if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG+"===== performCancelCdcvm =====");
    }

    CdcvmModuleHelper.getInstance().performCancelCdcvm();
  }

  /**
   * Updates the Superks ID. The Superks account feature is checked after dispatch, and a missing
   * feature is reported as 80010.
   */
  public static final void performUpdateSuperksId(final Activity activity, final SSSuperksModelVO superksModelVO, final SSWalletSdkListener listener) throws NullArgumentException {
    if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG + "===== performUpdateSuperksId =====");
    }

    initContext(activity, listener);

    String errorMessage = "superksModelVO";
    try {
      WalletSdkUtil.checkNotNull(superksModelVO);
    } catch (NullPointerException e) {
      throwNullArgument(errorMessage);
    }

    apiType = WalletSdkApiType.WalletSdkApiTypePerformUpdateSuperksId;

    getInstance().dispatchRequest(superksModelVO.getWalletId(), false, new ResultListener() {
      @Override
      public void onSuccess() {
        if(!getInstance().checkAccountFeature(AccountFeatureType.AccountFeatureTypeSuperks, listener))
        {
          return;
        }

        SuperksModuleHelper.getInstance().performUpdateSuperksId(activity, superksModelVO, listener);
      }

      @Override
      public void onError(SSError error) {
        getInstance().reportError(error, listener);
      }
    });
  }

  /**
   * Tops up using a card and PIN. The session must be at TopUpCheck. After dispatch, the top-up
   * feature and the chosen top-up method must both be enabled.
   */
  public static final void performCardPinTopUp(final Activity activity, final SSTopUpModelVO topUpModelVO, SSDesignVO designVO, final SSWalletSdkTopUpListener listener) throws NullArgumentException
  {
    if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG+"===== performTopUp =====");
    }

    initContext(activity, (SSWalletSdkListener)listener);

    String errorMessage = "topUpModelVO";
    try {
      WalletSdkUtil.checkNotNull(topUpModelVO);
      errorMessage = "topUpModelVO.selectedWalletCard";
      WalletSdkUtil.checkNotNull(topUpModelVO.getSelectedWalletCard());
      errorMessage = "topUpModelVO.topUpDetail";
      WalletSdkUtil.checkNotNull(topUpModelVO.getTopUpDetail());
      errorMessage="design";
      WalletSdkUtil.checkNotNull(designVO);
    } catch (NullPointerException e) {
      throwNullArgument(errorMessage);
    }

    if(!getInstance().checkWorkflow(WalletSdkApiType.WalletSdkApiTypePerformTopUpCheck, listener))
    {
      return;
    }

    apiType = WalletSdkApiType.WalletSdkApiTypePerformTopUp;

    getInstance().dispatchRequest(topUpModelVO.getWalletId(), false, new ResultListener() {
      @Override
      public void onSuccess() {
        // check top up feature is available for the user
        TransactionFeatureType[] workflowTransactionFeatures = {
            TransactionFeatureType.TransactionFeatureTypeTopUp
        };

        if(!getInstance().checkAnyTransactionFeature(workflowTransactionFeatures, listener))
        {
          return;
        }

        // Runs after the feature check, so a user without top-up at all gets 80009 rather than the
        // method-level 80205.
        if(!getInstance().checkTopUpMethod(topUpModelVO.getTopUpDetail().getTopUpMethod(), listener))
        {
          return;
        }

        TopUpModuleHelper.getInstance().topUpWithDesign(activity, topUpModelVO, designVO, listener);
      }

      @Override
      public void onError(SSError error) {
        getInstance().reportError(error, listener);
      }
    });
  }

  /**
   * Checks top-up status and records TopUpCheck, the step performCardPinTopUp needs before it.
   * Only the top-up feature is checked after dispatch.
   */
  public static final void performTopUpCheckStatus2(final Activity activity, final SSTopUpModelVO topUpModelVO, final SSWalletSdkTopUpListener listener) throws NullArgumentException
  {
    if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG+"===== performTopUpCheckStatus =====");
    }

    initContext(activity, (SSWalletSdkListener)listener);

    String errorMessage = "topUpModelVO";
    try {
      WalletSdkUtil.checkNotNull(topUpModelVO);
      errorMessage+=".selectedWalletCard";
      WalletSdkUtil.checkNotNull(topUpModelVO.getSelectedWalletCard());
    } catch (NullPointerException e) {
      throwNullArgument(errorMessage);
    }

    apiType = WalletSdkApiType.WalletSdkApiTypePerformTopUpCheck;

    getInstance().dispatchRequest(topUpModelVO.getWalletId(), false, new ResultListener() {
      @Override
      public void onSuccess() {
        // check top up feature is available for the user
        TransactionFeatureType[] workflowTransactionFeatures = {
            TransactionFeatureType.TransactionFeatureTypeTopUp
        };

        if(!getInstance().checkAnyTransactionFeature(workflowTransactionFeatures, listener))
        {
          return;
        }

        TopUpModuleHelper.getInstance().checkTopUpStatus(activity, topUpModelVO, listener);
      }

      @Override
      public void onError(SSError error) {
        getInstance().reportError(error, listener);
      }
    });

  }

  /**
   * Cancels the top-up flow directly on the helper, with no init, session or argument checks.
   */
  public static final void performCancelTopUp()
  {
    if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG+"===== performCancelTopUp =====");
    }

    TopUpModuleHelper.getInstance().cancelTopUp();
  }

  /**
   * Confirms a withdrawal. The session must be at Withdrawal and CDCVM must be validated for
   * withdrawal. It then dispatches asynchronously and checks the withdrawal feature.
   */
  public static final void performConfirmWithdrawal(final Activity activity, final SSWithdrawalModelVO withdrawalModelVO, final SSWalletSdkWithdrawalListener listener) throws NullArgumentException
  {
    if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG+"===== performConfirmWithdrawal =====");
    }
    initContext(activity, (SSWalletSdkListener)listener);

    String errorMessage = "withdrawalModelVO";
    try {
      WalletSdkUtil.checkNotNull(withdrawalModelVO);
    } catch (NullPointerException e) {
      throwNullArgument(errorMessage);
    }

    // When either check fails, it has already reported to the listener, so the method just ends
    // without recording a new apiType.
    if (getInstance().checkWorkflow(WalletSdkApiType.WalletSdkApiTypePerformWithdrawal, listener) &&
        CdcvmModuleHelper.getInstance().isCdcvmValidated(CdcvmTransactionType.CdcvmTransactionTypeWithdrawal, listener)) {

      apiType = WalletSdkApiType.WalletSdkApiTypePerformConfirmWithdrawal;

      getInstance().dispatchRequest(withdrawalModelVO.getWalletId(), true, new ResultListener() {
        @Override
        public void onSuccess() {
          if (!getInstance().checkTransactionFeature(TransactionFeatureType.TransactionFeatureTypeWithdrawal, listener)) {
            return;
          }

          WithdrawalModuleHelper.getInstance().confirmWithdrawal(activity, withdrawalModelVO, listener);
        }

        @Override
        public void onError(SSError error) {
          getInstance().reportError(error, listener);
        }
      });
    }
  }

  /**
   * Tops up a sup card from the wallet. It needs the selected card and, after dispatch, the P2P
   * feature rather than the top-up feature.
   */
  public static final void performTopUpSupCard(final Activity activity, final SSWalletTransferModelVO walletTransferModelVO, final SSWalletSdkListener listener) throws NullArgumentException
  {
    if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG+"===== performTopUpSupCard =====");
    }
    initContext(activity, listener);

    String errorMessage = "walletTransferModelVO";
    try {
      WalletSdkUtil.checkNotNull(walletTransferModelVO);
      errorMessage+=".selectedWalletCard";
      WalletSdkUtil.checkNotNull(walletTransferModelVO.getSelectedWalletCard());
    } catch (NullPointerException e) {
      throwNullArgument(errorMessage);
    }

    apiType = WalletSdkApiType.WalletSdkApiTypePerformTopUpSupCard;

    getInstance().dispatchRequest(walletTransferModelVO.getWalletId(), false, new ResultListener() {
      @Override
      public void onSuccess() {
        if(!getInstance().checkTransactionFeature(TransactionFeatureType.TransactionFeatureTypeP2P, listener))
        {
          return;
        }

        CardMaintenanceModuleHelper.getInstance().topUpSupCard(activity, walletTransferModelVO, listener);

      }

      @Override
      public void onError(SSError error) {
        getInstance().reportError(error, listener);
      }
    });
  }

  /**
   * Configures a sup card. CDCVM for configuring a sup card is checked first, then the session
   * must be at CdcvmValidation. userProfile is required only when isRefreshAll is false.
   */
  public static final void performConfigureSupCard(final Activity activity, final SSUpdateProfileModelVO updateProfileModelVO, final SSWalletSdkListener listener) throws NullArgumentException
  {
    if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG+"===== performConfigureSupCard =====");
    }

    initContext(activity, listener);

    String errorMessage = "updateProfileModelVO";
    try {
      WalletSdkUtil.checkNotNull(updateProfileModelVO);
      if(!updateProfileModelVO.isRefreshAll()) {
        errorMessage = "updateProfileModelVO.userProfile";
        WalletSdkUtil.checkNotNull(updateProfileModelVO.getUserProfile());
      }
    } catch (NullPointerException e) {
      throwNullArgument(errorMessage);
    }

    if(!CdcvmModuleHelper.getInstance().isCdcvmValidated(CdcvmTransactionType.CdcvmTransactionTypeConfigureSupCard, listener)) {
      return;
    }

    if(!getInstance().checkWorkflow(WalletSdkApiType.WalletSdkApiTypePerformCdcvmValidation, listener)) {
      return;
    }

    apiType = WalletSdkApiType.WalletSdkApiTypePerformConfigureSupCard;

    getInstance().dispatchRequest(updateProfileModelVO.getWalletId(), false, new ResultListener() {
      @Override
      public void onSuccess() {
        CardMaintenanceModuleHelper.getInstance().configureSupCard(activity, updateProfileModelVO, listener);

      }

      @Override
      public void onError(SSError error) {
        getInstance().reportError(error, listener);
      }
    });
  }

  /**
   * Reads the permission request code from the 'data' extra and the state from 'status'. A missing
   * status counts as not granted. Only denials have an effect: location goes to
   * WalletSdkUtil.handleLocationPermission(false), and write-storage is logged.
   */
  private void handlePermissionIntent(Intent intent)  {

    int permissionType = intent.getIntExtra("data", 0);
    int permissionState = intent.getIntExtra("status", PermissionUtil.PermissionState.NOT_GRANT.value());
    if (permissionState != PermissionUtil.PermissionState.GRANT.value()) {
      if (permissionType == AndroidUtilConstant.PERMISSION_REQUEST_CODE_LOCATION) {
        WalletSdkUtil.handleLocationPermission(false);
      } else if (permissionType == AndroidUtilConstant.PERMISSION_REQUEST_CODE_WRITE_EXTERNAL_STORAGE) {
        Log.e("SSMobileWalletSdk",
            "Write permission denied. Please enable Storage permission setting to allow write to storage log file.");
      }
    }
  }

  /**
   * Cancels profile validation on the update-profile helper, passing null, with no init, session
   * or argument checks.
   */
  public static final void performCancelProfileValidation()
  {
    if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isInfoEnabled())
    {
      WalletSdkRuntime.getLogger().info(LOG_TAG+"===== performCancelValidateProfile =====");
    }

    UpdateProfileModuleHelper.getInstance().performCancelValidateProfile(null);
  }

}
