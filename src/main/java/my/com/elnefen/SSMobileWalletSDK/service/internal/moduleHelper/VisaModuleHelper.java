/*
 * Entry point for Visa card operations. Each task-based perform method wraps its arguments in a
 * task and submits it to one single-thread executor. Those operations therefore run one after
 * another, off the caller's thread, in the order requested. Tasks and their callbacks keep a
 * reference back to this helper and reach the UI through WalletSdkViewControlManager and the
 * loading dialog. pendingTask keeps only the latest submission, which resetProcess cancels. The
 * cancel methods, the issue-card list and the PIN screen openers run on the calling thread, while
 * reportError and notifyResponse post listener calls to the UI thread.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import my.com.elnefen.SSMobileAndroidUtilEngine.common.SharedHandler;
import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileWalletCore.common.UserDataHandler;
import my.com.elnefen.SSMobileWalletCore.common.internal.CoreEnvironment;
import my.com.elnefen.SSMobileWalletCore.service.dao.WalletCardDAO;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkEnum;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletActivateVisaCardListener;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkCardPinListener;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkListener;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.LoadingViewDialog;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.WalletSdkViewControlManager;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSdkUtil;
import my.com.elnefen.SSMobileWalletSDK.vo.designVo.SSDesignVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSUserProfileVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSWalletCardVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSBindCardModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSResponseVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSWalletCardModelVO;

import org.junit.Assert;

public class VisaModuleHelper
{
    /**
     * Set once by getInstance; the constructor asserts that it is still null.
     */
    private static VisaModuleHelper instance = null;
    private static final String LOG_PREFIX = "VisaModuleHelper :: ";
    private static final String SEPARATOR = ", ";
    /**
     * A single worker thread serves every task, so a slow task delays every request queued after
     * it.
     */
    private ExecutorService executor;
    /**
     * Holds only the Future of the latest submission. Each perform method overwrites it, so tasks
     * queued earlier can no longer be cancelled through it.
     */
    private java.util.concurrent.Future<?> pendingTask;

    /**
     * Uses a double-checked lock. The outer null check skips locking once the instance exists. The
     * inner check stops two threads that both saw null from each building an instance.
     */
    public static final VisaModuleHelper getInstance()
    {
        if (instance == null)
        {
            synchronized (VisaModuleHelper.class)
            {
                if (instance == null)
                {
                    instance = new VisaModuleHelper();
                }
            }
        }

        return instance;
    }

    /**
     * The constructor is public, but calling it after the singleton exists fails the assertion
     * with an AssertionError. getInstance is the intended way to obtain the helper.
     */
    public VisaModuleHelper()
    {
        this.executor = Executors.newSingleThreadExecutor();
        Assert.assertTrue("Duplication of singleton instance", instance == null);
    }

    /**
     * Returns at once. Validation and the bind-card screen happen later in
     * ActivatePrePersoCardTask on the worker thread.
     */
    public final void performActivatePrePersoCard(Context context, SSWalletCardModelVO walletVo, SSDesignVO design, SSWalletActivateVisaCardListener listener)
    {
        pendingTask = executor.submit(new ActivatePrePersoCardTask(this, walletVo, listener, design, context));
    }

    /**
     * These methods only queue a task and return. Results and errors reach the listener through
     * each task's own callbacks, not through a return value.
     */
    public final void performRetrieveSpendingLimitDetails(Context context, SSWalletCardModelVO walletVo, SSWalletSdkListener listener)
    {
        pendingTask = executor.submit(new RetrieveSpendingLimitDetailsTask(this, walletVo, listener, context));
    }

    public final void performChangeCardStatus(Context context, SSWalletCardModelVO walletVo, SSWalletSdkListener listener)
    {
        pendingTask = executor.submit(new ChangeCardStatusTask(this, walletVo, listener, context));
    }

    public final void performIssueCard(Context context,SSWalletCardModelVO walletVo, SSWalletSdkListener listener)
    {
        pendingTask = executor.submit(new IssueCardTask(this, walletVo, listener, context));
    }

    public final void performUpdateSpendingLimit(Context context,SSWalletCardModelVO walletVo, SSWalletSdkListener listener)
    {
        pendingTask = executor.submit(new UpdateSpendingLimitTask(this, walletVo, listener, context));
    }

    public final void performChangeCardSettings(Context context,SSWalletCardModelVO walletVo, SSWalletSdkListener listener)
    {
        pendingTask = executor.submit(new ChangeCardSettingsTask(this, walletVo, listener, context));
    }

    /**
     * Runs on the caller's thread. It closes any loading dialog and then cancels the bind-card
     * flow, the same two steps as performCancelActivatePrePersoCard.
     */
    public final void performCancelActivateVisaCard()
    {
        if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isInfoEnabled())
        {
            WalletSdkRuntime.getLogger().info(LOG_PREFIX + "===== performCancelActivateVisaCard =====");
        }
        LoadingViewDialog.dismissLoading();

        BindCardModuleHelper.getInstance().cancelBindCard();
    }

    /**
     * Only closes the PIN entry screen; no listener is called here.
     */
    public final void performCancelCardPin()
    {
        if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isInfoEnabled())
        {
            WalletSdkRuntime.getLogger().info(LOG_PREFIX + "===== performCancelCardPin =====");
        }
        WalletSdkViewControlManager.getInstance().closeCardPinEntryActivity();
    }

    /**
     * cancel(true) interrupts the latest task if it is running, or keeps it from starting if it is
     * still queued. A finished task is unaffected, other queued tasks still run, and the executor
     * stays usable afterwards.
     */
    public final void resetProcess()
    {
        CoreEnvironment.getCoreLogger().verbose(LOG_PREFIX + "resetProcess");

        if (pendingTask != null)
        {
            pendingTask.cancel(true);
        }

        releaseResources();
    }

    /**
     * CardOperationTask follows the same queue-and-return pattern as the other perform methods.
     */
    public final void performCardOperation(Context context, SSWalletCardModelVO walletVo, SSWalletSdkListener listener)
    {
        pendingTask = executor.submit(new CardOperationTask(this, walletVo, listener, context));
    }

    private void releaseResources()
    {

    }

    public final void performCancelActivatePrePersoCard()
    {
        if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isInfoEnabled())
        {
            WalletSdkRuntime.getLogger().info(LOG_PREFIX + "===== performCancelActivatePrePersoCard =====");
        }
        LoadingViewDialog.dismissLoading();

        BindCardModuleHelper.getInstance().cancelBindCard();
    }

    /**
     * Same pattern as the pre-personalised activation, using ActivateVisaCardTask with the
     * listener and design.
     */
    public final void performActivateCard(Context context, SSWalletCardModelVO walletVo, SSDesignVO design, SSWalletActivateVisaCardListener listener)
    {
        pendingTask = executor.submit(new ActivateVisaCardTask(this, walletVo, listener, design, context));
    }

    /**
     * ChangeCardPinTask gets the design as well, unlike the plain SSWalletSdkListener operations.
     */
    public final void performChangeCardPin(Context context,SSWalletCardModelVO walletVo, SSDesignVO design, SSWalletSdkCardPinListener listener)
    {
        pendingTask = executor.submit(new ChangeCardPinTask(this, walletVo, listener, design, context));
    }

    public final void performRetrieveCardReplacementDetails(Context context,SSWalletCardModelVO walletVo, SSWalletSdkListener listener)
    {
        pendingTask = executor.submit(new RetrieveCardReplacementDetailsTask(this, walletVo, listener, context));
    }

    /**
     * The context must be an Activity, because the worker casts it. A ClassCastException would be
     * held in the returned Future, and no OTP would be requested. The OTP request is not made
     * inside this runnable. Instead it is queued again behind any waiting tasks, and pendingTask
     * then refers to that second task.
     */
    public final void performForgotCardPin(Context context,SSWalletCardModelVO walletVo, SSWalletSdkCardPinListener listener)
    {
        this.pendingTask = this.executor.submit(new Runnable()
        {
            @Override
            public void run()
            {
                if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isDebugEnabled())
                {
                    WalletSdkRuntime.getLogger().info(LOG_PREFIX + "===== performForgotCardPin -> Request OTP =====");
                }
                // Only the supplement wallet id is taken from walletVo.
                requestResetCardPinOtp((Activity) context, walletVo.getSupplementWalletId(), listener);
            }
        });
    }


    public final void performViewCardDetails(Context context,SSWalletCardModelVO walletVo, SSDesignVO design, SSWalletSdkListener listener)
    {
        pendingTask = executor.submit(new ViewCardDetailsTask(this, walletVo, listener, design, context));
    }

    public final void performCardReplacement(Context context,SSWalletCardModelVO walletVo, SSWalletSdkListener listener)
    {
        pendingTask = executor.submit(new CardReplacementTask(this, walletVo, listener, context));
    }

    /**
     * Called from the worker thread. It reassigns pendingTask to the ResetCardPinTask it queues.
     */
    private final void requestResetCardPinOtp(Activity context, String walletId, SSWalletSdkCardPinListener listener)
    {
        pendingTask = executor.submit(new ResetCardPinTask(this, walletId, context, listener));
    }

    /**
     * Opens the PIN creation screen. Its callback calls activateVisaCard with the selected card's
     * id plus the bind-card details.
     */
    void showCardPinCreate(SSWalletCardModelVO walletVo, SSBindCardModelVO bindCardVo, Context context, SSWalletActivateVisaCardListener listener)
    {
        WalletSdkViewControlManager.getInstance().openCardPinEntry(WalletSdkEnum.CardPinEntryType.CardPinEntryTypeCreate, new CardPinCreateCallback(this, walletVo, bindCardVo, context, listener));
    }

    /**
     * Opens the same screen, but BindCardPinCreateCallback calls activatePrePersoCard and copies
     * the supplement wallet id only when one is set. Note that its constructor takes bindCardVo
     * before walletVo.
     */
    void showBindCardPinCreate(SSWalletCardModelVO walletVo, SSBindCardModelVO bindCardVo, Context context, SSWalletActivateVisaCardListener listener)
    {
        WalletSdkViewControlManager.getInstance().openCardPinEntry(WalletSdkEnum.CardPinEntryType.CardPinEntryTypeCreate, new BindCardPinCreateCallback(this, bindCardVo, walletVo, context, listener));
    }

    /**
     * Logs the code and message when error logging is on, then delivers onError on the UI thread.
     * Code running on the worker thread can therefore call it directly.
     */
    void reportError(final SSError error, final SSWalletSdkListener listener)
    {
        if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isErrorEnabled())
        {
            WalletSdkRuntime.getLogger().error(WalletSdkUtil.appendErrorCode(error.getCode(), error.getMessage()));
        }
        SharedHandler.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                listener.onError(error);
            }
        });
    }

    /**
     * Posts onResponseCompleted to the UI thread; the calling thread does not wait for it.
     */
    void notifyResponse(final SSResponseVO response, final SSWalletSdkListener listener)
    {
        SharedHandler.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                listener.onResponseCompleted(response);
            }
        });
    }

    /**
     * Runs on the caller's thread, but the listener is still called on the UI thread through
     * notifyResponse. A null product list or an SSError from the lookup yields an empty list
     * rather than an error.
     */
    public final void performGetIssueNewCardList(SSWalletSdkListener listener)
    {
        if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isInfoEnabled())
        {
            WalletSdkRuntime.getLogger().info(LOG_PREFIX + "===== performGetIssueNewCardList =====");
        }
        SSWalletCardModelVO outputVo = new SSWalletCardModelVO();
        // The products the session offers (issueNewCardList), as IssueCardTask looks them up by issue card id.
        List<SSWalletCardVO> issueNewCards = new ArrayList<>();
        try {
            List<WalletCardDAO> products = UserDataHandler.getInstance().getIssueNewCards();
            // Each product record is converted to an SSWalletCardVO in the order UserDataHandler
            // returns them.
            for (WalletCardDAO product : products != null ? products : new ArrayList<WalletCardDAO>()) {
                issueNewCards.add(new SSWalletCardVO(product));
            }
        } catch (SSError e) {
        }
        outputVo.setIssueNewCardList(issueNewCards);

        notifyResponse(outputVo, listener);
    }

    /**
     * Returns true only if the whole string parses as a signed long. "123" and "-5" give true.
     * "12a", "1.5", "", null and "9223372036854775808" (one past Long.MAX_VALUE) give false,
     * because each makes parseLong throw NumberFormatException.
     */
    boolean isNumeric(String input)
    {
        try
        {
            Long.parseLong(input);
            return true;
        }
        catch (NumberFormatException e)
        {
            return false;
        }
    }

    /**
     * Resolves the card a request refers to from cached user data, or returns null. A non-empty
     * supplement wallet id takes priority and yields that profile's supplement card. Otherwise the
     * selected card is matched by card id and account number together when an account number is
     * given, or by card id alone when it is not. Any SSError during lookup is swallowed and gives
     * null.
     */
    private SSWalletCardVO findSelectedCard(SSWalletCardModelVO cardVo)
    {
        try
        {
            //  Checking of SupplementWalletId supplied
            if (!StringFormatUtil.isEmptyString(cardVo.getSupplementWalletId()))
            {
                if (UserDataHandler.getInstance().getProfileByWalletId(cardVo.getSupplementWalletId()) != null)
                {
                    // The profile is wrapped to read its settings. A profile without settings or
                    // without a supplement card falls through to the final null.
                    SSUserProfileVO profileVo = new SSUserProfileVO(UserDataHandler.getInstance().getProfileByWalletId(cardVo.getSupplementWalletId()));
                    if (profileVo.getProfileSettings() != null && profileVo.getProfileSettings().getSupplementCard() != null)
                    {
                        return profileVo.getProfileSettings().getSupplementCard();
                    }
                }
            }
            else if (cardVo.getSelectedWalletCard() != null)
            {
                String cardId = "";
                String accountId = "";

                if (!StringFormatUtil.isEmptyString(cardVo.getSelectedWalletCard().getCardId()))
                {
                    cardId = cardVo.getSelectedWalletCard().getCardId();
                }

                // The account number decides the lookup below. An empty or missing value switches
                // to matching by card id only.
                accountId = cardVo.getSelectedWalletCard().getWalletAccountNo();

                if (!StringFormatUtil.isEmptyString(accountId))
                {
                    if (UserDataHandler.getInstance().findCardByCardAndAccount(cardVo.getSelectedWalletCard().getCardId(), accountId) != null)
                    {
                        return new SSWalletCardVO(UserDataHandler.getInstance().findCardByCardAndAccount(cardId, accountId));
                    }
                }
                else
                {
                    if (UserDataHandler.getInstance().findCardByCardId(cardVo.getSelectedWalletCard().getCardId()) != null)
                    {
                        return new SSWalletCardVO(UserDataHandler.getInstance().findCardByCardId(cardId));
                    }
                }
            }
        }
        catch (SSError error)
        {
        }

        return null;
    }
}
