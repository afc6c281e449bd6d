/*
 * Hosts the Flutter UI and links two method channels to native payment code. One channel forwards
 * an order string to the pay library's factory. The other drives a wallet SDK through SDK setup,
 * init, login, registration, OTP validation and OTP resend. Each wallet step builds a model object
 * and hands it to the SDK with a listener; that listener passes the SDK's request payload and
 * service code to the ServiceModel singleton, along with the environment chosen in onCreate, and
 * returns the service's payload to the SDK. State carries between calls in fields, mainly the
 * pending OTP model and the mobile profile captured at register time, so OTP validation and
 * register-continue depend on an earlier login or register step.
 */
package com.TELSALIO.payandgo;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;

import com.TELSALIO.payandgo.internal.common.TestAppUtil;
import com.TELSALIO.payandgo.internal.model.ServiceModel;
import com.TELSALIO.payandgo.internal.model.vo.ApplicationVO;
import com.TELSALIO.payandgo.internal.model.vo.EnvironmentVO;
import com.TELSALIO.payandgo.internal.model.vo.ServiceVO;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.List;

import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletSDK.SSMobileWalletSdk;
import my.com.elnefen.SSMobileWalletSDK.common.NullArgumentException;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkCdcvmListener;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkListener;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkLoginListener;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkRegistrationListener;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkTopUpListener;
import my.com.elnefen.SSMobileWalletSDK.vo.SSConfigVO;
import my.com.elnefen.SSMobileWalletSDK.vo.designVo.SSDesignVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSCdcvmVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSUserProfileVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSWalletCardVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSLoginModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSOtpModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSRegisterModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSResponseVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSTopUpModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSUpdateProfileModelVO;

import sharepay.paylibrary.BaseCallbackBean;
import sharepay.paylibrary.SarawakAPI;
import sharepay.paylibrary.SarawakPay;
import sharepay.paylibrary.SarawakPayCallback;

/**
 * Implements the pay library's callback so that payResult receives the outcome of requests sent
 * through mFactory.
 */
public class MainActivity extends FlutterActivity implements SarawakPayCallback {

    /**
     * Name of the order channel; the Dart side must use the exact same string or its calls never
     * reach the handler in onCreate.
     */
    private static final String METHOD_CHANNEL_NAME = "com.TELSALIO.payandgo/main";

    /**
     * Name of the wallet channel, which has its own handler registered in onCreate, separate from
     * the one held in the field below.
     */
    private static final String FP_WALLET_CHANNEL = "com.TELSALIO.payandgo/FPWallet";

    /**
     * Only the order channel is kept in a field; the wallet channel object lives only through its
     * registration with the engine's messenger.
     */
    private MethodChannel channel;

    //Start Sarawak
    private SarawakAPI mFactory = null;
    /**
     * Last order string received from Flutter, or empty when the argument was absent; sendRequest
     * reads it.
     */
    private String dataString= "";

    /**
     * Pending OTP model. The login, register and resend callbacks replace it, and a successful
     * validation sets it to null. Validation and resend read it, so one of those earlier steps has
     * to set it first. It starts as an empty model.
     */
    private SSOtpModelVO otpModelVO = new SSOtpModelVO();
    /**
     * Replaced in setupEnvironment during onCreate; every service call in the wallet listeners
     * passes it to ServiceModel.
     */
    private EnvironmentVO selectedEnvironment = new EnvironmentVO();
    /**
     * Created lazily by getDesignVO, then reused for every SDK call that takes a design object.
     */
    private SSDesignVO designVO;

    private String defaultCountryCode = "MY";
    /**
     * Saved to preferences as the partner ID when none is stored, and used for the environment
     * built in setupEnvironment.
     */
    private String defaultPartnerID = "YOUR_PARTNER_ID";

    /**
     * Filled with the mobile number and country code when register's OTP step starts;
     * performRegisterContinueFpWallet takes the mobile fields from here.
     */
    private SSUserProfileVO otpReceivedMobileUserProfile = new SSUserProfileVO();
    /**
     * Set to true once an OTP validation completes successfully.
     */
    private boolean isOtpValidated = false;

    //start fp-wallet
    private String countryCode1 = "";
    /**
     * Last arguments received over the wallet channel. Each handler case overwrites the ones it
     * uses right before calling the matching method.
     */
    private String phoneNumber = "";
    private String otpNumber = "";
    private String otpPacNumber = "";
    private String email = "";
    private String fullName = "";
    private String nickName = "";
    private String dob = "";
    private String id = "";
    /**
     * Defaults to 0, which performRegisterContinueFpWallet maps to the NRIC identification type.
     */
    private Integer idType = 0;

