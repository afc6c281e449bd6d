package my.com.elnefen.SSMobileWalletSDK.vo.modelVo;

/**
 * Change mobile number request: the login credentials (inherited) plus the new mobile number.
 */
public class SSChangeMobileNumberModelVO extends SSLoginModelVO {

    /**
     * The new number and its country code are held apart, like the inherited mobileNoCountryCode.
     * Nothing here checks that they fit together.
     */
    private String newMobileNo;
    private String newMobileNoCountryCode;

    public String getNewMobileNo() {
        return newMobileNo;
    }

    public String getNewMobileNoCountryCode() {
        return newMobileNoCountryCode;
    }

    public void setNewMobileNo(String newMobileNo) {
        this.newMobileNo = newMobileNo;
    }

    public void setNewMobileNoCountryCode(String newMobileNoCountryCode) {
        this.newMobileNoCountryCode = newMobileNoCountryCode;
    }
}
