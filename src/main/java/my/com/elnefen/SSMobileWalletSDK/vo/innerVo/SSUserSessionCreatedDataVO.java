/*
 * Groups the data delivered once a user session is created: the user's profile plus lists of
 * parameters, top-up methods, withdrawal banks and gateway banks. It is filled and read only
 * through setters and getters and holds each list by reference, so later changes to a list are
 * seen here.
 */
package my.com.elnefen.SSMobileWalletSDK.vo.innerVo;

import java.util.List;

/**
 * Unlike the profile it holds, this class does not implement Serializable, so Java object
 * serialization of it throws NotSerializableException.
 */
public class SSUserSessionCreatedDataVO {
    private List<SSParameterVO> parameterList;
    private SSUserProfileVO userProfile;
    /**
     * Three lists share the SSParameterVO element type, and only the field they sit in tells them
     * apart.
     */
    private List<SSParameterVO> topUpMethodList;
    private List<SSParameterVO> withdrawalBankList;
    private List<SSBankVO> gatewayBankList;

    public SSUserSessionCreatedDataVO() {
        super();
    }

    public List<SSBankVO> getGatewayBankList() {
        return this.gatewayBankList;
    }

    public List<SSParameterVO> getParameterList() {
        return this.parameterList;
    }

    public List<SSParameterVO> getTopUpMethodList() {
        return this.topUpMethodList;
    }

    public SSUserProfileVO getUserProfile() {
        return this.userProfile;
    }

    public List<SSParameterVO> getWithdrawalBankList() {
        return this.withdrawalBankList;
    }

    public void setGatewayBankList(List<SSBankVO> gatewayBankList) {
        this.gatewayBankList = gatewayBankList;
    }

    public void setParameterList(List<SSParameterVO> parameterList) {
        this.parameterList = parameterList;
    }

    public void setTopUpMethodList(List<SSParameterVO> topUpMethodList) {
        this.topUpMethodList = topUpMethodList;
    }

    public void setUserProfile(SSUserProfileVO userProfile) {
        this.userProfile = userProfile;
    }

    public void setWithdrawalBankList(List<SSParameterVO> withdrawalBankList) {
        this.withdrawalBankList = withdrawalBankList;
    }
}
