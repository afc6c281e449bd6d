/*
 * Shows a fingerprint prompt as a dialog and reports the result to a host listener. onCreateView
 * inflates the layout, shows the fallback button that matches the popup type, applies any session
 * design, and creates the fingerprint handler; onResume and onPause start and stop its listening.
 * The handler's callbacks drive the UI: a match plays a shrink-then-grow animation and reports
 * success after a delay, while a soft failure shows a temporary error that resets itself. A hard
 * error reports failure after a delay. The buttons and popup type share the dismissRequested flag,
 * and setListener and setPopupType must be called before the view is created.
 */
package my.com.elnefen.SSMobileWalletSDK.ui.internal;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import my.com.elnefen.SSMobileAndroidUtilEngine.common.SSFingerprintHandler;
import my.com.elnefen.SSMobileAndroidUtilEngine.common.SSFingerprintHandlerListener;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileWalletCore.R;
import my.com.elnefen.SSMobileWalletCore.common.internal.CoreEnvironment;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSession;
import my.com.elnefen.SSMobileWalletSDK.vo.designVo.SSDesignVO;
import my.com.elnefen.SSMobileWalletSDK.vo.designVo.SSFingerprintDesignVO;

/**
 * Flow
 *
 * show()
 * show reading fingerprint icon
 *
 * startDoneAnimation()
 * show done icon
 *
 * shakeLayout() & showError()
 * show error message and shake
 *
 * showError() & (posted later) resetTitleRunnable
 * restore the title, subtitle and fingerprint icon
 *
 */
public class FingerprintPopupFragment extends DialogFragment implements SSFingerprintHandlerListener {
    /**
     * Host callbacks. None is null-checked before use, so a listener must be set before any
     * fingerprint event or button press.
     */
    public interface FingerprintPopupListener {
        void onCancel();
        void onSuccess(FingerprintPopupType type);
        /**
         * success is false for hard errors and for the fallback buttons. It is true only for the
         * key-invalidated path and for handler creation failing with code "9958", which also
         * passes that error.
         */
        void onFinished(FingerprintPopupType type, boolean success, SSError error);
    }

    // Constants
    private static final long ERROR_DELAY_MS = 1300;
    /**
     * Delay from a match to dismissal; it is longer than the 300 ms + 400 ms done animation, so
     * the done icon is fully shown before the popup closes.
     */
    private static final long SUCCESS_DELAY_MS = 1000;
    /**
     * Selects which fallback button updateButtonVisibility shows and is passed back in every
     * result callback.
     */
    public enum FingerprintPopupType {
        FingerPrintPopUpTypeCDCVM, FingerPrintPopUpTypeLogin, FingerPrintPopUpTypeSecondaryLogin;
    }

    // UI Widgets
    private Button cancelButton, enterCdcvmButton, enterPasswordButton;
    private ImageView fingerprintIcon, doneIcon;
    private TextView titleView, subtitleView, doneView;
    private View popupLayout, scanLayout, doneLayout;
    private ImageView partnerImage, bottomFingerprintIcon, creditImage;

    /**
     * Built lazily on the first match and reused afterwards; hideScanAnimator starts
     * showDoneAnimator when it ends.
     */
    private AnimatorSet showDoneAnimator, hideScanAnimator;

    /**
     * Normal and error subtitle colours. applyDesignTheme fills them from resources and then
     * design overrides; showError and resetTitleRunnable switch between them.
     */
    private int subtitleColor;
    private int errorColor;
    /**
     * Icon restored by showError and resetTitleRunnable. It is the design's fingerprint icon when
     * one is set, otherwise the default resource.
     */
    private Drawable fingerprintDrawable;

    // Other members
    private SSFingerprintHandler fingerprintHandler;
    private FingerprintPopupListener listener;
    private FingerprintPopupType popupType = FingerprintPopupType.FingerPrintPopUpTypeCDCVM;
    /**
     * Set by every button click so that handler callbacks arriving afterwards do not touch the UI
     * or post further work.
     */
    private boolean dismissRequested = false;

