/*
 * Exposes the wallet SDK as static entry points that each hand their arguments straight to one
 * static method of SSMobileWalletSdkImpl, except changeCardPinWithDesign, which calls nothing. The
 * class adds no validation, state or threading of its own, and most methods pass the Activity, a
 * model VO, an optional design VO and a listener through unchanged. A few append a literal true
 * that callers cannot change, and two pass their arguments in a different order from their own
 * signature. Because there are no fields, nothing here enforces an order between calls, such as
 * initialize before shutdown. Every method returns void, so results reach callers only through the
 * listener they pass or an exception from the delegate.
 */
package my.com.elnefen.SSMobileWalletSDK.inHouse;

import android.app.Activity;

import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletSDK.common.NullArgumentException;
import my.com.elnefen.SSMobileWalletSDK.common.internal.SSMobileWalletSdkImpl;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletActivateVisaCardListener;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkBindCardListener;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkCardPinListener;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkChangeMobileNumberListener;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkListener;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkLoginListener;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkProfileValidationListener;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkRegistrationListener;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkSpendingListener;
import my.com.elnefen.SSMobileWalletSDK.vo.designVo.SSDesignVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSBankVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSBindCardModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSChangeMobileNumberModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSChangePasswordModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSForgotPasswordModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSLoginModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSMerchantListModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSNotificationModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSOtpModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSRegisterModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSSpendingModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSSuperksModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSTopUpModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSUpdateProfileModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSWalletActionModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSWalletCardModelVO;

/**
 * Holds no fields and only static methods, so a single call's behaviour is set entirely by the
 * SSMobileWalletSdkImpl method it calls.
 */
public final class WalletSdkFacade {

    /**
     * Takes no arguments and only calls performCancelActivateVisaCard. No other setup happens
     * here, and repeated calls simply repeat that delegate call.
     */
    public static final void initialize() {
        SSMobileWalletSdkImpl.performCancelActivateVisaCard();
    }

    /**
     * Forwards the flag isRegisterResume unchanged and always adds true as the last argument.
     * Callers cannot switch that trailing option off through this entry point.
     */
    public static final void registerUser(Activity activity, SSRegisterModelVO ssRegisterModelVO, SSDesignVO ssDesignVO, boolean isRegisterResume, SSWalletSdkRegistrationListener ssWalletSdkRegistrationListener) throws NullArgumentException {
        SSMobileWalletSdkImpl.performRegisterContinue(activity, ssRegisterModelVO, ssDesignVO, isRegisterResume, ssWalletSdkRegistrationListener, true);
    }

    /**
     * Unlike registerUser, this overload takes no design or resume flag and sends its three
     * arguments to performValidateReferral rather than performRegisterContinue.
     */
    public static final void registerUserWithDefaults(Activity activity, SSRegisterModelVO ssRegisterModelVO, SSWalletSdkRegistrationListener ssWalletSdkRegistrationListener) throws NullArgumentException {
        SSMobileWalletSdkImpl.performValidateReferral(activity, ssRegisterModelVO, ssWalletSdkRegistrationListener);
    }

    /**
     * The bind model and plain SSWalletSdkListener go unchanged to performRegisterOnlinePayment;
     * this method checks nothing, so any NullArgumentException comes from the delegate.
     */
    public static final void bindCard(Activity activity, SSBindCardModelVO ssBindCardModelVO, SSWalletSdkListener ssWalletSdkListener) throws NullArgumentException {
        SSMobileWalletSdkImpl.performRegisterOnlinePayment(activity, ssBindCardModelVO, ssWalletSdkListener);
    }

    /**
     * Design comes before the model here and in performBindCard, so the arguments pass through in
     * the same order, with the bind-card listener type.
     */
    public static final void bindCardWithDesign(Activity activity, SSDesignVO ssDesignVO, SSBindCardModelVO ssBindCardModelVO, SSWalletSdkBindCardListener ssWalletSdkBindCardListener) throws NullArgumentException {
        SSMobileWalletSdkImpl.performBindCard(activity, ssDesignVO, ssBindCardModelVO, ssWalletSdkBindCardListener);
    }