    /**
     * Rebuilt in setupEnvironment; it holds a single UAT entry.
     */
    private ArrayList<EnvironmentVO> arrEnvironment;
    /**
     * Environment names in the same order as arrEnvironment, filled in the same loop.
     */
    private List<String> environmentNameList;
    /**
     * Pretty-printing Gson, used here to log OTP models as readable JSON.
     */
    private Gson gson = new GsonBuilder().setPrettyPrinting().create();

    @Override
    protected void attachBaseContext(Context baseContext) {
        // Copies the base configuration so that the original configuration is not mutated.
        final Configuration override = new Configuration(baseContext.getResources().getConfiguration());
        // When the system font scale is not 1.0 (for example 1.3), the activity is attached to a
        // context built with scale 1.0, so text sizes ignore the user's font setting. At exactly
        // 1.0 the original context passes through unchanged.
        if (override.fontScale != 1.0f) {
            override.fontScale = 1.0f;
            final Context newBaseContext = baseContext.createConfigurationContext(override);
            super.attachBaseContext(newBaseContext);
        } else {
            super.attachBaseContext(baseContext);
        }
    }

    @Override
    public Resources getResources() {
        // A second guard in case resources still report a scaled font. The configuration is
        // changed in place and pushed back with the current display metrics.
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        // The check runs on every getResources call, so repeat calls skip the update once the
        // scale is already 1.0.
        if (configuration.fontScale != 1.0f) {
            configuration.fontScale = 1.0f;
            DisplayMetrics metrics = resources.getDisplayMetrics();
            resources.updateConfiguration(configuration, metrics);
        }
        return resources;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs first so that selectedEnvironment is ready before any wallet call can arrive over
        // the channel.
        setUpEnvironmentArray();

        // Registers this activity with the application and service singletons that the service
        // layer reads.
        ApplicationVO.getInstance().setActivity(this);
        ServiceModel.getInstance().setCurrentActiveContext(this);

        // Without an engine no channel is registered and Flutter calls get no reply; the pay
        // factory below is still created either way.
        if (getFlutterEngine() != null) {
            channel = new MethodChannel(getFlutterEngine().getDartExecutor().getBinaryMessenger(), METHOD_CHANNEL_NAME);
            // The reply goes out right after the request is dispatched; the payment outcome
            // arrives later in payResult and is not returned to Flutter.
            channel.setMethodCallHandler((call, result) -> {
                switch (call.method) {
                    case "spayPlaceOrder":
                        // A missing dataString argument becomes an empty string rather than null.
                        dataString = call.argument("dataString") != null ? call.argument("dataString") : "";
                        sendRequest();
                        result.success("Request Sent");
                        break;
                    default:
                        result.notImplemented();
                        break;
                }
            });

            // handles fp-wallet calls from Flutter
            new MethodChannel(getFlutterEngine().getDartExecutor().getBinaryMessenger(), FP_WALLET_CHANNEL).setMethodCallHandler((call, result) -> {
                switch (call.method){
                    case "initializeSdk":
                        // Defaults for omitted arguments: the package name as the unique name and
                        // "en" as the locale.
                        String appUniqueName = call.argument("appUniqueName") != null ? call.argument("appUniqueName") : "com.TELSALIO.payandgo";
                        String selectedLocale = call.argument("selectedLocale") != null ? call.argument("selectedLocale") : "en";

                        initializeFpWalletSdkOnLaunch(appUniqueName, selectedLocale);
                        result.success("SDK Initialized");
                        break;

                    case "performInitFpWallet":
                        // The null fallback gives the same result as reading the argument
                        // directly; the value then goes to performInitFpWallet.
                        String wallet_id = call.argument("wallet_id") != null ? call.argument("wallet_id") : null;
                        performInitFpWallet(wallet_id);

                        result.success("FpWallet perform init");
                        break;

                    case "performLoginFpWallet":
                        // Phone and country are cached in fields before the login starts; the
                        // reply is sent before the SDK finishes.
                        this.phoneNumber = call.argument("phone_number") != null ? call.argument("phone_number") : "";
                        this.countryCode1 = call.argument("country_code") != null ? call.argument("country_code") : "";
                        performLoginFpWallet(phoneNumber, countryCode1);

                        result.success("FpWallet perform login");
                        break;

                    case "performRegisterFpWallet":
                        this.phoneNumber = call.argument("phone_number") != null ? call.argument("phone_number") : "";
                        this.countryCode1 = call.argument("country_code") != null ? call.argument("country_code") : "";
                        performRegisterFpWallet(this.phoneNumber, this.countryCode1);

                        result.success("FpWallet perform register");
                        break;

                    case "performOTPValidationFpWallet":
                        // The OTP and PAC values are written into the pending otpModelVO by
                        // performOTPValidationFpWallet. The reply text is shared with other cases.
                        this.otpNumber = call.argument("otp") != null ? call.argument("otp") : "";
                        this.otpPacNumber = call.argument("otp_pac") != null ? call.argument("otp_pac") : "";
                        performOTPValidationFpWallet(this.otpNumber, this.otpPacNumber);

                        result.success("FpWallet perform register");
                        break;

                    case "performRegisterContinueFpWallet":
                        this.phoneNumber = call.argument("phone_number") != null ? call.argument("phone_number") : "";
                        this.countryCode1 = call.argument("country_code") != null ? call.argument("country_code") : "";
                        this.email = call.argument("email") != null ? call.argument("email") : "";
                        this.fullName = call.argument("full_name") != null ? call.argument("full_name") : "";
                        this.nickName = call.argument("nick_name") != null ? call.argument("nick_name") : "";
                        this.dob = call.argument("dob") != null ? call.argument("dob") : "";
                        this.id = call.argument("ic_no") != null ? call.argument("ic_no") : "";
                        // Expects an integer from Dart; a missing value becomes 0, which maps to
                        // NRIC.
                        this.idType = call.argument("identification_type") != null ? call.argument("identification_type") : 0;
                        performRegisterContinueFpWallet(
                                this.phoneNumber,
                                this.email,
                                this.fullName,
                                this.nickName,
                                this.dob,
                                this.id,
                                this.idType,
                                this.countryCode1
                        );

                        result.success("FpWallet perform register");
                        break;

                    case "performOTPResendFpWallet":
                        // Takes no arguments and resends using whatever OTP model is currently
                        // pending.
                        performOTPResendFpWallet();

                        result.success("FpWallet perform register");
                        break;

                    default:
                        result.notImplemented();
                        break;
                }
            });
        }

        // The factory is created after the channels are wired. Until this line runs, mFactory is
        // null and sendRequest does nothing.
        mFactory =  SarawakPay.createFactory(this);
    }