    /**
     * Shows a message that depends on whether this is a CDCVM or a login prompt, then after
     * ERROR_DELAY_MS reports onFinished with success true and no error before dismissing.
     */
    private void handleKeyInvalidated() {
        if (this.popupType == FingerprintPopupType.FingerPrintPopUpTypeCDCVM) {
            showError(getString(R.string.SSMOBILEWALLETSDK_FINGER_PRINT_POPUP_ERROR_KEY_INVALIDATED_CDCVM));
        } else {
            showError(getString(R.string.SSMOBILEWALLETSDK_FINGER_PRINT_POPUP_ERROR_KEY_INVALIDATED_LOGIN));
        }

        runDelayed(ERROR_DELAY_MS, new Runnable() {
            @Override
            public void run() {
                listener.onFinished(popupType, true, null);
                dismissDialog();
            }
        });
    }

    /**
     * Loads resource defaults first, so colours and icon are valid even when there is no design,
     * then overrides only what the design sets. A colour or size of 0 is treated as not set, so it
     * can never be applied.
     */
    private void applyDesignTheme() {
        subtitleColor =  ContextCompat.getColor(getActivity(), R.color.ss_general_grey_text666);
        errorColor = ContextCompat.getColor(getActivity(), R.color.ss_general_red_text);
        fingerprintDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.ss_icn_finger_print_popup);

        if (WalletSession.getInstance().getDesign() == null) {
            return;
        }

        SSDesignVO design = WalletSession.getInstance().getDesign();

        if (design.getFingerprint() == null ) {
            return;
        }

        SSFingerprintDesignVO fingerprint = design.getFingerprint();

        if (fingerprint.getBackground() != null ) {
            // setBackground can replace the view's padding with the drawable's own padding, so the
            // current padding is saved and restored afterwards.
            int paddingLeft = popupLayout.getPaddingLeft();
            int paddingTop = popupLayout.getPaddingTop();
            int paddingRight = popupLayout.getPaddingRight();
            int paddingBottom = popupLayout.getPaddingBottom();

            popupLayout.setBackground(fingerprint.getBackground());
            popupLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }

        if (fingerprint.getBottomFingerprintIcon() != null ) {
            this.bottomFingerprintIcon.setVisibility(View.VISIBLE);
            this.bottomFingerprintIcon.setImageDrawable(fingerprint.getBottomFingerprintIcon());
        }

        if (fingerprint.getTitleFont() != null ) {
            if (fingerprint.getTitleFont().getColor() != 0) {
                this.titleView.setTextColor(fingerprint.getTitleFont().getColor());
            }

            if (fingerprint.getTitleFont().getFontTypeFace() != null ) {
                this.titleView.setTypeface(fingerprint.getTitleFont().getFontTypeFace());
            }

            if (fingerprint.getTitleFont().getSize() != 0) {
                this.titleView.setTextSize(fingerprint.getTitleFont().getSize());
            }
        }

        if (fingerprint.getDescriptionFont() != null ) {
            if (fingerprint.getDescriptionFont().getColor() != 0) {
                this.subtitleView.setTextColor(fingerprint.getDescriptionFont().getColor());
                // Also stored so that resetTitleRunnable and onAuthenticated restore the designed
                // colour rather than the resource grey.
                subtitleColor =  fingerprint.getDescriptionFont().getColor();
            }

            if (fingerprint.getDescriptionFont().getFontTypeFace() != null ) {
                this.subtitleView.setTypeface(fingerprint.getDescriptionFont().getFontTypeFace());
            }

            if (fingerprint.getDescriptionFont().getSize() != 0) {
                this.subtitleView.setTextSize(fingerprint.getDescriptionFont().getSize());
            }
        }

        // The error colour is only stored here; showError applies it to the subtitle.
        if (fingerprint.getErrorFontColor() != 0) {
            this.errorColor = fingerprint.getErrorFontColor();
        }