    /**
     * Sends the login model and login listener to performAccountRemoval, not performLogin;
     * loginWithDefaults is the overload that reaches performLogin.
     */
    public static final void login(Activity activity, SSLoginModelVO ssLoginModelVO, SSWalletSdkLoginListener ssWalletSdkLoginListener) throws NullArgumentException {
        SSMobileWalletSdkImpl.performAccountRemoval(activity, ssLoginModelVO, ssWalletSdkLoginListener);
    }

    /**
     * Shares the SSWalletSdkLoginListener type with login, so one listener implementation can
     * receive callbacks from both.
     */
    public static final void forgotPassword(Activity activity, SSForgotPasswordModelVO ssForgotPasswordModelVO, SSWalletSdkLoginListener ssWalletSdkLoginListener) throws NullArgumentException {
        SSMobileWalletSdkImpl.performForgotPassword(activity, ssForgotPasswordModelVO, ssWalletSdkLoginListener);
    }

    /**
     * Appends a fixed true to performLogin; no entry point here passes false.
     */
    public static final void loginWithDefaults(Activity activity, SSLoginModelVO ssLoginModelVO, SSWalletSdkLoginListener ssWalletSdkLoginListener) throws NullArgumentException {
        SSMobileWalletSdkImpl.performLogin(activity, ssLoginModelVO, ssWalletSdkLoginListener, true);
    }

    /**
     * Takes a plain SSWalletSdkListener instead of the login listener and forwards to
     * performConfirmBiometric with the same login model.
     */
    public static final void loginWithListener(Activity activity, SSLoginModelVO ssLoginModelVO, SSWalletSdkListener ssWalletSdkListener) throws NullArgumentException {
        SSMobileWalletSdkImpl.performConfirmBiometric(activity, ssLoginModelVO, ssWalletSdkListener);
    }

    /**
     * A direct pass-through to performChangePassword with no added arguments or checks.
     */
    public static final void changePassword(Activity activity, SSChangePasswordModelVO ssChangePasswordModelVO, SSWalletSdkListener ssWalletSdkListener) throws NullArgumentException {
        SSMobileWalletSdkImpl.performChangePassword(activity, ssChangePasswordModelVO, ssWalletSdkListener);
    }

    /**
     * Calls performCancelProfileValidation only. No other teardown happens here.
     */
    public static final void shutdown() {
        SSMobileWalletSdkImpl.performCancelProfileValidation();
    }

    /**
     * Needs no Activity; only the listener is passed to performGetIssueNewCardList, and it is not
     * removed from anything in this class.
     */
    public static final void removeListener(SSWalletSdkListener ssWalletSdkListener) {
        SSMobileWalletSdkImpl.performGetIssueNewCardList(ssWalletSdkListener);
    }

    /**
     * Sends the OTP model to performThirdPartyOtpResend; verifyOtp uses the same model type with a
     * different delegate, so one model object can serve both steps.
     */
    public static final void requestOtp(Activity activity, SSOtpModelVO ssOtpModelVO, SSWalletSdkListener ssWalletSdkListener) throws NullArgumentException {
        SSMobileWalletSdkImpl.performThirdPartyOtpResend(activity, ssOtpModelVO, ssWalletSdkListener);
    }

    /**
     * Forwards to performThirdPartyOtpValidate unchanged; any link between this call and an
     * earlier requestOtp is kept by the delegate, not here.
     */
    public static final void verifyOtp(Activity activity, SSOtpModelVO ssOtpModelVO, SSWalletSdkListener ssWalletSdkListener) throws NullArgumentException {
        SSMobileWalletSdkImpl.performThirdPartyOtpValidate(activity, ssOtpModelVO, ssWalletSdkListener);
    }

    /**
     * The delegate takes design before the flag, so the facade swaps enabledSync and ssDesignVO.
     * Keep that order if either signature changes, or the values land in the wrong parameters.
     */
    public static final void updateProfile(Activity activity, SSUpdateProfileModelVO ssUpdateProfileModelVO, boolean enabledSync, SSDesignVO ssDesignVO, SSWalletSdkProfileValidationListener ssWalletSdkProfileValidationListener) throws NullArgumentException {
        SSMobileWalletSdkImpl.performUpgradeProfile(activity, ssUpdateProfileModelVO, ssDesignVO, enabledSync, ssWalletSdkProfileValidationListener);
    }

