package my.com.elnefen.SSMobileWalletSDK;

import android.app.Activity;
import android.content.Context;

import my.com.elnefen.SSMobileWalletSDK.common.NullArgumentException;
import my.com.elnefen.SSMobileWalletSDK.common.SSMobileWalletSdkEnum;
import my.com.elnefen.SSMobileWalletSDK.common.internal.SSMobileWalletSdkImpl;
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
import my.com.elnefen.SSMobileWalletSDK.vo.SSConfigVO;
import my.com.elnefen.SSMobileWalletSDK.vo.designVo.SSDesignVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSBindCardModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSChangeMobileNumberModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSLoginModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSMerchantListModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSOtpModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSPreAuthModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSRegisterModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSSpendingModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSSpendingPassthroughModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSTopUpModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSTransactionHistoryModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSUpdateProfileModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSWalletCardModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSWalletTransferModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSWithdrawalModelVO;

/**
 * SSMobileWalletSdk : This is the class that defines all public APIs to initialize/ operate the Wallet SDK.
 *
 * Each API delegates to {@link SSMobileWalletSdkImpl}; results are returned through the given listener.
 */
public final class SSMobileWalletSdk {

    /**
     * This API is to initialize the SDK.
     *
     * @param configVO configuration data, {@link my.com.elnefen.SSMobileWalletSDK.vo.SSConfigVO}
     * @param callBack {@link my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkListener}
     * @throws my.com.elnefen.SSMobileWalletSDK.common.NullArgumentException
     */
    public static final void initializeSdk(SSConfigVO configVO, SSWalletSdkListener callBack) throws NullArgumentException
    { SSMobileWalletSdkImpl.initialize( configVO ,  callBack ); }

    /**
     * Initializes the SDK with the given context and two string values.
     */
    public static final void performInit(Context context, String value, String secondValue, SSWalletSdkListener callBack) throws NullArgumentException
    { SSMobileWalletSdkImpl.performInit2( context ,  value ,  secondValue ,  callBack ); }

    /**
     * Activate card screen
     *
     * @param activity {@link android.app.Activity}
     * @param issueCardModelVO {@link my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSWalletCardModelVO}
     * @param sdkDesignVo {@link my.com.elnefen.SSMobileWalletSDK.vo.designVo.SSDesignVO}
     * @param callback {@link my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletActivateVisaCardListener}
     * @throws my.com.elnefen.SSMobileWalletSDK.common.NullArgumentException
     */
    public static final void performActivateCard(Activity activity, SSWalletCardModelVO issueCardModelVO, SSDesignVO sdkDesignVo, SSWalletActivateVisaCardListener callback) throws NullArgumentException
    { SSMobileWalletSdkImpl.performActivateCard( activity ,  issueCardModelVO ,  sdkDesignVo ,  callback ); }

    /**
     * Activate pre-personalised card screen
     */
    public static final void performActivatePrePersoCard(Activity activity, SSWalletCardModelVO issueCardModelVO, SSDesignVO sdkDesignVo, SSWalletActivateVisaCardListener callback) throws NullArgumentException
    { SSMobileWalletSdkImpl.performActivatePrePersoCard( activity ,  issueCardModelVO ,  sdkDesignVo ,  callback ); }

    /**
     * Delegates to cancelPrePersoCard with no arguments and declares no checked exception, so a
     * caller needs no try block.
     */
    public static final void performCancelActivatePrePersoCard()
    { SSMobileWalletSdkImpl.performCancelActivatePrePersoCard(); }

    /**
     * Counterpart of performActivateCard, whose listener is SSWalletActivateVisaCardListener. Like
     * the pre-personalised cancel above, it takes no arguments and throws no checked exception.
     */
    public static final void performCancelActivateVisaCard()
    { SSMobileWalletSdkImpl.performCancelActivateVisaCard(); }

    /**
     * Validate customer profile screen
     *
     * @param activity {@link android.app.Activity}
     * @param updateProfileModelVO {@link my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSUpdateProfileModelVO}
     * @param sdkDesignVo {@link my.com.elnefen.SSMobileWalletSDK.vo.designVo.SSDesignVO}
     * @param callback {@link my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkProfileValidationListener}
     * @throws my.com.elnefen.SSMobileWalletSDK.common.NullArgumentException
     */
    public static final void performValidateProfile(Activity activity, SSUpdateProfileModelVO updateProfileModelVO, SSDesignVO sdkDesignVo, SSWalletSdkProfileValidationListener callback) throws NullArgumentException
    { SSMobileWalletSdkImpl.performUpgradeProfile( activity ,  updateProfileModelVO ,  sdkDesignVo, false ,  callback ); }


