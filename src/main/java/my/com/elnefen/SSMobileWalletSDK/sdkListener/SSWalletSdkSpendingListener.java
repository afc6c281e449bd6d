package my.com.elnefen.SSMobileWalletSDK.sdkListener;

import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSSpendingDetailVO;

/**
 * Listener of QR spending (scan, validate, FX rate, confirm, QR request, QR status).
 */
public interface SSWalletSdkSpendingListener extends SSWalletSdkListener {
    /** A scanned merchant QR was decoded; allowAmountEntry is true when the QR carries no amount. */
    void onBarcodeDataProcessed(boolean allowAmountEntry, SSSpendingDetailVO spendingDetailVO);
}
