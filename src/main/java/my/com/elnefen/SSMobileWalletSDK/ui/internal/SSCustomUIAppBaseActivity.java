package my.com.elnefen.SSMobileWalletSDK.ui.internal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import my.com.elnefen.SSMobileWalletCore.R;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;
import my.com.elnefen.SSMobileWalletSDK.vo.designVo.SSToolbarDesignVO;

/**
 * @exclude
 * <p></p>Base Activity for Host Apps used to encapsulate views within a parent view consisting of AppBar and Title
 */
public class SSCustomUIAppBaseActivity extends AppCompatActivity   {

    private ViewGroup layoutMain;
    private ViewGroup contentContainer;
    private TextView  titleView;

    private ImageButton cancelButton;
    private ImageButton backButton;

    private ActionBar actionBar;
    private Toolbar   toolbar;
    int sdkVersion = android.os.Build.VERSION.SDK_INT;

    private View currentView;
    private View  previousView;

    private int requestCode;
    /**
     * Used for both the fade-in of the new view and the fade-out of the old one.
     */
    private final int animationDuration = 400; // in milliseconds

    /**
     * Default Constructor
     */
    public SSCustomUIAppBaseActivity() {
        super();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        /**
         * After having reviewed the documentation of
         * https://developer.android.com/reference/android/content/res/Configuration#fontScale
         * - For some unknown reason,
         *   updating Configuration directly is not supported as the documentation stated
         *   "This value must never be modified directly - use updateConfiguration(Configuration, DisplayMetrics) to change the font scale for the entire device"
         * - The alternative way of implementing this is to override attachBaseContext within the Activity class
         * - Get access to the base Configuration object
         * - Check if the current font scale differs from the intended value
         *   - If yes, override the font size in order maintain the fixed size for local elements so the desired UI (with overlapping objects) are ok to be displayed
         * - To override basic property like font size,
         *   a derived context that's created by createConfigurationContext() has to be used
         */
        final Configuration overrideConfiguration = newBase.getResources().getConfiguration();
        final float defaultFontScale = 1f;
        // With fontScale forced to 1, the system text-size setting does not resize text in these
        // layouts. For example, a device scale of 1.3 still renders at 1.0.
        if (overrideConfiguration.fontScale != defaultFontScale) {
            overrideConfiguration.fontScale = defaultFontScale;
            final Context context = newBase.createConfigurationContext(overrideConfiguration);

            super.attachBaseContext(context);
        }
        else {
            super.attachBaseContext(newBase);
        }
    }

    private void initViews() {
        layoutMain          = (ViewGroup)findViewById(R.id.layout_main_custom_app_base);
        contentContainer    = (ViewGroup)findViewById(R.id.base_content_view);

        toolbar             = findViewById(R.id.toolbar);

        cancelButton        = (ImageButton)findViewById(R.id.nav_btn_cancel);
        backButton          = (ImageButton)findViewById(R.id.nav_btn_back);

        titleView           = (TextView)findViewById(R.id.toolbar_title);

        // Starts with back hidden and cancel shown, using the grey icons.
        setNavButtonsVisibility(false, true);

        cancelButton.setOnClickListener(this::btnCancelOnClicked);
        backButton.setOnClickListener(this::btnBackOnClicked);
    }