    private void sendRequest(){
        // Logs the raw order string before it is sent.
        System.out.println("Exec sendRequest.. "+dataString);
        // With no factory the request is dropped silently, and Flutter has already been told
        // "Request Sent".
        if (mFactory != null){
            mFactory.sendReq(dataString, this);
        }
    }

    @Override
    public void payResult(BaseCallbackBean baseCallbackBean) {
        // Only logs the flag and status of the returned bean; a null bean logs "null" for both
        // values.
        System.out.println("Return flag.. "+(baseCallbackBean != null? baseCallbackBean.getFlag(): null));
        System.out.println("Return status.. "+(baseCallbackBean != null? baseCallbackBean.getStatus(): null));
    }

    //start fp-wallet
    //Perform initial sdk initialization
    private void initializeFpWalletSdkOnLaunch(String appUniqueName, String selectedLocale){
        // Builds the SDK configuration from the application context with SDK logging turned off.
        // The unique name and locale come from the Flutter call or its defaults.
        SSConfigVO ssConfigVO = new SSConfigVO();
        ssConfigVO.setApplicationContext(getApplicationContext());
        ssConfigVO.setEnableLogging(false);
        ssConfigVO.setAppUniqueName(appUniqueName);
        ssConfigVO.setApplicationLocale(selectedLocale);
        // initialize SDK
        try {
            // This listener's onSubmitRequest returns null, so nothing is forwarded to the service
            // layer during setup. Async failures reach onError, which only logs them.
            SSMobileWalletSdk.initializeSdk(ssConfigVO, new SSWalletSdkListener() {
                @Override
                public String onSubmitRequest(String requestPayload, String serviceCode) {
                    return null;
                }

                @Override
                public void onResponseCompleted(SSResponseVO response) {
                    Log.i("initializeSdk:", "onResponseCompleted");
                }

                @Override
                public void onError(SSError error) {
                    Log.e("initializeSdk", "onError - " + error.getMessage());
                }

            });
        } catch (NullArgumentException exception) {
            // Only argument validation failures thrown synchronously land here; they are logged
            // and not reported back to Flutter.
            Log.e("initializeSdk", "NullArgumentException - " + exception.getMessage());
        }
    }

