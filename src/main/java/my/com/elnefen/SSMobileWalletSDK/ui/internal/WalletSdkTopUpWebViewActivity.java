/*
 * Runs one wallet web flow inside an in-app WebView: top-up, direct spending, pre-auth, MyInfo or
 * card binding, picked by the mode in the launching intent. onCreate gets the result callbacks
 * from WalletSession and the response, cancel and checkpoint URLs and the request ID from
 * UserDataHandler. It clears the flow's progress flags, then hands either raw HTML or a URL to
 * WebViewHandler. As pages load, the handler's callbacks check the current URL against the stored
 * URLs. On a match or a load failure, the matching request method builds a result object and gives
 * it to that mode's callback. A confirmed cancel, more than ten minutes in the background, or a
 * pending status check on resume ends in the same request methods.
 */
package my.com.elnefen.SSMobileWalletSDK.ui.internal;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import java.util.Calendar;
import java.util.regex.Pattern;

import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileWalletCore.R;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType.WebViewMode;
import my.com.elnefen.SSMobileWalletCore.common.UserDataHandler;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;
import my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper.BindCardModuleHelper;
import my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper.LoginModuleHelper;
import my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper.PreAuthModuleHelper;
import my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper.SpendingPassthroughModuleHelper;
import my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper.TopUpModuleHelper;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.alertDialog.AlertDialogListener;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.alertDialog.AlertDialogManager;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.alertDialog.AlertDialogType;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.webView.WebViewHandler;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.webView.WebViewHandler.LoadMode;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.webView.WebViewHandlerListener;
import my.com.elnefen.SSMobileWalletSDK.util.internal.BindCardCallback;
import my.com.elnefen.SSMobileWalletSDK.util.internal.PreAuthCallback;
import my.com.elnefen.SSMobileWalletSDK.util.internal.RegisterCallback;
import my.com.elnefen.SSMobileWalletSDK.util.internal.SpendingPassthroughCallback;
import my.com.elnefen.SSMobileWalletSDK.util.internal.TopUpStatusCallback;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSession;
import my.com.elnefen.SSMobileWalletSDK.vo.designVo.SSDesignVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSBindCardDetailVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSWalletCardVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSBindCardModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSPreAuthModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSRegisterModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSSpendingPassthroughModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSTopUpModelVO;

public class WalletSdkTopUpWebViewActivity extends SSCustomUIAppBaseActivity implements WebViewHandlerListener {

    private static final String LOG_PREFIX = "WalletSdkTopUpWebViewActivity :: ";
    private static final String HTML_TAG_PATTERN = "\\s*<[a-zA-Z!][\\s\\S]*>*";

    /**
     * Holds either raw HTML or a URL from the intent; it stays null when the intent value is
     * missing or empty.
     */
    private String                  dataIntent;
    private String selectedCardId;
    /**
     * Base URL passed with the data to WebViewHandler; a fixed default is used when the intent
     * gives none.
     */
    private String baseUrl;
    /**
     * Response, cancel and checkpoint URLs are read from UserDataHandler in onCreate and matched
     * as substrings of the page URL, so a URL with extra query parameters still matches.
     */
    private String responseUrl;
    private String cancelUrl;
    private String checkpointUrl;
    private String myInfoResponseUrl;
    /**
     * Request ID read once in onCreate for the current mode; while it is null every request method
     * logs and returns without calling its callback.
     */
    private String transactionRequestId;
    /**
     * Stays null if the intent has no mode; the if/else chains then fall through to their final
     * else branch.
     */
    private WebViewMode webViewMode;
    // Views
    private WebView                 webView;
    private RelativeLayout          webViewLayout;

    // WebView
    private WebViewHandler          webViewHandler;

    // interface
    private BindCardCallback bindCardModule;
    private SpendingPassthroughCallback directSpendingModule;
    private PreAuthCallback         preAuthModule;
    private TopUpStatusCallback topUpModule;
    private RegisterCallback registerCallback;
    /**
     * False until the user confirms the cancel dialog; every callback receives it, so the caller
     * can tell a user cancel from a status check started by a URL match or a failure.
     */
    private boolean isCancelled;