    /**
     * The interface to start the MyInfo flow
     *
     * @param activity {@link android.app.Activity}
     * @param sdkDesignVo {@link my.com.elnefen.SSMobileWalletSDK.vo.designVo.SSDesignVO} : This structure contains the list of design configurable parameters like color, font, images for the screens
     * @param callback {@link my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkMyInfoListener}
     * @throws my.com.elnefen.SSMobileWalletSDK.common.NullArgumentException
     */
    public static final void performInitialMyInfo(Activity activity, SSDesignVO sdkDesignVo, SSWalletSdkMyInfoListener callback) throws NullArgumentException
    { SSMobileWalletSdkImpl.performInitialMyInfo( activity ,  sdkDesignVo ,  callback ); }
    
    /**
     * The interface to end the MyInfo flow
     *
     */
    public static final void performCancelMyInfo()
    { SSMobileWalletSdkImpl.performCancelMyInfo(); }
    
    /**
     * The interface to end the validate profile flow
     *
     */
    public static final void performCancelValidateProfile()
    { SSMobileWalletSdkImpl.performCancelProfileValidation(); }

    /**
     * The interface to handle registration
     *
     * @param activity {@link android.app.Activity} : Activity to start the register intent
     * @param sdkRegisterModelVo {@link my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSRegisterModelVO}
     * @param callback {@link my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkRegistrationListener}
     * @throws my.com.elnefen.SSMobileWalletSDK.common.NullArgumentException
     */
    public static final void performRegister(Activity activity, SSRegisterModelVO sdkRegisterModelVo, SSWalletSdkRegistrationListener callback) throws NullArgumentException
    { SSMobileWalletSdkImpl.performRegister( activity ,  sdkRegisterModelVo ,  callback ); }

    /**
     * The interface to continue registration
     *
     * @param activity {@link android.app.Activity} : Activity to start the register intent
     * @param sdkRegisterModelVO {@link my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSRegisterModelVO}
     * @param sdkDesignVo {@link my.com.elnefen.SSMobileWalletSDK.vo.designVo.SSDesignVO}
     * @param callback {@link my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkRegistrationListener}
     * @throws my.com.elnefen.SSMobileWalletSDK.common.NullArgumentException
     */
    public static final void performRegisterContinue(Activity activity, SSRegisterModelVO sdkRegisterModelVO, SSDesignVO sdkDesignVo, SSWalletSdkRegistrationListener callback) throws NullArgumentException
    { SSMobileWalletSdkImpl.performRegisterContinue( activity ,  sdkRegisterModelVO ,  sdkDesignVo, false ,  callback, false ); }

    /**
     * The interface to handle customer login screen
     *
     * @param activity {@link android.app.Activity} : Activity to start the wallet intent
     * @param loginVO {@link my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSLoginModelVO}
     * @param callback {@link my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkLoginListener} for callback
     * @throws my.com.elnefen.SSMobileWalletSDK.common.NullArgumentException
     *
     */
    public static final void performLogin(Activity activity, SSLoginModelVO loginVO, SSWalletSdkLoginListener callback) throws NullArgumentException
    { SSMobileWalletSdkImpl.performLogin( activity ,  loginVO ,  callback , false ); }
    
    /**
     * The interface to cancel the pre-auth passthrough flow
     *
     */
    public static final void performCancelPreAuthPassthrough()
    { SSMobileWalletSdkImpl.performCancelPreAuth(); }

    /**
     * The interface to cancel the spending passthrough flow
     *
     */
    public static final void performCancelSpendingPassthrough()
    { SSMobileWalletSdkImpl.performCancelSpendingPassthrough(); }

    /**
     * The interface to cancel the top-up flow
     *
     */
    public static final void performCancelTopUp()
    { SSMobileWalletSdkImpl.performCancelTopUp(); }

    /**
     * The interface to handle customer logout
     *
     * @param activity {@link android.app.Activity}
     * @param walletId String
     * @param callback {@link my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkListener}
     * @throws my.com.elnefen.SSMobileWalletSDK.common.NullArgumentException
     */
    public static final void performLogout(Activity activity, String walletId, SSWalletSdkListener callback) throws NullArgumentException
    { SSMobileWalletSdkImpl.performLogout( activity ,  walletId ,  callback ); }
    
    /**
     * The interface to handle OTP validation
     *
     */
    public static final void performOTPValidation(Activity activity, SSOtpModelVO sdkOTPModelVo, SSWalletSdkListener callback) throws NullArgumentException
    { SSMobileWalletSdkImpl.performOtpValidation( activity ,  sdkOTPModelVo ,  callback ); }

    /**
     * Passes the design VO through, unlike performForgotCardPin, which takes only the card model
     * and the listener. Both report through SSWalletSdkCardPinListener.
     */
    public static final void performResetCardPin(Activity activity, SSWalletCardModelVO walletCardModelVO, SSDesignVO sdkDesignVO, SSWalletSdkCardPinListener callback) throws NullArgumentException
    { SSMobileWalletSdkImpl.performResetCardPin( activity ,  walletCardModelVO ,  sdkDesignVO ,  callback ); }

