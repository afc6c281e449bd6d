/*
 * Holds a status and a user profile as an SSResponseVO subtype. Both start null until their
 * setters are called.
 */
package my.com.elnefen.SSMobileWalletSDK.vo.modelVo;

import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSStatusVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSUserProfileVO;

public class SSCardMaintenanceModelVO extends SSResponseVO{

    private SSStatusVO statusVO;

    private SSUserProfileVO userProfile ;

    /**
     * The constructor's initialize call assigns nothing, so both fields are still null afterwards.
     */
    public SSCardMaintenanceModelVO() {
        this.initialize();
    }

    public SSStatusVO getStatusVO() {
        return statusVO;
    }

    public SSUserProfileVO getUserProfile() {
        return userProfile;
    }

    public void setStatusVO(SSStatusVO statusVO) {
        this.statusVO = statusVO;
    }

    public void setUserProfile(SSUserProfileVO userProfile) {
        this.userProfile = userProfile;
    }

    private void initialize ()
    {

    }
}
