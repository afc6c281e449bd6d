package my.com.elnefen.SSMobileWalletSDK.vo.innerVo;

import java.io.Serializable;

import my.com.elnefen.SSMobileWalletCore.service.dao.ParameterDAO;

/**
 * One entry of a parameter list (top-up methods, banks, occupations...): its id, display name
 * and value.
 */
public class SSParameterVO implements Serializable {

    /**
     * Stays 0 both for the no-argument constructor and for a null DAO, so a real id of 0 reads the
     * same as an unset one.
     */
    private int paramId;
    private String paramName;
    private String paramValue;

    /**
     * Leaves all fields at their defaults (0 and null) until the setters fill them.
     */
    public SSParameterVO() {
    }

    /**
     * Copies a DAO; a null DAO leaves the id 0 and the texts null.
     */
    public SSParameterVO(ParameterDAO parameterDAO) {
        if (parameterDAO != null) {
            this.paramId = parameterDAO.getParamId();
            this.paramName = parameterDAO.getParamName();
            this.paramValue = parameterDAO.getParamValue();
        }
    }

    public int getParamId() {
        return paramId;
    }

    public String getParamName() {
        return paramName;
    }

    public String getParamValue() {
        return paramValue;
    }

    public void setParamId(int paramId) {
        this.paramId = paramId;
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }

    public void setParamValue(String paramValue) {
        this.paramValue = paramValue;
    }
}