    // Change card PIN screen
    public static final void performChangeCardPin(Activity activity, SSWalletCardModelVO walletCardModelVO, SSDesignVO sdkDesignVO, SSWalletSdkCardPinListener callback) throws NullArgumentException {
        SSMobileWalletSdkImpl.performChangeCardPin( activity ,  walletCardModelVO ,  sdkDesignVO ,  callback );
    }

    /**
     * Pre-auth starts from an SSSpendingModelVO, while the passthrough and check-status calls
     * below take an SSPreAuthModelVO. All three report through SSWalletSdkPreAuthListener.
     */
    public static final void performPreAuthInitiate(Activity activity, SSSpendingModelVO sdkSpendingModelVO, SSWalletSdkPreAuthListener callback) throws NullArgumentException
    { SSMobileWalletSdkImpl.performAuthInitiate( activity ,  sdkSpendingModelVO ,  callback ); }

    /**
     * Pairs with performCancelPreAuthPassthrough and performPreAuthPassthroughCheckStatus. The
     * design VO is forwarded unchanged.
     */
    public static final void performPreAuthPassthrough(Activity activity, SSPreAuthModelVO preAuthModelVO, SSDesignVO sdkDesignVo, SSWalletSdkPreAuthListener callback) throws NullArgumentException
    { SSMobileWalletSdkImpl.performPreAuth( activity ,  preAuthModelVO ,  sdkDesignVo ,  callback ); }

    /**
     * Pairs with performCancelSpendingPassthrough and performSpendingPassthroughCheckStatus. It
     * uses its own passthrough model and listener rather than SSSpendingModelVO and
     * SSWalletSdkSpendingListener.
     */
    public static final void performSpendingPassthrough(Activity activity, SSSpendingPassthroughModelVO spendingPassthroughModelVO, SSDesignVO sdkDesignVo, SSWalletSdkSpendingPassthroughListener callback) throws NullArgumentException
    { SSMobileWalletSdkImpl.performSpendingPassthrough( activity ,  spendingPassthroughModelVO ,  sdkDesignVo ,  callback ); }

    /**
     * The Cdcvm calls are keyed on walletId alone, with no model VO, and every one reports through
     * SSWalletSdkCdcvmListener.
     */
    public static final void performSetupCdcvmPIN(Activity activity, String walletId, SSDesignVO sdkDesignVo, SSWalletSdkCdcvmListener callback) throws NullArgumentException
    { SSMobileWalletSdkImpl.performSetupCdcvmPIN( activity ,  walletId ,  sdkDesignVo ,  callback ); }
    
    /**
     * cdcvmTransactionType is forwarded unchanged. performGetProfileBarcode takes the same
     * SSMobileWalletSdkEnum.CdcvmTransactionType.
     */
    public static final void performCdcvmValidation(Activity activity, String walletId, SSDesignVO sdkDesignVo, SSMobileWalletSdkEnum.CdcvmTransactionType cdcvmTransactionType, SSWalletSdkCdcvmListener callback) throws NullArgumentException
    { SSMobileWalletSdkImpl.performCdcvmValidation( activity ,  walletId ,  sdkDesignVo ,  cdcvmTransactionType ,  callback ); }

    /**
     * Same argument list as performSetupCdcvmPIN and performChangeCdcvmPIN. Only the delegated
     * method differs, so swapping one for another still compiles.
     */
    public static final void performResetCdcvmPIN(Activity activity, String walletId, SSDesignVO sdkDesignVo, SSWalletSdkCdcvmListener callback) throws NullArgumentException
    { SSMobileWalletSdkImpl.performResetCdcvmPIN( activity ,  walletId ,  sdkDesignVo ,  callback ); }

    /**
     * Arguments are forwarded in the order given, and walletId comes before the design VO, as in
     * the other Cdcvm PIN calls.
     */
    public static final void performChangeCdcvmPIN(Activity activity, String walletId, SSDesignVO sdkDesignVo, SSWalletSdkCdcvmListener callback) throws NullArgumentException
    { SSMobileWalletSdkImpl.performChangeCdcvmPIN( activity ,  walletId ,  sdkDesignVo ,  callback ); }

    /**
     * isFingerprintEnabled is passed as given, so both true and false reach the implementation
     * through this one entry point.
     */
    public static final void performSetupCdcvmFingerprint(Activity activity, String walletId, boolean isFingerprintEnabled, SSDesignVO sdkDesignVo, SSWalletSdkCdcvmListener callback) throws NullArgumentException
    { SSMobileWalletSdkImpl.performSetupCdcvmFingerprint( activity ,  walletId ,  isFingerprintEnabled ,  sdkDesignVo ,  callback ); }