    //Perform init sdk; the wallet id is not passed on, the sdk is always initialized without one
    private void performInitFpWallet(String walletId) {
        // An empty PMK is passed when the environment or its PMK is missing, so the SDK receives
        // "" rather than null.
        String pmk = "";
        if (selectedEnvironment != null && selectedEnvironment.getPmk() != null) {
            pmk = selectedEnvironment.getPmk().toString();
        } else {
            Log.e("performInit", "selectedEnvironment or selectedEnvironment.getPmk() is null");
        }
        try {
            SSMobileWalletSdk.performInit(this, pmk, null, new SSWalletSdkListener() {

                @Override
                public String onSubmitRequest(String requestPayload, String serviceCode) {
                    // The same pattern as the other wallet listeners: the SDK supplies a request
                    // payload and a service code, and the method returns the service response
                    // payload for the SDK to process.
                    Log.i("performInit:", "onSubmitRequest :: " + serviceCode);
                    if (requestPayload != null) {
                        ServiceVO vo = null;
                        // If the payload is null or the service throws SSError, null goes back to
                        // the SDK; the error only reaches the stack trace.
                        try {
                            vo = (ServiceVO) ServiceModel.getInstance().performInitService(requestPayload, serviceCode, selectedEnvironment);
                            return vo.getPayload();
                        } catch (SSError error) {

                            error.printStackTrace();
                        }
                    }
                    return null;
                }


                @Override
                public void onResponseCompleted(SSResponseVO response) {
                    Log.i("performInit:", "onResponseCompleted");
                }

                @Override
                public void onError(SSError error) {
                    Log.e("performInit", "onError - " + error.getMessage());
                }

            });
        } catch (NullArgumentException exception) {
            Log.e("performInit", "NullArgumentException - " + exception.getMessage());
        }
    }

    //Login with loginId, and loginType
    private void performLoginFpWallet(String loginId, String countryCode) {
        // Login is always by mobile number; loginId is the phone number received from Flutter.
        SSLoginModelVO loginModelVO = new SSLoginModelVO();
        loginModelVO.setLoginId(loginId);
        loginModelVO.setLoginType(SSMobileWalletCoreEnumType.LoginType.LoginTypeMobileNo);
        loginModelVO.setMobileNoCountryCode(countryCode);

        try {
            SSMobileWalletSdk.performLogin(this, loginModelVO, new SSWalletSdkLoginListener() {
                @Override
                public String onSubmitRequest(String requestPayload, String serviceCode) {
                    Log.i("performLogin:", "onSubmitRequest :: " + serviceCode);
                    // Logs the full request payload as well as the service code.
                    Log.i("performLogin:", "requestPayload :: " +requestPayload);

                    if (requestPayload != null) {
                        try {

                            ServiceVO vo = (ServiceVO) ServiceModel.getInstance().performLoginService(requestPayload, serviceCode, selectedEnvironment);
                            return vo.getPayload();
                        } catch (SSError error) {
                            error.printStackTrace();
                        }
                    }
                    return null;
                }

                @Override
                public void shouldPerformOTPValidation(SSOtpModelVO otpModelVO) {
                    Log.i("performLogin:", "shouldPerformOTPValidation");
                    Log.i("performLogin:", "shouldPerformOTPValidation - " + gson.toJson(otpModelVO).toString());
                    // Keeps the SDK's OTP model in the activity field so that a later
                    // performOTPValidationFpWallet call can fill in the code the user typed.
                    MainActivity.this.otpModelVO = otpModelVO;
                }

                @Override
                public void onResponseCompleted(SSResponseVO response) {
                    SSLoginModelVO loginModelVO = (SSLoginModelVO) response;
                    Log.i("performLogin:", "onResponseCompleted");
                }

                @Override
                public void onError(SSError error) {
                    Log.e("performLogin", "onError - " + error.getMessage());
                }

            });
        } catch (NullArgumentException exception) {

            Log.e("performLogin", "NullArgumentException - " + exception.getMessage());
        }
    }
    //Perform register wallet
    private void performRegisterFpWallet(String phone_number, String country_code){

        // Only the mobile number and country code are sent at this stage; the rest of the profile
        // follows in performRegisterContinueFpWallet.
        SSRegisterModelVO registerModelVO = new SSRegisterModelVO();
        SSUserProfileVO userProfileDO = new SSUserProfileVO();
        userProfileDO.setMobileNo(phone_number);
        userProfileDO.setMobileNoCountryCode(country_code);
        registerModelVO.setUserProfile(userProfileDO);

        try {
            SSMobileWalletSdk.performRegister(this, registerModelVO, new SSWalletSdkRegistrationListener() {

                @Override
                public void shouldPerformOTPValidation(SSOtpModelVO otpModelVO) {
                    Log.i("performRegister", "shouldPerformOTPValidation");

                    // Same hand-off as in login: the OTP model waits in the field for the
                    // validation call.
                    MainActivity.this.otpModelVO = otpModelVO;
                    Log.i("performRegister:", "shouldPerformOTPValidation - " + gson.toJson(otpModelVO).toString());

                    // Captured here, at OTP time, so that register-continue uses the number that
                    // received the OTP, whatever phone number arrives later.
                    otpReceivedMobileUserProfile.setMobileNo(phone_number);
                    otpReceivedMobileUserProfile.setMobileNoCountryCode(country_code);
                }

                @Override
                public String onSubmitRequest(String requestPayload, String serviceCode) {
                    Log.i("performRegister", "onSubmitRequest :: " + serviceCode);

                    if (requestPayload != null) {
                        try {

                            // Uses the register-specific service entry on ServiceModel; the other
                            // steps each call their own entry in the same way.
                            ServiceVO vo = (ServiceVO) ServiceModel.getInstance().performRegisterService(requestPayload, serviceCode, selectedEnvironment);
                            return vo.getPayload();

                        } catch (SSError error) {

                            error.printStackTrace();
                        }
                    }
                    return null;
                }

                @Override
                public void onResponseCompleted(SSResponseVO response) {
                    Log.i("performRegister", "onResponseCompleted");
                }

                @Override
                public void onError(SSError error) {
                    Log.e("performRegister", "onError - " + error.getMessage());
                }

                @Override
                public void onCancelledProfileValidation() {

                }

                @Override
                public void onEkycFailure(SSUpdateProfileModelVO updateProfileModelVO, Activity activity) {

                }

            });
        } catch (NullArgumentException exception) {

            Log.e("performRegister", "NullArgumentException - " + exception.getMessage());
        }
    }

