package my.com.elnefen.SSMobileWalletSDK.vo.modelVo;

import java.util.List;

import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSOtpVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSParameterVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSStatusVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSWalletCardVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSWithdrawalDetailVO;

//----------------------------------------------------------------------------------
/**
 *          This is withdrawal model class
 *					
 */

//----------------------------------------------------------------------------------
public class SSWithdrawalModelVO extends SSResponseVO
{
    // Member Variables
    private String transactionRequestId;
    /**
     * transactionId and transactionRequestId are separate fields. Each setter writes only its own,
     * and both read null until set.
     */
    private String transactionId;
    private SSWithdrawalDetailVO withdrawalDetail;
    private SSWalletCardVO selectedWalletCard;
    /**
     * The otp and status objects are null until set. The getters return them exactly as stored.
     */
    private SSOtpVO otp;
    private SSStatusVO status;
    private List<SSParameterVO> withdrawalBankList;

    // ---------------------------------------------------------------------------------
    // Summary: Constructor
    //					
    // Returns: none
    //	
    public SSWithdrawalModelVO() {
        // super runs before initDefaults, which is private, so no subclass can override these null
        // defaults.
        super();

        // set initial defaults
        initDefaults();
    }

    // ---------------------------------------------------------------------------------
    // Summary: init
    //					
    // Returns: 
    //
    //  set initial default values
    // 
    private void initDefaults()
    {
        // The explicit nulls match the Java default, so a new model has no request id and no bank
        // list.
        transactionRequestId = null;
        // The getter returns null rather than an empty list until setWithdrawalBankList is called,
        // so callers must check before iterating.
        withdrawalBankList = null;

    }

    // ---------------------------------------------------------------------------------
    // Summary: getter 
    //					
    // Returns: the withdrawal bank list
    //	
    public List<SSParameterVO> getWithdrawalBankList() {

        return withdrawalBankList;
    }

    // ---------------------------------------------------------------------------------
    // Summary: setter
    //
    // Returns: none
    //
    public void setWithdrawalBankList(List<SSParameterVO> withdrawalBankList) {

        // Keeps the caller's list by reference, so later changes to it show up through
        // getWithdrawalBankList.
        this.withdrawalBankList = withdrawalBankList;
    }

    // ---------------------------------------------------------------------------------
    // Summary: getter 
    //					
    // Returns: the otp VO object 
    //	
    public SSOtpVO getOtp() {

        return otp;
    }

    // ---------------------------------------------------------------------------------
    // Summary: getter 
    //					
    // Returns: the withdrawal detail object
    //	
    public SSWithdrawalDetailVO getWithdrawalDetail() {

        return withdrawalDetail;
    }

    // ---------------------------------------------------------------------------------
    // Summary: getter 
    //					
    // Returns: the Wallet Card object
    //	
    public SSWalletCardVO getSelectedWalletCard() {

        return selectedWalletCard;
    }

    // ---------------------------------------------------------------------------------
    // Summary: getter 
    //					
    // Returns: the status object
    //	
    public SSStatusVO getStatus() {

        return status;
    }

    // ---------------------------------------------------------------------------------
    // Summary: setter 
    //					
    // Returns: none
    //	
    public void setOtp(SSOtpVO OTP) {

        // The parameter OTP is assigned to the field otp, and no copy is made.
        otp = OTP;
    }

    // ---------------------------------------------------------------------------------
    // Summary: setter 
    //					
    // Returns: none
    //	
    public void setWithdrawalDetail(SSWithdrawalDetailVO withdrawalDetail) {

        this.withdrawalDetail = withdrawalDetail;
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
    public void setStatus(SSStatusVO status) {

        this.status = status;
    }


    // ---------------------------------------------------------------------------------
    // Summary: getter 
    //					
    // Returns: the transactionRequestId string
    //	
    public String getTransactionRequestId()
    {
        return transactionRequestId;
    }

    // ---------------------------------------------------------------------------------
    // Summary: setter 
    //					
    // Returns: none
    //	
    public void setTransactionRequestId(String transactionRequestId)
    {
        this.transactionRequestId = transactionRequestId;
    }

    // ---------------------------------------------------------------------------------
    // Summary: getter 
    //					
    // Returns: the transactionID string
    //	
    public String getTransactionId()
    {
        return transactionId;
    }

    // ---------------------------------------------------------------------------------
    // Summary: setter 
    //					
    // Returns: none
    //	
    public void setTransactionId(String transactionId)
    {
        this.transactionId = transactionId;
    }

}