    /**
     * Takes no design VO, unlike performPreAuthPassthrough. It shares that call's model type and
     * listener.
     */
    public static final void performPreAuthPassthroughCheckStatus(Activity activity, SSPreAuthModelVO preAuthModelVO, SSWalletSdkPreAuthListener callback) throws NullArgumentException
    { SSMobileWalletSdkImpl.performPreAuthCheckStatus( activity ,  preAuthModelVO ,  callback ); }

    /**
     * Takes no design VO, unlike performSpendingPassthrough. It shares that call's model type and
     * listener.
     */
    public static final void performSpendingPassthroughCheckStatus(Activity activity, SSSpendingPassthroughModelVO spendingPassthroughModelVO, SSWalletSdkSpendingPassthroughListener callback) throws NullArgumentException
    { SSMobileWalletSdkImpl.performSpendingPassthroughCheckStatus( activity ,  spendingPassthroughModelVO ,  callback ); }
    /**
     * The interface to handle OTP resend
     *
     * @throws NullArgumentException
     */

    public static final void performOTPResend(Activity activity, SSOtpModelVO sdkOTPModelVo, SSWalletSdkListener callback) throws NullArgumentException { SSMobileWalletSdkImpl.performOtpResend( activity ,  sdkOTPModelVo ,  callback ); }

    /**
     * Uses the profile model with the generic SSWalletSdkListener, so the result arrives through
     * the shared callback type.
     */
    public static final void performProcessDetachQR(Activity activity, SSUpdateProfileModelVO updateProfileModelVO, SSWalletSdkListener callBack) throws NullArgumentException
    { SSMobileWalletSdkImpl.performProcessDetachQR( activity ,  updateProfileModelVO ,  callBack ); }

    /**
     * Shares SSSpendingModelVO and SSWalletSdkSpendingListener with performSpending,
     * performConfirmSpending and the QR spending calls.
     */
    public static final void performSpendingValidate(Activity activity, SSSpendingModelVO sdkSpendingModelVO, SSWalletSdkSpendingListener callback) throws NullArgumentException
    { SSMobileWalletSdkImpl.performSpendingValidate( activity ,  sdkSpendingModelVO ,  callback ); }
    
    /**
     * Shares SSWithdrawalModelVO and SSWalletSdkWithdrawalListener with performWithdrawal and
     * performConfirmWithdrawal.
     */
    public static final void performWithdrawalCheck(Activity activity, SSWithdrawalModelVO withdrawalModelVo, SSWalletSdkWithdrawalListener callback) throws NullArgumentException
    { SSMobileWalletSdkImpl.performWithdrawalCheck( activity ,  withdrawalModelVo ,  callback ); }


    /**
     * Takes no design VO, unlike performResetCardPin. It uses the same card model type and
     * listener.
     */
    public static final void performForgotCardPin(Activity activity, SSWalletCardModelVO walletCardModelVO, SSWalletSdkCardPinListener callback) throws NullArgumentException
    { SSMobileWalletSdkImpl.performForgotCardPin( activity ,  walletCardModelVO ,  callback ); }

    /**
     * Delegates to cancelCardPin. It takes no card model, so it cannot target a particular card.
     */
    public static final void performCancelCardPin()
    {SSMobileWalletSdkImpl.performCancelCardPin();}

    /**
     * Takes no walletId, unlike every Cdcvm call that starts a flow.
     */
    public static final void performCancelCdcvm()
    {SSMobileWalletSdkImpl.performCancelCdcvm();}


    /**
     * Only the activity and the listener are needed; there is no request model.
     */
    public static final void performRetrieveOccupation(Activity activity, SSWalletSdkListener callBack) throws NullArgumentException
    { SSMobileWalletSdkImpl.performRetrieveOccupation( activity ,  callBack ); }

    /**
     * Reports through the generic SSWalletSdkListener, while performVerifyP2PBarcode takes the
     * same model type but uses SSWalletSdkWalletTransferListener.
     */
    public static final void performTransferP2P(Activity activity, SSWalletTransferModelVO walletTransferModelVO, SSWalletSdkListener callBack) throws NullArgumentException
    { SSMobileWalletSdkImpl.performTransferP2P( activity ,  walletTransferModelVO ,  callBack ); }

    /**
     * Reuses SSSpendingModelVO and reports through the generic SSWalletSdkListener rather than the
     * spending listener.
     */
    public static final void performStatusEnquiry(Activity activity, SSSpendingModelVO sdkSpendingModelVO, SSWalletSdkListener callback) throws NullArgumentException
    { SSMobileWalletSdkImpl.performInAppPurchaseStatus( activity ,  sdkSpendingModelVO ,  callback ); }
    
    /**
     * The trailing flag is always false from this entry point, so callers here cannot set it.
     */
    public static final void performInAppPurchase(Activity activity, SSSpendingModelVO sdkSpendingModelVO, SSWalletSdkListener callback) throws NullArgumentException
    { SSMobileWalletSdkImpl.performInAppPurchase( activity ,  sdkSpendingModelVO ,  callback , false ); }
    