    //Perform OTP Validation
    private void performOTPValidationFpWallet(String otp, String otpPacNo) {
        try {
            // When no OTP model is pending, the typed OTP and PAC are dropped and the SDK call
            // goes ahead with otpModelVO as it stands.
            if (otpModelVO != null && otpModelVO.getOtp() != null) {
                otpModelVO.getOtp().setOtpValue(otp);
                otpModelVO.getOtp().setOtpPacNo(otpPacNo);
            }

            SSMobileWalletSdk.performOTPValidation(this, otpModelVO, new SSWalletSdkListener() {
                @Override
                public String onSubmitRequest(String requestPayload, String serviceCode) {
                    Log.i("performOTPValidation:", "onSubmitRequest :: " + serviceCode);

                    if (requestPayload != null) {
                        try {

                            // Validation requests go to the OTP validation service entry of
                            // ServiceModel with the selected environment.
                            ServiceVO vo = (ServiceVO) ServiceModel.getInstance().performOTPValidationService(requestPayload, serviceCode, selectedEnvironment);
                            return vo.getPayload();
                        } catch (SSError error) {

                            error.printStackTrace();
                        }
                    }
                    return null;
                }

                @Override
                public void onResponseCompleted(SSResponseVO response) {
                    Log.i("performOTPValidation:", "onResponseCompleted");
                    // Clears the pending model, so another validation needs a fresh login,
                    // register or resend first.
                    MainActivity.this.otpModelVO = null;
                    isOtpValidated = true;

                    // The completed response is cast to an OTP model, which carries both the OTP
                    // type and the wallet ID.
                    SSOtpModelVO otpModelVO = (SSOtpModelVO) response;
                    // The wallet ID is stored in preferences only for login and switch-device
                    // OTPs. For registration it is stored after register-continue completes.
                    if(otpModelVO.getOtp().getOtpType() == SSMobileWalletCoreEnumType.OtpType.OtpTypeLogin || otpModelVO.getOtp().getOtpType() == SSMobileWalletCoreEnumType.OtpType.OtpTypeLoginSwitchDevice) {
                        TestAppUtil.setSharedPreferenceString(getApplicationContext(), "SHARED_PREFERENCES_TEST_APP", "WALLET_ID", otpModelVO.getWalletId());
                    }
                }

                @Override
                public void onError(SSError error) {

                    Log.e("performOTPValidation", "onError - " + error.getMessage());
                }

            });
        } catch (NullArgumentException exception) {

            Log.e("performOTPValidation", "NullArgumentException - " + exception.getMessage());
        }
    }