    /**
     * Zero until the first onPause, which keeps the timeout check false for an activity that has
     * never gone to the background.
     */
    private long            enterBackgroundTimestamp;
    private SSDesignVO designVO;

    /**
     *  Removes the % characters from the given text
     */
    private String removePercent(String inputString) {

        // Used only for log output; for example "a%20b" is logged as "a20b".
        return inputString.replaceAll("%","");
    }
    /**
     *  Explicit - Check Bind Card status
     */
    private void requestBindCardCheckStatus(String reason) {
        // Builds a bind-card result and gives it to the bind-card callback with the cancel flag;
        // the reason string is used only for logging.
        if ((WalletSdkRuntime.getLogger() != null ) && (WalletSdkRuntime.getLogger().isDebugEnabled())) {
            WalletSdkRuntime.getLogger().debug(LOG_PREFIX + " ===== requestBindCardCheckStatus trying to be triggered by : " + " =====" + reason);
        }

        // Checks the field captured in onCreate, not the stored value, so a flow that started
        // without an ID never reports a result from here.
        if (transactionRequestId == null) {
            if ((WalletSdkRuntime.getLogger() != null ) && (WalletSdkRuntime.getLogger().isDebugEnabled())) {
                WalletSdkRuntime.getLogger().debug(LOG_PREFIX + " ===== requestBindCardCheckStatus currentTransactionRequestID is NULL" + " =====");
            }
            return;
        }

        SSBindCardModelVO inputVo = new SSBindCardModelVO();
        SSBindCardDetailVO detailVO = new SSBindCardDetailVO();
        // Marks the result as a one-off check, not an asynchronous one; the other request methods
        // set the same flag.
        inputVo.setAsyncCheck(false);

        // The card detail and the transaction ID are attached only when a card ID was passed in;
        // without one the callback gets a model with neither.
        if (selectedCardId != null && !selectedCardId.isEmpty()) {
            SSWalletCardVO cardVO = new SSWalletCardVO();
            cardVO.setCardId(selectedCardId);
            detailVO.setCreditDebitCard(cardVO);
            inputVo.setBindCardDetail(detailVO);
            inputVo.setTransactionRequestId(getTransactionRequestId());
        }
        // If the store has lost the ID for this mode, it is written back from the field so later
        // reads see it again.
        if (getTransactionRequestId() == null){
            addTransactionRequestId();
        }
        bindCardModule.onBindCardResult(inputVo, this.isCancelled);
    }

    /**
     *  Explicit - Check Direct Spending status
     */
    private void requestDirectSpendingCheckStatus(String reason) {
        if ((WalletSdkRuntime.getLogger() != null ) && (WalletSdkRuntime.getLogger().isDebugEnabled())) {
            WalletSdkRuntime.getLogger().debug(LOG_PREFIX + " ===== requestDirectSpendingCheckStatus trying to be triggered by : " + " =====" + reason);
        }

        if (transactionRequestId == null) {
            if ((WalletSdkRuntime.getLogger() != null ) && (WalletSdkRuntime.getLogger().isDebugEnabled())) {
                WalletSdkRuntime.getLogger().debug(LOG_PREFIX + " ===== requestDirectSpendingCheckStatus currentTransactionRequestID is NULL" + " =====");
            }
            return;
        }

        // Same steps as the bind-card check, but the card goes directly on the model and no
        // transaction ID is set on it.
        SSSpendingPassthroughModelVO inputVo = new SSSpendingPassthroughModelVO();

        inputVo.setAsyncCheck(false);

        if (selectedCardId != null && !selectedCardId.isEmpty()) {
            SSWalletCardVO cardVO = new SSWalletCardVO();
            cardVO.setCardId(selectedCardId );
            inputVo.setSelectedWalletCard(cardVO);
        }
        if (getTransactionRequestId() == null){
            addTransactionRequestId();
        }
        directSpendingModule.onSpendingPassthroughResult(inputVo, this.isCancelled);
    }