    /**
     * Forwards both the profile model and a Cdcvm transaction type. The enum is the same one taken
     * by performCdcvmValidation.
     */
    public static final void performGetProfileBarcode(Activity activity, SSUpdateProfileModelVO updateProfileModelVO, SSMobileWalletSdkEnum.CdcvmTransactionType cdcvmTransactionType, SSWalletSdkListener callback) throws NullArgumentException
    { SSMobileWalletSdkImpl.performGetProfileBarcode( activity ,  updateProfileModelVO ,  cdcvmTransactionType ,  callback ); }
    
    /**
     * Link and unlink take identical arguments and differ only in the delegated method.
     */
    public static final void performLinkSupCard(Activity activity, SSUpdateProfileModelVO updateProfileModelVO, SSWalletSdkListener callback) throws NullArgumentException
    { SSMobileWalletSdkImpl.performLinkSupCard( activity ,  updateProfileModelVO ,  callback ); }
    
    /**
     * Mirror of performLinkSupCard with the same SSUpdateProfileModelVO type and generic listener.
     */
    public static final void performUnlinkSupCard(Activity activity, SSUpdateProfileModelVO updateProfileModelVO, SSWalletSdkListener callback) throws NullArgumentException
    { SSMobileWalletSdkImpl.performUnlinkSupCard( activity ,  updateProfileModelVO ,  callback ); }

    /**
     * Shares SSUpdateProfileModelVO with the validate, barcode, detach QR and supplementary card
     * calls, so one model type carries several request kinds.
     */
    public static final void performUpdateProfile(Activity activity, SSUpdateProfileModelVO updateProfileModelVO, SSWalletSdkListener callback) throws NullArgumentException
    { SSMobileWalletSdkImpl.performUpdateProfile( activity ,  updateProfileModelVO ,  callback ); }
    
    /**
     * Uses SSMerchantListModelVO, the same type as performGetMerchantList.
     */
    public static final void performGetSubPartnerMerchantList(Activity activity, SSMerchantListModelVO merchantListModelVO, SSWalletSdkListener callback) throws NullArgumentException
    { SSMobileWalletSdkImpl.performGetSubPartnerMerchantList( activity ,  merchantListModelVO ,  callback ); }
    
    /**
     * Biller data travels in SSSpendingModelVO; there is no separate biller model type.
     */
    public static final void performUnfavouriteBiller(Activity activity, SSSpendingModelVO sdkSpendingModelVO, SSWalletSdkListener callback) throws NullArgumentException
    { SSMobileWalletSdkImpl.performUnfavouriteBiller( activity ,  sdkSpendingModelVO ,  callback ); }

    /**
     * The only call here that reports through SSWalletSdkBindCardListener.
     */
    public static final void performUnbindCard(Activity activity, SSBindCardModelVO bindCardModelVO, SSWalletSdkBindCardListener callback) throws NullArgumentException
    { SSMobileWalletSdkImpl.performUnbindCard( activity ,  bindCardModelVO ,  callback ); }
    
    /**
     * Takes its own SSTransactionHistoryModelVO and reports through the generic
     * SSWalletSdkListener.
     */
    public static final void performGetTransactionHistory(Activity activity, SSTransactionHistoryModelVO transactionHistoryModelVO, SSWalletSdkListener callback) throws NullArgumentException
    { SSMobileWalletSdkImpl.performGetTransactionHistory( activity ,  transactionHistoryModelVO ,  callback ); }

    /**
     * Keyed on walletId alone and reports through its own SSWalletSdkSyncDataListener.
     */
    public static final void performSyncData(Activity activity, String walletId, SSWalletSdkSyncDataListener callback) throws NullArgumentException
    { SSMobileWalletSdkImpl.performSyncData( activity ,  walletId ,  callback ); }

    /**
     * The interface to handle Sdk Wallet Top-Up screen
     *
     */
    public static final void performTopUp(Activity activity, SSTopUpModelVO walletTopUpP2PModelVO, SSDesignVO sdkDesignVO, SSWalletSdkTopUpListener walletTopUpListener) throws NullArgumentException
    { SSMobileWalletSdkImpl.performCardPinTopUp( activity ,  walletTopUpP2PModelVO ,  sdkDesignVO ,  walletTopUpListener );  }

    /**
     * Takes no design VO, unlike performTopUp. It shares that call's model type and
     * SSWalletSdkTopUpListener.
     */
    public static final void performTopUpCheckStatus(Activity activity, SSTopUpModelVO walletTopUpModelVO, SSWalletSdkTopUpListener walletTopUpListener) throws NullArgumentException
    { SSMobileWalletSdkImpl.performTopUpCheckStatus2( activity ,  walletTopUpModelVO ,  walletTopUpListener ); }


