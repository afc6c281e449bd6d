/*
 * Drives a profile validation end to end under Robolectric. A wallet is registered through
 * SdkJobs, a bare Activity hosts the SDK, and the test waits for each SDK screen in turn before
 * tapping or typing on it through Screens. The camera reads whatever image path the system
 * property holds, and that path is switched from the IC image to the selfie between the IC
 * confirmation and the face pre-guide. The run ends when the listener's onResponseCompleted
 * delivers the updated profile. Its first wallet profile must be verified and of the advanced
 * personal type that was asked for.
 */
package my.com.elnefen.SSMobileWalletSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;

import hostdriver.Screens;

import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType.EKYCStatus;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType.IdentificationType;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType.ProfileType;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkProfileValidationListener;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.LoadingViewDialog;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.WalletSdkConfirmationPageActivity;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.WalletSdkFaceValidationActivity;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.WalletSdkFaceValidationPreGuideActivity;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.WalletSdkTextScannerActivity;
import my.com.elnefen.SSMobileWalletSDK.ui.scanner.WalletSdkImageConfirmationActivity;
import my.com.elnefen.SSMobileWalletSDK.vo.designVo.SSDesignVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSUserProfileVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSWalletProfileVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSUpdateProfileModelVO;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/**
 * A profile validation (eKYC) through the SDK's own screens, acted on as a person does (the
 * host's Screens), the camera seeing the example's IC, then the selfie: the IC scan and its
 * confirmation, the face pre-guide, the selfie and its confirmation, the confirmation page's
 * address and its submit; the stand-in's answer (verified) reaches the listener.
 */
@RunWith(RobolectricTestRunner.class)
public class EkycFlowTest
{
    /**
     * System property read as the camera's image path; each capture step sees whichever path it
     * holds at that moment.
     */
    private static final String CAMERA = "stub.camera.image";
    /**
     * Prefix of a type line; appending one, postal, city or state completes the view id of that
     * address input, followed by the text to type.
     */
    private static final String ADDRESS = "type sdk_confirmation_page_section_address_et_address_";

    private Screens screens;

    /**
     * Runs after each test so the selfie path left here is not picked up by a later test in the
     * same JVM.
     */
    @After
    public void clearCamera()
    {
        System.clearProperty(CAMERA);
    }

    @Test
    public void validationRunsThroughTheScreensToTheConfirmationPageAndIsVerified() throws Exception
    {
        SdkJobs sdk = new SdkJobs();
        String wallet = sdk.register("123135555", "Ali Bin Abu", "Secret123");
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        screens = new Screens(host);
        // Granted before the job starts, because the first screen reached is the IC scanner, which
        // captures from the camera.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The IC scan is the first capture, so the camera must show the IC image before
        // performValidateProfile opens the scanner.
        System.setProperty(CAMERA, "examples/ekyc/nric.png");
        SSDesignVO design = new SSDesignVO();
        // The host activity is given as the design's parent as well as passed as the context of
        // the call.
        design.setParentActivity(host.get());
        SSMobileWalletSdk.performValidateProfile(host.get(), model(wallet), design, sdk.listener(SSWalletSdkProfileValidationListener.class));

        act(WalletSdkTextScannerActivity.class, "tap btn_capture");
        act(WalletSdkImageConfirmationActivity.class, "tap sdk_image_confirmation_button_primary");
        // Switched only after the IC image has been confirmed and before the pre-guide. This way
        // the face capture two screens on reads the selfie, while the IC capture already done
        // keeps the IC image.
        System.setProperty(CAMERA, "examples/ekyc/selfie.png");
        act(WalletSdkFaceValidationPreGuideActivity.class, "tap sdk_preguide_btn_continue");
        act(WalletSdkFaceValidationActivity.class, "tap face_validation_button");
        act(WalletSdkImageConfirmationActivity.class, "tap sdk_image_confirmation_button_primary");
        // The four address fields are typed one at a time. The list dialog's close button is then
        // tapped before submit, all on the confirmation page.
        act(WalletSdkConfirmationPageActivity.class, ADDRESS + "one No 12 Jalan Merdeka", ADDRESS + "postal 93000",
                ADDRESS + "city Kuching", ADDRESS + "state Sarawak", "tap sdk_dialog_list_button_close", "tap sdk_confirmation_page_btn_submit");

        // Blocks until the listener gets onResponseCompleted with the updated model; only the
        // first entry of its wallet profile list is checked.
        SSWalletProfileVO profile = sdk.<SSUpdateProfileModelVO>await("onResponseCompleted").getUserProfile().getWalletProfileList().get(0);
        assertEquals(EKYCStatus.eKYCStatusVerified, profile.geteKYCStatus());
        assertEquals(ProfileType.ProfileTypePersonalAdvance, profile.getProfileType());
    }

    /** Waits (time passing) until the screen is on top and done loading, then plays the lines. */
    private void act(Class<? extends Activity> screen, String... lines) throws Exception
    {
        // The wait is in real time: up to 20000 ms, polled every 20 ms, with Screens ticked on
        // each pass so queued work runs. The screen only counts once it is on top and no loading
        // dialog shows. Lines are therefore never played onto a screen that is still waiting for
        // an answer. Running out of time fails with the screen's simple name.
        for (long end = System.currentTimeMillis() + 20000; !screen.isInstance(screens.top()) || LoadingViewDialog.isDialogShowing(); Thread.sleep(20))
        {
            assertTrue("no " + screen.getSimpleName() + " within 20 s", System.currentTimeMillis() < end);
            screens.tick();
        }
        for (String line : lines)
        {
            assertTrue(line, screens.play(line));
            // Ten ticks after each line let its effects settle before the next line. A tap that
            // opens the next screen is then picked up by the following act's wait.
            for (int tick = 0; tick < 10; tick++)
            {
                screens.tick();
            }
        }
    }

    /**
     * Builds the profile sent for validation. The name matches the one registered, the NRIC number
     * matches the IC image's example, and the profile type is the one asserted on the answer.
     */
    private static SSUpdateProfileModelVO model(String wallet)
    {
        SSUserProfileVO profile = new SSUserProfileVO();
        profile.setFullName("Ali Bin Abu");
        profile.setIdentificationType(IdentificationType.IdentificationTypeNRIC);
        profile.setIdentificationNo("900131135555");
        profile.setProfileType(ProfileType.ProfileTypePersonalAdvance);
        SSUpdateProfileModelVO model = new SSUpdateProfileModelVO();
        model.setWalletId(wallet);
        model.setUserProfile(profile);
        return model;
    }
}
