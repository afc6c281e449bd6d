/*
 * Launches the wallet SDK's screens from the host's parent activity, which it reads from the
 * WalletSession design, and tracks the screens it has to close later. Each open method first
 * stores the caller's callback in WalletSession, then passes its inputs to the new screen as
 * intent extras. Screens are stored through the setters and later finished by the matching close
 * method; close methods catch and discard every exception. Bind card and card detail entry can go
 * through the card scanner, with this object as the CardScanCallback; the flow fields carry the
 * open call's inputs to onCardScanned and onCardScanResult. applyLocale pushes the configured
 * language into the process default locale, the given context's resources and UserDataHandler.
 */
package my.com.elnefen.SSMobileWalletSDK.ui.internal;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import io.card.payment.CreditCard;

import java.util.Locale;

import my.com.elnefen.SSMobileAndroidUtilEngine.common.PermissionUtil;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletCore.common.UserDataHandler;
import my.com.elnefen.SSMobileWalletSDK.common.internal.SSMobileWalletSdkImpl;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkApiType;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkEnum;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;
import my.com.elnefen.SSMobileWalletSDK.ui.scanner.WalletSdkImageConfirmationActivity;
import my.com.elnefen.SSMobileWalletSDK.util.internal.BindCardCallback;
import my.com.elnefen.SSMobileWalletSDK.util.internal.CardScanCallback;
import my.com.elnefen.SSMobileWalletSDK.util.internal.CdcvmCallback;
import my.com.elnefen.SSMobileWalletSDK.util.internal.EkycCallback;
import my.com.elnefen.SSMobileWalletSDK.util.internal.FaceValidationCallback;
import my.com.elnefen.SSMobileWalletSDK.util.internal.OccupationCallback;
import my.com.elnefen.SSMobileWalletSDK.util.internal.PinEntryCallback;
import my.com.elnefen.SSMobileWalletSDK.util.internal.PreAuthCallback;
import my.com.elnefen.SSMobileWalletSDK.util.internal.RegisterCallback;
import my.com.elnefen.SSMobileWalletSDK.util.internal.SpendingPassthroughCallback;
import my.com.elnefen.SSMobileWalletSDK.util.internal.TopUpCallback;
import my.com.elnefen.SSMobileWalletSDK.util.internal.TopUpResultCallback;
import my.com.elnefen.SSMobileWalletSDK.util.internal.TopUpStatusCallback;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSession;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSBankVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSBiometricIdentificationVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSOccupationVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSUserProfileVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSWalletCardVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSBindCardModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSTopUpModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSUpdateProfileModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSWalletCardModelVO;

import org.junit.Assert;

/**
 * Singleton that opens, tracks and closes the wallet SDK activities.
 */