    public void setToolbarDesign ( SSToolbarDesignVO toolbarDesignVO) {
        if(toolbarDesignVO != null) {
            //Set Toolbar Background Gradient
            if(toolbarDesignVO.getGradientDrawable() != null)
                toolbar.setBackground(toolbarDesignVO.getGradientDrawable());

            //Set Cancel Icon Drawable
            if (toolbarDesignVO.getCancelIconDrawable() != null)
                cancelButton.setImageDrawable(toolbarDesignVO.getCancelIconDrawable());

            //Set Title Font
            if (toolbarDesignVO.getToolBarTitleFont() != null) {

                //Set Title Font Color
                if (toolbarDesignVO.getToolBarTitleFont().getColor() != 0)
                    titleView.setTextColor(toolbarDesignVO.getToolBarTitleFont().getColor());

                //Set Title Font Type face
                if (toolbarDesignVO.getToolBarTitleFont() != null)
                    titleView.setTypeface(toolbarDesignVO.getToolBarTitleFont().getFontTypeFace());

                //Set Title Font Size
                if (toolbarDesignVO.getToolBarTitleFont().getSize() != 0.0f)
                    titleView.setTextSize(toolbarDesignVO.getToolBarTitleFont().getSize());

                //Set Title Text Alignment
                if (toolbarDesignVO.getToolBarTitleFont().getTextAlignmentType() != null) {
                    switch (toolbarDesignVO.getToolBarTitleFont().getTextAlignmentType()) {
                        case ComponentAlignmentTypeLeft:
                            // TEXT_START follows the text direction, so it aligns right for
                            // right-to-left text.
                            titleView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START); //TEXT_ALIGNMENT_TEXT_START must be the Left alignment for English text
                            break;

                        case ComponentAlignmentTypeRight:
                            titleView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END); //TEXT_ALIGNMENT_TEXT_END must be the Right alignment for English text
                            break;

                        case ComponentAlignmentTypeMiddle:
                            titleView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                            break;

                        default:
                            titleView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START); //TEXT_ALIGNMENT_TEXT_START must be the Left alignment for English text
                            break;
                    }
                }
            }
        }
    }

    public void launchActivityForResult ( Intent intent, int requestCode) {
        // Only one launch can be pending at a time. Launching again before a result arrives
        // overwrites this value, and both results then report the later code.
        this.requestCode = requestCode;
        activityResultLauncher.launch(intent);
    }

    /**
     * Registered as a field initializer so registration happens during construction, before the
     * activity is started, which registerForActivityResult requires. The contract carries no
     * request code, so the callback reads the requestCode field.
     */
    private final ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        onLaunchActivityResult (result.getData(), requestCode, result.getResultCode());
    });

    public void onLaunchActivityResult ( Intent intent, int requestCode, int resultCode) {
        WalletSdkRuntime.getLogger().info("onLaunchActivityResult :: not handled, requestCode:" + requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The base layout is set through super and must be in place before initViews, whose
        // findViewById calls would otherwise return null.
        super.onCreate(savedInstanceState);

        // Override the base layout
        super.setContentView (R.layout.ss_activity_wallet_sdk_customui_app_base);

        // With no SDK config, FLAG_SECURE is not set and screen capture stays allowed.
        if ( null != WalletSdkRuntime.getSdkConfig()) {

            if ( ! WalletSdkRuntime.getSdkConfig().isScreenCaptureAllowed()) {

                getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            }
        }

        initViews();
    }

    /**
     * <p>Inflates the given layout and injects it into the parent container view</p>
     *
     * @param layoutResID - the layout ID
     */
    public void setContentViewWithAnimation( int layoutResID, Boolean runAnimation) {
        LayoutInflater layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null parent, the layout params on the root element of the inflated layout are
        // ignored. The container's default params apply when it is added.
        setContentViewWithAnimation (layoutInflater.inflate(layoutResID, null), runAnimation);
    }

    /**
     * <p>Injects the provided content view into the parent container view, replacing the current one</p>
     *
     * @param view - the View to be injected to the parent container view
     */
    public void setContentViewWithAnimation( View view, Boolean runAnimation) {

        // runAnimation is unboxed here, so a null Boolean throws. View.animate() needs API 12, and
        // below that the view is swapped without a fade.
        if (runAnimation && sdkVersion >= 12) {

            // Starts transparent before it is attached, so it never shows at full opacity before
            // the fade-in.
            view.setAlpha(0f);

            // Re-adding a view that is already a child of the container would throw. It is removed
            // first and currentView cleared, so it is not then faded out as the previous view.
            if (currentView == view) {
                contentContainer.removeView(currentView);
                currentView = null;
            }

            contentContainer.addView(view);

            view.animate()
                    .alpha(1f)
                    .setDuration(animationDuration)
                    .setListener(null);
        } else {
            contentContainer.addView(view);
        }

        if (currentView != null) {
            previousView    = currentView;
            currentView     = view;

            if (runAnimation && sdkVersion >= 12) {
                final View fadingView = previousView;
                fadingView.animate()
                             .alpha(0f)
                             .setDuration(animationDuration)
                             .setListener(new AnimatorListenerAdapter() {

                                 @Override
                                 public void onAnimationEnd(Animator animation) {
                                     // Removal waits until the fade-out ends, so the old and new
                                     // views overlap during the cross-fade. It removes the view
                                     // that was faded, even if previousView has changed since.
                                     contentContainer.removeView(fadingView);
                                 }
                             });
            } else {
                contentContainer.removeView(previousView);
            }
        } else {
            currentView = view;
        }
    }

    /**
     * <p>Sets the visibility of Custom AppBar Navigation Buttons</p>
     *
     * @param isBackButtonVisible - boolean value specifying if Back button in custom appBar will be visible
     * @param isCancelButtonVisible - boolean value specify if Cancel button in custom appBar will be visible
     */
    public void setNavButtonsVisibility (boolean isBackButtonVisible, boolean isCancelButtonVisible) {
        setNavButtonsVisibility (isBackButtonVisible, isCancelButtonVisible,true);
    }

    /*
     * <p>Sets the visibility of Custom AppBar Navigation Buttons</p>
     *
     * @param isBackButtonVisible -- boolean value specifying if Back button in custom appBar will be visible
     * @param isCancelButtonVisible -- boolean value specify if Cancel button in custom appBar will be visible
     * @param isGreyStyle - boolean value specify if navigation buttons will be Grey color (default) or White color
     */
    public void setNavButtonsVisibility (boolean isBackButtonVisible, boolean isCancelButtonVisible, boolean isGreyStyle) {

        backButton.setVisibility(isBackButtonVisible ? View.VISIBLE : View.GONE);
        cancelButton.setVisibility(isCancelButtonVisible ? View.VISIBLE : View.GONE);

        // Icons are only set for visible buttons, so a hidden button keeps whatever drawable it
        // had. Showing cancel here replaces any cancel icon set by setToolbarDesign.
        if (isBackButtonVisible)
            backButton.setImageDrawable(getDrawable((isGreyStyle ? R.drawable.ss_btn_back_grey : R.drawable.ss_btn_back_white)));

        if (isCancelButtonVisible)
            cancelButton.setImageDrawable(getDrawable((isGreyStyle ? R.drawable.ss_btn_close_grey : R.drawable.ss_btn_close_white)));
    }

    /**
     * <p>Overrides the parent method, allows the Activity to change the main title</p>
     *
     * @param title - the new title
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle (title);
        // Reads back getTitle() so the toolbar text matches the title the activity stores.
        titleView.setText(this.getTitle());
    }

    /**
     * <p>Sets the Visibility of custom Toolbar</p>
     *
     * @param visible - toolbar visibility
     */
    public void setToolBarVisibility(boolean visible) {
        toolbar.setVisibility (visible ? View.VISIBLE : View.GONE);
    }

    /**
     * <p>Callback function triggered by the click of a cancel button</p>
     *
     * @param view - source view which triggered the onClick callback
     */
    public void btnCancelOnClicked (View view) {

    }

    /**
     * <p>Callback function triggered by the click of a back button</p>
     *
     * @param view - source view which triggered the onClick callback
     */
    public void btnBackOnClicked (View view) {

    }

    /**
     *  Empty onBackPressed implementation where no logic intended to implement
     */
    @Override
    public void onBackPressed() {
        // empty body
    }
}
