/*
 * Parameterized over the SDK screens: each row pairs an opener call on WalletSdkViewControlManager
 * with the activity class it must start and a view id that activity must show. setUp resets the
 * SDK singletons and initialises the SDK with a listener that fails on any error. It then stores a
 * design whose parent activity is the one the openers start screens from. The test runs the
 * opener, takes the intent the parent started and builds that screen from it. It idles the main
 * looper, checks the view is shown and tears the screen down.
 */
package my.com.elnefen.SSMobileWalletSDK.ui.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import my.com.elnefen.SSMobileWalletCore.R;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletCore.common.UserDataHandler;
import my.com.elnefen.SSMobileWalletCore.service.dao.WalletCardDAO;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileWalletSDK.SSMobileWalletSdk;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkEnum;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkListener;
import my.com.elnefen.SSMobileWalletSDK.ui.scanner.WalletSdkImageConfirmationActivity;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSession;
import my.com.elnefen.SSMobileWalletSDK.vo.SSConfigVO;
import my.com.elnefen.SSMobileWalletSDK.vo.designVo.SSDesignVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSBankVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSBindCardDetailVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSOccupationVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSUserProfileVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSWalletCardVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSBindCardModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSResponseVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSTopUpModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSWalletCardModelVO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Each SDK screen opens from the intent its WalletSdkViewControlManager opener builds and shows its layout. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class SdkScreensTest {

    /**
     * Runs one opener against the manager; the lambdas of the rows build their arguments only when
     * run, which is after setUp.
     */
    private final Consumer<WalletSdkViewControlManager> opener;
    private final Class<? extends Activity> screen;
    /**
     * A view of the screen that must be shown once the screen is set up.
     */
    private final int viewId;

    public SdkScreensTest(String name, Consumer<WalletSdkViewControlManager> opener, Class<? extends Activity> screen, int viewId) {
        this.opener = opener;
        this.screen = screen;
        this.viewId = viewId;
    }

    /**
     * Keeps each row in the constructor's argument order.
     */
    private static Object[] row(String name, Consumer<WalletSdkViewControlManager> opener, Class<? extends Activity> screen, int viewId) {
        return new Object[] {name, opener, screen, viewId};
    }

    @Parameters(name = "{0}")
    public static List<Object[]> screens() {
        // savedCard, storeInitParameter and viewCardModel are called inside the lambdas, so the
        // session and user data they store are written after setUp's reset and are not cleared by
        // it.
        return Arrays.asList(
                row("openCdcvm", m -> m.openCdcvm(WalletSdkEnum.CDCVMViewType.CDCVMViewTypeCreate, null), WalletSdkCdcvmActivity.class, R.id.cdcvm_pin_entry),
                row("openCardPinEntry", m -> m.openCardPinEntry(WalletSdkEnum.CardPinEntryType.CardPinEntryTypeCreate, null), WalletSdkCardPinActivity.class, R.id.card_pin_entry),
                row("openCardScanner", m -> m.openCardScanner(m, false), WalletSdkCardScannerActivity.class, R.id.card_scanner),
                row("openBindCard", m -> m.openBindCard(WalletSdkEnum.BindCardViewType.BindCardSubsequentCharge, "W1", savedCard(), null), WalletSdkBindCardActivity.class, R.id.til_bindcard_card_cvv),
                row("openCardDetail", m -> m.openCardDetail("W1", new SSTopUpModelVO(), bindCardModel(), true, new SSBankVO(),
                        SSMobileWalletCoreEnumType.CardDetailType.CardDetailTypeLinkBankAcc, null), WalletSdkCardDetailActivity.class, R.id.btn_card_detail_submit),
                row("openTopUpConfirm", m -> m.openTopUpConfirm(new SSTopUpModelVO(), null), WalletSdkTopUpConfirmActivity.class, R.id.sdk_topup_confirm_lbl_amount),
                row("openWebViewForFlow", m -> m.openWebViewForFlow("C1", "<html></html>", "https://gateway.example/", null, null, null, null), WalletSdkTopUpWebViewActivity.class, R.id.ss_mobile_top_up_webview_layout),
                row("openTermsOfService", WalletSdkViewControlManager::openTermsOfService, WalletSdkWebViewActivity.class, R.id.ss_mobile_top_up_webview_layout),
                row("openTextScanner", m -> m.openTextScanner("900101015555", "ALI BIN ABU", 0, true, null), WalletSdkTextScannerActivity.class, R.id.text_scanner_preview_view),
                row("openIdConfirmationWithProfile", m -> m.openIdConfirmationWithProfile(nricProfile(), null), WalletSdkImageConfirmationActivity.class, R.id.sdk_image_confirmation_preview),
                row("openFaceValidationPreGuide", m -> m.openFaceValidationPreGuide(null), WalletSdkFaceValidationPreGuideActivity.class, R.id.sdk_preguide_btn_continue),
                row("openFaceValidation", m -> { storeInitParameter(); m.openFaceValidation(); }, WalletSdkFaceValidationActivity.class, R.id.face_scanner_frame_guide),
                row("openConfirmationPage", m -> m.openConfirmationPage(true, "1 Jalan Satu", SSMobileWalletCoreEnumType.ProfileType.ProfileTypePersonal, new SSOccupationVO(), null),
                        WalletSdkConfirmationPageActivity.class, R.id.sdk_confirmation_page_btn_submit),
                row("openViewCardActivity", m -> m.openViewCardActivity(viewCardModel()), WalletSdkViewCardActivity.class, R.id.lbl_card_pan));
    }

    /** A saved card (top-up with a stored card: CVV only), as the card snapshot holds it. */
    private static SSWalletCardVO savedCard() {
        // The card is stored as the only entry of the WalletSession snapshot before it is
        // returned, so the snapshot and the opener's argument name the same card C1.
        SSWalletCardVO card = new SSWalletCardVO();
        card.setCardId("C1");
        card.setCardNumber("4111 11** **** 1111");
        card.setExpiryDate("12/30");
        WalletSession.getInstance().setWalletCardSnapshot(new ArrayList<>(Collections.singletonList(card)));
        return card;
    }

    private static SSBindCardModelVO bindCardModel() {
        // Only the bind card detail and its empty card are set; every other field keeps its
        // constructed value.
        SSBindCardDetailVO detail = new SSBindCardDetailVO();
        detail.setCreditDebitCard(new SSWalletCardVO());
        SSBindCardModelVO model = new SSBindCardModelVO();
        model.setBindCardDetail(detail);
        return model;
    }

    private static SSUserProfileVO nricProfile() {
        SSUserProfileVO profile = new SSUserProfileVO();
        // Only the NRIC identification type is set.
        profile.setIdentificationType(SSMobileWalletCoreEnumType.IdentificationType.IdentificationTypeNRIC);
        return profile;
    }

    /** The eKYC thresholds the init answer's parameter 437 stores (read by the face scanner). */
    private static void storeInitParameter() {
        // A Consumer lambda can't throw a checked exception, so the SSError is rethrown as an
        // AssertionError that fails the row.
        try {
            // The JSON sets both the smile and the eye-open probability to 0.5.
            UserDataHandler.getInstance().setConfigParam437("{\"selfieSmileProb\":\"0.5\",\"selfieEyeOpenProb\":\"0.5\"}");
        } catch (SSError e) {
            throw new AssertionError(e);
        }
    }

    /** The details of a card of the user's card list (stored as the card list service stores it). */
    private static SSWalletCardModelVO viewCardModel() {
        // The stored card and the selected card share the id C2, which ties the screen's card to
        // an entry of the user's card list.
        WalletCardDAO stored = new WalletCardDAO();
        stored.setCardId("C2");
        stored.setCardHolderName("ALI BIN ABU");
        try {
            UserDataHandler.getInstance().setCardList(new ArrayList<>(Collections.singletonList(stored)));
        } catch (SSError e) {
            throw new AssertionError(e);
        }
        SSWalletCardVO card = new SSWalletCardVO();
        card.setCardId("C2");
        card.setCardNumber("4111111111111111");
        // Unlike savedCard, the number here is unmasked and the expiry is written year first.
        card.setExpiryDate("2030-12");
        card.setCvv("123");
        SSWalletCardModelVO model = new SSWalletCardModelVO();
        model.setSelectedWalletCard(card);
        return model;
    }

    /**
     * The activity whose started intents the test reads; setUp makes it the design's parent.
     */
    private Activity parent;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Camera permission is granted up front for the screens that use the camera.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        SSConfigVO config = new SSConfigVO();
        config.setApplicationContext(app);
        config.setAppUniqueName("payandgo");
        config.setApplicationLocale("en");
        // Resetting before initializeSdk keeps singleton state left by an earlier row out of this
        // one.
        reset();
        SSMobileWalletSdk.initializeSdk(config, new SSWalletSdkListener() {
            @Override public String onSubmitRequest(String requestPayload, String serviceCode) { return null; }
            @Override public void onResponseCompleted(SSResponseVO response) { }
            // No request is answered, since onSubmitRequest returns null, and any SDK error
            // reported here fails the test at once.
            @Override public void onError(SSError error) { throw new AssertionError(error.getMessage()); }
        });
        parent = Robolectric.buildActivity(Activity.class).setup().get();
        SSDesignVO design = new SSDesignVO();
        design.setParentActivity(parent);
        // Openers start their screens from this design's parent, so the test reads the started
        // intent from parent.
        WalletSession.getInstance().setDesign(design);
    }

    /** Drops the session, screen manager and user data the SDK keeps in static singletons. */
    @After
    public void reset() {
        // setUp also runs this before initialising, so the state is cleared both before and after
        // every row.
        UserDataHandler.resetInstance();
        WalletSession.clearInstance();
        WalletSdkViewControlManager.clearInstance();
    }

    @Test
    public void opensFromItsOpenerAndShowsItsLayout() {
        opener.accept(WalletSdkViewControlManager.getInstance());
        // If the opener started nothing, this is null and the next line throws.
        Intent intent = shadowOf(parent).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The screen is built from the very intent the opener made, so its extras reach the
        // activity's setup.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
        Activity activity = controller.get();
        // Idling runs the work the screen posted during setup before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        // A screen that finishes itself during setup fails here.
        assertFalse(activity.isFinishing());
        // isShown needs the view and every ancestor to be visible and attached; a missing id makes
        // findViewById return null, which throws here.
        assertTrue(activity.findViewById(viewId).isShown());
        // The card scanner's view must also hold exactly one child once set up.
        if (viewId == R.id.card_scanner) {
            assertEquals(1, ((ViewGroup) activity.findViewById(viewId)).getChildCount());
        }
        // Taking the screen through pause, stop and destroy ends its lifecycle before the next row
        // runs.
        controller.pause().stop().destroy();
    }
}