    /**
     * Builds the full personal profile. The mobile number and country code come from
     * otpReceivedMobileUserProfile, so the register OTP step has to run before this one. The last
     * argument becomes the nationality country code.
     */
    private void performRegisterContinueFpWallet(String phoneNumber, String email, String fullName, String nickName, String dob, String id, Integer idType, String nationalityCountryCode){
        SSRegisterModelVO registerModelVO = new SSRegisterModelVO();
        SSUserProfileVO userProfile = new SSUserProfileVO();
        userProfile.setMobileNo(otpReceivedMobileUserProfile.getMobileNo());
        userProfile.setMobileNoCountryCode(otpReceivedMobileUserProfile.getMobileNoCountryCode());
        userProfile.setEmail(email);
        userProfile.setFullName(fullName);
        userProfile.setNickName(nickName);
        userProfile.setProfileType(SSMobileWalletCoreEnumType.ProfileType.ProfileTypePersonal);
        // 0 maps to NRIC and 1 maps to passport; any other value leaves the identification type
        // unset on the profile.
        switch (idType) {
            case 0:
                userProfile.setIdentificationType(SSMobileWalletCoreEnumType.IdentificationType.IdentificationTypeNRIC);
                break;
            case 1:
                userProfile.setIdentificationType(SSMobileWalletCoreEnumType.IdentificationType.IdentificationTypePassport);
                break;
            default:
                break;
        }
        userProfile.setDateOfBirth(dob);
        userProfile.setIdentificationNo(id);
        userProfile.setNationalityCountryCode(nationalityCountryCode);
        registerModelVO.setUserProfile(userProfile);
        // The profile is sent as not yet validated and without a premium upgrade.
        registerModelVO.setValidated(false);
        registerModelVO.setAllowUpgradePremium(false);

        try {
            // getDesignVO supplies this activity as the parent for any screens the SDK shows
            // during this step.
            SSMobileWalletSdk.performRegisterContinue(this, registerModelVO, getDesignVO(), new SSWalletSdkRegistrationListener() {
                @Override
                public void shouldPerformOTPValidation(SSOtpModelVO otpModel) {
                    Log.i("performRegisterContinue", "should perform OTP Validation");
                }

                @Override
                public void onCancelledProfileValidation() {
                    // When the user cancels profile validation, the SDK is told to cancel its
                    // validation flow.
                    SSMobileWalletSdk.performCancelValidateProfile();
                }

                @Override
                public String onSubmitRequest(String requestPayload, String serviceCode) {
                    Log.i("performRegisterContinue", "onSubmitRequest :: " + serviceCode);
                    if (requestPayload != null) {
                        try {

                            // Register-continue requests go to their own service entry, again with
                            // the selected environment.
                            ServiceVO vo = (ServiceVO) ServiceModel.getInstance().performRegisterContinueService(requestPayload, serviceCode, selectedEnvironment);
                            return vo.getPayload();
                        } catch (SSError error) {
                            error.printStackTrace();
                        }
                    }
                    return null;
                }

                @Override
                public void onResponseCompleted(SSResponseVO response) {
                    SSRegisterModelVO registerContinueModelVO = (SSRegisterModelVO) response;
                    Log.i("performRegisterContinue", "onResponseCompleted");

                    // Saves the new wallet ID under the same preference key that the login OTP
                    // path uses.
                    TestAppUtil.setSharedPreferenceString(getApplicationContext(), "SHARED_PREFERENCES_TEST_APP", "WALLET_ID", registerContinueModelVO.getWalletId());
                }

                @Override
                public void onError(SSError error) {

                    Log.e("performRegisterContinue", "onError - " + error.getMessage());
                }

                @Override
                public void onEkycFailure(SSUpdateProfileModelVO ssUpdateProfileModelVO, Activity activity) {

                }

            });
        } catch (NullArgumentException exception) {

            Log.e("performRegisterContinue", "NullArgumentException - " + exception.getMessage());
        }
    }

