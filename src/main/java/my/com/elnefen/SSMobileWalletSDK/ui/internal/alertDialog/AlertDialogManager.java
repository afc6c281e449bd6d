/*
 * Shows one native alert dialog at a time through a lazily created singleton. Its fields hold the
 * current dialog, its id, type, context and listener. show stores these, builds a dialog with one
 * or two buttons according to the type, then creates and shows it on the Activity's UI thread.
 * Each button click reports to the listener according to the stored type and then dismisses the
 * dialog. isShowing, isShowingId and dismiss act on whichever dialog was built last, because each
 * show call overwrites the shared state.
 */
package my.com.elnefen.SSMobileWalletSDK.ui.internal.alertDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import org.junit.Assert;

public final class AlertDialogManager {
    /**
     * Created on first use by getInstance; every static method goes through it.
     */
    private static AlertDialogManager                       instance     = null;

    private AlertDialog.Builder                             builder = null;
    private AlertDialog                                     dialog  = null;

    private Context                         context = null;
    private int                             dialogId         = 0;
    private AlertDialogListener             listener         = null;
    private AlertDialogType                 dialogType       = null;

    private AlertDialogManager()
    {
        // Throws an AssertionError if a second instance is ever constructed.
        Assert.assertTrue("Duplication of singleton instance", (instance == null));
    }

    private static AlertDialogManager getInstance() {
        if (instance == null) {
            instance = new AlertDialogManager();
        }
        return (instance);
    }

    public static final boolean isShowing()
    {
        if (getInstance().dialog != null) {
            return getInstance().dialog.isShowing();
        }

        return false;
    }

    public static final void dismiss()
    {
        dismissCurrent();
    }

    /**
     * True only when the most recently built dialog has this id and is still on screen; a dialog
     * replaced by a later show is no longer tracked.
     */
    public static final boolean isShowingId(final int dialogId)
    {
        if (getInstance().dialog != null && getInstance().dialogId == dialogId) {
            return getInstance().dialog.isShowing();
        }
        return false;
    }

    public static final void show(Context context, AlertDialogListener listener, AlertDialogType type,
                                  int dialogId, String title, String body, String primaryButtonLabel, String secondaryButtonLabel)
    {
        getInstance().buildTypeofAlert(context, listener, type,
                dialogId, title, body, primaryButtonLabel,secondaryButtonLabel);
    }

    private void buildTypeofAlert(Context context, AlertDialogListener listener, AlertDialogType type,
                                  int dialogId, String title, String body, String primaryButtonLabel, String secondaryButtonLabel) {
        // Stored on the instance before building, because buildDialog and the click listeners read
        // dialogType from the instance rather than from this argument.
        dialogType = type;
        this.dialogId = dialogId;
        this.context = context;

        // A NoAction dialog drops the listener, so its button only dismisses.
        if (type==AlertDialogType.AlertDialogTypeNoAction) {
            this.listener = null;
        } else {
            this.listener = listener;
        }

        // Only the two-button types pass the secondary label; for any other type that label is
        // ignored and a single button is built.
        switch(type) {

            case AlertDialogTypeTwoButtonsSingleAction:
            case AlertDialogTypeTwoButtonsTwoActions :
                buildDialog(context, title, body, primaryButtonLabel,secondaryButtonLabel);
                break;

            default :
                buildDialog(context, title, body, primaryButtonLabel, null);
                break;
        }

    }

    private DialogInterface.OnClickListener createClickListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Type and listener are read from the singleton at click time, so they are those
                // of the latest show call, not of the show that built this dialog.
                switch(dialogType) {

                    case AlertDialogTypeSingleAction :
                    case AlertDialogTypeTwoButtonsTwoActions :
                        if (getInstance().listener != null) {
                            // which is DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE and is
                            // passed through unchanged as the buttonId.
                            getInstance().listener.onButtonClicked(which, getInstance().dialogId);
                        }
                        break;
                    case AlertDialogTypeTwoButtonsSingleAction:
                        //Only the secondary (negative) button's click is reported
                        if (getInstance().listener != null && which == DialogInterface.BUTTON_NEGATIVE) {
                            getInstance().listener.onButtonClicked(which, getInstance().dialogId);
                        }
                        break;
                    default :
                        break;
                }

                // Every click dismisses, whether or not anything was reported, because the builder
                // makes the dialog non-cancelable.
                dialog.dismiss();
            }
        };
    }

    private static void dismissCurrent()
    {
        // Nothing is posted when no dialog exists or it is already hidden; the stored context must
        // be an Activity or the cast throws ClassCastException.
        if ((getInstance().dialog != null) && (getInstance().dialog.isShowing())) {
            ((Activity)getInstance().context).runOnUiThread(new Runnable() {
                @Override
                public void run()
                {
                    try {
                        getInstance().dialog.dismiss();
                    } catch (Exception e) {
                        // If dismiss throws, the reference is cleared so later isShowing calls
                        // report false.
                        getInstance().dialog  = null;
                    }
                }
            });
        }
    }

    private void buildDialog(Context context, String title, String body, String primaryButtonLabel, String secondaryButtonLabel)
    {
        builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(body);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        // Back press and outside touches won't close it; only a button click or dismiss does.
        builder.setCancelable(false);

        switch(getInstance().dialogType) {

            case AlertDialogTypeTwoButtonsSingleAction :
            case AlertDialogTypeTwoButtonsTwoActions :
                // Each button gets its own listener instance; both behave the same and tell the
                // buttons apart by the which argument.
                builder.setPositiveButton(primaryButtonLabel, createClickListener());
                builder.setNegativeButton(secondaryButtonLabel, createClickListener());
                break;
            default :
                builder.setPositiveButton(primaryButtonLabel, createClickListener());
                break;
        }

        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When show is called off the UI thread this Runnable is posted, so until it runs
                // the dialog field still holds the previous dialog.
                getInstance().dialog = getInstance().builder.create();
                getInstance().dialog.show();
            }
        });
    }
}