    /**
     *  Explicit - Check PreAuth status
     */
    private void requestPreAuthCheckStatus(String reason) {
        if ((WalletSdkRuntime.getLogger() != null ) && (WalletSdkRuntime.getLogger().isDebugEnabled())) {
            WalletSdkRuntime.getLogger().debug(LOG_PREFIX + " ===== requestPreAuthCheckStatus trying to be triggered by : " + " =====" + reason);
        }

        if (transactionRequestId == null) {
            if ((WalletSdkRuntime.getLogger() != null ) && (WalletSdkRuntime.getLogger().isDebugEnabled())) {
                WalletSdkRuntime.getLogger().debug(LOG_PREFIX + " ===== requestPreAuthCheckStatus currentTransactionRequestID is NULL" + " =====");
            }
            return;
        }

        // Pre-auth result built the same way as the direct spending one, passed to the pre-auth
        // callback.
        SSPreAuthModelVO inputVo = new SSPreAuthModelVO();

        inputVo.setAsyncCheck(false);

        if (selectedCardId != null && !selectedCardId.isEmpty()) {
            SSWalletCardVO cardVO = new SSWalletCardVO();
            cardVO.setCardId(selectedCardId );
            inputVo.setSelectedWalletCard(cardVO);
        }
        if (getTransactionRequestId() == null){
            addTransactionRequestId();
        }
        preAuthModule.onPreAuthResult(inputVo, this.isCancelled);
    }

    /**
     *  Explicit - Retrieve MyInfo
     */
    private void requestRetrieveMyInfo(String reason) {
        if ((WalletSdkRuntime.getLogger() != null ) && (WalletSdkRuntime.getLogger().isDebugEnabled())) {
            WalletSdkRuntime.getLogger().debug(LOG_PREFIX + " ===== requestRetrieveMyInfo trying to be triggered by : " + " =====" + reason);
        }

        if (transactionRequestId == null) {
            if ((WalletSdkRuntime.getLogger() != null ) && (WalletSdkRuntime.getLogger().isDebugEnabled())) {
                WalletSdkRuntime.getLogger().debug(LOG_PREFIX + " ===== requestRetrieveMyInfo currentTransactionRequestID is NULL" + " =====");
            }
            return;
        }
        // Restores the stored MyInfo ID before building the model; the model takes its ID from the
        // field, so it is set even when the store was empty.
        if (getTransactionRequestId() == null){
            addTransactionRequestId();
        }
        SSRegisterModelVO inputVo = new SSRegisterModelVO();
        inputVo.setTransactionRequestId(transactionRequestId);

        registerCallback.onRegisterResult(inputVo, this.isCancelled);
    }

    /**
     *  Explicit - Check Top Up status
     */
    private void requestTopUpCheckStatus(String reason){
        if ((WalletSdkRuntime.getLogger() != null ) && (WalletSdkRuntime.getLogger().isDebugEnabled())) {
            WalletSdkRuntime.getLogger().debug(LOG_PREFIX + " ===== requestTopUpCheckStatus trying to be triggered by : " + " =====" + reason);
        }

        if (transactionRequestId == null) {
            if ((WalletSdkRuntime.getLogger() != null ) && (WalletSdkRuntime.getLogger().isDebugEnabled())) {
                WalletSdkRuntime.getLogger().debug(LOG_PREFIX + " ===== requestTopUpCheckStatus currentTransactionRequestID is NULL" + " =====");
            }
            return;
        }

        SSTopUpModelVO inputVo = new SSTopUpModelVO();
        inputVo.setAsyncCheck(false);

        // Unlike the other flows, top-up always attaches a card object, even when selectedCardId
        // is null or empty.
        SSWalletCardVO cardVO = new SSWalletCardVO();
        cardVO.setCardId(selectedCardId);
        inputVo.setSelectedWalletCard(cardVO);


        // Re-stores the ID after the model is built; the model itself does not carry it.
        if (getTransactionRequestId() == null){
            addTransactionRequestId();
        }
        topUpModule.onTopUpStatusResult(inputVo, this.isCancelled);

    }