        if (fingerprint.getDoneFont() != null ) {
            if (fingerprint.getDoneFont().getColor() != 0) {
                this.doneView.setTextColor(fingerprint.getDoneFont().getColor());
            }

            if (fingerprint.getDoneFont().getFontTypeFace() != null ) {
                this.doneView.setTypeface(fingerprint.getDoneFont().getFontTypeFace());
            }

            if (fingerprint.getDoneFont().getSize() != 0) {
                this.doneView.setTextSize(fingerprint.getDoneFont().getSize());
            }
        }

        if (fingerprint.getEnterPasswordButton() != null ) {
            if (fingerprint.getEnterPasswordButton().getTextColorStateList() != null) {
                enterPasswordButton.setTextColor(fingerprint.getEnterPasswordButton().getTextColorStateList());
            }

            if (fingerprint.getEnterPasswordButton().getBackgroundDrawable() != null) {
                enterPasswordButton.setBackground(fingerprint.getEnterPasswordButton().getBackgroundDrawable());
            }

            if (fingerprint.getEnterPasswordButton().getTextTypeface() != null) {
                enterPasswordButton.setTypeface(fingerprint.getEnterPasswordButton().getTextTypeface());
            }

            if (fingerprint.getEnterPasswordButton().getTextSize() != 0) {
                enterPasswordButton.setTextSize(fingerprint.getEnterPasswordButton().getTextSize());
            }
        }

        if (fingerprint.getCancelButton() != null ) {
            if (fingerprint.getCancelButton().getTextColorStateList() != null) {
                cancelButton.setTextColor(fingerprint.getCancelButton().getTextColorStateList());
            }

            if (fingerprint.getCancelButton().getBackgroundDrawable() != null) {
                cancelButton.setBackground(fingerprint.getCancelButton().getBackgroundDrawable());
            }

            if (fingerprint.getCancelButton().getTextTypeface() != null) {
                cancelButton.setTypeface(fingerprint.getCancelButton().getTextTypeface());
            }

            if (fingerprint.getCancelButton().getTextSize() != 0) {
                cancelButton.setTextSize(fingerprint.getCancelButton().getTextSize());
            }
        }

        if (fingerprint.getEnterUserPinButton() != null ) {
            if (fingerprint.getEnterUserPinButton().getTextColorStateList() != null) {
                enterCdcvmButton.setTextColor(fingerprint.getEnterUserPinButton().getTextColorStateList());
            }

            if (fingerprint.getEnterUserPinButton().getBackgroundDrawable() != null) {
                enterCdcvmButton.setBackground(fingerprint.getEnterUserPinButton().getBackgroundDrawable());
            }

            if (fingerprint.getEnterUserPinButton().getTextTypeface() != null) {
                enterCdcvmButton.setTypeface(fingerprint.getEnterUserPinButton().getTextTypeface());
            }

            if (fingerprint.getEnterUserPinButton().getTextSize() != 0) {
                enterCdcvmButton.setTextSize(fingerprint.getEnterUserPinButton().getTextSize());
            }
        }

        if (fingerprint.getFingerprintIcon() != null ) {
            this.fingerprintIcon.setImageDrawable(fingerprint.getFingerprintIcon());
            // Kept so that showError and resetTitleRunnable put the designed icon back instead of
            // the default.
            fingerprintDrawable = fingerprint.getFingerprintIcon();
        }

        if (fingerprint.getDoneIcon() != null ) {
            this.doneIcon.setImageDrawable(fingerprint.getDoneIcon());
        }

