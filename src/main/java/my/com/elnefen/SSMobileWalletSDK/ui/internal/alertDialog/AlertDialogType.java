/*
 * Dialog variants, which set the button count and which clicks reach the listener.
 */
package my.com.elnefen.SSMobileWalletSDK.ui.internal.alertDialog;

public enum AlertDialogType {
    AlertDialogTypeNoAction,
    AlertDialogTypeSingleAction,
    AlertDialogTypeTwoButtonsSingleAction,
    AlertDialogTypeTwoButtonsTwoActions
}
