/*
 * Receives the item picked in the list dialog, or notice that the dialog was closed.
 */
package my.com.elnefen.SSMobileWalletSDK.ui.internal.dialogFragment;

import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSParameterVO;

public interface ListDialogListener {
    void onItemSelected(SSParameterVO item);
    void onCancel();
}