public class WalletSdkViewControlManager implements CardScanCallback
	{
	//==================================================================================================
	//	Constants
	//==================================================================================================
	private static final String 		logTag 		                = "WalletSdkViewControlManager :: ";

	// Singleton
	private static WalletSdkViewControlManager		instance	    	              				= null;

	// Tracked activities
	private WalletSdkCdcvmActivity  	   cdcvmActivity 			  = null;
	/**
	 * Each activity reference is stored through its setter and read by the matching close method;
	 * a null reference turns that close method into a no-op.
	 */
	private WalletSdkTopUpWebViewActivity  topUpWebViewActivity       = null;
	private WalletSdkTopUpConfirmActivity  topUpConfirmActivity       = null;
	private WalletSdkBindCardActivity      bindCardActivity           = null;
	private WalletSdkCardDetailActivity    cardDetailActivity         = null;
	private WalletSdkCardScannerActivity   cardScannerActivity        = null;
	private WalletSdkFaceValidationActivity faceValidationActivity    = null;
	private WalletSdkTextScannerActivity   textScannerActivity        = null;
	private WalletSdkCardPinActivity       cardPinActivity            = null;
	private WalletSdkViewCardActivity       viewCardActivity          = null;
	private WalletSdkConfirmationPageActivity confirmationPageActivity= null;
	private WalletSdkImageConfirmationActivity idImageConfirmationActivity = null;
	private WalletSdkImageConfirmationActivity selfieImageConfirmationActivity = null;
	private WalletSdkFaceValidationPreGuideActivity faceValidationPreGuideActivity = null;
	/**
	 * Bind card type saved by openBindCard so that the scanner callbacks can start the bind card
	 * screen with the same type.
	 */
	private WalletSdkEnum.BindCardViewType bindCardViewType = null;
	/**
	 * Entry type saved by openCardDetail and passed to the card detail screen after a scan.
	 */
	private SSMobileWalletCoreEnumType.CardDetailType cardDetailType;
	/**
	 * Chooses which flow the scanner callbacks continue: openCardDetail sets it to true (card
	 * detail), openBindCard sets it to false (bind card).
	 */
	private boolean cardDetailFlow = false;
	/**
	 * Set by openCardDetail; picks which model the scanned card is written into, and is sent to
	 * the card detail screen as its link card flag.
	 */
	private boolean isBindCard = false;
	/**
	 * bindWalletId and walletCard are set by openBindCard only when it goes through the scanner;
	 * onCardScanned writes the scanned number and expiry into walletCard before the card goes to
	 * the bind card screen.
	 */
	private String bindWalletId;
	private SSWalletCardVO walletCard;
    /**
     * Saved by openCardDetail on its scanner path only; topUpModel and bindCardModel below are
     * stored one at a time, chosen by isBindCard.
     */
    private String cardDetailWalletId;
    private SSTopUpModelVO topUpModel;
    private SSBindCardModelVO bindCardModel;
    /**
     * Bank set on every openCardDetail call and sent to the card detail screen on both the direct
     * path and the scanner path.
     */
    private SSBankVO bank;

	/**
	 * Raises an AssertionError (JUnit Assert) when an instance already exists, so a direct
	 * construction fails after getInstance has run, until clearInstance drops the reference.
	 */
	public WalletSdkViewControlManager()
		{
		Assert.assertTrue("Duplication of singleton instance",  WalletSdkViewControlManager.instance  ==  null );
		}

	/**
	 * Returns an instance of this WalletSdkViewControlManager class. 
	 * @return WalletSdkViewControlManager
	 */
	public static final WalletSdkViewControlManager getInstance()
		{
		// Double-checked creation: the unlocked check skips the lock once an instance exists, and
		// the second check inside the lock stops two threads that both saw null from each building
		// one.
		if ( instance == null )
			{
			synchronized ( WalletSdkViewControlManager.class )
				{
				if ( instance == null )
					{
                    instance  =  new WalletSdkViewControlManager();
					}
				}
			}
		return  instance;
		}

	/**
	* Clear the Singleton instance
	*/
	public static final void clearInstance()
		{
        // Only drops the static reference; activities tracked by the old instance are not
        // finished, and the next getInstance starts with every field empty.
        instance = null;
		}
    /**
     * Drops references without finishing anything. It clears the session app context and ten
     * activity references, but leaves the bind card, card detail, card scanner and text scanner
     * references for their own close methods.
     */
    public void resetActivities()
        {
        WalletSession.getInstance().setAppContext(null);
        this.setCdcvmActivity(null);
        this.setTopUpWebViewActivity(null);
        this.setTopUpConfirmActivity(null);
        this.setFaceValidationActivity(null);
        this.setCardPinActivity(null);
        this.setViewCardActivity(null);
        this.setConfirmationPageActivity(null);
        this.setIdImageConfirmationActivity(null);
        this.setSelfieImageConfirmationActivity(null);
        this.setFaceValidationPreGuideActivity(null);
        }
	//==================================================================================================
	//	Public Instance Methods
	//==================================================================================================
	
	//
	// Public methods
	//
	
	public void closeCardScannerActivity()
		{
		// Any exception from finish or the session calls is swallowed; if one is thrown before the
		// cleanup line, the reference stays set and a later call tries again.
		try
			{
			if (this.getCardScannerActivity() != null)
				{
				// Log
                if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isInfoEnabled())
                    WalletSdkRuntime.getLogger().info(logTag + "===== closeCardScannerActivity =====");
                this.getCardScannerActivity().finish();
                // The session app context is cleared after finish and before the reference is
                // dropped, as the other single-screen close methods here also do.
                WalletSession.getInstance().setAppContext(null);
				// Cleanup
                this.setCardScannerActivity(null);
				}
			}
		catch (Exception e)
			{
			// Ignore
			}
		}

	public void closeCdcvmActivity()
		{
		try
			{
			if (this.getCdcvmActivity() != null)
				{
				// Log
                if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isInfoEnabled())
                    WalletSdkRuntime.getLogger().info(logTag + "===== closeCdcvmActivity =====");
                // The session API type is restored from SSMobileWalletSdkImpl, except when it is
                // spending validate, withdrawal or top-up check; for those three the session keeps
                // its current type after the CDCVM screen closes.
                if (WalletSession.getInstance().getApiType() != WalletSdkApiType.WalletSdkApiTypePerformSpendingValidate &&
						WalletSession.getInstance().getApiType() != WalletSdkApiType.WalletSdkApiTypePerformWithdrawal &&
						WalletSession.getInstance().getApiType() != WalletSdkApiType.WalletSdkApiTypePerformTopUpCheck)
					WalletSession.getInstance().setApiType(SSMobileWalletSdkImpl.getApiType());
				this.getCdcvmActivity().finish();
                // Closing CDCVM clears the whole group in resetActivities, not only the CDCVM
                // reference.
                this.resetActivities();
				}
			}
		catch (Exception e)
			{
			// Ignore
			}
		}

	public void closeConfirmationPageActivity()
		{
		try
			{
			if (this.getConfirmationPageActivity() != null)
				{
				// Log
                if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isInfoEnabled())
                    WalletSdkRuntime.getLogger().info(logTag + "===== closeConfirmationPageActivity =====");

                // This close method does not clear the session app context, unlike the scanner and
                // image confirmation close methods.
                this.getConfirmationPageActivity().finish();

				// Cleanup
                this.setConfirmationPageActivity(null);
				
				}
			}
		catch (Exception e)
			{
			// Ignore
			}
		}

	public void closeFaceValidationActivity()
		{
		try
			{
			if (this.getFaceValidationActivity() != null)
				{
				// Log
                if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isInfoEnabled())
                    WalletSdkRuntime.getLogger().info(logTag + "===== closeFaceValidationActivity =====");

                this.getFaceValidationActivity().finish();

				// Cleanup
                this.setFaceValidationActivity(null);
				}
			}
		catch (Exception e)
			{
			// Ignore
			}
		}


	public void closeFaceValidationPreGuideActivity()
		{
		try
			{
			if (this.getFaceValidationPreGuideActivity() != null)
				{
				// Log
                if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isInfoEnabled())
                    WalletSdkRuntime.getLogger().info(logTag + "===== closeFaceValidationPreGuideActivity =====");

                this.getFaceValidationPreGuideActivity().finish();

				// Cleanup
                this.setFaceValidationPreGuideActivity(null);
				}
			}
		catch (Exception e)
			{
			// Ignore
			}
		}

	public void closeTextScannerActivity()
		{
		try
			{
			if (this.getTextScannerActivity() != null)
				{
				// Log
                if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isInfoEnabled())
                    WalletSdkRuntime.getLogger().info(logTag + "===== closeTextScannerActivity =====");
                this.getTextScannerActivity().finish();
                WalletSession.getInstance().setAppContext(null);

				// Cleanup
                this.setTextScannerActivity(null);
				}
			}
		catch (Exception e)
			{
			// Ignore
			}
		}

	public void closeTopUpFlow()
		{
		try
			{
			// The web view and the confirmation screen are each finished only if tracked; the
			// reset below runs in either case, so a call with neither screen tracked still clears
			// the app context and the grouped references.
			if (this.getTopUpWebViewActivity() != null)
				{
				// Log
                if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isInfoEnabled())
                    WalletSdkRuntime.getLogger().info(logTag + "===== closeTopUpWebView =====");

                this.getTopUpWebViewActivity().finish();

				}

            if (this.getTopUpConfirmActivity() != null)
				{
				// Log
                if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isInfoEnabled())
                    WalletSdkRuntime.getLogger().info(logTag + "===== closeTopUpConfirmation =====");

                this.getTopUpConfirmActivity().finish();
				}
            // The top-up references are dropped here through resetActivities, not one by one.
            this.resetActivities();
			}
		catch (Exception e)
			{
			// Ignore
			}
		}

    public void closeTopUpWebView()
        {
        try
            {
            if (this.getTopUpWebViewActivity() != null)
                {
                // Log
                if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isInfoEnabled())
                    WalletSdkRuntime.getLogger().info(logTag + "===== closeTopUpWebView =====");

                this.getTopUpWebViewActivity().finish();
                // Unlike closeTopUpFlow, the reset happens only when a web view was actually
                // tracked.
                this.resetActivities();
                }
            }
        catch (Exception e)
            {
            // Ignore
            }
        }

    public void closeViewCardActivity()
        {
        try
            {
            if (this.getViewCardActivity() != null)
                {
                // Log
                if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isInfoEnabled())
                    WalletSdkRuntime.getLogger().info(logTag + "===== closeViewCardDetailActivity =====");

                this.getViewCardActivity().finish();
                // Closing the view card screen also clears every reference in the resetActivities
                // group.
                this.resetActivities();
                }
            }
        catch (Exception e)
            {
            // Ignore
            }
        }

	/**
	 * The getters return whatever the setter last stored, or null before registration or after a
	 * close or reset.
	 */
	public WalletSdkBindCardActivity getBindCardActivity()
		{
		return bindCardActivity;
		}

    public WalletSdkCdcvmActivity getCdcvmActivity()
        {
        return cdcvmActivity;
        }

    public WalletSdkCardPinActivity getCardPinActivity()
        {
        return cardPinActivity;
        }

    public WalletSdkCardScannerActivity getCardScannerActivity()
		{
		return cardScannerActivity;
		}

    public WalletSdkConfirmationPageActivity getConfirmationPageActivity()
        {
        return confirmationPageActivity;
        }

	public WalletSdkFaceValidationActivity getFaceValidationActivity()
		{
		return faceValidationActivity;
		}

	public WalletSdkFaceValidationPreGuideActivity getFaceValidationPreGuideActivity()
		{
		return faceValidationPreGuideActivity;
		}

	public WalletSdkImageConfirmationActivity getIdImageConfirmationActivity()
		{
		return idImageConfirmationActivity;
		}

	public WalletSdkImageConfirmationActivity getSelfieImageConfirmationActivity()
		{
		return selfieImageConfirmationActivity;
		}

	public WalletSdkTextScannerActivity getTextScannerActivity()
		{
		return textScannerActivity;
		}

    public WalletSdkTopUpConfirmActivity getTopUpConfirmActivity()
        {
        return topUpConfirmActivity;
        }

	public WalletSdkTopUpWebViewActivity getTopUpWebViewActivity()
		{
		return topUpWebViewActivity;
		}

    public WalletSdkViewCardActivity getViewCardActivity()
        {
        return viewCardActivity;
        }

	public WalletSdkCardDetailActivity getCardDetailActivity()
		{
		return cardDetailActivity;
		}

	public void openFaceValidation()
		{
		// The session design must already hold a parent activity; it is both the intent's context
		// and the activity that starts the screen.
		Intent intent = new Intent(WalletSession.getInstance().getDesign().getParentActivity(), WalletSdkFaceValidationActivity.class);
		WalletSession.getInstance().getDesign().getParentActivity().startActivity(intent);
		}

	public void openSelfieImageConfirmation(FaceValidationCallback faceValidationCallback)
		{
        // Setup callback
        WalletSession.getInstance().setFaceValidationCallback(faceValidationCallback);
        Intent intent = new Intent(WalletSession.getInstance().getDesign().getParentActivity(), WalletSdkImageConfirmationActivity.class);
		// The boolean extra marks this launch of the image confirmation screen as the selfie case.
		intent.putExtra("High_Limit_Confirm_Image_Selfie", true);
		// Launch from the face validation activity
		if (this.getFaceValidationActivity() != null) {
            // Starts for result from the tracked face validation screen with request code 1, so
            // the result returns there; if none is tracked, nothing opens, though the callback
            // above is already stored.
            this.getFaceValidationActivity().launchActivityForResult(intent, 1);
        }
		}

	public void openTermsOfService()
		{
		// The web view mode extra tells WalletSdkWebViewActivity which content it shows.
		SSMobileWalletCoreEnumType.WebViewMode webViewMode = SSMobileWalletCoreEnumType.WebViewMode.WebViewModeTermsOfService;
		Intent intent = new Intent(WalletSession.getInstance().getDesign().getParentActivity(), WalletSdkWebViewActivity.class);
		// The base URL is a fixed address and does not follow the locale chosen in applyLocale.
		intent.putExtra("Webview_Base_Url_Intent", "https://public-assets.payments.example/ew/termsofservice_en.html");
		intent.putExtra("Webview_Mode", webViewMode);
		WalletSession.getInstance().getDesign().getParentActivity().startActivity(intent);
		}
	
	public void applyLocale(Context context)
		{
		try
			{
			// Starts at "en" and English, so a null or unrecognised configured locale still sends
			// "en" to UserDataHandler while the resources stay unchanged.
			String locale = "en";
            Locale defaultLocale = Locale.ENGLISH;
			String applicationLocale = WalletSession.getInstance().getConfig().getApplicationLocale();
			if (applicationLocale != null)
				{
				// Only "en" and "ms" match, ignoring case; for example "fr" changes nothing here
				// and leaves locale as "en".
				if (applicationLocale.equalsIgnoreCase("en"))
					{
                    Locale.setDefault(defaultLocale);
					Configuration config = new Configuration();
                    config.locale = defaultLocale;
					context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
					// Keeps the configured string as written, so "EN" reaches UserDataHandler as
					// "EN" while the Locale itself is English.
					locale = applicationLocale;
					}
				else if (applicationLocale.equalsIgnoreCase("ms"))
					{
					// For "MS" the Locale is built from lowercase "ms", while UserDataHandler
					// below receives "MS" unchanged.
					defaultLocale = new Locale("ms");
					Locale.setDefault(defaultLocale);
					Configuration config = new Configuration();
					config.locale = defaultLocale;
					context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
					locale = applicationLocale;
					}
				}
			
			// Update the data handler locale
            UserDataHandler.getInstance().setDefaultLocale(locale);
			}
		catch (Exception e)
			{
			// Ignore
			}
		}
	
	//
	// Public setters
	//
	public void setSelfieImageConfirmationActivity(WalletSdkImageConfirmationActivity selfieImageConfirmationActivity)
		{
		this.selfieImageConfirmationActivity = selfieImageConfirmationActivity;
		}
	
	//
	// Image confirmation
	//
	
	public void closeIdImageConfirmationActivity(Intent resultIntent)
		{
		try
			{
			if (this.getIdImageConfirmationActivity() != null)
				{
				// Log
				if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isInfoEnabled())
					WalletSdkRuntime.getLogger().info(logTag + "===== closeIdImageConfirmationActivity =====");
				// Set result
				if (resultIntent != null)
					this.getIdImageConfirmationActivity().setResult(Activity.RESULT_OK, resultIntent);
				// Finish
				this.getIdImageConfirmationActivity().finish();
                // Setting the result must happen before finish for the caller to receive it; with
                // a null intent the screen finishes without this call setting RESULT_OK.
                WalletSession.getInstance().setAppContext(null);
				// Cleanup
				this.setIdImageConfirmationActivity(null);
				}
			}
		catch (Exception e)
			{
			// Ignore
			}
		}
	
	//
	// Activity setters
	//
	public void setCdcvmActivity(WalletSdkCdcvmActivity cdcvmActivity)
		{
		// The activity setters only store the reference; passing null is how the close methods and
		// resetActivities stop tracking a screen.
		this.cdcvmActivity = cdcvmActivity;
		}

    public void setTopUpWebViewActivity(WalletSdkTopUpWebViewActivity topUpWebViewActivity)
        {
        this.topUpWebViewActivity = topUpWebViewActivity;
        }

    public void setTopUpConfirmActivity(WalletSdkTopUpConfirmActivity topUpConfirmActivity)
        {
        this.topUpConfirmActivity = topUpConfirmActivity;
        }

    public void setCardDetailActivity(WalletSdkCardDetailActivity cardDetailActivity)
        {
        this.cardDetailActivity = cardDetailActivity;
        }

    public void setBindCardActivity(WalletSdkBindCardActivity bindCardActivity)
		{
		this.bindCardActivity = bindCardActivity;
		}

    public void setCardScannerActivity(WalletSdkCardScannerActivity cardScannerActivity)
		{
		this.cardScannerActivity = cardScannerActivity;
		}

    public void setFaceValidationActivity(WalletSdkFaceValidationActivity faceValidationActivity)
		{
		this.faceValidationActivity = faceValidationActivity;
		}

    public void setTextScannerActivity(WalletSdkTextScannerActivity textScannerActivity)
		{
		this.textScannerActivity = textScannerActivity;
		}

    public void setCardPinActivity(WalletSdkCardPinActivity cardPinActivity)
        {
        this.cardPinActivity = cardPinActivity;
        }

    public void setViewCardActivity(WalletSdkViewCardActivity viewCardActivity)
        {
        this.viewCardActivity = viewCardActivity;
        }

    public void setConfirmationPageActivity(WalletSdkConfirmationPageActivity confirmationPageActivity)
        {
        this.confirmationPageActivity = confirmationPageActivity;
        }

	public void setIdImageConfirmationActivity(WalletSdkImageConfirmationActivity idImageConfirmationActivity)
		{
		this.idImageConfirmationActivity = idImageConfirmationActivity;
		}

	public void setFaceValidationPreGuideActivity(WalletSdkFaceValidationPreGuideActivity faceValidationPreGuideActivity)
		{
		this.faceValidationPreGuideActivity = faceValidationPreGuideActivity;
		}

    //
    // Public Methods to start Activities

    public void openCdcvm(WalletSdkEnum.CDCVMViewType cdcvmViewType, CdcvmCallback cdcvmCallback)
        {
        // Setup callback
        WalletSession.getInstance().setCdcvmCallback(cdcvmCallback);
        // Display the CDCVM view
        Intent intent = new Intent(WalletSession.getInstance().getDesign().getParentActivity(), WalletSdkCdcvmActivity.class);
        // The view type goes to the CDCVM screen as an extra under its own key; the callback is
        // read back from WalletSession.
        intent.putExtra("CDCVM_View_Type_Intent", cdcvmViewType);
        WalletSession.getInstance().getDesign().getParentActivity().startActivity(intent);
        }

    public void openCardPinEntry(WalletSdkEnum.CardPinEntryType pinEntryType, PinEntryCallback pinEntryCallback)
        {
        // Setup callback
        WalletSession.getInstance().setPinEntryCallback(pinEntryCallback);
        // Display the pin entry view
        Intent intent = new Intent(WalletSession.getInstance().getDesign().getParentActivity(), WalletSdkCardPinActivity.class);
        intent.putExtra("Card_Pin_View_Type_Intent", pinEntryType);
        // Get parent activity
        if (WalletSession.getInstance().getDesign().getParentActivity() != null)
            {
            // Only this open method checks for a missing parent activity; without one nothing
            // starts, but the PIN callback is already stored.
            WalletSession.getInstance().getDesign().getParentActivity().startActivity(intent);
            }
        }

    public void openMyInfoWebView(String myInfoHTML, String baseUrl, RegisterCallback registerCallback)
        {
        // The default is top-up mode; only a non-null register callback switches to MyInfo mode,
        // and a null one leaves the session's register callback unchanged.
        SSMobileWalletCoreEnumType.WebViewMode webViewMode = SSMobileWalletCoreEnumType.WebViewMode.WebViewModeTopUp;
        if (registerCallback != null)
            {
            WalletSession.getInstance().setRegisterCallback(registerCallback);
            webViewMode = SSMobileWalletCoreEnumType.WebViewMode.WebViewModeMyInfo;
            }
        Intent intent = new Intent(WalletSession.getInstance().getDesign().getParentActivity(), WalletSdkTopUpWebViewActivity.class);
        intent.putExtra("Webview_Data_Intent", myInfoHTML);
        intent.putExtra("Webview_Base_Url_Intent", baseUrl);
        intent.putExtra("Webview_Mode", webViewMode);
        WalletSession.getInstance().getDesign().getParentActivity().startActivity(intent);
        }

    public void openWebViewForFlow(String selectedCardId, String webViewHTML, String baseUrl, TopUpStatusCallback topUpStatusCallback, SpendingPassthroughCallback spendingPassthroughCallback, BindCardCallback bindCardCallback, PreAuthCallback preAuthCallback )
        {
        // The later checks overwrite the mode, so pre-auth wins over bind card, which wins over
        // spending passthrough; for example, a spending and a bind card callback together give
        // bind card mode while both callbacks are stored.
        SSMobileWalletCoreEnumType.WebViewMode webViewMode = SSMobileWalletCoreEnumType.WebViewMode.WebViewModeTopUp;
        if(topUpStatusCallback != null)
            {
            // The top-up status callback is stored but never changes the mode.
            WalletSession.getInstance().setTopUpStatusCallback(topUpStatusCallback);
            }
        if(spendingPassthroughCallback != null)
            {
            WalletSession.getInstance().setSpendingPassthroughCallback(spendingPassthroughCallback);
            webViewMode = SSMobileWalletCoreEnumType.WebViewMode.WebViewModeDirectSpending;
            }
        if(bindCardCallback != null)
            {
            WalletSession.getInstance().setBindCardCallback(bindCardCallback);
            webViewMode = SSMobileWalletCoreEnumType.WebViewMode.WebViewModeBindCard;
            }
        if(preAuthCallback != null)
            {
            WalletSession.getInstance().setPreAuthCallback(preAuthCallback);
            webViewMode = SSMobileWalletCoreEnumType.WebViewMode.WebViewModePreAuth;
            }
        Intent intent = new Intent(WalletSession.getInstance().getDesign().getParentActivity(), WalletSdkTopUpWebViewActivity.class);
        intent.putExtra("Webview_Data_Intent", webViewHTML);
        intent.putExtra("Webview_Base_Url_Intent", baseUrl);
        intent.putExtra("Webview_Selected_Card_Id", selectedCardId);
        intent.putExtra("Webview_Mode", webViewMode);
        WalletSession.getInstance().getDesign().getParentActivity().startActivity(intent);
        }

    public void openBindCard(WalletSdkEnum.BindCardViewType bindCardType, String bindWalletId, SSWalletCardVO walletCard, BindCardCallback bindCardCallback)
        {
        // Setup callback
        WalletSession.getInstance().setBindCardCallback(bindCardCallback);
        // Saved before the branch so that the scanner callbacks, routed by cardDetailFlow false,
        // can start the bind card screen with this type.
        this.bindCardViewType = bindCardType;
        this.cardDetailFlow = false;
        // The scanner is used only when the camera permission is granted and the type is new entry
        // or Visa card entry; any other type, or a missing permission, opens the bind card screen
        // directly.
        if ((PermissionUtil.check(WalletSession.getInstance().getDesign().getParentActivity(), Manifest.permission.CAMERA) == PermissionUtil.PermissionState.GRANT) && (bindCardType == WalletSdkEnum.BindCardViewType.BindCardNewEntry ||  bindCardType == WalletSdkEnum.BindCardViewType.VisaCardEntry))
            {
            // The wallet id and card are kept only on the scanner path, because onCardScanned and
            // onCardScanResult read them back from these fields.
            this.bindWalletId = bindWalletId;
            this.walletCard = walletCard;
            // This object becomes the scan callback; the false flag leaves the card OCR extra off.
            openCardScanner(this, false);
            }
        else
            {
            // The direct path reads walletCard's id, number, expiry and profile id, so walletCard
            // must not be null.
            startBindCardActivity(bindCardType, bindWalletId, walletCard);
            }
        }

    public void openCardDetail(String walletId, SSTopUpModelVO topUpModelVO, SSBindCardModelVO bindCardModelVO, boolean isBindCard, SSBankVO bank, SSMobileWalletCoreEnumType.CardDetailType cardEntryType, TopUpCallback topUpCallback)
        {
        // Setup callback
        WalletSession.getInstance().setTopUpCallback(topUpCallback);
        // These fields are set before any branch, so the card detail intent gets the current link
        // flag and bank whichever path starts it.
        this.cardDetailFlow = true;
        this.cardDetailType = cardEntryType;
        this.isBindCard = isBindCard;
        this.bank = bank;
        // Linking a bank account always skips the scanner, even when the camera permission is
        // granted.
        if (cardEntryType == SSMobileWalletCoreEnumType.CardDetailType.CardDetailTypeLinkBankAcc)
            {
            startCardDetailActivity(walletId, topUpModelVO, bindCardModelVO, cardEntryType);
            }
        else if ((PermissionUtil.check(WalletSession.getInstance().getDesign().getParentActivity(), Manifest.permission.CAMERA) == PermissionUtil.PermissionState.GRANT))
            {
            // Only the scanner path saves the wallet id and model, because the scan callbacks
            // rebuild the card detail intent from fields.
            this.cardDetailWalletId = walletId;
            // Only the model chosen by isBindCard is overwritten; onCardScanned writes into that
            // same model.
            if (isBindCard)
                this.bindCardModel = bindCardModelVO;
            else
                this.topUpModel = topUpModelVO;
            // The scanner is opened with the card OCR flag set.
            this.openCardScanner(this, true);
            }
        else
            {
            // Without the camera permission the card detail screen opens at once with the given
            // models and no scanned values.
            startCardDetailActivity(walletId, topUpModelVO, bindCardModelVO, cardEntryType);
            }
        }

    public void openCardScanner(CardScanCallback cardScanCallback, boolean isCardOcr)
        {
        // Setup callback
        WalletSession.getInstance().setCardScanCallback(cardScanCallback);

        Intent intent = new Intent(WalletSession.getInstance().getDesign().getParentActivity(), WalletSdkCardScannerActivity.class);
        // The extra is added only when true, so for false the scanner sees it absent.
        if (isCardOcr)
            intent.putExtra("Card_Scanner_Is_Card_Ocr", isCardOcr);
        WalletSession.getInstance().getDesign().getParentActivity().startActivity(intent);
        }

    public void openTextScanner(String identificationNo, String fullName, int identificationType, boolean isSync, EkycCallback ekycCallback)
        {
        // Setup callback
        WalletSession.getInstance().setEkycCallback(ekycCallback);
        WalletSession.getInstance().setSyncEnabled(isSync);

        // Reuses the session's update profile model if there is one; otherwise it creates one with
        // an empty user profile so the setters below have an object to write to.
        SSUpdateProfileModelVO updateProfileModelVO = WalletSession.getInstance().getUpdateProfileModel();
        if (updateProfileModelVO == null)
            {
            updateProfileModelVO = new SSUpdateProfileModelVO();
            updateProfileModelVO.setUserProfile(new SSUserProfileVO());
            }
        // The identification number, type and full name overwrite whatever the session model held.
        updateProfileModelVO.getUserProfile().setIdentificationNo(identificationNo);
        // The int id is turned into the enum for the profile, while the intent below carries the
        // raw int.
        updateProfileModelVO.getUserProfile().setIdentificationType(SSMobileWalletCoreEnumType.IdentificationType.fromId(identificationType));
        updateProfileModelVO.getUserProfile().setFullName(fullName);
        // Keep the update profile model in the wallet session
        WalletSession.getInstance().setUpdateProfileModel(updateProfileModelVO);

        Intent intent = new Intent(WalletSession.getInstance().getDesign().getParentActivity(), WalletSdkTextScannerActivity.class);
        // Set the identification no
        intent.putExtra("High_Limit_User_Profile_Identification_No", identificationNo);
        intent.putExtra("High_Limit_User_Profile_Identification_type_id", identificationType);
        intent.putExtra("High_Limit_User_Profile_Full_Name", fullName);
        WalletSession.getInstance().getDesign().getParentActivity().startActivity(intent);
        }

    public void openImageConfirmation(EkycCallback ekycCallback, boolean fromServer)
        {
        // Setup callback
        WalletSession.getInstance().setEkycCallback(ekycCallback);

        Intent intent = new Intent(WalletSession.getInstance().getDesign().getParentActivity(), WalletSdkImageConfirmationActivity.class);
        // The from-server flag is passed through as given.
        intent.putExtra("High_Limit_Confirm_Image_From_Server", fromServer);

        // Starts for result from the tracked text scanner screen with request code 1; with no text
        // scanner tracked, nothing opens, but the eKYC callback is already stored.
        if (getTextScannerActivity() != null) {
            getTextScannerActivity().launchActivityForResult(intent, 1);
        }
        }
    public void openSelfieConfirmationWithProfile(SSUserProfileVO userProfileVO, FaceValidationCallback faceValidationCallback)
        {
        // Setup callback
        WalletSession.getInstance().setFaceValidationCallback(faceValidationCallback);

        // A biometric object is added only when no session model exists; in that case
        // userProfileVO must not be null. An existing model keeps its own state, but its user
        // profile is replaced below.
        SSUpdateProfileModelVO updateProfileModelVO = WalletSession.getInstance().getUpdateProfileModel();
        if (updateProfileModelVO == null)
            {
            updateProfileModelVO = new SSUpdateProfileModelVO();
            if (userProfileVO.getBiometricIdentification() == null)
                {
                userProfileVO.setBiometricIdentification(new SSBiometricIdentificationVO());
                }
            }
        updateProfileModelVO.setUserProfile(userProfileVO);
        WalletSession.getInstance().setUpdateProfileModel(updateProfileModelVO);


        Intent intent = new Intent(WalletSession.getInstance().getDesign().getParentActivity(), WalletSdkImageConfirmationActivity.class);
        // Starts from the parent activity, not for result, with the from-server flag always true.
        intent.putExtra("High_Limit_Confirm_Image_From_Server", true);
        WalletSession.getInstance().getDesign().getParentActivity().startActivity(intent);
        }

    public void openIdConfirmationWithProfile(SSUserProfileVO userProfileVO, EkycCallback ekycCallback)
        {
        // Setup callback
        WalletSession.getInstance().setEkycCallback(ekycCallback);

        SSUpdateProfileModelVO updateProfileModelVO = WalletSession.getInstance().getUpdateProfileModel();
        if (updateProfileModelVO == null)
            {
            updateProfileModelVO = new SSUpdateProfileModelVO();
            if (userProfileVO.getBiometricIdentification() == null)
                {
                userProfileVO.setBiometricIdentification(new SSBiometricIdentificationVO());
                }
            }
        updateProfileModelVO.setUserProfile(userProfileVO);
        WalletSession.getInstance().setUpdateProfileModel(updateProfileModelVO);

        // This intent is the same as the one in openSelfieConfirmationWithProfile; only the stored
        // callback differs, eKYC here instead of face validation.
        Intent intent = new Intent(WalletSession.getInstance().getDesign().getParentActivity(), WalletSdkImageConfirmationActivity.class);
        intent.putExtra("High_Limit_Confirm_Image_From_Server", true);
        WalletSession.getInstance().getDesign().getParentActivity().startActivity(intent);
        }

    public void openFaceValidationWithListener(FaceValidationCallback faceValidationCallback)
        {
        // Setup callback
        WalletSession.getInstance().setFaceValidationCallback(faceValidationCallback);

        // The callback is stored first, so the face validation screen can read it from the session
        // as soon as it starts.
        openFaceValidation();
        }

    public void openFaceValidationPreGuide(FaceValidationCallback faceValidationCallback)
        {
        // Setup callback
        WalletSession.getInstance().setFaceValidationCallback(faceValidationCallback);
        // Only the face validation callback is stored; the pre-guide screen gets no extras.
        Intent intent = new Intent(WalletSession.getInstance().getDesign().getParentActivity(), WalletSdkFaceValidationPreGuideActivity.class);
        WalletSession.getInstance().getDesign().getParentActivity().startActivity(intent);
        }

    public void openConfirmationPage(boolean isNric, String residentialAddress, SSMobileWalletCoreEnumType.ProfileType profileType, SSOccupationVO occupationVO, OccupationCallback occupationCallback)
        {
        // Setup callback
        WalletSession.getInstance().setOccupationCallback(occupationCallback);
        Intent intent = new Intent(WalletSession.getInstance().getDesign().getParentActivity(), WalletSdkConfirmationPageActivity.class);
        // The profile type enum and the occupation object go through the intent as extras, so the
        // occupation object has to be of a type an intent extra accepts.
        intent.putExtra("Application_Form_Is_Nric", isNric);
        intent.putExtra("Application_Form_Residential_Address", residentialAddress);
        intent.putExtra("Application_Form_Upgrade_Account_Type", profileType);
        intent.putExtra("Application_Form_Occupation_Type", occupationVO);

        WalletSession.getInstance().getDesign().getParentActivity().startActivity(intent);
        }

    public void openTopUpConfirm(SSTopUpModelVO topUpModelVO, TopUpResultCallback topUpResultCallback)
        {
        // Setup callback
        WalletSession.getInstance().setTopUpResultCallback(topUpResultCallback);

        // Display top up confirmation view
        Intent intent = new Intent(WalletSession.getInstance().getDesign().getParentActivity(), WalletSdkTopUpConfirmActivity.class);
        // The model goes through the intent, so the screen works on its own copy of the extra; the
        // result callback is read from the session.
        intent.putExtra("TopUp_Model_Vo", topUpModelVO);
        WalletSession.getInstance().getDesign().getParentActivity().startActivity(intent);
        }

	//==================================================================================================
	//	Callback Methods
	//==================================================================================================
	@Override
	public void onCardScanned(CreditCard scannedCard) {
		// The month is padded to two digits and the year is appended unchanged; for example month
		// 3 and year 31 give "03/31", and month 12 gives "12/31".
		String expiryMonth = null;
		if(scannedCard.expiryMonth < 10)
			{
			expiryMonth = "0"+String.valueOf(scannedCard.expiryMonth);
			}
		else
			{
			expiryMonth = String.valueOf(scannedCard.expiryMonth);
			}

		String cardExpiryDate = expiryMonth+"/"+String.valueOf(scannedCard.expiryYear);

		String cardNumber = scannedCard.cardNumber;
		// A scan with no card number starts no screen and calls no callback.
		if (cardNumber != null)
			{
			if (this.cardDetailFlow)
				{
                // Writes into the model that openCardDetail stored on its scanner path; both model
                // fields are then passed to the card detail screen.
                if (this.isBindCard)
                    {
                    this.bindCardModel.getBindCardDetail().getCreditDebitCard().setCardNumber(scannedCard.cardNumber);
                    this.bindCardModel.getBindCardDetail().getCreditDebitCard().setExpiryDate(cardExpiryDate);
                    }
                else
                    {
                    this.topUpModel.getTopUpDetail().getCreditDebitCard().setCardNumber(scannedCard.cardNumber);
                    this.topUpModel.getTopUpDetail().getCreditDebitCard().setExpiryDate(cardExpiryDate);
					}
                // Start card detail activity with the scanned card
				startCardDetailActivity(this.cardDetailWalletId, this.topUpModel, this.bindCardModel, this.cardDetailType);
				}
			else
				{
				// Fills in the card that openBindCard stored, then starts the bind card screen
				// with the saved type and wallet id.
				this.walletCard.setCardNumber(cardNumber);
				this.walletCard.setExpiryDate(cardExpiryDate);
				startBindCardActivity(this.bindCardViewType, this.bindWalletId, this.walletCard);
				}
			}
	}

	@Override
	public void onCardScanResult(boolean isCardOcr) {
		// The same cardDetailFlow switch as in onCardScanned picks which flow continues.
		if (this.cardDetailFlow)
			{
			// A true flag continues to the card detail screen with the saved models unchanged; a
			// false flag ends the flow through the top-up callback's cancel.
			if (isCardOcr)
                startCardDetailActivity(this.cardDetailWalletId, this.topUpModel, this.bindCardModel, this.cardDetailType);
			else
				WalletSession.getInstance().getTopUpCallback().onTopUpCancelled();
			}
		else
			{
			// For bind card, a true flag opens the bind card screen with the saved card as it is;
			// a false flag reports cancellation through the session's bind card callback.
			if (isCardOcr)
				this.startBindCardActivity(this.bindCardViewType, this.bindWalletId, this.walletCard);
			else
				WalletSession.getInstance().getBindCardCallback().onBindCardCancelled();
			}
	}

    public void closeBindCardActivity()
        {
        try
            {
            if (this.getBindCardActivity() != null)
                {
                // Log
                if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isInfoEnabled())
                    WalletSdkRuntime.getLogger().info(logTag + "===== closeBindCardActivity =====");
                // Finish comes first, then the session app context is cleared, then the reference
                // is dropped, so an exception from finish leaves the reference tracked.
                this.getBindCardActivity().finish();
                WalletSession.getInstance().setAppContext(null);
                this.setBindCardActivity(null);
                }
            }
        catch (Exception e)
            {
            // Ignore
            }
        }

    public void closeCardDetailActivity()
		{
		try
			{
			if (this.getCardDetailActivity() != null)
				{
				// Log
				if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isInfoEnabled())
					WalletSdkRuntime.getLogger().info(logTag + "===== getCurrentcurrentCardDetailAcitvity =====");
					// Same order as closeBindCardActivity; the logged marker text differs from the
					// method name.
					this.getCardDetailActivity().finish();
					WalletSession.getInstance().setAppContext(null);
					this.setCardDetailActivity(null);
				}
			}
		catch (Exception e)
			{
			// Ignore
			}
		}

    /**
     * Ends the card entry flow: the card scanner, if it is still tracked, and the card detail
     * screen are both closed.
     */
    public void finishFlow()
        {
        this.closeCardScannerActivity();
        this.closeCardDetailActivity();
        }

    /**
     * Brings the tracked top-up/MyInfo web view screen back in front of the host's screens. The
     * open methods start that screen; while none is tracked yet this does nothing.
     */
    public void showWebView()
        {
        WalletSdkTopUpWebViewActivity webViewActivity = this.getTopUpWebViewActivity();
        if (webViewActivity != null && !webViewActivity.isFinishing())
            {
            Intent intent = new Intent(webViewActivity, WalletSdkTopUpWebViewActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            webViewActivity.startActivity(intent);
            }
        }

    public void closeCardPinEntryActivity()
        {
        try
            {
            if (this.getCardPinActivity() != null)
                {
                // Log
                if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isInfoEnabled())
                    WalletSdkRuntime.getLogger().info(logTag + "===== closeCardPinEntryActivity =====");

                this.getCardPinActivity().finish();

                // The whole resetActivities group is cleared, not only the PIN reference.
                this.resetActivities();
                }
            }
        catch (Exception e)
            {
            // Ignore
            }
        }

    public void closeSelfieImageConfirmationActivity(Intent resultIntent)
		{
		try
			{
			// Mirrors closeIdImageConfirmationActivity: RESULT_OK is set only for a non-null
			// intent and before finish, so the launching screen receives it.
			if (this.getSelfieImageConfirmationActivity() != null)
				{
				// Log
				if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isInfoEnabled())
					WalletSdkRuntime.getLogger().info(logTag + "===== closeSelfieImageConfirmationActivity =====");
				// Set result
				if (resultIntent != null)
					this.getSelfieImageConfirmationActivity().setResult(Activity.RESULT_OK, resultIntent);
				// Finish
				this.getSelfieImageConfirmationActivity().finish();
                WalletSession.getInstance().setAppContext(null);
				// Cleanup
				this.setSelfieImageConfirmationActivity(null);
				}
			}
		catch (Exception e)
			{
			// Ignore
			}
		}

    private void startBindCardActivity(WalletSdkEnum.BindCardViewType bindCardType, String bindWalletId, SSWalletCardVO walletCard)
        {
        // Shared by the direct bind card path and both scanner callbacks; the parent activity
        // starts the screen each time.
        Intent intent = new Intent(WalletSession.getInstance().getDesign().getParentActivity(), WalletSdkBindCardActivity.class);
        // Pass the card values to the bind card view
        intent.putExtra("Bind_Card_Type_Mode", bindCardType);
        intent.putExtra("Bind_Card_Wallet_Id", bindWalletId);
        // The card id, number, expiry and profile id are read from walletCard, so a null card
        // stops the launch with an exception.
        intent.putExtra("Bind_Card_DebitCredit_Card_Id", walletCard.getCardId());
        intent.putExtra("Bind_Card_Pan_Number", walletCard.getCardNumber());
        intent.putExtra("Bind_Card_Expiry_Date", walletCard.getExpiryDate());
        intent.putExtra("Bind_Card_Profile_Id", walletCard.getProfileId());
        WalletSession.getInstance().getDesign().getParentActivity().startActivity(intent);
        }

    private void startCardDetailActivity(String walletId, SSTopUpModelVO topUpModelVO, SSBindCardModelVO bindCardModelVO, SSMobileWalletCoreEnumType.CardDetailType cardEntryType)
        {
        Intent intent = new Intent(WalletSession.getInstance().getDesign().getParentActivity(), WalletSdkCardDetailActivity.class);
        intent.putExtra("Bind_Card_Wallet_Id", walletId);
        // The link flag comes from the field set by the last openCardDetail, not from a parameter.
        intent.putExtra("Card_Detail_Is_Link_Card", this.isBindCard);
        intent.putExtra("Card_Detail_TopUp_Model_VO", topUpModelVO);
        intent.putExtra("Card_Detail_Type", cardEntryType);
        intent.putExtra("Card_Detail_BindCard_Model_VO", bindCardModelVO);
        // The bank saved by openCardDetail goes under the bank field list key.
        intent.putExtra("Card_Detail_Bank_Field_List", this.bank);
        WalletSession.getInstance().getDesign().getParentActivity().startActivity(intent);
        }

    public void openViewCardActivity(SSWalletCardModelVO walletCardModel)
        {
        Intent intent = new Intent(WalletSession.getInstance().getDesign().getParentActivity(), WalletSdkViewCardActivity.class);
        // The selected card's number, expiry, CVV and id travel as plain string extras; the model
        // and its selected card must both be non-null.
        intent.putExtra("VISA_Card_Pan", walletCardModel.getSelectedWalletCard().getCardNumber());
        intent.putExtra("VISA_Expiry_Date", walletCardModel.getSelectedWalletCard().getExpiryDate());
        intent.putExtra("VISA_Cvv", walletCardModel.getSelectedWalletCard().getCvv());
        intent.putExtra("VISA_Card_Id", walletCardModel.getSelectedWalletCard().getCardId());
        // The supplement wallet id comes from the model itself, not from the selected card.
        intent.putExtra("VISA_Supp_Wallet_ID", walletCardModel.getSupplementWalletId());
        WalletSession.getInstance().getDesign().getParentActivity().startActivity(intent);
        }
	}
