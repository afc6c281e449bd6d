/*
 * Receives a scanned io.card.payment CreditCard, or a scan result that flags user cancellation.
 */
package my.com.elnefen.SSMobileWalletSDK.util.internal;

import io.card.payment.CreditCard;

public interface CardScanCallback {
    public void onCardScanned(CreditCard creditCard);

    public void onCardScanResult(boolean cancelledByUser);
}