    /**
     *  Stores the current transaction request ID for the active web view mode
     */
    private void addTransactionRequestId() {
        // Writes the field into the UserDataHandler slot for the current mode, using the same
        // mode-to-slot mapping as getTransactionRequestId. Any mode other than the four named
        // ones, null included, goes to the bind-card slot. An SSError from the store is ignored,
        // so the write may not happen.
        if ((WalletSdkRuntime.getLogger() != null ) && (WalletSdkRuntime.getLogger().isDebugEnabled())) {
            WalletSdkRuntime.getLogger().debug(LOG_PREFIX + " ===== addTransactionRequestID: " + " ===== " + transactionRequestId);
        }
        try {
            if(this.webViewMode == WebViewMode.WebViewModeTopUp) {
                UserDataHandler.getInstance().setTopUpRequestId(transactionRequestId);
            }else if(this.webViewMode == WebViewMode.WebViewModeDirectSpending){
                UserDataHandler.getInstance().setSpendingRequestId(transactionRequestId);
            }else if(this.webViewMode == WebViewMode.WebViewModePreAuth){
                UserDataHandler.getInstance().setPreauthRequestId(transactionRequestId);
            }else if (this.webViewMode == WebViewMode.WebViewModeMyInfo) {
                UserDataHandler.getInstance().setMyInfoRequestId(transactionRequestId);
            }
            else{
                UserDataHandler.getInstance().setBindCardRequestId(this.transactionRequestId);
            }
        } catch (SSError error) {
            // Do nothing
        }
    }

    /**
     *  Destroys the WebView
     */
    private void destroyWebView() {
        // Called before the cancel result is sent, so the page cannot go on loading or firing
        // handler callbacks after the user has confirmed.
        if (this.webView != null) {
            this.webView.destroy();
        }
    }

    private void loadIntentData() {
        // Callbacks and design come from the shared WalletSession, not the intent; they must be
        // set there before this activity starts.
        designVO = WalletSession.getInstance().getDesign();
        topUpModule = WalletSession.getInstance().getTopUpStatusCallback();
        directSpendingModule = WalletSession.getInstance().getSpendingPassthroughCallback();
        bindCardModule = WalletSession.getInstance().getBindCardCallback();
        preAuthModule = WalletSession.getInstance().getPreAuthCallback();
        registerCallback = WalletSession.getInstance().getRegisterCallback();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {

            // dataIntent
            String dataIntentValue = bundle.getString("Webview_Data_Intent");
            // A missing or empty value leaves dataIntent null, so the earlier value is not
            // overwritten with an empty one.
            if (!StringFormatUtil.isEmptyString(dataIntentValue)) {
                this.dataIntent = bundle.getString("Webview_Data_Intent");
            }

            // baseUrlIntent
            String baseUrlIntentValue = bundle.getString("Webview_Base_Url_Intent");
            if (!StringFormatUtil.isEmptyString(baseUrlIntentValue)) {
                this.baseUrl = bundle.getString("Webview_Base_Url_Intent");
            }else {
                // Fallback base URL used when the intent gives no base URL.
                this.baseUrl = "https://sandbox.example:8801/napas/processResponse";
            }
            // Card ID and mode are read only when their keys are present, so the fields keep their
            // default null otherwise.
            if (bundle.getString("Webview_Selected_Card_Id") != null) {
                this.selectedCardId = getIntent().getStringExtra("Webview_Selected_Card_Id");
            }
            if (bundle.getSerializable("Webview_Mode") != null) {
                this.webViewMode = (WebViewMode) getIntent().getSerializableExtra("Webview_Mode");
            }
        }
    }

    /**
     *  Gets the stored transaction request ID for the active web view mode
     */
    private String getTransactionRequestId() {
        // Reads the request ID from the UserDataHandler slot for the current mode; null and
        // unknown modes read the bind-card slot. Returns null when the store throws SSError, which
        // the request methods then treat as missing.
        String txReqId;
        try {
            if(this.webViewMode == WebViewMode.WebViewModeTopUp) {
                txReqId=UserDataHandler.getInstance().getTopupRequestId();
            }
            else if(this.webViewMode == WebViewMode.WebViewModeDirectSpending){
                txReqId=UserDataHandler.getInstance().getSpendingRequestId();
            }
            else if(this.webViewMode == WebViewMode.WebViewModePreAuth){
                txReqId=UserDataHandler.getInstance().getPreauthRequestId();
            }
            else if (this.webViewMode == WebViewMode.WebViewModeMyInfo){
                txReqId=UserDataHandler.getInstance().getMyInfoRequestId();
            }
            else{
                txReqId=UserDataHandler.getInstance().getBindCardRequestId();
            }
        } catch (SSError error) {
            return null;
        }

        if ((WalletSdkRuntime.getLogger() != null ) && (WalletSdkRuntime.getLogger().isDebugEnabled())) {
            WalletSdkRuntime.getLogger().debug(LOG_PREFIX + " ===== getTransactionRequestID: " + " ===== " + txReqId);
        }
        return  txReqId;
    }