    /**
     * SpendingQR calculate FX rate
     *
     * @param activity {@link android.app.Activity}
     * @param sdkSpendingModelVO {@link my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSSpendingModelVO}
     * @param callback {@link my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkSpendingListener}
     * @throws my.com.elnefen.SSMobileWalletSDK.common.NullArgumentException
     *
     */
    public static final void performSpendingQRCalculateFXRate(Activity activity, SSSpendingModelVO sdkSpendingModelVO, SSWalletSdkSpendingListener callback) throws NullArgumentException
    { SSMobileWalletSdkImpl.performSpendingQRCalculateFXRate( activity ,  sdkSpendingModelVO ,  callback ); }
    
    /**
     * The trailing flag is fixed at false, as in performInAppPurchase.
     */
    public static final void performSpendingQRRequest(Activity activity, SSSpendingModelVO sdkSpendingModelVO, SSWalletSdkSpendingListener callback) throws NullArgumentException
    { SSMobileWalletSdkImpl.performQrRequest( activity ,  sdkSpendingModelVO ,  callback , false ); }
    
    /**
     * Has no trailing flag, unlike performSpendingQRRequest. It uses the same model type and
     * listener.
     */
    public static final void performSpendingQRCheckStatus(Activity activity, SSSpendingModelVO sdkSpendingModelVO, SSWalletSdkSpendingListener callback) throws NullArgumentException
    { SSMobileWalletSdkImpl.performQRCheckStatus( activity, sdkSpendingModelVO, callback); }


    /**
     * This interface to retrieve the spending limit details of a card
     *
     * @param activity {@link android.app.Activity}
     * @param issueCardModelVO {@link SSWalletCardModelVO}
     * @param callBack        {@link my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkListener}
     */
    public static final void performRetrieveSpendingLimitDetails(Activity activity, SSWalletCardModelVO issueCardModelVO, SSWalletSdkListener callBack) throws NullArgumentException
    { SSMobileWalletSdkImpl.performRetrieveSpendingLimitDetails( activity ,  issueCardModelVO ,  callBack ); }

    /**
     * This interface to request the card replacement details
     *
     * @param activity 	{@link android.app.Activity}
     * @param issueCardModelVO  {@link SSWalletCardModelVO}
     * @param callBack          {@link my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkListener}
     */
    public static final void performRetrieveCardReplacementDetails(Activity activity, SSWalletCardModelVO issueCardModelVO, SSWalletSdkListener callBack) throws NullArgumentException
    { SSMobileWalletSdkImpl.performRetrieveCardReplacementDetails( activity ,  issueCardModelVO ,  callBack ); }

    /**
     * This interface to update the spending limit
     *
     * @param activity  {@link android.app.Activity}
     * @param issueCardModelVO   {@link SSWalletCardModelVO}
     * @param callBack           {@link my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkListener}
     */
    public static final void performUpdateSpendingLimit(Activity activity, SSWalletCardModelVO issueCardModelVO, SSWalletSdkListener callBack) throws NullArgumentException
    { SSMobileWalletSdkImpl.performUpdateSpendingLimit( activity ,  issueCardModelVO ,  callBack ); }

    /**
     * This interface to issue a card
     *
     * @param activity  {@link android.app.Activity}
     * @param issueCardModelVO   {@link SSWalletCardModelVO}
     * @param callBack           {@link my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkListener}
     */
    public static final void performIssueCard(Activity activity, SSWalletCardModelVO issueCardModelVO, SSWalletSdkListener callBack) throws NullArgumentException
    { SSMobileWalletSdkImpl.performIssueCard( activity ,  issueCardModelVO ,  callBack ); }

    /**
     * This interface to get the list of cards that can be issued
     *
     * @param callBack        {@link my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkListener}
     */
    public static final void performGetIssueNewCardList(SSWalletSdkListener callBack)
    { SSMobileWalletSdkImpl.performGetIssueNewCardList( callBack ); }

    /**
     * This interface to handle Sdk Wallet Top Up to SUP screen
     *
     * @param mSsWalletTopUpSUPModelVO {@link my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSWalletTransferModelVO}
     * @param callBack                 {@link my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkListener}
     */
    public static final void performTopUpSupCard(Activity activity, SSWalletTransferModelVO mSsWalletTopUpSUPModelVO, SSWalletSdkListener callBack) throws NullArgumentException
    { SSMobileWalletSdkImpl.performTopUpSupCard( activity ,  mSsWalletTopUpSUPModelVO ,  callBack ); }

    /**
     * This interface to handle Sdk Change Credit Limit screen
     *
     * @param mSsWalletCreditLimitModelVO {@link my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSWalletCardModelVO}
     * @param callBack                    {@link my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkListener}
     */
    public static final void performChangeCreditLimit(Activity activity, SSWalletCardModelVO mSsWalletCreditLimitModelVO, SSWalletSdkListener callBack) throws NullArgumentException
    { SSMobileWalletSdkImpl.performChangeCreditLimit( activity ,  mSsWalletCreditLimitModelVO ,  callBack ); }

