/*
 * Receives the clicked DialogInterface button constant and the alert's tag.
 */
package com.TELSALIO.payandgo.internal.uicomponent;

public interface AlertDialogHandlerDelegate
{	
	void alertDialogHandlerButtonDidClicked(int whichButton, int alertDialogTag);
}
