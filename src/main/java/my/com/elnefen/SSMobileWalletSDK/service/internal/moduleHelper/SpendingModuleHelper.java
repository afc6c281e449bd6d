/*
 * Coordinates the QR spending workflow as a process-wide singleton. Every public perform method
 * queues one task on a single-thread executor, so the tasks run one at a time, in submission
 * order, off the calling thread. performSpending parses a merchant QR and leaves the merchant
 * name, ids and amount in package-private fields, along with the caller's model, which
 * ConfirmSpendingTask reads later. QrRequestTask stores previousModel for QrCheckStatusTask.
 * Results reach listeners through notifySuccess, notifyError and notifyBarcodeProcessed, which
 * pass them to SharedHandler.runOnUiThread. reset cancels the last submitted task and clears the
 * stored state.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import android.app.Activity;

import java.math.BigDecimal;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import qrconstants.PointOfInitiation;
import my.com.elnefen.SSMobileAndroidUtilEngine.common.SharedHandler;
import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;
import my.com.elnefen.SSMobileWalletCore.R;
import my.com.elnefen.SSMobileWalletCore.common.internal.CoreEnvironment;
import my.com.elnefen.SSMobileWalletCore.qrcode.dto.MerchantQRDTO;
import my.com.elnefen.SSMobileWalletSDK.common.internal.SSMobileWalletSdkImpl;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkListener;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkSpendingListener;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSession;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSdkUtil;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSSpendingDetailVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSResponseVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSSpendingModelVO;
import qr.facade.MerchantQRFacade;
import qr.facade.QRException;

import org.junit.Assert;

/**
 * This class manages the entire spending (QR payment) function in a workflow manner
 * 
 */
public class SpendingModuleHelper {
  private static final String LOG_PREFIX = "SpendingModuleHelper :: ";
  /**
   * Appended after each missing field name; its length is what performSpending trims from the end
   * of the message.
   */
  private static final String SEPARATOR = ", ";
  
  /**
   * constructor
   */
  public SpendingModuleHelper() {
    // check for singleton
    Assert.assertTrue("Duplication of singleton instance", instance == null);
  }
  
  // singleton instance
  private static SpendingModuleHelper instance;
  
  /**
   * Creates the instance lazily with a double check. The constructor's assertion throws
   * AssertionError if an instance already exists, so callers must go through getInstance.
   */
  public static final SpendingModuleHelper getInstance() {
    if (instance == null) { // <-- first check (not synchronized)
      synchronized(SpendingModuleHelper.class) {
        if (instance == null) { // <-- second check (synchronized)
          instance = new SpendingModuleHelper();
        }
      }
    }
    
    return instance;
  }
  
  /**
   * The model last passed to performSpending; ConfirmSpendingTask takes its stored spending detail
   * from here.
   */
  SSSpendingModelVO spendingModel;
  String cardId;
  /**
   * Set by parseQrCode to the last accepted barcode text.
   */
  String qrCode;
  String merchantName;
  String merchantId;
  String terminalNumber;
  /**
   * Amount from the last dynamic merchant QR, in minor units. It is null for a static QR and "0"
   * when the QR amount could not be parsed.
   */
  String transactionAmount;
  /**
   * qrCodeType and rppTrxnId are copied into the detail given to onBarcodeDataProcessed, and
   * clearState returns them to null.
   */
  String qrCodeType;
  String rppTrxnId;
  /**
   * Response of the last successful QR request; QrCheckStatusTask requires a status check to use
   * the same card and request id.
   */
  SSSpendingModelVO previousModel;
  
  /**
   * Uses one worker thread, so queued tasks run one at a time in submission order and never
   * overlap.
   */
  private ExecutorService executor = Executors.newSingleThreadExecutor();
  /**
   * Holds only the most recently submitted task, which is the one reset cancels.
   */
  private Future<?> pendingTask;
    
