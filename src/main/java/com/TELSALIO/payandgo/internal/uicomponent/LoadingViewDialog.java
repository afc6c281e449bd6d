/*
 * Displays a full-screen blocking overlay, a spinner above a message on translucent black, as a
 * singleton Dialog driven by static calls. startLoadingView records whether back may cancel,
 * obtains or creates the dialog for the given context, sets the message and window animation, and
 * shows it. stopLoadingView and onStop both clear the static instance, so a start after a stop
 * builds a new dialog bound to the context passed then. While an instance exists, getInstance
 * ignores its context argument and the dialog keeps its original context.
 */
package com.TELSALIO.payandgo.internal.uicomponent;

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

import junit.framework.Assert;

import my.com.elnefen.SSMobileAndroidUtilEngine.ui.UIUtil;

public final class LoadingViewDialog extends Dialog
{
	private static final String	DEFAULT_LOADING_MSG	= "Loading ...";

	/**
	 * Static; reset to false by stopLoadingView and by each start that passes no flag, and read by
	 * onBackPressed.
	 */
	private static boolean		isAllowBackCancel	= false;

	public static boolean isAllowBackCancel()
	{
		return isAllowBackCancel;
	}

	public static void setAllowBackCancel(boolean isAllowBackCancel)
	{
		LoadingViewDialog.isAllowBackCancel = isAllowBackCancel;
	}

	private static LoadingViewDialog	instance	= null;

	private ViewLoadingLayout			viewLoadingLayout;

	private Context						parentContext;

	/**
	 * Set before show so that onStart can apply it to the window.
	 */
	private int							windowAnimationStyleID;

	private LoadingViewDialog(Context context)
	{
		super(context, android.R.style.Theme_Translucent_NoTitleBar);

		Assert.assertTrue("Duplication of singleton instance", LoadingViewDialog.instance == null);

		parentContext = context;

		// Keeps the overlay up on outside touches and default back cancelling; onBackPressed below
		// handles back itself.
		this.setCancelable(false);
		// Must come before setContentView, because Android rejects window features requested after
		// content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		WindowManager.LayoutParams currentParams = getWindow().getAttributes();
		currentParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		this.getWindow().setAttributes(currentParams);

		viewLoadingLayout = new ViewLoadingLayout(parentContext);

		setContentView(viewLoadingLayout);
	}

	public static final LoadingViewDialog getInstance(Context context)
	{		
		// The context is used only on creation; if a dialog already exists, a different context
		// passed here is ignored.
		if (null == instance)
		{
			instance = new LoadingViewDialog(context);
		}

		return instance;
	}

	@Override
	public void onStart()
	{
		super.onStart();

		// Applied on each start, so the style that startLoading stored before show() takes effect.
		getWindow().setWindowAnimations(windowAnimationStyleID);
	}

	@Override
	public void onStop()
	{
		super.onStop();

		// Dropping the instance once the dialog stops means getInstance never hands back a
		// dismissed dialog.
		instance = null;
	}

	@Override
	public void onBackPressed()
	{
		// When back is allowed it goes to the parent Activity first and then the overlay closes;
		// otherwise the press is ignored.
		if (true == isAllowBackCancel())
		{
			Activity instanceParent = (Activity) instance.parentContext;

			if (null != instanceParent)
			{
				instanceParent.onBackPressed();
			}

			stopLoadingView();
		}
	}
	
	public static void updateLoadingViewMessage(String message)
	{
		if (null != instance)
		{
			// Returns the existing instance; the context argument has no effect because instance
			// is non-null.
			LoadingViewDialog currentInstance = getInstance(instance.parentContext);
			
			if (null != currentInstance.viewLoadingLayout && null != currentInstance.viewLoadingLayout.getTvLoadingMsg())
			{
				currentInstance.viewLoadingLayout.getTvLoadingMsg().setText(message);
			}
		}
	}

	/**
	 * This method is to start a loading dialog with the given window
	 * animation style. This can be used as a blocking UI
	 * 
	 * @param context
	 *            Parent Java Activity Context
	 */
	public static void startLoadingView(Context context, int AnimationStyleID)
	{
		setAllowBackCancel(false);

		getInstance(context).startLoading(context, AnimationStyleID);
	}

	/**
	 * This method is to start a loading dialog with the given window
	 * animation style. This can be used as a blocking UI
	 * 
	 * @param context
	 *            Parent Java Activity Context
	 * @param loadingMsg
	 *            Loading Message
	 */
	public static void startLoadingView(Context context, int AnimationStyleID, String loadingMsg)
	{
		setAllowBackCancel(false);

		getInstance(context).startLoading(context, AnimationStyleID, loadingMsg);
	}

