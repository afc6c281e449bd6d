/*
 * Host callback for a button click in a tagged alert dialog fragment.
 */
package my.com.elnefen.SSMobileWalletSDK.ui.internal.dialogFragment;

public interface AlertDialogFragmentListener {

    void alertDialogHandlerButtonDidClicked(final int buttonId, String tag);

}