  public final void performSpending(final SSSpendingModelVO spendingModel, final SSWalletSdkSpendingListener
      listener) {
    // do processing on non-UI thread
    
    pendingTask = executor.submit(new Runnable() {
      @Override
      public void run() {
      if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isInfoEnabled()) {
        WalletSdkRuntime.getLogger().info(LOG_PREFIX + "===== performSpending =====");
      }
      
      String validateInputError = "";
      
      // The selected card and the spending detail must be non-null, because both are dereferenced
      // before validation.
      if (StringFormatUtil.isEmptyString(spendingModel.getSelectedWalletCard().getCardId())) {
        validateInputError += "CardId" + SEPARATOR;
      }
      
      if (StringFormatUtil.isEmptyString(spendingModel.getSpendingDetail().getBarcodeData())) {
        validateInputError += "BarcodeData" + SEPARATOR;
      }
      
      // check for all inputs completed for the selected flow.
      if (!StringFormatUtil.isEmptyString(validateInputError)) {
        // Trims the final separator, so "CardId, BarcodeData, " becomes "CardId, BarcodeData".
        String detailSpendingErrorMsg = "SSSpendingModelVO :: " + validateInputError.substring(0, validateInputError
            .length() - SEPARATOR.length());
        SSError spendingError = new SSError("SSMobileWalletSdkErrorDomain",
            SSErrorType.SSErrorTypeInputValidationAlert,
            "80001",
            null,
            WalletSdkRuntime.getContext().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INVALID_INPUT),
            null, detailSpendingErrorMsg);
        
        SSMobileWalletSdkImpl.getInstance().reportError(spendingError, listener);
        return;
      }
      
      
      // checks if key parameters are valid
      if (WalletSession.getInstance().findWalletCardInList(spendingModel.getSelectedWalletCard().getCardId()) == null) {
        SSError serviceError = new SSError("SSMobileWalletSdkErrorDomain",
            SSErrorType.SSErrorTypeInputValidationAlert, "80003",
            null, WalletSdkRuntime.getContext().getResources()
            .getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INNER_SDK_ERROR), null, null);
        SSMobileWalletSdkImpl.getInstance().reportError(serviceError, listener);
        return;
      }
      
      boolean statusOk = true;
      SSSpendingDetailVO spendingDetail = new SSSpendingDetailVO();
      
      // On success, parseQrCode fills the merchant fields and transactionAmount. On failure they
      // keep their earlier values and the run stops with 80004.
      statusOk = parseQrCode(spendingModel.getSpendingDetail().getBarcodeData());
      
      if (!statusOk) {
        // report invalid barcode
        SSError serviceError = new SSError("SSMobileWalletSdkErrorDomain",
            SSErrorType.SSErrorTypeInputValidationAlert, "80004",
            null, WalletSdkRuntime.getContext().getResources()
            .getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INNER_SDK_ERROR), null, null);
        SSMobileWalletSdkImpl.getInstance().reportError(serviceError, listener);
        return;
      }
      
      cardId = spendingModel.getSelectedWalletCard().getCardId();
      
      spendingDetail.setMerchantName(merchantName);
      spendingDetail.setMid(merchantId);
      spendingDetail.setTid(terminalNumber);
      spendingDetail.setQrCodeType(qrCodeType);
      spendingDetail.setRppTrxnId(rppTrxnId);
      
      // This value becomes allowAmountEntry for the listener. A dynamic QR amount above zero, such
      // as "1050", gives false and is placed in the detail; a null amount (static QR), "0" or a
      // non-numeric value gives true and leaves the amount to the user.
      boolean isStatic = false;
      if (transactionAmount != null) {
        BigDecimal transactionDecimal;
        try {
          transactionDecimal = new BigDecimal(transactionAmount);
          if (transactionDecimal.compareTo(new BigDecimal(0)) > 0) {
            isStatic = false;
          }
          else {
            isStatic = true;
          }
        }
        catch (NumberFormatException e) {
          isStatic = true;
        }
        
        if (!isStatic) {
          spendingDetail.setAmount(transactionAmount);
        }
      }
      else {
        isStatic = true;
      }
      
      WalletSession.getInstance().setApiType(SSMobileWalletSdkImpl.getApiType());
      