    /**
     * The delegate expects design before bank, while this signature puts bank first, so the two
     * are swapped on the way through.
     */
    public static final void topUpWithCard(Activity activity, SSTopUpModelVO ssTopUpModelVO, SSBindCardModelVO ssBindCardModelVO, boolean isRetain, SSBankVO ssBankVO, SSDesignVO ssDesignVO, SSMobileWalletCoreEnumType.CardDetailType cardDetailType, SSWalletSdkBindCardListener ssWalletSdkBindCardListener) throws NullArgumentException {
        // For example, a call topUpWithCard(a, t, b, true, bank, design, type, l) reaches
        // performCardOcr as (a, t, b, true, design, bank, type, l); reordering either signature
        // without updating this line would send each object into the other's parameter.
        SSMobileWalletSdkImpl.performCardOcr(activity, ssTopUpModelVO, ssBindCardModelVO, isRetain, ssDesignVO, ssBankVO, cardDetailType, ssWalletSdkBindCardListener);
    }

    /**
     * Has the same parameter list as activateVisaCardWithDesign but forwards to
     * performActivatePrePersoCard, so the method name picks the delegate, not the arguments.
     */
    public static final void activateVisaCard(Activity activity, SSWalletCardModelVO ssWalletCardModelVO, SSDesignVO ssDesignVO, SSWalletActivateVisaCardListener ssWalletActivateVisaCardListener) throws NullArgumentException {
        SSMobileWalletSdkImpl.performActivatePrePersoCard(activity, ssWalletCardModelVO, ssDesignVO, ssWalletActivateVisaCardListener);
    }

    /**
     * Identical arguments to activateVisaCard go to performActivateCard instead.
     */
    public static final void activateVisaCardWithDesign(Activity activity, SSWalletCardModelVO ssWalletCardModelVO, SSDesignVO ssDesignVO, SSWalletActivateVisaCardListener ssWalletActivateVisaCardListener) throws NullArgumentException {
        SSMobileWalletSdkImpl.performActivateCard(activity, ssWalletCardModelVO, ssDesignVO, ssWalletActivateVisaCardListener);
    }

    /**
     * The listener is never invoked and no NullArgumentException can be thrown, so a caller
     * waiting for a callback from this method receives none.
     */
    public static final void changeCardPinWithDesign(Activity activity, SSWalletCardModelVO ssWalletCardModelVO, SSDesignVO ssDesignVO, SSWalletSdkCardPinListener ssWalletSdkCardPinListener) throws NullArgumentException {
        // Intentionally does nothing.
    }

    /**
     * Despite taking no design, this overload forwards the card model and PIN listener to
     * performForgotCardPin.
     */
    public static final void changeCardPin(Activity activity, SSWalletCardModelVO ssWalletCardModelVO, SSWalletSdkCardPinListener ssWalletSdkCardPinListener) throws NullArgumentException {
        SSMobileWalletSdkImpl.performForgotCardPin(activity, ssWalletCardModelVO, ssWalletSdkCardPinListener);
    }

    /**
     * Calls performForceChangeMobileNumber with a fixed trailing true.
     */
    public static final void changeMobileNumberWithDefaults(Activity activity, SSChangeMobileNumberModelVO ssChangeMobileNumberModelVO, SSWalletSdkChangeMobileNumberListener ssWalletSdkChangeMobileNumberListener) throws NullArgumentException {
        SSMobileWalletSdkImpl.performForceChangeMobileNumber(activity, ssChangeMobileNumberModelVO, ssWalletSdkChangeMobileNumberListener, true);
    }

    /**
     * Shares the model and listener types with changeMobileNumberWithDefaults but reaches
     * performChangeMobileNumber, also with a fixed trailing true.
     */
    public static final void changeMobileNumber(Activity activity, SSChangeMobileNumberModelVO ssChangeMobileNumberModelVO, SSWalletSdkChangeMobileNumberListener ssWalletSdkChangeMobileNumberListener) throws NullArgumentException {
        SSMobileWalletSdkImpl.performChangeMobileNumber(activity, ssChangeMobileNumberModelVO, ssWalletSdkChangeMobileNumberListener, true);
    }

