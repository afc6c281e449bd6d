/*
 * Subclass of SSParameterVO that can be filled from a ParameterDAO by copying its id and value; a
 * null DAO leaves both unset.
 */
package my.com.elnefen.SSMobileWalletSDK.vo.innerVo;

import my.com.elnefen.SSMobileWalletCore.service.dao.ParameterDAO;

public class SSParamEnumVO extends SSParameterVO
{

    public SSParamEnumVO () {
    }

    public SSParamEnumVO (ParameterDAO paramEnumDAO) {
        if ( paramEnumDAO != null ) {
            this.setParamId (paramEnumDAO.getParamId());
            this.setParamValue (paramEnumDAO.getParamValue());
        }
    }

}
