/*
 * Shows alert dialogs through static calls on a lazily created singleton that tracks only the most
 * recent alert. showAlert stores the dialog type, tag, context and delegate, then builds a
 * non-cancelable dialog whose buttons depend on the type, and creates and shows it on the
 * Activity's UI thread. A shared click listener reads the stored type at click time to decide
 * whether to call the delegate, then dismisses. The tag lets callers ask whether a given alert is
 * the one showing, and forceDismissAlertDialog closes it.
 */
package com.TELSALIO.payandgo.internal.uicomponent;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import junit.framework.Assert;

public final class AlertDialogHandler
{	
	/**
	 * @return true if alert dialog is showing
	 */
	public static final boolean isAlertDialogShowing()
	{
		if (null != getInstance().alertDialog)
			return (getInstance().alertDialog.isShowing());
		
		return false;
	}
	
	/**
	 * @return true if alert dialog is showing
	 */
	public static final boolean isAlertDialogShowing(int alertDialogTag)
	{
		// Compares against the tag of the latest showAlert call, so an earlier alert with this tag
		// that has since been replaced reports false.
		if (null != getInstance().alertDialog && getInstance().alertDialogTag == alertDialogTag)
			return (getInstance().alertDialog.isShowing());
		
		return false;
	}
	
	/**
	 * @param parentContext
	 * @param delegate
	 * @param showAlertType
	 * @param alertDialogTag
	 * @param title
	 * @param message
	 * @param btnPositiveString
	 * @param btnNegativeString
	 */
	public static final void showAlert(Context parentContext, AlertDialogHandlerDelegate delegate, AlertDialogType showAlertType, int alertDialogTag, String title, String message, String btnPositiveString, String btnNegativeString)
	{
		getInstance().showAlertType = showAlertType;
		
		// Set alertDialog Tag
		getInstance().alertDialogTag = alertDialogTag;

		// Set current Context
		getInstance().currentContext = parentContext;
		
		// NoAction drops the delegate, so no click reaches it even if one was passed.
		if (AlertDialogType.AlertDialogTypeNoAction == showAlertType)
		{
			getInstance().delegate = null;
		}
		else
		{
			getInstance().delegate = delegate;
		}

		// Only the two-button types get a negative label; the other types pass null and show a
		// single positive button.
		switch (getInstance().showAlertType)
		{
			case AlertDialogTypeTwoButtonsSingleAction:
			case AlertDialogTypeTwoButtonsTwoActions:
				getInstance().showAlert(parentContext, title, message, btnPositiveString, btnNegativeString);
				break;
			default:
				getInstance().showAlert(parentContext, title, message, btnPositiveString, null);
				break;
		}
	}
	
	/**
	 * Force dismiss alert dialog
	 */
	public static final void forceDismissAlertDialog()
	{
		forceDismissAlertDialogImpl();
	}
	
	/** 
	 * Delegate Definition
	 */
	private AlertDialogHandlerDelegate							delegate					= null;
	
	/** Alert Dialog Type Definition */
	public enum AlertDialogType
	{
		AlertDialogTypeNoAction,
		AlertDialogTypeSingleAction,
		AlertDialogTypeTwoButtonsSingleAction,
		AlertDialogTypeTwoButtonsTwoActions
	};
	
	private static AlertDialogHandler											instance				= null;
	
	private AlertDialog.Builder													alertDialogBuiler;
	
	private AlertDialog															alertDialog;
	
	private AlertDialogType														showAlertType;
	
	private int																	alertDialogTag			= 0;
	
	private Context																currentContext;
	
	private AlertDialogHandler()
	{
		// getInstance constructs only when instance is null, so this holds; a second construction
		// would fail with junit's AssertionFailedError.
		Assert.assertTrue("Duplication of singleton instance", instance == null);
	}
	
	private static AlertDialogHandler getInstance()
	{
		if (null == instance)
		{
			instance = new AlertDialogHandler();
		}
		
		return instance;
	}
	
	private static void forceDismissAlertDialogImpl()
	{
		if (null != getInstance().alertDialog && getInstance().alertDialog.isShowing())
		{
			((Activity) getInstance().currentContext).runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						getInstance().alertDialog.dismiss();
					}
					catch (Exception e)
					{
						// If dismiss throws, the reference is dropped so isAlertDialogShowing
						// reports false afterwards.
						getInstance().alertDialog = null;
					}
				}
			});
		}
	}
	
	/**
	 * @param parentContext
	 * @param title
	 * @param message
	 * @param btnPositiveString
	 * @param btnNegativeString
	 */
	private void showAlert(Context parentContext, String title, String message, String btnPositiveString, String btnNegativeString)
	{
		alertDialogBuiler = new AlertDialog.Builder(parentContext);
		alertDialogBuiler.setTitle(title);
		alertDialogBuiler.setMessage(message);
		alertDialogBuiler.setIcon(android.R.drawable.ic_dialog_alert);

		// set Alert Dialog window here
		alertDialogBuiler.setCancelable(false);
		
		switch (getInstance().showAlertType)
		{
			case AlertDialogTypeTwoButtonsSingleAction:
			case AlertDialogTypeTwoButtonsTwoActions:
				alertDialogBuiler.setPositiveButton(btnPositiveString, getDialogInterfaceOnClickListener());
				alertDialogBuiler.setNegativeButton(btnNegativeString, getDialogInterfaceOnClickListener());
				break;
			default:
				alertDialogBuiler.setPositiveButton(btnPositiveString, getDialogInterfaceOnClickListener());
				break;
		}
		
		((Activity) parentContext).runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				alertDialog = alertDialogBuiler.create();
				alertDialog.show();
			}
		});
	}
	
	/**
	 * @return click listener that forwards button clicks to the delegate and dismisses the dialog
	 */
	private DialogInterface.OnClickListener getDialogInterfaceOnClickListener()
	{
		final DialogInterface.OnClickListener multipleActionClickListener = new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Reads the singleton's current type, tag and delegate at click time, not when the
				// listener was made, so a later showAlert before the click changes what is
				// reported.
				switch (getInstance().showAlertType)
				{
					// Only the negative button reaches the delegate here; a positive click just
					// dismisses.
					case AlertDialogTypeTwoButtonsSingleAction:
						if ((null != getInstance().delegate) && (DialogInterface.BUTTON_NEGATIVE == which))
						{
							getInstance().delegate.alertDialogHandlerButtonDidClicked(which, getInstance().alertDialogTag);
						}
						break;
						
					case AlertDialogTypeTwoButtonsTwoActions:
					case AlertDialogTypeSingleAction:
						if (null != getInstance().delegate)
						{
							getInstance().delegate.alertDialogHandlerButtonDidClicked(which, getInstance().alertDialogTag);
						}						
						break;
					default:
						break;
				}
				
				// Dismisses after every click, whatever the type and whether the delegate ran.
				dialog.dismiss();
			}
		};
		
		return multipleActionClickListener;
	}
}
