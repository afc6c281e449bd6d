/*
 * Carries the data for an OTP step: a mobile number and its country code, a PAC number string, a
 * numeric OTP type id and the OTP value. The constructor sets the type id to -1 instead of leaving
 * the int default of 0. A never-set type can therefore be told apart from a type a caller set to
 * 0, unless a caller sets -1 itself. The string fields read null until set.
 */
package my.com.elnefen.SSMobileWalletCore.service.dao;

public class OtpDAO
{

    private String otpMobileNo;
    private String otpMobileNoCountryCode;
    private String otpPacNo;
    private int otpTypeId;
    private String otpValue;

    public OtpDAO()
    {
        // Runs at construction, before any setter, so getOtpTypeId returns -1 until setOtpTypeId
        // is called.
        initOtpTypeId();
    }

    private void initOtpTypeId()
    {
        this.otpTypeId = -1;
    }

    /**
     * @return {@link String} value consisting of Mobile no
     */
    public String getOtpMobileNo()
    {
        return otpMobileNo;
    }

    public String getOtpMobileNoCountryCode()
    {
        return otpMobileNoCountryCode;
    }

    public String getOtpPacNo()
    {
        return otpPacNo;
    }

    public int getOtpTypeId()
    {
        return otpTypeId;
    }

    public String getOtpValue()
    {
        return otpValue;
    }

    /**
     * 
     * @param otpMobileNo
     *            {@link String} value consisting of Mobile no
     * 
     * @see #getOtpMobileNo()
     */
    public void setOtpMobileNo(String otpMobileNo)
    {
        this.otpMobileNo = otpMobileNo;
    }

    public void setOtpMobileNoCountryCode(String otpMobileNoCountryCode)
    {
        this.otpMobileNoCountryCode = otpMobileNoCountryCode;
    }

    public void setOtpPacNo(String otpPacNo)
    {
        this.otpPacNo = otpPacNo;
    }

    public void setOtpTypeId(int otpTypeId)
    {
        this.otpTypeId = otpTypeId;
    }

    public void setOtpValue(String otpValue)
    {
        // Stored as given; no length or digit check happens here.
        this.otpValue = otpValue;
    }

}
