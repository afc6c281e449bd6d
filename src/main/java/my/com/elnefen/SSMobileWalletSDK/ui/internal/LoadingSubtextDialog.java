/*
 * Shows a full-screen white loading screen with a spinner, a title and a subtitle, held in one
 * static dialog. The static show methods reset the back-press flag, then fetch or build the dialog
 * through getInstance. They store the window animation style and call show, and onStart applies
 * that style. getInstance drops the stored dialog when a different context arrives and the old
 * Activity is finishing or destroyed. Back presses do nothing unless setActive(true) was called;
 * after that they go to the owning Activity and the dialog is dismissed.
 */
package my.com.elnefen.SSMobileWalletSDK.ui.internal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import my.com.elnefen.SSMobileAndroidUtilEngine.common.AndroidDeviceUtil;
import my.com.elnefen.SSMobileWalletCore.R;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;

import org.junit.Assert;

/**
 * Custom Dialog with a {@link ProgressBar} for any background running progresses.
 */
public final class LoadingSubtextDialog extends Dialog {

    /**
     * Single shared dialog. dismissLoading() and onStop() clear it, so the next show call builds a fresh
     * dialog bound to the context passed at that time.
     */
    private static LoadingSubtextDialog instance;
    /**
     * Read by onBackPressed; every show and dismiss call resets it to false, so callers must call
     * setActive(true) after showing to let the back key through.
     */
    private static boolean active;
    private LoadingLayout contentView;
    /**
     * Context the dialog was built with; getInstance compares later contexts with it by reference,
     * and onBackPressed casts it to Activity.
     */
    private Context context;

    /**
     * Resource id of a window animation style, stored before show() and applied in onStart.
     */
    private int animationStyle;

    private LoadingSubtextDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        // Only getInstance may construct the dialog, and only while the static slot is empty;
        // otherwise this throws AssertionError.
        Assert.assertTrue("Duplication of singleton instance", instance == null);

        this.context = context;

        // Not cancelable, so an outside touch does not close it; back key handling is overridden
        // in onBackPressed.
        setCancelable(false);

        // This dialog pop-up window without title
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        /**
         * Set this semi-transparency dialog to cover full screen
         * */
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dialog windows otherwise size their width to the content; matching the parent lets the
        // white layout span the screen width.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);

