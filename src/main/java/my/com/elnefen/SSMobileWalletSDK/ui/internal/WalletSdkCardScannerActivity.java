/*
 * Runs a camera card-scan screen whose outcome goes to the card scan callback held by the wallet
 * session, either as a detected card or as a true/false flag. onCreate loads session data, asks
 * for camera permission if needed, and builds and styles the views. onResume then restarts the
 * scanner preview and starts a one-second Timer whose ticks show an error hint and, past the
 * limit, end the scan. Every way out (detected card, manual entry, close, back, timeout, error
 * dialog, unusable camera) stops the timer, closes the activity through the view control manager
 * and then calls the callback. The permission flags shared by onCreate, onRequestPermissionsResult
 * and onResume decide whether onResume scans or falls back to manual entry.
 */
package my.com.elnefen.SSMobileWalletSDK.ui.internal;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;

import io.card.payment.CardScannerView;
import io.card.payment.CreditCard;

import java.util.Timer;
import java.util.TimerTask;

import my.com.elnefen.SSMobileWalletCore.R;
import my.com.elnefen.SSMobileWalletCore.common.internal.CoreEnvironment;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.alertDialog.AlertDialogListener;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.alertDialog.AlertDialogManager;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.alertDialog.AlertDialogType;
import my.com.elnefen.SSMobileWalletSDK.util.internal.CardScanCallback;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSession;
import my.com.elnefen.SSMobileWalletSDK.vo.designVo.SSCardScannerDesignVO;
import my.com.elnefen.SSMobileWalletSDK.vo.designVo.SSDesignVO;

/**
 * Activity that scans a payment card with the camera and hands the result
 * to the card scan callback of the current wallet session.
 */