	/**
	 * This method is to start a loading dialog with the given window
	 * animation style. This can be used as a blocking UI
	 * 
	 * @param context
	 *            Parent Java Activity Context
	 * @param loadingMsg
	 *            Loading Message
	 * @param isAllowBackCancellation
	 *            Allow cancel the loading controller
	 */
	public static void startLoadingView(Context context, int animationStyleID, String loadingMsg, boolean isAllowBackCancellation)
	{
		setAllowBackCancel(isAllowBackCancellation);

		getInstance(context).startLoading(context, animationStyleID, loadingMsg);
	}

	public static void stopLoadingView()
	{
		// The flag resets even when no dialog exists.
		setAllowBackCancel(false);

		// Dismiss the loading view dialog if there's any
		if (null != instance && null != instance.parentContext)
		{
			LoadingViewDialog loadingCurrentInstance = getInstance(instance.parentContext);

			if (loadingCurrentInstance.isShowing())
			{
				loadingCurrentInstance.dismiss();
			}

			// Cleared here as well as in onStop, so a start right after this builds a new dialog
			// even before onStop runs.
			instance = null;
		}
	}

	public static boolean isLoadingViewShowing()
	{
		if (null != instance)
		{
			return (getInstance(instance.parentContext).isShowing());
		}

		return false;
	}

	private void startLoading(Context context, int animationStyleID)
	{
		// Leaves the message as it is (the default text on a new dialog, or the last message on a
		// reused one) and makes no Activity or finishing check.
		this.getInstance(context).windowAnimationStyleID = animationStyleID;
		this.getInstance(context).show();
	}

	private void startLoading(Context context, int animationStyleID, String loadingMsg)
	{
		// Only show for an Activity that is not finishing
		if (!(context instanceof Activity) || ((Activity) context).isFinishing())
		{
			// Drop an unshown dialog so a later start builds one for a live context
			if (!this.isShowing())
			{
				instance = null;
			}
			return;
		}

		// This is the same object as this, because the caller obtained it through getInstance.
		LoadingViewDialog loadingViewDialog = this.getInstance(context);

		if (null != loadingViewDialog.viewLoadingLayout && null != loadingViewDialog.viewLoadingLayout.getTvLoadingMsg())
		{
			loadingViewDialog.viewLoadingLayout.getTvLoadingMsg().setText(loadingMsg);
		}

		loadingViewDialog.windowAnimationStyleID = animationStyleID;
		loadingViewDialog.show();
	}

	private class ViewLoadingLayout extends RelativeLayout
	{
		/**
		 * View ID that lets the progress bar's ABOVE rule place it over the message.
		 */
		private static final int	ID_TEXTVIEW_LOADING_MSG	= 1001;

		private TextView			tvLoadingMsg;

		private ProgressBar			progressBarLoading;

		private Context				layoutContext;

		public TextView getTvLoadingMsg()
		{
			return tvLoadingMsg;
		}

		/**
		 * Every constructor stores the context and builds the child views through initUI.
		 */
		public ViewLoadingLayout(Context context)
		{
			super(context);

			this.layoutContext = context;

			initUI();
		}

		public ViewLoadingLayout(Context context, AttributeSet attrs, int defStyle)
		{
			super(context, attrs, defStyle);

			this.layoutContext = context;

			initUI();
		}

		public ViewLoadingLayout(Context context, AttributeSet attrs)
		{
			super(context, attrs);

			this.layoutContext = context;

			initUI();
		}

		private void initUI()
		{

			RelativeLayout.LayoutParams rlLayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			this.setLayoutParams(rlLayoutParam);
			this.setGravity(Gravity.CENTER);
			// ARGB string with alpha 0x98 over black, so the screen beneath shows through dimmed.
			this.setBackgroundColor(Color.parseColor("#98000000"));

			// TextView Loading Message
			RelativeLayout.LayoutParams rlTextViewParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlTextViewParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
			rlTextViewParam.addRule(RelativeLayout.CENTER_VERTICAL);

			tvLoadingMsg = new TextView(layoutContext);
			tvLoadingMsg.setId(ID_TEXTVIEW_LOADING_MSG);
			tvLoadingMsg.setLayoutParams(rlTextViewParam);
			tvLoadingMsg.setText(DEFAULT_LOADING_MSG);
			tvLoadingMsg.setTextColor(Color.WHITE);
			tvLoadingMsg.setTypeface(null, Typeface.BOLD);
			tvLoadingMsg.setTextSize(15.0F);

			this.addView(tvLoadingMsg);

			// ProgressBar Loading
			RelativeLayout.LayoutParams rlProgressBarParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlProgressBarParam.addRule(RelativeLayout.ABOVE, ID_TEXTVIEW_LOADING_MSG);
			rlProgressBarParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
			// A bottom margin of 25.0F passed through UIUtil.dpToPixels keeps a gap between the
			// spinner and the text.
			rlProgressBarParam.setMargins(0, 0, 0, (int) UIUtil.dpToPixels(layoutContext, 25.0F));

			progressBarLoading = new ProgressBar(layoutContext, null, android.R.attr.progressBarStyle);
			progressBarLoading.setLayoutParams(rlProgressBarParam);

			this.addView(progressBarLoading);
		}
	}
}