    // Perform resend OTP
    private void performOTPResendFpWallet() {
        try {
            // Resends using the pending model; if nothing set it earlier, the field may already be
            // null after a successful validation.
            SSMobileWalletSdk.performOTPResend(this, otpModelVO, new SSWalletSdkListener() {
                @Override
                public String onSubmitRequest(String requestPayload, String serviceCode) {
                    Log.i("performOTPResend:", "onSubmitRequest :: " + serviceCode);
                    if (requestPayload != null) {
                        try {

                            // Resend requests go to the OTP resend service entry of ServiceModel.
                            ServiceVO vo = (ServiceVO) ServiceModel.getInstance().performOTPResendService(requestPayload, serviceCode, selectedEnvironment);
                            return vo.getPayload();
                        } catch (SSError error) {

                            error.printStackTrace();
                        }
                    }
                    return null;
                }

                @Override
                public void onResponseCompleted(SSResponseVO response) {
                    Log.i("performOTPResend:", "onResponseCompleted");
                    SSOtpModelVO otpModelVO = (SSOtpModelVO) response;
                    // Replaces the pending model with the fresh one, so the next validation refers
                    // to the newly sent OTP.
                    MainActivity.this.otpModelVO = otpModelVO;
                }

                @Override
                public void onError(SSError error) {

                    Log.e("performOTPResend", "onError - " + error.getMessage());
                }

            });
        } catch (NullArgumentException exception) {

            Log.e("performOTPResend", "NullArgumentException - " + exception.getMessage());
        }
    }
    //Perform Setup Cdcvm PIN
    private void performSetupCdcvmPINFpWallet() {
        try {

            // In this listener only onSubmitUpdateCdcvmRequest forwards to the service layer;
            // plain onSubmitRequest returns null.
            SSMobileWalletSdk.performSetupCdcvmPIN(this, "", getDesignVO(), new SSWalletSdkCdcvmListener() {

                @Override
                public void shouldPerformOTPValidation(SSOtpModelVO otpModelVO) {

                }

                @Override
                public String onSubmitRequest(String requestPayload, String serviceCode) {
                    return null;
                }

                @Override
                public void onResponseCompleted(SSResponseVO response) {
                    SSCdcvmVO cdcvmVO = (SSCdcvmVO) response;
                    // Only logs whether fingerprint is supported; the result is not stored.
                    Log.i("performSetupCdcvmPIN", "onResponseCompleted :: is fingerprint supported: " + cdcvmVO.getFingerprintSupported());
                }

                @Override
                public void onError(SSError error) {
                    Log.e("performSetupCdcvmPIN", "onError - " + error.getMessage());
                }

                @Override
                public void onCancelledCdcvm() {
                    Log.i("performSetupCdcvmPIN", "onCancelledCdcvm");
                }

                @Override
                public String onSubmitUpdateCdcvmRequest(String requestPayload, String serviceCode) {
                    Log.i("performSetupCdcvmPIN:", "onSubmitUpdateCdcvmRequest :: " + serviceCode);
                    if (requestPayload != null) {
                        try {

                            // CDCVM update requests go to the update CDCVM service entry with the
                            // selected environment.
                            ServiceVO vo = (ServiceVO) ServiceModel.getInstance().performUpdateCdcvmService(requestPayload, serviceCode, selectedEnvironment);
                            return vo.getPayload();
                        } catch (SSError error) {
                            error.printStackTrace();
                        }
                    }
                    return null;
                }

            });
        } catch (NullArgumentException exception) {

            Log.e("performSetupCdcvmPIN", "NullArgumentException - " + exception.getMessage());
        }
    }

    //Perform Top up with credit card check status
    private void performTopUpCheckStatusFpWallet(String walletId, String transactionRequestId, String cardId) {
        // Builds a synchronous status check, with asyncCheck false, for an existing transaction.
        // The card is identified only by its ID.
        SSTopUpModelVO ssTopUpModelVO = new SSTopUpModelVO();
        ssTopUpModelVO.setWalletId(walletId);
        ssTopUpModelVO.setAsyncCheck(false);
        ssTopUpModelVO.setTransactionId(transactionRequestId);

        SSWalletCardVO ssWalletCardVO = new SSWalletCardVO();
        ssWalletCardVO.setCardId(cardId);
        ssTopUpModelVO.setSelectedWalletCard(ssWalletCardVO);

        try {
            SSMobileWalletSdk.performTopUpCheckStatus(this, ssTopUpModelVO, new SSWalletSdkTopUpListener() {

                @Override
                public void shouldPerformOTPValidation(SSResponseVO response) {
                }

                @Override
                public String onSubmitRequest(String requestPayload, String serviceCode) {
                    return null;
                }

                @Override
                public String onSubmitCheckStatusRequest(String requestPayload, String serviceCode) {
                    Log.i("checkstatus:", "onSubmitCheckStatusRequest :: " + serviceCode);

                    if (requestPayload != null) {
                        try {

                            ServiceVO vo = (ServiceVO) ServiceModel.getInstance().performTopUpCheckService(requestPayload, serviceCode, selectedEnvironment, true);
                            return vo.getPayload();
                        } catch (SSError error) {

                            error.printStackTrace();
                        }
                    }
                    return null;
                }

                @Override
                public String onSubmitFeeRetrievalRequest(String requestPayload, String serviceCode) {
                    Log.i("checkstatus:", "onSubmitFeeRetrievalRequest :: " + serviceCode);

                    if (requestPayload != null) {
                        try {

                            // Fee retrieval uses its own service entry but follows the same
                            // pattern and null fallback as the status check.
                            ServiceVO vo = (ServiceVO) ServiceModel.getInstance().performTopUpFeeRetrievalService(requestPayload, serviceCode, selectedEnvironment, true);
                            return vo.getPayload();
                        } catch (SSError error) {

                            error.printStackTrace();
                        }
                    }
                    return null;
                }

                @Override
                public void onCancelledCardDetailEntry() {
                    Log.e("topUpCheckStatus", "onCancelledCardDetailEntry");
                }

                @Override
                public void onResponseCompleted(SSResponseVO response) {
                    // The response is read as a top-up model; the selected card is read back for
                    // logging.
                    SSTopUpModelVO ssTopUpModelVO = (SSTopUpModelVO) response;

                    boolean isHavingTopUpDetail = (ssTopUpModelVO.getTopUpDetail() != null);
                    Log.i("topUpCheckStatus:", "onResponseCompleted :: cardId: " + ssTopUpModelVO.getSelectedWalletCard().getCardId() + ", with transactionRequestId: " + isHavingTopUpDetail);

                    // Stores the returned top-up methods and favourite cards on the application
                    // singleton for other code to read.
                    ApplicationVO.getInstance().setTopUpMethodList(ssTopUpModelVO.getTopUpMethodList());
                    ApplicationVO.getInstance().setFavouriteTopupCardList(ssTopUpModelVO.getTopUpFavouriteCardList());
                }

                @Override
                public void onError(SSError error) {

                    Log.e("topUpCheckStatus", "onError - " + error.getMessage());
                }

            });
        } catch (NullArgumentException exception) {
            Log.e("topUpCheckStatus", "NullArgumentException - " + exception.getMessage());
        }
    }