    /**
     * Card model, design and PIN listener go to performResetCardPin in the same order.
     */
    public static final void setCardPin(Activity activity, SSWalletCardModelVO ssWalletCardModelVO, SSDesignVO ssDesignVO, SSWalletSdkCardPinListener ssWalletSdkCardPinListener) throws NullArgumentException {
        SSMobileWalletSdkImpl.performResetCardPin(activity, ssWalletCardModelVO, ssDesignVO, ssWalletSdkCardPinListener);
    }

    /**
     * Forwards to performChangeCardStatus; this class sends no status value of its own, so
     * whatever status change happens is decided by the card model the caller supplies.
     */
    public static final void suspendCard(Activity activity, SSWalletCardModelVO ssWalletCardModelVO, SSWalletSdkListener ssWalletSdkListener) throws NullArgumentException {
        SSMobileWalletSdkImpl.performChangeCardStatus(activity, ssWalletCardModelVO, ssWalletSdkListener);
    }

    /**
     * Forwards the card model to performChangeCreditLimit with the plain SDK listener.
     */
    public static final void resumeCard(Activity activity, SSWalletCardModelVO ssWalletCardModelVO, SSWalletSdkListener ssWalletSdkListener) throws NullArgumentException {
        SSMobileWalletSdkImpl.performChangeCreditLimit(activity, ssWalletCardModelVO, ssWalletSdkListener);
    }

    /**
     * Forwards the card model to performChangeCardSettings.
     */
    public static final void cancelCard(Activity activity, SSWalletCardModelVO ssWalletCardModelVO, SSWalletSdkListener ssWalletSdkListener) throws NullArgumentException {
        SSMobileWalletSdkImpl.performChangeCardSettings(activity, ssWalletCardModelVO, ssWalletSdkListener);
    }

    /**
     * Forwards the card model to performIssueCard.
     */
    public static final void deleteCard(Activity activity, SSWalletCardModelVO ssWalletCardModelVO, SSWalletSdkListener ssWalletSdkListener) throws NullArgumentException {
        SSMobileWalletSdkImpl.performIssueCard(activity, ssWalletCardModelVO, ssWalletSdkListener);
    }

    /**
     * The only card call that adds a design; the arguments go to performViewCardDetails in order.
     */
    public static final void updateCardWithDesign(Activity activity, SSWalletCardModelVO ssWalletCardModelVO, SSDesignVO ssDesignVO, SSWalletSdkListener ssWalletSdkListener) throws NullArgumentException {
        SSMobileWalletSdkImpl.performViewCardDetails(activity, ssWalletCardModelVO, ssDesignVO, ssWalletSdkListener);
    }

    /**
     * Forwards the card model to performRetrieveCardReplacementDetails.
     */
    public static final void setDefaultCard(Activity activity, SSWalletCardModelVO ssWalletCardModelVO, SSWalletSdkListener ssWalletSdkListener) throws NullArgumentException {
        SSMobileWalletSdkImpl.performRetrieveCardReplacementDetails(activity, ssWalletCardModelVO, ssWalletSdkListener);
    }

    /**
     * Forwards the card model to performRetrieveSpendingLimitDetails.
     */
    public static final void unbindCard(Activity activity, SSWalletCardModelVO ssWalletCardModelVO, SSWalletSdkListener ssWalletSdkListener) throws NullArgumentException {
        SSMobileWalletSdkImpl.performRetrieveSpendingLimitDetails(activity, ssWalletCardModelVO, ssWalletSdkListener);
    }

    /**
     * Forwards the card model to performUpdateSpendingLimit.
     */
    public static final void viewCardDetails(Activity activity, SSWalletCardModelVO ssWalletCardModelVO, SSWalletSdkListener ssWalletSdkListener) throws NullArgumentException {
        SSMobileWalletSdkImpl.performUpdateSpendingLimit(activity, ssWalletCardModelVO, ssWalletSdkListener);
    }

    /**
     * Forwards the card model to performCardReplacement.
     */
    public static final void requestCardAction(Activity activity, SSWalletCardModelVO ssWalletCardModelVO, SSWalletSdkListener ssWalletSdkListener) throws NullArgumentException {
        SSMobileWalletSdkImpl.performCardReplacement(activity, ssWalletCardModelVO, ssWalletSdkListener);
    }