      // Stored for ConfirmSpendingTask, which later copies the QR fields from this model's detail.
      SpendingModuleHelper.this.spendingModel = spendingModel;
     if (SpendingModuleHelper.this.spendingModel.getSpendingDetail() != null && spendingModel.getSpendingDetail() !=
      null) {
      SpendingModuleHelper.this.spendingModel.getSpendingDetail().setBarcodeData(spendingModel.getSpendingDetail().getBarcodeData());
     }
     // The detail sent out is the new one built above, not the caller's; the caller's model is
     // only kept on the helper.
     notifyBarcodeProcessed(isStatic, spendingDetail, listener);
      }
    });
  }
  
  public final void performQRrequest(final Activity activity, final SSSpendingModelVO spendingModel,
      final SSWalletSdkSpendingListener listener) {
    
    pendingTask = executor.submit(new QrRequestTask(this, spendingModel, listener, activity));
  }
  
  public final void performSpendingValidate(final Activity activity, final SSSpendingModelVO spendingModel,
      final SSWalletSdkSpendingListener listener) {
    
    pendingTask = executor.submit(new SpendingValidateTask(this, spendingModel, listener, activity));
  }
  
  public final void performSpendingQRCalculateFXRate(final Activity activity, final SSSpendingModelVO
        spendingModel, final SSWalletSdkSpendingListener listener) {
    
    pendingTask = executor.submit(new FxRateTask(this, spendingModel, listener, activity));
  }
  
  public final void performQRcheckStatus(final Activity activity, final SSSpendingModelVO spendingModel,
      final SSWalletSdkSpendingListener listener) {
    
    pendingTask = executor.submit(new QrCheckStatusTask(this, spendingModel, listener, activity));
  }
  
  public final void performConfirmSpending(final Activity activity, final SSSpendingModelVO spendingModel,
      final SSWalletSdkSpendingListener listener) {
    
    pendingTask = executor.submit(new ConfirmSpendingTask(this, spendingModel, listener, activity));
  }
  
  /**
   * reset the helper class
   */
  final void clearState() {    
    spendingModel = null;
    cardId = null;
    qrCode = null;
    merchantName = null;
    merchantId = null;
    terminalNumber = null;
    previousModel = null;
    qrCodeType = null;
    rppTrxnId = null;
    transactionAmount = null;
  }
  
  /**
   * reset the helper
   */
  public final void reset() {
      WalletSdkRuntime.getLogger().verbose("SpendingModuleHelper :: resetProcess");
    if (pendingTask != null) {
      // Only the most recently submitted task is cancelled, and it is interrupted if it is already
      // running.
      pendingTask.cancel(true);
    }
    // State is cleared after the cancel, so previousModel and the parsed QR fields are null for
    // any later confirm or status check.
    clearState();    
  }
  
  /**
   * Returns true only when the point of initiation equals, case ignored, the merchant static or
   * merchant dynamic value. Any other value, a null parse result or a QRException leaves every
   * field as it was and returns false.
   */
  private boolean parseQrCode(String qrCode) {
    boolean statusOk = false;
    
    try {
      MerchantQRDTO merchantQrDTO = MerchantQRFacade.parseMerchantQR(qrCode);
      if (merchantQrDTO != null) {
        if (merchantQrDTO.getPointOfInit().equalsIgnoreCase(PointOfInitiation.MERCHANT_STATIC.getValue()) || merchantQrDTO.getPointOfInit()
            .equalsIgnoreCase(PointOfInitiation.MERCHANT_DYNAMIC.getValue())) {
          this.qrCode = qrCode;
          merchantName = merchantQrDTO.getMerchantName();
          merchantId = merchantQrDTO.getMerchantID();
          terminalNumber = merchantQrDTO.getAdTerminalNumber();
          if (merchantQrDTO.getPointOfInit().equalsIgnoreCase(PointOfInitiation.MERCHANT_DYNAMIC.getValue())) {
            // Only a dynamic QR carries an amount, kept in minor units as every SDK amount. For a
            // static QR, transactionAmount is set to null.
            transactionAmount = toMinorUnits(merchantQrDTO.getTransactionAmount());
          }
          else {
            transactionAmount = null;
          }
          statusOk = true;
        }
      }
    }
    catch (QRException e) {
      CoreEnvironment.getCoreLogger().debug("QRCodeException - " + e);
    }
    
    return statusOk;
  }
  
  /**
   * True exactly when Long.parseLong accepts the text: "1050" and "-5" pass, while "10.50", "" and
   * null fail.
   */
  final boolean isNumeric(String str) {  
    try {
      Long.parseLong(str);  
    }  
    catch (NumberFormatException e) {
      return false;  
    }
    
    return true;
  }
  
  /**
   * Moves the decimal point two places right, so "10.5" gives "1050" and "10" gives "1000"; text
   * that BigDecimal cannot parse gives "0".
   */
  private String toMinorUnits(String s) {
    String result = "0";
    try {
      BigDecimal decimalAmt = new BigDecimal(s);
      decimalAmt = decimalAmt.movePointRight(2);
      result = decimalAmt.toString();        
    }
    catch (NumberFormatException e) {
    }
    return result;
  }
  
  /**
   * Logs the error code and message when error logging is enabled, then passes listener.onError to
   * SharedHandler.runOnUiThread.
   */
  void notifyError(final SSError error, final SSWalletSdkListener listener) {
    // notify user of failure
    if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isErrorEnabled()) {
      WalletSdkRuntime.getLogger().error(WalletSdkUtil.appendErrorCode(error.getCode(), error.getMessage()));
    }
    
    SharedHandler.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        listener.onError(error);
      }
    });
  }
  
  void notifySuccess(final SSResponseVO response, final SSWalletSdkListener listener) {
    // notify user of success
    SharedHandler.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        listener.onResponseCompleted(response);
      }
    });
  }
  
  /**
   * allowAmountEntry carries performSpending's isStatic result.
   */
  private void notifyBarcodeProcessed(final boolean allowAmountEntry, final SSSpendingDetailVO spendingDetail,
      final SSWalletSdkSpendingListener listener) {
    SharedHandler.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        listener.onBarcodeDataProcessed(allowAmountEntry, spendingDetail);
      }
    });
  }
}