    private void createWebView() {
        // The WebView is built in code, sized to fill the layout from onCreate, and given colour
        // 0, which is fully transparent ARGB, so the layout behind it shows until a page draws.
        this.webView = new WebView(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                webView.setLayoutParams(layoutParams);
        webView.setBackgroundColor(0);
        this.webViewLayout.addView(webView);
    }

    private void handleGoingToBackground() {
        if ((WalletSdkRuntime.getLogger() != null ) && (WalletSdkRuntime.getLogger().isDebugEnabled())) {
            WalletSdkRuntime.getLogger().debug(LOG_PREFIX + " Activity LifeCycle --  [ handleGoingToBackground ]");
        }

        // Records when the activity left the foreground; handleReturnFromBackground compares
        // against it through isEnterBackgroundTimestampExceeded.
        this.enterBackgroundTimestamp = Calendar.getInstance().getTimeInMillis();
        // Closes any loading dialog so it is not left over the screen while the activity is
        // paused.
        LoadingViewDialog.dismissLoading();
    }

    private void handleReturnFromBackground() {
        if ((WalletSdkRuntime.getLogger() != null ) && (WalletSdkRuntime.getLogger().isDebugEnabled())) {
            WalletSdkRuntime.getLogger().debug(LOG_PREFIX + " Activity LifeCycle --  [ handleReturnFromBackground ]");
        }

        // After a long absence the user is asked to cancel, not sent back to a page that may no
        // longer be valid.
        if (this.isEnterBackgroundTimestampExceeded()) {
            this.btnCancelOnClicked(null);
        }
    }

    private void configureWebSettings() {
        WebSettings webSettings = webView.getSettings();
        // JavaScript and DOM storage are enabled so scripted pages can run and keep data in the
        // browser.
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setDomStorageEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setBuiltInZoomControls(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        // Allows cookies set by other domains inside this WebView, as needed when a page sends the
        // user through several sites.
        CookieManager.getInstance().setAcceptThirdPartyCookies(this.webView, true);
    }

    private void setUpDesignVO() {
        // Only the toolbar design is applied; designVO must not be null, as it is used here
        // without a check.
        if (designVO.getToolbar() != null) {
            this.setToolbarDesign(designVO.getToolbar());
        }
    }

    @Override
    public void btnCancelOnClicked(final View btn) {
        // Asks the user to confirm; only the positive button acts, and "No" simply closes the
        // dialog.
        AlertDialogManager.show(this,
                new AlertDialogListener() {
                    @Override
                    public void onButtonClicked(int which, int itemIndex) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            // User click on positive
                            isCancelled = true;
                            destroyWebView();
                            // Same mode dispatch as the failure handler, except that only the
                            // final else handles the bind-card mode.
                            if (webViewMode == WebViewMode.WebViewModeTopUp) {
                                requestTopUpCheckStatus("Cancel button pressed");
                            }
                            else if(webViewMode == WebViewMode.WebViewModeDirectSpending) {
                                requestDirectSpendingCheckStatus("Cancel button pressed");
                            }
                            else  if (webViewMode == WebViewMode.WebViewModePreAuth) {
                                requestPreAuthCheckStatus("Cancel button pressed");
                            }
                            else if (webViewMode == WebViewMode.WebViewModeMyInfo) {
                                requestRetrieveMyInfo("Cancel button pressed");
                            }
                            else{
                                requestBindCardCheckStatus("Cancel button pressed");
                            }
                        }
                    }
                },
                AlertDialogType.AlertDialogTypeTwoButtonsTwoActions,
                0,
                "",
                WalletSdkRuntime
                        .getContext()
                        .getResources()
                        .getString(R.string.SSMOBILEWALLETSDK_ALERT_CANCEL_TOPUP_MESSAGE),
                "Yes", "No");

    }