    /**
     * This interface to handle Sdk Change Card Status screen
     *
     * @param mSsWalletUpdateCardModelVO {@link my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSWalletCardModelVO}
     * @param callBack                   {@link my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkListener}
     */
    public static final void performChangeCardStatus(Activity activity, SSWalletCardModelVO mSsWalletUpdateCardModelVO, SSWalletSdkListener callBack) throws NullArgumentException
    { SSMobileWalletSdkImpl.performChangeCardStatus( activity ,  mSsWalletUpdateCardModelVO ,  callBack ); }

    /**
     * This interface to handle Sdk Change Card Settings screen
     *
     * @param mSsWalletUpdateCardModelVO {@link my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSWalletCardModelVO}
     * @param callBack                   {@link my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkListener}
     */
    public static final void performChangeCardSettings(Activity activity, SSWalletCardModelVO mSsWalletUpdateCardModelVO, SSWalletSdkListener callBack) throws NullArgumentException
    { SSMobileWalletSdkImpl.performChangeCardSettings( activity ,  mSsWalletUpdateCardModelVO ,  callBack ); }

    /**
     * This interface to handle Sdk Card Replacement screen
     *
     * @param mSsWalletIssueCardModelVO {@link my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSWalletCardModelVO}
     * @param callBack                  {@link my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkListener}
     */
    public static final void performCardReplacement(Activity activity, SSWalletCardModelVO mSsWalletIssueCardModelVO, SSWalletSdkListener callBack) throws NullArgumentException
    { SSMobileWalletSdkImpl.performCardReplacement( activity ,  mSsWalletIssueCardModelVO ,  callBack ); }

    /**
     * Shows the details of a card
     */
    public static final void performViewCardDetails(Activity activity, SSWalletCardModelVO walletCardModelVO, SSDesignVO sdkDesignVo, SSWalletSdkListener callBack) throws NullArgumentException
    { SSMobileWalletSdkImpl.performViewCardDetails( activity ,  walletCardModelVO ,  sdkDesignVo ,  callBack ); }

    /**
     * The interface to validate a referral
     *
     * @param activity {@link android.app.Activity}
     * @param verifyOtpModelVo {@link my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSRegisterModelVO}
     * @param callback {@link my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkRegistrationListener}
     * @throws my.com.elnefen.SSMobileWalletSDK.common.NullArgumentException
     */
    public static final void performValidateReferral(Activity activity, SSRegisterModelVO verifyOtpModelVo, SSWalletSdkRegistrationListener callback) throws NullArgumentException
    { SSMobileWalletSdkImpl.performValidateReferral( activity ,  verifyOtpModelVo ,  callback ); }


    /**
     * This overload lets the caller set isReferralCodeEnabled, whereas the shorter overload always
     * sends false. The final flag is false in both.
     */
    public static final void performRegisterContinue(Activity activity, SSRegisterModelVO sdkRegisterModelVo, SSDesignVO designVo, boolean isReferralCodeEnabled, SSWalletSdkRegistrationListener callback) throws NullArgumentException
    { SSMobileWalletSdkImpl.performRegisterContinue( activity ,  sdkRegisterModelVo ,  designVo ,  isReferralCodeEnabled ,  callback , false ); }

    /**
     * This interface to get the merchant list
     *
     */
    public static final void performGetMerchantList(Activity activity, SSMerchantListModelVO mSSGetSpendModelVO, SSWalletSdkListener callBack) throws NullArgumentException
    { SSMobileWalletSdkImpl.performGetMerchantList( activity ,  mSSGetSpendModelVO ,  callBack ); }

    /**
     * This interface to handle Sdk Spending screen
     *
     */
    public static final void performSpending(Activity activity, SSSpendingModelVO mSSSpendModelVO, SSWalletSdkSpendingListener callBack) throws NullArgumentException
    { SSMobileWalletSdkImpl.performSpending( activity ,  mSSSpendModelVO ,  callBack ); }

    /**
     * This interface to handle Sdk Spending confirm screen
     *
     */
    public static final void performConfirmSpending(Activity activity, SSSpendingModelVO mSsConfirmSpendModelVO, SSWalletSdkSpendingListener callBack) throws NullArgumentException
    { SSMobileWalletSdkImpl.performConfirmSpending( activity ,  mSsConfirmSpendModelVO ,  callBack ); }

    /**
     * This interface to handle Sdk Wallet Request History screen
     *
     */
    public static final void performRequestHistory(Activity activity, SSWalletTransferModelVO mSsWalletRequestHistoryModelVO, SSWalletSdkListener callBack) throws NullArgumentException
    { SSMobileWalletSdkImpl.performRequestHistory( activity ,  mSsWalletRequestHistoryModelVO ,  callBack ); }

