/*
 * Entry point for wallet-transfer operations. Each perform method builds a task and submits it to
 * one single-thread executor, so tasks run one at a time, in submission order, off the caller's
 * thread. Tasks validate input, report errors through SSMobileWalletSdkImpl and call
 * WalletTransferService; notifyError and notifyResponse post outcomes to listener methods on the
 * UI thread. The barcode operation is handled inline: it parses a consumer QR into four instance
 * fields shared across calls and copies them onto the first P2P entry. Only the most recent task's
 * Future is kept.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import my.com.elnefen.SSMobileAndroidUtilEngine.common.SharedHandler;
import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;
import my.com.elnefen.SSMobileWalletCore.R;
import my.com.elnefen.SSMobileWalletCore.common.internal.CoreEnvironment;
import my.com.elnefen.SSMobileWalletCore.qrcode.dto.ConsumerQRDTO;
import my.com.elnefen.SSMobileWalletCore.qrcode.dto.ConsumerQRDynamicTemplate;
import my.com.elnefen.SSMobileWalletCore.qrcode.dto.TemplateItem;
import my.com.elnefen.SSMobileWalletSDK.common.internal.SSMobileWalletSdkImpl;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkListener;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkWalletTransferListener;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSdkUtil;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSWalletCardVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSResponseVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSWalletTransferModelVO;

import org.junit.Assert;

import qr.facade.ConsumerQRFacade;
import qr.facade.QRException;

public class WalletTransferModuleHelper {

    private static final String logPrefix = "WalletTransferModuleHelper :: ";

    /**
     * Created lazily in getInstance; the constructor refuses to run once it is set.
     */
    private static WalletTransferModuleHelper instance = null;
    /**
     * One worker thread serialises every submitted task, which also keeps two barcode tasks from
     * writing the four parsed-QR fields below at the same time.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Overwritten on each submit, so it refers only to the latest task.
     */
    private Future<?> pendingTask;

    /**
     * Separator appended after each missing field name; its length is trimmed from the end before
     * logging.
     */
    private static final String listSeparator = ", ";
    /**
     * Written by extractWalletDetails and read right after it inside the barcode task; reset to
     * null at the start of each parse.
     */
    private String walletId;
    private String fullName;
    private String mobileNo;
    private String walletAccountNo;

    public WalletTransferModuleHelper() {
        // Throws an AssertionError if an instance already exists, so a direct call after
        // getInstance has run fails; getInstance itself constructs only when instance is null.
        Assert.assertTrue("Duplication of singleton instance", instance == null);
    }

    public  static final WalletTransferModuleHelper getInstance() {
        // Double-checked: the outer test skips locking once the instance exists, and the inner
        // test stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (WalletTransferModuleHelper.class) {
                if (instance  == null) {
                    instance = new WalletTransferModuleHelper();
                }
            }
        }

        return instance;
    }

    public final void performTransferP2P(Activity parentActivity, SSWalletTransferModelVO modelData, SSWalletSdkListener responseListener) {
        // Returns immediately; validation and the service call happen later on the executor
        // thread.
        pendingTask = executor.submit(new TransferP2PTask(this,modelData,responseListener,parentActivity));
    }

    public final void performVerifyP2P(Activity parentActivity, SSWalletTransferModelVO modelData, SSWalletSdkListener responseListener) {

        pendingTask = executor.submit(new VerifyP2PTask(this,modelData,responseListener,parentActivity));

    }

    public final void performRequestP2P(Activity parentActivity, SSWalletTransferModelVO modelData, SSWalletSdkListener responseListener) {

        pendingTask = executor.submit(new RequestP2PTask(this,modelData,responseListener,parentActivity));

    }

    /**
     * Accepts exactly what Long.parseLong accepts: "1500" and "-3" give true, while "15.00",
     * "1,500", an empty string, null or a value beyond the long range give false.
     */
    final boolean isNumeric(String s) {
        try
        {
            Long.parseLong(s);
        }
        catch(NumberFormatException er)
        {
            return false;
        }
        return true;
    }

    /**
     * Delivers the enriched model to the listener on the UI thread instead of the executor thread.
     */
    private void notifyBarcodeProcessed(final SSWalletTransferModelVO aModelData, final SSWalletSdkWalletTransferListener aListener)
    {
        SharedHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                aListener.onBarcodeDataProcessed(aModelData);
            }
        });
    }

    public final void performVerifyP2PBarcode(final SSWalletTransferModelVO modelData, final SSWalletSdkWalletTransferListener responseListener) {
        pendingTask = executor.submit(new Runnable() {
            @Override
            public void run() {
                if(WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isInfoEnabled()) {
                    WalletSdkRuntime.getLogger().info(logPrefix + "===== performVerifyP2PBarcode =====");
                }
                String errorMessage = "";

                // Only the first P2P entry's barcode data is read; an empty string there gives
                // 80001.
                if(StringFormatUtil.isEmptyString(modelData.getP2pList().get(0).getUserProfile().getProfileSettings().getProfileBarcodeData())) {
                    errorMessage += "BarcodeData" + listSeparator;
                }

                if (!StringFormatUtil.isEmptyString(errorMessage)) {
                    // Trims the length of listSeparator, so "BarcodeData, " is logged as
                    // "BarcodeData".
                    final String logMsg = "SSWalletTransferModelVO :: " + errorMessage.substring(0, errorMessage.length() - listSeparator.length());
                    SSMobileWalletSdkImpl.getInstance().reportError(new SSError("SSMobileWalletSdkErrorDomain",
                            SSErrorType.SSErrorTypeInputValidationAlert,
                            "80001",
                            null,
                            WalletSdkRuntime.getContext().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INVALID_INPUT),
                            null,
                            logMsg), responseListener);
                } else {
                    // A true result means template "89" was present; any fields it lacked are
                    // copied as null onto the entry below.
                    if(extractWalletDetails(modelData.getP2pList().get(0).getUserProfile().getProfileSettings().getProfileBarcodeData())) {
                        // A new card holds only the wallet account number and becomes the first
                        // entry's destination card.
                        SSWalletCardVO sourceWalletCard = new SSWalletCardVO();
                        sourceWalletCard.setWalletAccountNo(walletAccountNo);
                        modelData.getP2pList().get(0).setSelectedDestinationWalletCard(sourceWalletCard);
                        modelData.getP2pList().get(0).getUserProfile().getProfileSettings().setWalletId(walletId);
                        modelData.getP2pList().get(0).getUserProfile().setFullName(fullName);
                        modelData.getP2pList().get(0).getUserProfile().setMobileNo(mobileNo);
                        notifyBarcodeProcessed(modelData, responseListener);

                    } else {
                        // A QR that cannot be parsed, or one without template "89" items, ends
                        // here with 80004.
                        SSMobileWalletSdkImpl.getInstance().reportError(
                                new SSError("SSMobileWalletSdkErrorDomain",
                                        SSErrorType.SSErrorTypeInputValidationAlert,
                                        "80004",
                                        null,
                                        WalletSdkRuntime.getContext().getResources().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INNER_SDK_ERROR),
                                        null,
                                        null), responseListener);
                    }
                }
            }});
    }

    public final void performRequestHistory(Activity parentActivity, SSWalletTransferModelVO modelData, SSWalletSdkListener responseListener){
        pendingTask = executor.submit(new RequestHistoryTask(this,modelData,responseListener,parentActivity));
    }

    void notifyError(final SSError aError, final SSWalletSdkListener aListener) {
        // Logs the code and message through WalletSdkUtil.appendErrorCode only when error logging
        // is enabled, then always posts onError.
        if(WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isErrorEnabled()) {
            WalletSdkRuntime.getLogger().error(WalletSdkUtil.appendErrorCode(aError.getCode(),aError.getMessage()));
        }

        SharedHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                aListener.onError(aError);
            }
        });
    }

    /**
     * Posts onResponseCompleted to the UI thread so listeners run there, whatever thread produced
     * the response.
     */
    void notifyResponse(final SSResponseVO aResponseVO, final SSWalletSdkListener aListener)
    {
        SharedHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                aListener.onResponseCompleted(aResponseVO);
            }
        });
    }

    /**
     * Parses a consumer QR and copies four fields from dynamic template "89" into instance fields.
     * Returns true whenever that template has at least one item, even if none of the four ids
     * occur. Fields that are not found are left null.
     */
    private boolean extractWalletDetails(String dataStr ) {
        // Cleared first so values from an earlier barcode cannot carry over into this result.
        walletId = fullName = mobileNo = walletAccountNo = null;

        try {
            ConsumerQRDTO consumerQRDTO = ConsumerQRFacade.parseConsumerQR(dataStr);

            if((consumerQRDTO != null) && (consumerQRDTO.getSsReservedDynamicTemplateMap().get("89")!=null && consumerQRDTO.getSsReservedDynamicTemplateMap().get("89").size() > 0))  {
                // When an id repeats, the later item's content wins because each match overwrites
                // the field.
                for (TemplateItem item : (List<TemplateItem>) consumerQRDTO.getSsReservedDynamicTemplateMap().get("89")) {
                    if(item.getId().equalsIgnoreCase(ConsumerQRDynamicTemplate.WALLET_ID.getFieldId())){
                        walletId = item.getContent();
                    }
                    if(item.getId().equalsIgnoreCase(ConsumerQRDynamicTemplate.WALLET_USER_NAME.getFieldId())){
                        fullName = item.getContent();
                    }
                    if(item.getId().equalsIgnoreCase(ConsumerQRDynamicTemplate.WALLET_USER_MOBILENO.getFieldId())){
                        mobileNo = item.getContent();
                    }
                    if(item.getId().equalsIgnoreCase(ConsumerQRDynamicTemplate.WALLET_ACCOUNT_NO.getFieldId())){
                        walletAccountNo = item.getContent();
                    }
                }
                return true;
            }

        } catch (QRException ex) {
            // A parse failure is only logged at debug level and falls through to false.
            CoreEnvironment.getCoreLogger().debug("QRCodeException - " + ex);
        }


        return false;
    }
}
