/*
 * Image-confirmation screen for the wallet SDK that can skip OCR and registers itself with the
 * view control manager on each resume.
 */
package my.com.elnefen.SSMobileWalletSDK.ui.scanner;

import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.ImageConfirmationActivity;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.WalletSdkViewControlManager;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSEkycOcrVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSUserProfileVO;

public class WalletSdkImageConfirmationActivity extends ImageConfirmationActivity {

    /**
     * Without running OCR, it passes the original image, an identification type and an empty OCR
     * result to scannerAnalysisSuccess. Any type other than NRIC is recorded as passport.
     */
    @Override
    protected void bypassOCR(String originalImage)
    {
        SSUserProfileVO userProfile = new SSUserProfileVO();
        userProfile.setIdentificationImage(originalImage);
        if(identificationType == SSMobileWalletCoreEnumType.IdentificationType.IdentificationTypeNRIC)
        {
            userProfile.setIdentificationType(SSMobileWalletCoreEnumType.IdentificationType.IdentificationTypeNRIC);
        }
        else
        {
            userProfile.setIdentificationType(SSMobileWalletCoreEnumType.IdentificationType.IdentificationTypePassport);
        }
        SSEkycOcrVO ekycOCR = new SSEkycOcrVO();
        scannerAnalysisSuccess(userProfile, ekycOCR);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The selfie flag picks the slot, so the manager holds this screen as either the selfie or
        // the ID confirmation activity.
        if (this.getStatusFlagSelfieConfirmation()){
            WalletSdkViewControlManager.getInstance().setSelfieImageConfirmationActivity(this);
        }else{
            WalletSdkViewControlManager.getInstance().setIdImageConfirmationActivity(this);
        }
    }
}
