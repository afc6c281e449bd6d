package my.com.elnefen.SSMobileWalletSDK.sdkListener;

import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSWalletTransferModelVO;

/**
 * Listener of P2P barcode verification.
 */
public interface SSWalletSdkWalletTransferListener extends SSWalletSdkListener {
    /** A scanned P2P barcode was decoded. */
    void onBarcodeDataProcessed(SSWalletTransferModelVO walletTransferModelVO);
}