    /**
     * This interface to handle Sdk Wallet Request P2P screen
     *
     */
    public static final void performRequestP2P(Activity activity, SSWalletTransferModelVO mSsWalletRequestP2PModelVO, SSWalletSdkListener callBack) throws NullArgumentException
    { SSMobileWalletSdkImpl.performRequestP2P( activity ,  mSsWalletRequestP2PModelVO ,  callBack ); }

    /**
     * This interface to handle Sdk Wallet Verify P2P screen
     *
     */
    public static final void performVerifyP2P(Activity activity, SSWalletTransferModelVO mSsWalletVerifyP2PModelVO, SSWalletSdkListener callBack) throws NullArgumentException
    { SSMobileWalletSdkImpl.performVerifyP2P( activity ,  mSsWalletVerifyP2PModelVO ,  callBack ); }

    /**
     * This interface to handle withdrawal
     *
     */
    public static final void performWithdrawal(Activity activity, SSWithdrawalModelVO mSsWithdrawalModelVO, SSWalletSdkWithdrawalListener callBack) throws NullArgumentException
    { SSMobileWalletSdkImpl.performWithdrawal( activity ,  mSsWithdrawalModelVO ,  callBack ); }

    /**
     * This interface to confirm a withdrawal
     *
     */
    public static final void performConfirmWithdrawal(Activity activity, SSWithdrawalModelVO mSsWithdrawalModelVO, SSWalletSdkWithdrawalListener callBack) throws NullArgumentException
    { SSMobileWalletSdkImpl.performConfirmWithdrawal( activity ,  mSsWithdrawalModelVO ,  callBack ); }

    /**
     * This interface to handle Sdk Wallet Verify P2P Barcode screen
     *
     */
    public static final void performVerifyP2PBarcode(Activity activity, SSWalletTransferModelVO mSsWalletVerifyP2PModelVO, SSWalletSdkWalletTransferListener callBack) throws NullArgumentException
    { SSMobileWalletSdkImpl.performVerifyP2PBarcode( activity ,  mSsWalletVerifyP2PModelVO ,  callBack ); }


    /**
     * The interface to handle change mobile number flow
     *
     * @param activity {@link android.app.Activity} : Activity to start the change mobile number intent
     * @param changeMobileNumberModelVO {@link my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSChangeMobileNumberModelVO}
     * @param callback {@link my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkChangeMobileNumberListener}
     * @throws my.com.elnefen.SSMobileWalletSDK.common.NullArgumentException
     */
    public static final void performChangeMobileNumber(Activity activity, SSChangeMobileNumberModelVO changeMobileNumberModelVO, SSWalletSdkChangeMobileNumberListener callback) throws NullArgumentException
    { SSMobileWalletSdkImpl.performChangeMobileNumber( activity ,  changeMobileNumberModelVO ,  callback , false ); }

    /**
     * The interface to handle force change mobile number flow
     *
     * @param activity {@link android.app.Activity} : Activity to start the change mobile number intent
     * @param changeMobileNumberModelVO {@link my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSChangeMobileNumberModelVO}
     * @param callback {@link my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkChangeMobileNumberListener}
     * @throws my.com.elnefen.SSMobileWalletSDK.common.NullArgumentException
     */
    public static final void performForceChangeMobileNumber(Activity activity, SSChangeMobileNumberModelVO changeMobileNumberModelVO, SSWalletSdkChangeMobileNumberListener callback) throws NullArgumentException
    { SSMobileWalletSdkImpl.performForceChangeMobileNumber( activity ,  changeMobileNumberModelVO ,  callback , false ); }
    
    /**
     * Same argument shape as performLinkSupCard and performUnlinkSupCard. Only the delegated
     * method differs.
     */
    public static final void performConfigureSupCard(Activity activity, SSUpdateProfileModelVO updateProfileModelVO, SSWalletSdkListener callback) throws NullArgumentException
    { SSMobileWalletSdkImpl.performConfigureSupCard( activity ,  updateProfileModelVO ,  callback ); }

	/**
	 * Interface to get the referral code
	 *
	 *
	 * @param activity {@link android.app.Activity}
	 * @param referralCode {@link java.lang.String} : referral code
	 * @param callBack {@link my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkListener}
	 *
	 * @throws my.com.elnefen.SSMobileWalletSDK.common.NullArgumentException
	 */
	public static final void performGetReferralCode(Activity activity, final String referralCode, final SSWalletSdkListener callBack) throws NullArgumentException {
		// The referral code string is forwarded as given, and NullArgumentException is declared so
		// the implementation can throw it.
		SSMobileWalletSdkImpl.performGetReferralCode(activity, referralCode, callBack );
	}
}
