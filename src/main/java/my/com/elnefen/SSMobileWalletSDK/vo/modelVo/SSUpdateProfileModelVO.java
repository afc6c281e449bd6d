package my.com.elnefen.SSMobileWalletSDK.vo.modelVo;

import java.io.Serializable;

import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSAnalyticVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSEkycOcrVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSUpgradeProgressVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSUserProfileVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSWalletCardVO;

//----------------------------------------------------------------------------------
/**
 *          This is update profile data model class
 *					
 */

//----------------------------------------------------------------------------------
public class SSUpdateProfileModelVO extends SSResponseVO implements Serializable
{
    // private member variables
    private SSUserProfileVO userProfile;
    /**
     * Default Java serialization writes every non-transient field, so each referenced object must
     * be serializable for this model to be written.
     */
    private SSWalletCardVO selectedWalletCard;
    private SSAnalyticVO analytic;
    private SSUpgradeProgressVO upgradeProgress;
    private boolean isRefreshAll;
    /**
     * Stored by reference like the other objects here. The getter returns the same SSEkycOcrVO
     * instance that was set, or null.
     */
    private SSEkycOcrVO  ekycOcrVO;
    private boolean hasPassportInfoError;

    // ---------------------------------------------------------------------------------
    // Summary: Constructor 
    //					
    // Returns: none
    //	
    public SSUpdateProfileModelVO()
    {
        // initDefaults is empty, so the two flags are set here after it. Both assignments match
        // Java's default of false, so a new model reads as no refresh and no passport error.
        super();

        // set initial default
        initDefaults();

        isRefreshAll = false;
        hasPassportInfoError = false;
    }

    // ---------------------------------------------------------------------------------
    // Summary: Initialize default value 
    //					
    // Returns: none
    //	
    private void initDefaults()
    {
    }

    // ---------------------------------------------------------------------------------
    // Summary: getter 
    //					
    // Returns: the userProfile Object
    //	
    public SSUserProfileVO getUserProfile()
    {
        // Null until setUserProfile is called. The same holds for every object field in this
        // class.
        return userProfile;
    }

    // ---------------------------------------------------------------------------------
    // Summary: getter 
    //					
    // Returns: the WalletCard Object
    //	
    public SSWalletCardVO getSelectedWalletCard() {

        return selectedWalletCard;
    }

    // ---------------------------------------------------------------------------------
    // Summary: getter 
    //					
    // Returns: the SSUpgradeProgressVO Object
    //	
    public SSUpgradeProgressVO getUpgradeProgress() {

        return upgradeProgress;
    }

    // ---------------------------------------------------------------------------------
    // Summary: getter 
    //					
    // Returns: true if refresh all, otherwise false
    //	
    public boolean isRefreshAll() {

        return isRefreshAll;
    }

    // ---------------------------------------------------------------------------------
    // Summary: setter 
    //					
    // Returns: none
    //	
    public void setUserProfile(SSUserProfileVO userProfile) {

        this.userProfile = userProfile;
    }

    // ---------------------------------------------------------------------------------
    // Summary: setter 
    //					
    // Returns: none
    //	
    public void setSelectedWalletCard(SSWalletCardVO selectedWalletCard) {

        this.selectedWalletCard = selectedWalletCard;
    }


    // ---------------------------------------------------------------------------------
    // Summary: setter 
    //					
    // Returns: none
    //	
    public void setUpgradeProgress(SSUpgradeProgressVO upgradeProgress) {

        this.upgradeProgress = upgradeProgress;
    }

    // ---------------------------------------------------------------------------------
    // Summary: getter 
    //					
    // Returns: the analytic data object
    //	
    public SSAnalyticVO getAnalytic() {

        return analytic;
    }

    // ---------------------------------------------------------------------------------
    // Summary: setter 
    //					
    // Returns: none
    //	
    public void setAnalytic(SSAnalyticVO analytic) {

        this.analytic = analytic;
    }

    // ---------------------------------------------------------------------------------
    // Summary: setter 
    //					
    // Returns: none
    //	
    public void setRefreshAll(boolean refreshAll) {

        // Overwrites the flag set to false in the constructor. Nothing resets it afterwards.
        isRefreshAll = refreshAll;
    }

    // ---------------------------------------------------------------------------------
    // Summary: setter
    //
    // Returns: none
    //
    public void setEkycOcrVO(SSEkycOcrVO ekycOcrVO)
    {
        this.ekycOcrVO = ekycOcrVO;
    }

    // ---------------------------------------------------------------------------------
    // Summary: getter
    //
    // Returns: the  SSEkycOcrVO object
    //
    public SSEkycOcrVO getEkycOcrVO()
    {
        return ekycOcrVO;
    }

    // ---------------------------------------------------------------------------------
    // Summary: setter
    //
    // Returns: none
    //
    public void setHasPassportInfoError(boolean hasError)
    {
        this.hasPassportInfoError = hasError;
    }

    // ---------------------------------------------------------------------------------
    // Summary: getter
    //
    // Returns: true if has passport info error, otherwise false
    //
    public boolean hasPassportInfoError()
    {
        return hasPassportInfoError;
    }

}