public class WalletSdkCardScannerActivity
    extends SSCustomUIAppBaseActivity
    implements CardScannerView.CardScannerViewDelegate
{
    // Request code for camera permission request
    static final private int cameraPermissionRequestCode  = 11;

    private Button btnManualEntry;
    /**
     * Read from the intent extra in loadIntentData; it only picks which title string onCreate
     * shows.
     */
    private boolean isCardOcr = false;
    /**
     * Design from the wallet session; when it is null, setUpDesignVO does nothing and onResume
     * uses the fixed default overlay color.
     */
    private SSDesignVO _designVo;

    private LinearLayout ll_title;
    private ImageView img_partner;
    private ImageView img_credit;
    private TextView lbl_title;
    private TextView lbl_subtitle;
    private TextView lbl_error;
    private LottieAnimationView lav_lottie;
    private ConstraintLayout ll_footer;
    private LinearLayout bottomImageView;

    /**
     * Time of the last accepted manual-entry click, on the elapsedRealtime clock, used by the
     * one-second click guard in bindViews.
     */
    private long lastClickTime = 0;
    private final String logTag = "SdkCardScannerActivity";

    // passed to restartPreview in onResume; true on creation and after camera permission has been granted
    private boolean restartPreviewOnResume = true;

    // whether the activity has been paused before.
    private boolean pausedBefore = false;

    private CardScannerView cardScannerView;
    /**
     * Set when the permission check throws, when no intent is present or when permission is
     * denied; onResume then skips the scanner and goes to manual entry.
     */
    private boolean cameraUnavailable = false;
    /**
     * True while a permission request is outstanding; onResume does nothing until
     * onRequestPermissionsResult clears it.
     */
    private boolean cameraPermissionRequested = false;
    private CardScanCallback _scanResultHandler;

    private final int scanTimeoutSeconds = 15;
    private final int scanIntervalSeconds = 1;
    private Timer timer = null;
    /**
     * Count of timer ticks; neither startTimer nor onPause resets it, so ticks counted before a
     * pause still count toward the timeout after the next resume.
     */
    private int elapsedTime = 0;

    /**
     * Stops the timer first so no later tick can reach finishScan again, then closes this screen
     * and reports to the callback. True is reported for manual entry, timeout and camera failure,
     * and false for close and back.
     */
    private void finishScan(boolean isCancelled) {
        stopTimer();
        WalletSdkViewControlManager.getInstance().closeCardScannerActivity();
        _scanResultHandler.onCardScanResult(isCancelled);
    }

    /**
     * Runs on the Timer's background thread, so every view change and the finishScan call are
     * posted with runOnUiThread. The first tick counts as 1 at time zero, so the tenth tick comes
     * about 9 seconds after the start and makes the error hint visible.
     */
    private void onScanTick() {
        elapsedTime++;
        if(elapsedTime == 10) {
            runOnUiThread(() -> {
                lbl_error.setVisibility(View.VISIBLE);
            });
        }
        // True only from the 16th tick, about 15 seconds after the first start, since the first
        // tick fires with no delay. A timeout is reported with true, the same as manual entry, and
        // finishScan is posted to the UI thread after the timer is stopped.
        if(elapsedTime > (scanTimeoutSeconds)) {
            stopTimer();
            runOnUiThread(() -> {
                finishScan(true);
            });
        }
    }

    private void loadIntentData() {

        // Design and callback come from the shared WalletSession, not from the intent; the
        // callback has to be set there before this screen opens, since every way out calls it
        // without a null check.
        _designVo = WalletSession.getInstance().getDesign();

        _scanResultHandler = WalletSession.getInstance().getCardScanCallback();

        final Intent scanIntent = getIntent();
        if (scanIntent != null) {
            // When the extra is absent the field keeps its current value, which is false on a new
            // instance.
            isCardOcr = scanIntent.getBooleanExtra("Card_Scanner_Is_Card_Ocr", isCardOcr);
        }
    }

    private void bindViews() {

        ll_title = (LinearLayout) this.findViewById(R.id.layout_title);
        bottomImageView = (LinearLayout) this.findViewById(R.id.card_scanner_bottom_image_view);
        lbl_title = (TextView) this.findViewById(R.id.lbl_cardscanner_title);
        lbl_subtitle = (TextView) this.findViewById(R.id.lbl_cardscanner_subtitle);
        ll_footer = (ConstraintLayout) this.findViewById(R.id.layout_camera_footer);
        img_partner = (ImageView) this.findViewById(R.id.img_partner);
        img_credit = (ImageView) this.findViewById(R.id.img_credit_fasspay);
        lbl_error = (TextView) this.findViewById(R.id.lbl_cardscanner_error);
        lav_lottie = (LottieAnimationView) this.findViewById(R.id.view_cardscanner_lottie);

        cardScannerView = (CardScannerView) this.findViewById(R.id.card_scanner);
        // Registers this activity as delegate, so card detections and scanner errors arrive in
        // cardScannerViewCardDetected and cardScannerViewOnError.
        cardScannerView.setDelegate(this);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Shifts the preview up by 9% of the screen height; for example, a 2000-pixel-tall display
        // gives 180 pixels upward.
        int verticalPosition = (int) (displayMetrics.heightPixels * 0.09);

        cardScannerView.setTranslationY(-verticalPosition);

        final View.OnClickListener manualClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mis-clicking prevention, using elapsedRealtime() instead of currentTimeMillis()
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }

                btnManualEntryOnClicked(null);

                // Stamped only for accepted clicks, so the next one-second window starts from this
                // click.
                lastClickTime = SystemClock.elapsedRealtime();
            }
        };

        btnManualEntry = (Button) this.findViewById(R.id.btn_cardscanner_manual);
        btnManualEntry.setOnClickListener(manualClickListener);
        // The error hint starts hidden; onScanTick shows it after about nine seconds of scanning.
        lbl_error.setVisibility(View.INVISIBLE);

        // check if credit/debit logo needs to be shown
        if(!CoreEnvironment.getCoreConfig().isCreditDebitLogoEnabled()) {
            img_credit.setVisibility(View.GONE);
        }
    }

    private void startTimer() {
        // A cancelled Timer cannot be scheduled again, so each start builds a new one.
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                onScanTick();
            }
        };
        // A delay of 0 makes the first tick fire at once, then every 1000 ms at a fixed rate.
        timer.scheduleAtFixedRate(task, 0, (scanIntervalSeconds * 1000));
    }

    private void stopTimer() {
        if (timer != null) {
            // cancel stops future ticks and purge drops the cancelled task; the field stays set,
            // so a second stopTimer call only repeats the cancel, which has no further effect.
            timer.cancel();
            timer.purge();
        }
    }

    private void setUpDesignVO() {
        // Every setting is optional: a null object leaves the layout default, and a color or size
        // of 0 counts as unset, so a design cannot pick the color value 0 (fully transparent)
        // through these fields.
        if(_designVo != null) {
            if(_designVo.getToolbar() != null) {
                this.setToolbarDesign(_designVo.getToolbar());
            }

            if (_designVo.getGradientDrawable() != null) {

                // The same gradient drawable backs both the title bar and the footer.
                ll_title.setBackground(_designVo.getGradientDrawable());
                ll_footer.setBackground(_designVo.getGradientDrawable());
            }

            if(_designVo.getCardScanner() != null) {
                SSCardScannerDesignVO cardScannerDesignVO = _designVo.getCardScanner();
                if(cardScannerDesignVO.getTitleFont() != null) {
                    if (cardScannerDesignVO.getTitleFont().getColor() != 0) {
                        lbl_title.setTextColor(cardScannerDesignVO.getTitleFont().getColor());
                    }
                    if (cardScannerDesignVO.getTitleFont().getFontTypeFace() != null) {
                        lbl_title.setTypeface(cardScannerDesignVO.getTitleFont().getFontTypeFace());
                    }
                    if (cardScannerDesignVO.getTitleFont().getSize() != 0) {
                        // Sizes are applied in scaled pixels, so they follow the user's font scale
                        // setting.
                        lbl_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, cardScannerDesignVO.getTitleFont().getSize());
                    }
                }

                if(cardScannerDesignVO.getSubtitleFont() != null) {
                    if (cardScannerDesignVO.getSubtitleFont().getColor() != 0) {
                        lbl_subtitle.setTextColor(cardScannerDesignVO.getSubtitleFont().getColor());
                    }
                    if (cardScannerDesignVO.getSubtitleFont().getFontTypeFace() != null) {
                        lbl_subtitle.setTypeface(cardScannerDesignVO.getSubtitleFont().getFontTypeFace());
                    }
                    if (cardScannerDesignVO.getSubtitleFont().getSize() != 0) {
                        lbl_subtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, cardScannerDesignVO.getSubtitleFont().getSize());
                    }
                }

                if(cardScannerDesignVO.getInstructionFont() != null) {
                    // instruction font values are read but not applied to any view
                    cardScannerDesignVO.getInstructionFont().getColor();
                    cardScannerDesignVO.getInstructionFont().getFontTypeFace();
                    cardScannerDesignVO.getInstructionFont().getSize();
                }

                if(cardScannerDesignVO.getEnterManualButton() != null) {
                    if(cardScannerDesignVO.getEnterManualButton().getTextColorStateList() != null) {
                        // The text color is a ColorStateList, so the button can change color by
                        // state, such as pressed or disabled.
                        btnManualEntry.setTextColor(cardScannerDesignVO.getEnterManualButton().getTextColorStateList());
                    }
                    if(cardScannerDesignVO.getEnterManualButton().getTextTypeface() != null) {
                        btnManualEntry.setTypeface(cardScannerDesignVO.getEnterManualButton().getTextTypeface());
                    }
                    if(cardScannerDesignVO.getEnterManualButton().getTextSize() != 0) {
                        btnManualEntry.setTextSize(TypedValue.COMPLEX_UNIT_SP, cardScannerDesignVO.getEnterManualButton().getTextSize());
                    }
                }

                if(cardScannerDesignVO.getPartnerImage() != null) {
                    if (cardScannerDesignVO.getPartnerImage().getDrawable() != null) {
                        // The partner logo is made visible only when the design supplies a
                        // drawable; setPadding takes pixels, so the gap is 10 pixels whatever the
                        // screen density.
                        img_partner.setVisibility(View.VISIBLE);
                        //need padding to have 10 gap between partner logo and credit/debit logo
                        img_partner.setPadding(0,0, 10, 0);
                        img_partner.setImageDrawable(cardScannerDesignVO.getPartnerImage().getDrawable());
                    }
                }
            }
        }
    }
    // button actions
    public void btnManualEntryOnClicked(View view) {
        // manual entry button was tapped; report to the scan callback with true
        finishScan(true);
    }

    @Override
    public void btnCancelOnClicked(View view) {
        // close button was tapped; report to the scan callback with false
        finishScan(false);
    }

    // CardScannerViewDelegate required method
    @Override
    public void cardScannerViewCardDetected(CreditCard creditCard) {
        // Same steps as finishScan, except that the detected card goes to onCardScanned instead of
        // a flag.
        WalletSdkRuntime.getLogger().debug(logTag, "cardScannerDelegateOnCardDetected");
        stopTimer();
        WalletSdkViewControlManager.getInstance().closeCardScannerActivity();
        _scanResultHandler.onCardScanned(creditCard);
    }

    @Override
    public void cardScannerViewOnError(String s) {

        AlertDialogListener dialogListener = new AlertDialogListener() {
            @Override
            public void onButtonClicked(int i, int i1) {

                // Whichever button is pressed, the error dialog falls through to manual entry,
                // which reports true to the callback.
                btnManualEntryOnClicked(null);
            }
        };

        // The dialog uses the session's app context, which onCreate set to this activity; the
        // scanner's error text becomes the dialog message.
        AlertDialogManager.show(
                WalletSession.getInstance().getAppContext(), dialogListener,
                AlertDialogType.AlertDialogTypeSingleAction,
                0,
                WalletSession.getInstance().getAppContext().getResources().getString(R.string.SSMOBILEWALLETSDK_ALERT_GENERAL_ERROR_TITLE),
                s,
                WalletSession.getInstance().getAppContext().getResources().getString(R.string.SSMOBILEWALLETSDK_GENERAL_BTN_TITLE_OK), null);
    }

    // SDK Activity lifecycle methods

    @Override
    public void onBackPressed() {
        // Back behaves like the close button and reports false; super is not called, so the screen
        // closes only through finishScan.
        finishScan(false);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = this.getIntent();
        // Session data and intent extras are loaded before the views are styled, because
        // setUpDesignVO and the title choice read them.
        loadIntentData();

        WalletSession.getInstance().setAppContext(this);
        // Registered early so that closeCardScannerActivity, used on every way out, can reach this
        // instance.
        WalletSdkViewControlManager.getInstance().setCardScannerActivity(this);

        if(intent != null) {

            // check for camera permission; any failure marks the camera as unavailable
            try {
                // Trace for a first launch without permission: the request is sent and the flag
                // set, while the views below are still built. onResume then skips all work until
                // onRequestPermissionsResult clears the flag, after which onResume starts the scan
                // if permission was granted or goes to manual entry if it was denied.
                if(!cameraPermissionRequested) {
                    // marshmallow runtime permissions for camera
                    if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {

                        // we don't have permission. request it
                        String[] permissions = {Manifest.permission.CAMERA};
                        cameraPermissionRequested = true;
                        // after user gives permission, onResume will be called again
                        requestPermissions(permissions, cameraPermissionRequestCode);

                    } else {

                        // permission already granted
                        cameraUnavailable = false;

                    }
                }
            } catch (Exception e) {
                // Any exception from the permission calls marks the camera unavailable, so the
                // layout is never set and onResume goes straight to manual entry.
                cameraUnavailable = true;
            }

            if (!cameraUnavailable) {

                super.setContentViewWithAnimation(R.layout.ss_activity_wallet_sdk_card_scanner, false);

                this.bindViews();

                this.setUpDesignVO();

                // The intent flag only switches the title text; the scanning steps are the same
                // either way.
                if (isCardOcr) {
                    lbl_title.setText(getResources().getText(R.string.SSMOBILEWALLETSDK_CARD_SCANNER_SCAN_TITLE));
                } else {
                    lbl_title.setText(getResources().getText(R.string.SSMOBILEWALLETSDK_CARD_SCANNER_TITLE));
                }
            }
        } else {
            // without an intent the camera is treated as unavailable
            cameraUnavailable = true;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the scanner and clears the field, so later lifecycle calls that null-check it
        // leave it alone.
        if (cardScannerView != null) {
            cardScannerView.destroyScanner();
            cardScannerView = null;
        }

    }

    @Override
    public void onPause() {
        super.onPause();

        if(cardScannerView != null) {
            // Pausing the scanner and stopping the timer keep time in the background from counting
            // toward the timeout; pausedBefore records the pause for onResume.
            cardScannerView.pauseScanner();
        }
        pausedBefore = true;
        stopTimer();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == cameraPermissionRequestCode) {
            cameraPermissionRequested = false;
            // An empty result array, as when the request is interrupted, counts as a denial.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // we got the permissions. allow camera use
                restartPreviewOnResume = true;
                // restartPreviewOnResume set to true makes the next onResume restart the preview
                // and reapply the overlay color.
                cameraUnavailable = false;

            } else {

                // permissions denied. Do not allow camera use
                cameraUnavailable = true;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Does nothing while a permission request is pending; once onRequestPermissionsResult
        // clears the flag, the following resume does the work.
        if(!cameraPermissionRequested) {

            // marshmallow check that we have camera permissions
            if (!cameraUnavailable && cardScannerView.restartPreview(restartPreviewOnResume)) {
                // The timer starts only after the preview has restarted, and onPause stops it
                // again.
                startTimer();
                // default settings
                cardScannerView.setFlashOn(false);
                if(restartPreviewOnResume) {
                    if (_designVo != null) {
                        // The overlay color comes from the design unless the design, its scanner
                        // part or the color is missing or 0, in which case the fixed default color
                        // is used.
                        if (_designVo.getCardScanner() != null && _designVo.getCardScanner().getOverlayGuideColor() != 0) {
                            cardScannerView.setOverlayColor(_designVo.getCardScanner().getOverlayGuideColor());
                        } else {
                            cardScannerView.setOverlayColor(Color.parseColor("#3CC8D3"));
                        }
                    } else {
                        cardScannerView.setOverlayColor(Color.parseColor("#3CC8D3"));
                    }
                } else {
                    if (pausedBefore) {
                        finishScan(false);
                        pausedBefore = false;
                    }
                }
            } else {
                btnManualEntryOnClicked(null);
            }
        }
    }
}
