package my.com.elnefen.SSMobileWalletSDK.vo.modelVo;

/**
 * Change (or reset) password request and reply: the login credentials (inherited), the new
 * password and whether this is a password reset.
 */
public class SSChangePasswordModelVO extends SSLoginModelVO {

    /**
     * The current password stays in the inherited loginPassword; this field holds only the new
     * one.
     */
    private String loginPasswordNew;
    /**
     * The accessors drop the "is", so bean-style mappers see this property as resetPassword.
     */
    private boolean isResetPassword;

    public String getLoginPasswordNew() {
        return loginPasswordNew;
    }

    public boolean isResetPassword() {
        return isResetPassword;
    }

    public void setLoginPasswordNew(String loginPasswordNew) {
        this.loginPasswordNew = loginPasswordNew;
    }

    public void setResetPassword(boolean isResetPassword) {
        this.isResetPassword = isResetPassword;
    }
}
