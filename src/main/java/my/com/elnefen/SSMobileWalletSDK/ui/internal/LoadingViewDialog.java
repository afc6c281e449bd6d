/*
 * Keeps one full-screen translucent loading overlay for the whole process in a static instance,
 * bound to the context that first created it. Each showLoading overload sets the static loading
 * flag, gets or creates the instance through getInstance, records a window animation that onStart
 * applies, then shows the dialog. dismissLoading and onStop set sInstance back to null, so the
 * next showLoading builds a new dialog for the caller's context. showWithMessage does the same
 * when its context is not a live Activity and the dialog is not showing. The loading flag decides
 * whether a back press reaches the activity and closes the overlay; otherwise the non-cancelable
 * dialog ignores back presses.
 */
package my.com.elnefen.SSMobileWalletSDK.ui.internal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import my.com.elnefen.SSMobileAndroidUtilEngine.common.AndroidDeviceUtil;
import my.com.elnefen.SSMobileWalletCore.R;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;

import org.junit.Assert;

public final class LoadingViewDialog extends Dialog {

	/**
	 * Holds the message text and spinner. It is built once per dialog in the constructor and
	 * updated later by showWithMessage and setMessage.
	 */
	private LoadingView contentView;
	
	/**
	 * Window animation style resource, stored by showWithAnimation or showWithMessage before
	 * show() and applied in onStart. It is 0 until one of them sets it.
	 */
	private int animationRes;
	/**
	 * Creation context, used by the static helpers to reach the instance again and by
	 * onBackPressed as the activity that receives the back press.
	 */
	private Context context;

	/**
	 * The single live dialog, or null when none exists.
	 */
	private static LoadingViewDialog sInstance;
    /**
     * True only when the last showLoading call passed singledup as true; dismissLoading resets it.
     */
    private static boolean sLoading;
	
	public static boolean isLoading(){
	    return sLoading;
	}
	
	public static void setLoading(boolean loading){
	    sLoading = loading;
	}
	
	/**
	 * Private, so creation goes only through getInstance. The translucent no-title theme lets the
	 * screen underneath show through the dimmed background.
	 */
	private LoadingViewDialog(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);

		// Constructing while an instance is still referenced fails this JUnit assertion with an
		// AssertionError.
		Assert.assertTrue("Duplication of singleton instance", sInstance == null);

		this.context = context;

		// Back presses and outside touches do not close the dialog by default; back handling lives
		// in onBackPressed.
		setCancelable(false);