    public boolean isEnterBackgroundTimestampExceeded() {
        // Times out after 600000 ms, which is ten minutes; for example, paused at T and resumed at
        // T+700000 gives 700000 > 600000, so the cancel dialog opens.
        if ((this.enterBackgroundTimestamp > 0) && (Calendar.getInstance().getTimeInMillis() - this.enterBackgroundTimestamp > 600000)) {
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same confirmation as the cancel button, so the flow cannot be left
        // without it.
        this.btnCancelOnClicked(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.setContentViewWithAnimation(R.layout.ss_activity_wallet_sdk_topup_webview, Boolean.FALSE);
        // FLAG_SECURE blocks screenshots and screen recording and hides the content in the
        // recent-apps view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        webViewLayout = (RelativeLayout) findViewById(R.id.ss_mobile_top_up_webview_layout);

        // WebView
        createWebView();

        // Must run before the mode-based steps below, because webViewMode, the callbacks and
        // designVO are all set here.
        loadIntentData();
        setUpDesignVO();

        // URL reads and the reset of this mode's begin-process flag share one try; an SSError
        // skips the rest of the block and leaves those fields null.
        try {
            this.responseUrl=UserDataHandler.getInstance().getTopUpResponseUrl();
            this.cancelUrl=UserDataHandler.getInstance().getTopUpCancelUrl();
            this.checkpointUrl=UserDataHandler.getInstance().getTopUpProcessUrl();
            this.myInfoResponseUrl=UserDataHandler.getInstance().getMyInfoResponseUrl();
            if(this.webViewMode == WebViewMode.WebViewModeTopUp){
                UserDataHandler.getInstance().setTopUpBeginProcess(false);
            }else if(this.webViewMode == WebViewMode.WebViewModeDirectSpending){
                UserDataHandler.getInstance().setSpendingBeginProcess(false);
            }
            else if(this.webViewMode == WebViewMode.WebViewModePreAuth){
                UserDataHandler.getInstance().setPreauthBeginProcess(false);
            }
            else if (this.webViewMode == WebViewMode.WebViewModeMyInfo){
                UserDataHandler.getInstance().setMyInfoBeginProcess(false);
            }
            else{
                UserDataHandler.getInstance().setBindCardBeginProcess(false);
            }
        } catch (SSError error) {
            // Do nothing
        }
        // Clears the module helper flags for this mode, so an earlier status check is not picked
        // up again in onResume.
        if(this.webViewMode == WebViewMode.WebViewModeTopUp) {
            TopUpModuleHelper.getInstance().setWebViewOpen(false);
            TopUpModuleHelper.getInstance().setCheckingStatus(false);
        }else if(this.webViewMode == WebViewMode.WebViewModeDirectSpending){
            SpendingPassthroughModuleHelper.getInstance().setWebViewActive(false);
            SpendingPassthroughModuleHelper.getInstance().setCheckingStatus(false);
        }
        else if(this.webViewMode == WebViewMode.WebViewModePreAuth){
            PreAuthModuleHelper.getInstance().setWebViewActive(false);
            PreAuthModuleHelper.getInstance().setInProgress(false);
        }
        else if (this.webViewMode == WebViewMode.WebViewModeMyInfo){
            LoginModuleHelper.getInstance().setProcessing(false);
            PreAuthModuleHelper.getInstance().setInProgress(false);
        }
        else{
            BindCardModuleHelper.getInstance().setCardBindingActive(false);
            BindCardModuleHelper.getInstance().setStatusCheckActive(false);
        }
        // Current Top Up Request Data
        this.transactionRequestId = getTransactionRequestId();

        // WebView
        configureWebSettings();

        // The handler reports load start, finish and failure back to this activity through the
        // listener methods below.
        this.webViewHandler = new WebViewHandler();
        this.webViewHandler.setListener(this);

        // Load URL or Load by Html raw data intent
        if (Pattern.matches(HTML_TAG_PATTERN, this.dataIntent)) {
            // Markup is loaded as data with baseUrl as its origin, so relative links and form
            // posts in the HTML resolve against that URL.
            this.webViewHandler.loadWithBaseUrl(this.dataIntent, this.baseUrl, this.webView, LoadMode.loadByData);
        }
        else {
            // Anything that is not markup is treated as a URL to load.
            this.webViewHandler.loadWithBaseUrl(this.dataIntent, this.baseUrl, this.webView, LoadMode.loadByURL);
        }

        // Registers this activity as the current context and top-up screen so other SDK parts can
        // reach it.
        WalletSession.getInstance().setAppContext(this);
        WalletSdkViewControlManager.getInstance().setTopUpWebViewActivity(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Records the time the activity went to the background.
        this.handleGoingToBackground();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A set checking-status flag means a status check is pending: it is cleared, so it runs
        // once, and the check runs right away. Otherwise the background timeout is checked.
        if(this.webViewMode == WebViewMode.WebViewModeTopUp) {
            if (TopUpModuleHelper.getInstance().getCheckingStatus()) {
                TopUpModuleHelper.getInstance().setCheckingStatus(false);
                requestTopUpCheckStatus("handleReturnFromBackground");
            } else {
                this.handleReturnFromBackground();
            }

        }else if (this.webViewMode == WebViewMode.WebViewModeDirectSpending) {
            if (SpendingPassthroughModuleHelper.getInstance().isCheckingStatus()) {
                SpendingPassthroughModuleHelper.getInstance().setCheckingStatus(false);
                requestDirectSpendingCheckStatus("handleReturnFromBackground");
            } else {
                handleReturnFromBackground();
            }
        }
        else if (this.webViewMode == WebViewMode.WebViewModePreAuth) {
            if (PreAuthModuleHelper.getInstance().isInProgress()) {
                PreAuthModuleHelper.getInstance().setInProgress(false);
                requestPreAuthCheckStatus("handleReturnFromBackground");
            } else {
                this.handleReturnFromBackground();
            }
        }
        else {
            // Every mode without its own branch above uses the bind-card helper's status flag and
            // check.
            if (BindCardModuleHelper.getInstance().getStatusCheckActive()) {
                BindCardModuleHelper.getInstance().setStatusCheckActive(false);
                requestBindCardCheckStatus("handleReturnFromBackground");
            } else {
                this.handleReturnFromBackground();
            }
        }
    }

    //// WebViewHandlerListener  ////
    @Override
    public void webViewHandlerDidFinishLoad(WebView view) {
        // Closes the loading dialog opened in webViewHandlerDidStartLoad.
        LoadingViewDialog.dismissLoading();
        if ((WalletSdkRuntime.getLogger() != null ) && (WalletSdkRuntime.getLogger().isDebugEnabled())) {
            WalletSdkRuntime.getLogger().debug(LOG_PREFIX + " ===== webViewHandlerDidFinishLoad : " + " ===== " + removePercent(view.getUrl()));
        }

        // After the first raw-HTML load, the handler is switched to URL mode for any further page
        // loads.
        if (this.webViewHandler.getLoadMode() == LoadMode.loadByData) {
            this.webViewHandler.setLoadMode(LoadMode.loadByURL);
        }

        // Reads the URL from the activity's own WebView, not the view passed in.
        String webViewUrl = webView.getUrl();

            // The response URL is checked first, then the cancel URL, then the MyInfo URL; the
            // first match decides, and a page whose URL contains none of them triggers nothing.
            if (this.responseUrl != null && !this.responseUrl.isEmpty()  && webViewUrl != null && webViewUrl.contains(this.responseUrl)  ) {
                if(this.webViewMode == WebViewMode.WebViewModeTopUp) {
                    requestTopUpCheckStatus("Response URL");
                }
                else if(this.webViewMode == WebViewMode.WebViewModeDirectSpending){
                    requestDirectSpendingCheckStatus("Response URL");
                }
                else if(this.webViewMode == WebViewMode.WebViewModePreAuth){
                        requestPreAuthCheckStatus("Response URL");
                }
                else{
                    requestBindCardCheckStatus("Response URL");
                }
            }
            else if(this.cancelUrl != null && !this.cancelUrl.isEmpty() && webViewUrl != null && webViewUrl.contains(this.cancelUrl)){
                if(this.webViewMode == WebViewMode.WebViewModeTopUp) {
                    requestTopUpCheckStatus("Cancel URL");
                }
                else if(this.webViewMode == WebViewMode.WebViewModeDirectSpending){
                    requestDirectSpendingCheckStatus("Cancel URL");
                }
                else if(this.webViewMode == WebViewMode.WebViewModePreAuth){
                    requestPreAuthCheckStatus("Cancel URL");
                }
                else{
                    requestBindCardCheckStatus("Cancel URL");
                }
            }
            else if(this.myInfoResponseUrl != null && !this.myInfoResponseUrl.isEmpty() && webViewUrl != null && webViewUrl.contains(this.myInfoResponseUrl)){
                // The MyInfo response URL triggers a request only in MyInfo mode; in other modes a
                // match is ignored.
                if (this.webViewMode == WebViewMode.WebViewModeMyInfo){
                    requestRetrieveMyInfo("Response URL");
                }
            }
    }

    @Override
    public void webViewHandlerDidLoadFailed(WebView view, SSError error) {
        if ((WalletSdkRuntime.getLogger() != null ) && (WalletSdkRuntime.getLogger().isDebugEnabled())) {
            WalletSdkRuntime.getLogger().debug(LOG_PREFIX + " ===== webViewHandlerDidLoadFailed : " + " ===== " + removePercent(view.getUrl()));
            WalletSdkRuntime.getLogger().debug(LOG_PREFIX + " ===== Error : " + " =====" + error.getCode() + " - " + error.getMessage());
        }

        // Any load failure ends in a status check for the current mode, so the caller gets a
        // result instead of a blank page.
        if(this.webViewMode == WebViewMode.WebViewModeTopUp) {
            requestTopUpCheckStatus("webViewHandlerDidLoadFailed");
        }
        else if(this.webViewMode == WebViewMode.WebViewModeDirectSpending){
            requestDirectSpendingCheckStatus("webViewHandlerDidLoadFailed");
        }
        else if(this.webViewMode == WebViewMode.WebViewModePreAuth){
            requestPreAuthCheckStatus("webViewHandlerDidLoadFailed");
        }
        else if(this.webViewMode == WebViewMode.WebViewModeBindCard){
            requestBindCardCheckStatus("webViewHandlerDidLoadFailed");
        }
        else if(this.webViewMode == WebViewMode.WebViewModeMyInfo){
            requestRetrieveMyInfo("webViewHandlerDidLoadFailed");
        }
        else{
            requestBindCardCheckStatus("webViewHandlerDidLoadFailed");
        }
    }

    @Override
    public void webViewHandlerDidStartLoad(WebView view) {
        if ((WalletSdkRuntime.getLogger() != null ) && (WalletSdkRuntime.getLogger().isDebugEnabled())) {
            WalletSdkRuntime.getLogger().debug(LOG_PREFIX + " ===== webViewHandlerDidStartLoad : " + " ===== " + removePercent(view.getUrl()));
        }

        // Shows the loading dialog for each page load; webViewHandlerDidFinishLoad and
        // handleGoingToBackground close it.
        LoadingViewDialog.showLoading(this, R.style.SSFadeInOutAnim);

        // Loading a page at the checkpoint URL marks this mode's processing as begun; onCreate set
        // the flag to false, so true means the flow reached that point.
        if (this.checkpointUrl != null && !this.checkpointUrl.isEmpty() && webView.getUrl().contains(this.checkpointUrl)) {
            try {
                if(this.webViewMode == WebViewMode.WebViewModeTopUp) {
                    UserDataHandler.getInstance().setTopUpBeginProcess(true);
                }
                else if(this.webViewMode == WebViewMode.WebViewModeDirectSpending){
                    UserDataHandler.getInstance().setSpendingBeginProcess(true);
                }
                else if(this.webViewMode == WebViewMode.WebViewModePreAuth){
                    UserDataHandler.getInstance().setPreauthBeginProcess(true);
                }
                else{
                    UserDataHandler.getInstance().setBindCardBeginProcess(true);
                }

            } catch (SSError error) {
                // Do nothing
            }
        }
    }

    @Override
    public void webViewHandlerOverrideUrlLoading(WebView view, String url) {
        // Links the handler sends here are opened in an outside app through ACTION_VIEW instead of
        // in this WebView.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No installed app can open this URL; the page stays as it is.
        }
    }

    /**
     * Connection open and close events need no action on this screen.
     */
    @Override
    public void webViewHandlerDidOpenConnection() {

    }

    @Override
    public void webViewHandlerDidCloseConnection() {

    }
}
