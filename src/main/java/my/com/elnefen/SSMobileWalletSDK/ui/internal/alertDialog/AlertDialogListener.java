/*
 * Callback that reports which button was pressed and in which dialog.
 */
package my.com.elnefen.SSMobileWalletSDK.ui.internal.alertDialog;

public interface AlertDialogListener {
    void onButtonClicked(int buttonId, int dialogId);
}