		// Window features must be requested before setContentView adds content, so this comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		// Full width lets the dark background of LoadingView cover the screen horizontally.
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);

		contentView = new LoadingView(this.context);
		setContentView(contentView);
	}
	
	/**
     * Dismiss loading
     */
    public static void dismissLoading() {
        // The flag is cleared first, so later back presses are no longer forwarded even when no
        // dialog exists.
        setLoading(false);
        Context context = null;
        try {
            if ( sInstance != null ) {
                context = sInstance.context;
                if ( context != null ) {
                    // sInstance is non-null here, so getInstance returns it and creates nothing.
                    LoadingViewDialog loadingInstance = LoadingViewDialog.getInstance(context);
                    if ( loadingInstance.isShowing() ) {
                        loadingInstance.dismiss();
                    }
                    // Cleared only when a context was found, so the next show builds a fresh
                    // dialog.
                    sInstance = null;
                }
            }
        }
        catch (Exception ex) {
            // Exceptions are logged only when they carry a message and an error logger is enabled;
            // otherwise nothing is recorded.
            if ( ex.getMessage() != null ) {
                if ( WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isErrorEnabled() ) {
                    WalletSdkRuntime.getLogger().error("EWalletLoadingViewDialog CATCH Exception ! " + ex.getMessage());
                }
            }

        }
    }
    
    @Override
    public void onBackPressed() {
        // When the flag is false, the back press is ignored and the overlay stays.
        if ( isLoading() ) {
            // the dialog swallows back presses, so pass them on to the owning activity
            Activity hackActivity = (Activity) LoadingViewDialog.sInstance.context;
           if(hackActivity != null){
               // The activity handles back first while the overlay is still up, then
               // dismissLoading closes the overlay and clears the flag.
               hackActivity.onBackPressed();
           }
            dismissLoading();
        }
    }
	
	
	@Override
	public void onStart() {
		super.onStart();
		// Applied at start so the animation chosen for this showing is used.
		getWindow().setWindowAnimations(animationRes);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Clearing here covers dismissal paths that do not go through dismissLoading.
		sInstance = null;
	}

	/**
	 * While an instance exists, the context passed in is ignored.
	 */
	public static final LoadingViewDialog getInstance(Context context) {
		if(sInstance == null){
			sInstance = new LoadingViewDialog(context);
		}
		return sInstance;
	}
	
	/**
	 * singledup true lets a back press reach the activity and close the overlay.
	 */
	public static void showLoading(Context context, int animationRes, String message, boolean singledup){
        setLoading(singledup);
        LoadingViewDialog instance = getInstance(context);
        instance.showWithMessage(context, animationRes, message);
    }
	
	public static void showLoading(Context context, int animationRes, String message){
        setLoading(false);
        LoadingViewDialog instance = getInstance(context);
        instance.showWithMessage(context, animationRes, message);
    }
	
	/**
	 * The message is left unchanged, so a fresh dialog shows the default text.
	 */
	public static void showLoading(Context context, int animationRes){
        setLoading(false);
        LoadingViewDialog instance = getInstance(context);
        instance.showWithAnimation(context, animationRes);
    }
	
	private void showWithAnimation(Context context, int animationRes) {
        LoadingViewDialog instance = getInstance(context);
        instance.animationRes = animationRes;
        instance.show();
    }
	
	private void showWithMessage(Context context, int animationRes,
            String message) {
        // skip showing when the activity is already finishing
        if (!(context instanceof Activity)
                || ((Activity) context).isFinishing()) {
            // drop an unshown dialog so a later start builds one for a live context
            if (!isShowing())
                sInstance = null;
            return;
        }

        LoadingViewDialog instance = getInstance(context);
        // The text is set before show(), so the dialog appears with the new message already in
        // place.
        if (contentView != null && contentView.getMessageView() != null) {
            contentView.getMessageView().setText(message);
        }
        instance.animationRes = animationRes;
        instance.show();
    }
	
	/**
	 * True only when an instance exists and is on screen.
	 */
	public static boolean isDialogShowing(){
	    if (sInstance != null && getInstance(sInstance.context).isShowing())
	        return true;
	    
	    return false;
	}
	
	/**
	 * Changes the text of the current dialog in place; does nothing when no dialog exists.
	 */
	public static void setMessage(String message) {
		if ( sInstance != null ) {
			LoadingViewDialog dialog = getInstance(sInstance.context);
			if (dialog.contentView != null && dialog.contentView.getMessageView() != null) {
				dialog.contentView.getMessageView().setText(message);
			}
		}
	}
	
	/**
	 * Overlay content: a dimmed full-screen layout with a centred bold white message and a spinner
	 * above it.
	 */
	private class LoadingView extends RelativeLayout {
		
		/**
		 * A fixed id lets the spinner be placed ABOVE the message with a RelativeLayout rule.
		 */
		private static final int MESSAGE_ID = 1001;
		private Context context;
		private TextView messageView;
		private ProgressBar progressBar;

		public LoadingView(Context context) {
			super(context);
			this.context = context;
			
			buildLayout();
		}

		public LoadingView(Context context, AttributeSet attrs) {
			super(context, attrs);
			this.context = context;
			
			buildLayout();
		}

		public LoadingView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			this.context = context;
			
			buildLayout();
		}


		private void buildLayout() {
			RelativeLayout.LayoutParams layoutParams;
			setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			setGravity(Gravity.CENTER);
			// The ARGB string has alpha 0x98 (152 of 255, about 60 percent) over black.
			setBackgroundColor(Color.parseColor("#98000000"));
			//messageView
            layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
            		LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            messageView = new TextView(context);
            messageView.setId(MESSAGE_ID);
            messageView.setLayoutParams(layoutParams);
            // Default text from the SDK runtime's resources, replaced when a message is given.
            messageView.setText(WalletSdkRuntime.getContext().getResources().getString(R.string.SSMOBILEWALLETSDK_LOADING_VIEW_MSG_DEFAULT_MSG));
            messageView.setTextColor(Color.WHITE);
            messageView.setTypeface(null, Typeface.BOLD);
            messageView.setTextSize(15);
            addView(messageView);
            
            //progressBar
            layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ABOVE, MESSAGE_ID);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.setMargins(0, 0, 0, (int) AndroidDeviceUtil.dpToPixels(context, 25));

            // A reading below 360 gives the normal spinner; otherwise the large style is used.
            if (AndroidDeviceUtil.getDeviceScreenInfo(context, 1300) < 360){
                progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyle);
            }
            else{
                progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);
            }
            progressBar.setLayoutParams(layoutParams);
            addView(progressBar);
		}
		
		public TextView getMessageView(){
			return messageView;
		}
	}
}