        if ((fingerprint.getImagePartner() != null) && (fingerprint.getImagePartner().getDrawable() != null)) {
            this.partnerImage.setVisibility(View.VISIBLE);
            this.partnerImage.setPadding(0, 0, 10,  0);
            this.partnerImage.setImageDrawable(fingerprint.getImagePartner().getDrawable());
        }
    }

    /**
     * Animation - shrink and fade out the scan layout, then grow and fade in the done layout
     */
    private void startDoneAnimation() {
        // Both animator sets are created on the first call. showDoneAnimator exists before
        // hideScanAnimator starts, so the end listener can start it.
        if (hideScanAnimator == null) {
            // A single target value animates from the current value. The scan layout shrinks and
            // fades to 0 over 300 ms.
            ObjectAnimator scaleDown = ObjectAnimator.ofFloat(scanLayout, "scaleY", 0f);
            ObjectAnimator scaleDown2 = ObjectAnimator.ofFloat(scanLayout, "scaleX", 0f);
            ObjectAnimator alphaDown = ObjectAnimator.ofFloat(scanLayout, "alpha", 0f);

            hideScanAnimator = new AnimatorSet();
            hideScanAnimator.playTogether(scaleDown2, scaleDown, alphaDown);
            hideScanAnimator.setDuration(300);

            hideScanAnimator.setInterpolator(new DecelerateInterpolator());

            hideScanAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The done layout starts invisible. It is reset to zero scale and alpha before
                    // being made visible, so it grows from nothing over the next 400 ms instead of
                    // flashing at full size.
                    doneLayout.setAlpha(0);
                    doneLayout.setScaleY(0);
                    doneLayout.setScaleX(0);
                    doneLayout.setVisibility(View.VISIBLE);
                    showDoneAnimator.start();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }

        if (showDoneAnimator == null) {
            ObjectAnimator scaleUp = ObjectAnimator.ofFloat(doneLayout, "scaleY", 1f);
            ObjectAnimator scaleUp2 = ObjectAnimator.ofFloat(doneLayout, "scaleX", 1f);
            ObjectAnimator alphaUp = ObjectAnimator.ofFloat(doneLayout, "alpha", 1f);

            showDoneAnimator = new AnimatorSet();
            showDoneAnimator.playTogether(scaleUp2, scaleUp, alphaUp);
            showDoneAnimator.setDuration(400);

            showDoneAnimator.setInterpolator(new DecelerateInterpolator());
        }

        hideScanAnimator.start();
    }

    /**
     * Plays the shake animation resource on the whole popup; showError calls it on each error.
     */
    private void shakeLayout() {
        Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.ss_anim_shake);
        popupLayout.startAnimation(shake);
    }

    /**
     * Depends on popupType, so setPopupType must be called before onCreateView. CDCVM shows the
     * PIN button, Login shows neither fallback button, SecondaryLogin shows the password button.
     * Cancel stays as the layout defines it.
     */
    private void updateButtonVisibility() {
        switch (this.popupType) {
            case FingerPrintPopUpTypeCDCVM:
                enterCdcvmButton.setVisibility(View.VISIBLE);
                enterPasswordButton.setVisibility(View.GONE);
                break;
            case FingerPrintPopUpTypeLogin:
                enterCdcvmButton.setVisibility(View.GONE);
                enterPasswordButton.setVisibility(View.GONE);
                break;
            case FingerPrintPopUpTypeSecondaryLogin:
                enterCdcvmButton.setVisibility(View.GONE);
                enterPasswordButton.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Public API
     */

    // Set listener of this fragment, so that this fragment can notify the result back to its host
    public void setListener(FingerprintPopupListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Gives the dialog window the fade in/out style; it is skipped when the fragment is not
        // shown as a dialog, for example after setShowsDialog(false).
        if (this.getDialog() != null) {
            this.getDialog().getWindow().getAttributes().windowAnimations = R.style.SSFadeInOutAnim;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * SSFingerprintHandlerListener
     */

    @Override
    public void onAuthenticated() {
        // The pending error reset is removed so that it cannot rewrite the title over the success
        // state.
        if (!dismissRequested) {
            // Cancel any pending title reset left over from an earlier error
            subtitleView.removeCallbacks(resetTitleRunnable);
            startDoneAnimation();
            subtitleView.setTextColor(subtitleColor);
            subtitleView.setText(getString(R.string.SSMOBILEWALLETSDK_FINGER_PRINT_POPUP_SUBTITLE));

            // Timeline example: match at t=0, scan hidden by t=300, done shown by t=700, dismiss
            // and onSuccess at t=1000. Dismissal comes before the listener call.
            runDelayed(SUCCESS_DELAY_MS, new Runnable() {
                @Override
                public void run() {
                    dismissDialog();
                    listener.onSuccess(popupType);
                }
            });
        }
    }

    @Override
    public void onAuthenticationFailed(SSError error) {
        // A non-matching finger is recoverable: only a temporary message is shown, and listening
        // continues.
        if (!dismissRequested) {
            showError(getString(R.string.SSMOBILEWALLETSDK_FINGER_PRINT_POPUP_ERROR_NOT_RECOGNIZED));
        }
    }

    @Override
    public void onAuthenticationError(SSError error) {
        if (!dismissRequested) {
            // All buttons are hidden so that the user cannot act during the ERROR_DELAY_MS window
            // before failure is reported with a null error; the handler's error is shown but not
            // passed on.
            cancelButton.setVisibility(View.GONE);
            enterCdcvmButton.setVisibility(View.GONE);
            enterPasswordButton.setVisibility(View.GONE);
            showError(error.getMessage());

            runDelayed(ERROR_DELAY_MS, new Runnable() {
                @Override
                public void run() {
                    failAuthentication(null);
                }
            });
        }
    }

    @Override
    public void onAuthenticationHelpWarning(SSError error) {
        // Help hints from the sensor use the same temporary error display as a failed match.
        if (!dismissRequested) {
            showError(error.getMessage());
        }
    }

    /**
     * Android Lifecycle
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is kept across configuration changes, so the listener and popupType fields
        // survive them.
        this.setRetainInstance(true);
        this.setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar);
        // Back and outside touches do not dismiss the popup; only the buttons or the result paths
        // end it.
        this.setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        final View SCREEN = createContentView(inflater, container);
        updateButtonVisibility();
        applyDesignTheme();
        // When this check is false the popup fails at once with a null error.
        if (wallet.card.CardFormatFacade.isEnabled()) {
            try {
                fingerprintHandler = new SSFingerprintHandler(getActivity(), this);
            } catch (SSError error) {
                // Error code "9958" is reported as finished with success true, carrying the error;
                // any other creation error is reported as a failure. In both cases dialog mode is
                // turned off first.
                if (error.getCode().equalsIgnoreCase("9958")) {
                    setShowsDialog(false);
                    listener.onFinished(popupType, true, error);
                    dismissDialog();

                } else {
                    setShowsDialog(false);
                    failAuthentication(error);
                }
            }
        } else {
            failAuthentication(null);
        }
        return SCREEN;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The handler is null when its creation failed or was skipped, so listening calls are
        // guarded. The pending title reset is also dropped on pause.
        if (fingerprintHandler != null) {
            fingerprintHandler.stopListening();
        }
        if (resetTitleRunnable != null) {
            subtitleView.removeCallbacks(resetTitleRunnable);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listening restarts on every resume, which pairs with the stop in onPause.
        if (fingerprintHandler != null) {
            fingerprintHandler.startListening();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // commit throws IllegalStateException if the host's state is already saved. That exception
        // is swallowed, so the popup then does not appear and no listener call is made.
        try {
            FragmentTransaction ft = manager.beginTransaction();

            // Add this fragment to the host activity's FragmentTransaction and commit it
            ft.add(this, tag);
            ft.commit();
        } catch (IllegalStateException e) {
        }
    }

    public void setPopupType(FingerprintPopupType popupType) {
        this.popupType = popupType;
    }

    /**
     * Private API
     */

    private Runnable resetTitleRunnable = new Runnable()  {
        // Created with the instance and reused by showError, onAuthenticated and onPause, so
        // removeCallbacks always matches the posted runnable.
        @Override
        public void run() {
            // Any exception, such as getString failing after the fragment has detached, is ignored
            // because this runs later on the view's queue.
            try {
                titleView.setText(getString(R.string.SSMOBILEWALLETSDK_FINGER_PRINT_POPUP_TITLE));
                subtitleView.setTextColor(subtitleColor);
                subtitleView.setText(subtitleView.getResources().getString(R.string.SSMOBILEWALLETSDK_FINGER_PRINT_POPUP_SUBTITLE));
                fingerprintIcon.setImageDrawable(fingerprintDrawable);
            } catch (Exception error) {
            }
        }
    };

    /**
     * UI Logic
     */

    /**
     * Populate the content view of the popup with resources
     */
    private View createContentView(LayoutInflater inflater, ViewGroup container) {
        final View SCREEN;

        // Inflate and render layout with resources
        SCREEN = inflater.inflate(R.layout.ss_view_wallet_sdk_popup_fingerprint, container, false);
        // Cancel marks the popup as dismissed, reports onCancel, then dismisses; the handler's
        // listening is stopped by the following onPause.
        cancelButton = (Button) SCREEN.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissRequested = true;
                FingerprintPopupFragment.this.listener.onCancel();
                dismissDialog();
            }
        });

        // The PIN and password buttons both end the popup as a failure with a null error, and the
        // host can tell them apart by the popup type.
        enterCdcvmButton = SCREEN.findViewById(R.id.btnEnterCDCVM);
        enterCdcvmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissRequested = true;
                failAuthentication(null);
            }
        });

        enterPasswordButton = SCREEN.findViewById(R.id.btnEnterPassword);
        enterPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissRequested = true;
                failAuthentication(null);
            }
        });

        fingerprintIcon = SCREEN.findViewById(R.id.img_popup_fingerprint);
        titleView = SCREEN.findViewById(R.id.lbl_popup_fingerprint_header);
        subtitleView = SCREEN.findViewById(R.id.lbl_popup_fingerprint_subheader);
        popupLayout = SCREEN.findViewById(R.id.layout_popup_fingerprint);

        scanLayout = SCREEN.findViewById(R.id.layout_scan_fingerprint);
        doneLayout = SCREEN.findViewById(R.id.layout_done);
        doneIcon = SCREEN.findViewById(R.id.img_popup_fingerprint2);
        doneView = SCREEN.findViewById(R.id.lbl_popup_fingerprint_done);
        partnerImage = SCREEN.findViewById(R.id.img_partner);

        bottomFingerprintIcon = SCREEN.findViewById(R.id.img_btm_fingerprint);

        creditImage = SCREEN.findViewById(R.id.img_credit_fasspay);

        // INVISIBLE keeps the done layout's space, so the popup size does not change when the
        // animation swaps the layouts.
        scanLayout.setVisibility(View.VISIBLE);
        doneLayout.setVisibility(View.INVISIBLE);

        // The credit logo is hidden when the core configuration disables it.
        if(!CoreEnvironment.getCoreConfig().isCreditLogoEnabled()){
            creditImage.setVisibility(View.GONE);
        }

        return SCREEN;
    }

    /**
     * Stops listening before dismissing so that no further callbacks arrive. The listener is
     * called after dismissal with success false.
     */
    private void failAuthentication(SSError error) {
        if (fingerprintHandler != null) {
            fingerprintHandler.stopListening();
        }
        dismissDialog();
        this.listener.onFinished(popupType, false, error);
    }

    private void showError(CharSequence error) {
        // Switches to the error state: shake, base icon, "whoops" title, and the message in the
        // error colour.
        shakeLayout();
        fingerprintIcon.setImageDrawable(fingerprintDrawable);
        titleView.setText(getString(R.string.SSMOBILEWALLETSDK_FINGER_PRINT_POPUP_TITLE_WHOOPS));
        subtitleView.setText(error);
        subtitleView.setTextColor(errorColor);

        //Make sure no duplicated callbacks
        subtitleView.removeCallbacks(resetTitleRunnable);
        // Removing first keeps only one pending reset, so repeated errors extend the display. For
        // example, errors at t=0 and t=1000 reset at t=2300, not at t=1300.
        subtitleView.postDelayed(resetTitleRunnable, ERROR_DELAY_MS);
    }

    private void dismissDialog() {
        dismiss();
    }

    private void runDelayed(long millis, Runnable runnable) {
        // Delayed result work is posted on a view of this popup. onPause does not remove these
        // runnables, unlike the title reset.
        fingerprintIcon.postDelayed(runnable, millis);
    }
}
