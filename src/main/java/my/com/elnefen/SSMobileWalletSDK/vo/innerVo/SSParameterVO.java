package my.com.elnefen.SSMobileWalletSDK.vo.innerVo;

import java.io.Serializable;

import my.com.elnefen.SSMobileWalletCore.service.dao.ParameterDAO;

/**
 * One entry of a parameter list (top-up methods, banks, occupations...): its id and display
 * name.
 */
public class SSParameterVO implements Serializable {

    private int paramId;
    private String paramName;

    public SSParameterVO() {
    }

    /**
     * Copies id and name of a DAO; a null DAO leaves the id 0 and the name null.
     */
    public SSParameterVO(ParameterDAO parameterDAO) {
        if (parameterDAO != null) {
            this.paramId = parameterDAO.getParamId();
            this.paramName = parameterDAO.getParamName();
        }
    }

    public int getParamId() {
        return paramId;
    }

    public String getParamName() {
        return paramName;
    }

    public void setParamId(int paramId) {
        this.paramId = paramId;
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }
}