    //Environment setup
    private void setUpEnvironmentArray() {
        // Delegates straight to setupEnvironment.
        setupEnvironment();
    }

    private void setupEnvironment() {
        // Reused scratch variables for building each environment entry.
        EnvironmentVO environmentVO = null;
        String name = null;
        String serverIp = null;
        String pmk = null;

        // Reads the stored partner ID. When it is missing or empty, the default is used and also
        // written back, so later launches find it stored.
        String partnerId = TestAppUtil.getSharedPreferenceString(getApplicationContext(), "SHARED_PREFERENCES_TEST_APP", "PARTNER_ID");
        if (partnerId == null || partnerId.isEmpty()) {
            partnerId = defaultPartnerID;
            TestAppUtil.setSharedPreferenceString(getApplicationContext(), "SHARED_PREFERENCES_TEST_APP", "PARTNER_ID", defaultPartnerID);
        }

        // The list is rebuilt on each call, so calling this again discards the previous entries.
        this.arrEnvironment = new ArrayList<EnvironmentVO>();

        //UAT
        name = "UAT";
        serverIp = TestAppUtil.getSharedPreferenceString(getApplicationContext(), "SHARED_PREFERENCES_TEST_APP", "SERVER_IP");
        // An absent or empty stored server address falls back to the built-in UAT address.
        serverIp = (serverIp == null || serverIp.isEmpty()) ? "https://wallet-uat.fasspay.com:7090" : serverIp;
        pmk = "YOUR_PMK";

        environmentVO = new EnvironmentVO();
        environmentVO.setName(name);
        environmentVO.setServerIp(serverIp);
        environmentVO.setPmk(pmk);
        environmentVO.setPartnerId(partnerId);
        this.arrEnvironment.add(environmentVO);

        // The first entry is the default selection before the saved name is checked.
        this.selectedEnvironment = this.arrEnvironment.get(0);

        // The saved environment name from preferences, matched case-insensitively in the loop
        // below.
        String environmentName = TestAppUtil.getSharedPreferenceString(getApplicationContext(), "SHARED_PREFERENCES_TEST_APP", "SELECTED_ENVIRONMENT");

        this.environmentNameList = new ArrayList<>();
        for (int i = 0; i < this.arrEnvironment.size(); i++) {

            this.environmentNameList.add(this.arrEnvironment.get(i).getName());
            // For example, a saved "uat" selects the UAT entry, while a null or unknown name
            // leaves the first entry selected.
            if (environmentName != null && environmentName.equalsIgnoreCase(this.arrEnvironment.get(i).getName())) {
                this.selectedEnvironment = this.arrEnvironment.get(i);
            }
        }
    }

    /**
     * Creates the design object once, with this activity as its parent, and returns the same
     * instance on later calls.
     */
    private SSDesignVO getDesignVO() {
        if (designVO == null) {
            designVO = new SSDesignVO();
            designVO.setParentActivity(this);
        }

        return designVO;
    }

    /**
     * An empty override without a super call, so pressing back neither finishes the activity nor
     * reaches the Flutter side.
     */
    @Override
    public void onBackPressed(){
    }
}