    /**
     * Requires an SSWalletSdkChangeMobileNumberListener rather than the plain SDK listener, so
     * merchant-list results arrive through that listener type.
     */
    public static final void listMerchants(Activity activity, SSMerchantListModelVO ssMerchantListModelVO, SSWalletSdkChangeMobileNumberListener ssWalletSdkChangeMobileNumberListener) throws NullArgumentException {
        SSMobileWalletSdkImpl.performGetMerchantList(activity, ssMerchantListModelVO, ssWalletSdkChangeMobileNumberListener);
    }

    /**
     * Sends the notification model to performNotificationDelete; performGetNotificationList is
     * reached only through fetchNotificationsWithDefaults.
     */
    public static final void fetchNotifications(Activity activity, SSNotificationModelVO ssNotificationModelVO, SSWalletSdkListener ssWalletSdkListener) throws NullArgumentException {
        SSMobileWalletSdkImpl.performNotificationDelete(activity, ssNotificationModelVO, ssWalletSdkListener);
    }

    /**
     * Forwards the same three arguments as fetchNotifications, but to performGetNotificationList.
     */
    public static final void fetchNotificationsWithDefaults(Activity activity, SSNotificationModelVO ssNotificationModelVO, SSWalletSdkListener ssWalletSdkListener) throws NullArgumentException {
        SSMobileWalletSdkImpl.performGetNotificationList(activity, ssNotificationModelVO, ssWalletSdkListener);
    }

    /**
     * Sends the spending model to performInAppPurchaseStatus with no trailing flag.
     */
    public static final void makeSpending(Activity activity, SSSpendingModelVO ssSpendingModelVO, SSWalletSdkListener ssWalletSdkListener) throws NullArgumentException {
        SSMobileWalletSdkImpl.performInAppPurchaseStatus(activity, ssSpendingModelVO, ssWalletSdkListener);
    }

    /**
     * Calls performInAppPurchase with a fixed trailing true.
     */
    public static final void makeSpendingWithDefaults(Activity activity, SSSpendingModelVO ssSpendingModelVO, SSWalletSdkListener ssWalletSdkListener) throws NullArgumentException {
        SSMobileWalletSdkImpl.performInAppPurchase(activity, ssSpendingModelVO, ssWalletSdkListener, true);
    }

    /**
     * Takes the spending-specific listener and calls performQrRequest with a fixed trailing true,
     * so the listener type decides which callbacks the caller can receive.
     */
    public static final void makeSpendingWithListener(Activity activity, SSSpendingModelVO ssSpendingModelVO, SSWalletSdkSpendingListener ssWalletSdkSpendingListener) throws NullArgumentException {
        SSMobileWalletSdkImpl.performQrRequest(activity, ssSpendingModelVO, ssWalletSdkSpendingListener, true);
    }

    /**
     * A direct pass-through of the superks model to performUpdateSuperksId.
     */
    public static final void redeemSuperks(Activity activity, SSSuperksModelVO ssSuperksModelVO, SSWalletSdkListener ssWalletSdkListener) throws NullArgumentException {
        SSMobileWalletSdkImpl.performUpdateSuperksId(activity, ssSuperksModelVO, ssWalletSdkListener);
    }

    /**
     * Forwards the wallet action model to performFeeRetrieval unchanged.
     */
    public static final void performWalletAction(Activity activity, SSWalletActionModelVO ssWalletActionModelVO, SSWalletSdkListener ssWalletSdkListener) throws NullArgumentException {
        SSMobileWalletSdkImpl.performFeeRetrieval(activity, ssWalletActionModelVO, ssWalletSdkListener);
    }

    /**
     * The wallet id and check type are forwarded unchanged to performUserCheckStatus. Any range or
     * format rules for them are enforced only there.
     */
    public static final void openWalletItem(Activity activity, String walletId, int checkType, SSWalletSdkListener ssWalletSdkListener) throws NullArgumentException {
        SSMobileWalletSdkImpl.performUserCheckStatus(activity, walletId, checkType, ssWalletSdkListener);
    }
}