        // Setup custom view
        contentView = new LoadingLayout(this.context);
        // The layout must exist before applyMessages, which writes into its title and subtitle
        // views.
        setContentView(contentView);
    }

    /**
     * Check if the loading view is active or not
     *
     * @return true if Loading View instance is active or false
     */
    public static boolean isActive() {
        return active;
    }

    /**
     * Set the instance state of this Loading View
     *
     * @param active Current state
     */
    public static void setActive(boolean active) {
        LoadingSubtextDialog.active = active;
    }

    /**
     * Get Loading View instance
     */
    public static LoadingSubtextDialog getInstance(Context context) {
        // The context argument is used only when a new dialog is created; an existing dialog keeps
        // its original context unless that Activity is finishing or destroyed.
        if (instance != null && instance.context != context && instance.context instanceof Activity
                && (((Activity) instance.context).isFinishing()
                || ((Activity) instance.context).isDestroyed())) {
            // Example: the dialog was built on Activity A, A is finishing, and the call passes
            // Activity B, so a new dialog bound to B replaces it; if the same context is passed or
            // A is still live, the old dialog is returned unchanged.
            instance = null;
        }
        if (instance == null) {
            instance = new LoadingSubtextDialog(context);
        }
        return instance;
    }

    /**
     * Show Loading Dialog
     */
    public static void showLoading(Context context, int animation) {
        // Clears the back-press flag before each show, so an earlier setActive(true) does not
        // carry over.
        setActive(false);
        getInstance(context).showWithAnimation(context, animation);
    }


    public static void showWithMessages(Context context, int animation,
                                        final String messageTitle, final String messageSubTitle) {

        setActive(false);
        getInstance(context).applyMessages(context, animation, messageTitle, messageSubTitle);
    }

    /**
     * Get the current Loading Dialog state
     *
     * @return true if Loading Dialog is displayed or false
     */
    public static boolean isDisplayed() {
        // Passes the dialog's own context, so getInstance returns that same dialog and this
        // reports its isShowing state; false when no dialog exists.
        return (instance != null && getInstance(instance.context).isShowing());
    }

    /**
     * Show Loading Dialog
     */
    private void showWithAnimation(Context context, int animation) {
        // The style must be stored before show(), because show() triggers onStart, which reads it.
        getInstance(context).animationStyle = animation;
        getInstance(context).show();
    }

    private void applyMessages(Context context, int animation,
                                final String messageTitle, final String messageSubTitle) {
        // When the context is not an Activity, or its Activity is finishing, the call does nothing
        // and no dialog appears.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {

            // Called for its side effect: it may replace the static dialog, so the lines below go
            // through instance rather than this.
            getInstance(context);

            if (instance.contentView != null) {
                if (instance.contentView.getTitleView() != null) {
                    instance.contentView.getTitleView().setText(messageTitle);
                }

                if (instance.contentView.getSubtitleView() != null) {
                    instance.contentView.getSubtitleView().setText(messageSubTitle);
                }
            }
            // Stored before show() for the same reason as in showWithAnimation.
            instance.animationStyle = animation;
            instance.show();
        }
    }

    /**
     * Hide Loading Dialog
     */
    public static void dismissLoading() {
        setActive(false);
        try {
            // With no dialog or no stored context there is nothing to dismiss; the flag is still
            // reset above.
            if (instance != null && instance.context != null) {
                Dialog dialog = getInstance(instance.context);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Cleared even when the dialog was not showing.
                instance = null;
            }
        } catch (Exception e) {

            // Exceptions from dismiss are swallowed; they are logged only when they carry a
            // message and an error-enabled logger is set.
            if (e.getMessage() != null) {
                if (WalletSdkRuntime.getLogger() != null) {
                    if (WalletSdkRuntime.getLogger().isErrorEnabled()) {
                        WalletSdkRuntime.getLogger().error(
                                "EWalletLoadingViewSubtextDialog CATCH Exception ! " + e.getMessage());
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When the flag is false the key press is dropped, because super.onBackPressed is never
        // called.
        if (isActive()) {
            Activity activity = (Activity) instance.context;
            if (activity != null) {
                // The owning Activity handles the back action first, then the loading dialog is
                // dismissed.
                activity.onBackPressed();
            }
            dismissLoading();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs as part of show(), so the style stored by the show methods takes effect for
        // this window.
        getWindow().setWindowAnimations(animationStyle);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dialog.dismiss also reaches onStop, so a dismiss called directly on the dialog empties
        // the slot too, not only dismissLoading.
        instance = null;
    }


    /**
     * Custom Loading View and Background
     */
    private class LoadingLayout extends RelativeLayout {

        private Context context;
        private ProgressBar progressBar;
        private TextView titleView;
        private TextView subtitleView;
        /**
         * Fixed view id for the title, so the subtitle (BELOW) and the spinner (ABOVE) can be
         * positioned against it.
         */
        private static final int titleId = 2002;

        public LoadingLayout(Context context) {
            super(context);
            this.context = context;
            initViews();
        }

        /**
         * Builds a centered stack on a full-screen white background: spinner above the title and
         * subtitle below it, all anchored on the title's id. RelativeLayout resolves those rules
         * at layout time.
         */
        private void initViews() {
            // Full-screen white background
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            this.setLayoutParams(lp);
            this.setGravity(Gravity.CENTER);
            this.setBackgroundColor(Color.parseColor("#FFFFFF"));

            // setup Loading title
            RelativeLayout.LayoutParams ltp =
                    new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
            ltp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            ltp.addRule(RelativeLayout.CENTER_VERTICAL);

            titleView = new TextView(context);
            titleView.setId(titleId);
            titleView.setLayoutParams(ltp);
            titleView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            // Default texts come from the SDK runtime context's resources, not the dialog's
            // context; applyMessages overwrites them.
            titleView.setText(
                    WalletSdkRuntime.getContext().getResources().getString(
                            R.string.SSMOBILEWALLETSDK_LOADING_VIEW_MSG_SUBMIT_APPLICATION_TITLE));
            titleView.setTextColor(Color.BLACK);
            // A null typeface with NORMAL style selects the platform default font, not a FontCache
            // face.
            titleView.setTypeface(null, Typeface.NORMAL);
            titleView.setTextSize(18);
            addView(titleView);

           // setup Loading subtitle
            RelativeLayout.LayoutParams ldp =
                    new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
            ldp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            ldp.addRule(RelativeLayout.BELOW, titleId);
            // 16 dp side margins and a 4 dp gap under the title, converted to pixels for this
            // device.
            ldp.setMargins((int) AndroidDeviceUtil.dpToPixels(context, 16),
                    (int) AndroidDeviceUtil.dpToPixels(context, 4),
                    (int) AndroidDeviceUtil.dpToPixels(context, 16), 0);

            subtitleView = new TextView(context);
            subtitleView.setLayoutParams(ldp);
            subtitleView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            subtitleView.setText(
                    WalletSdkRuntime.getContext().getResources().getString(
                            R.string.SSMOBILEWALLETSDK_LOADING_VIEW_MSG_SUBMIT_APPLICATION_SUBTITLE));
            // getColor with a theme argument needs API level 23 or higher.
            subtitleView.setTextColor(
                    WalletSdkRuntime.getContext().getResources().getColor(
                            R.color.ss_general_grey_text666, null));
            subtitleView.setTypeface(null, Typeface.NORMAL);
            subtitleView.setTextSize(16);

            addView(subtitleView);

            // Redefine progress bar
            RelativeLayout.LayoutParams lpb = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            lpb.addRule(RelativeLayout.ABOVE, titleId);
            lpb.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // Leaves a 25 dp gap between the spinner and the title.
            lpb.setMargins(0, 0, 0, (int) AndroidDeviceUtil.dpToPixels(context, 25));

            // Smaller progress bar on narrow screens
            if (AndroidDeviceUtil.getDeviceScreenInfo(context, 1300) < 360) {
                progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyle);
            } else {
                progressBar = new ProgressBar(context, null,  android.R.attr.progressBarStyleLarge);
            }
            progressBar.setLayoutParams(lpb);

            addView(progressBar);
        }


        public TextView getSubtitleView() {
            return subtitleView;
        }

        public TextView getTitleView() { return titleView; }

        /**
         * Builds the same views as the single-argument constructor, passing the attributes and
         * default style on to RelativeLayout.
         */
        public LoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            this.context = context;
            initViews();
        }

        public LoadingLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
            this.context = context;
            initViews();
        }

    }

}
