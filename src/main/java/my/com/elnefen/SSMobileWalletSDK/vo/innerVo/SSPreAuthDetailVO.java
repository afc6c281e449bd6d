/*
 * Adds pre-authorisation fields to the amounts shared through SSTransactionDetailVO: a mid string,
 * a PreAuthMethodType and a location, all set and read through plain accessors with no checks.
 */
package my.com.elnefen.SSMobileWalletSDK.vo.innerVo;

import java.io.Serializable;

import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletCore.service.dao.GeoLocationInfoDAO;

public class SSPreAuthDetailVO extends SSTransactionDetailVO implements Serializable
{

    private String mid;
    private SSMobileWalletCoreEnumType.PreAuthMethodType preAuthMethod;
    /**
     * Holds the core GeoLocationInfoDAO type directly, unlike the spending and top-up objects in
     * this package, which use GeoLocationInfoVO.
     */
    private GeoLocationInfoDAO geoLocationInfo;

    public GeoLocationInfoDAO getGeoLocationInfo() {
        return geoLocationInfo;
    }

    public String getMid() {
        return mid;
    }

    public SSMobileWalletCoreEnumType.PreAuthMethodType getPreAuthMethod() {
        return preAuthMethod;
    }

    public void setGeoLocationInfo (GeoLocationInfoDAO geoLocationInfo) {
        this.geoLocationInfo = geoLocationInfo;
    }

    public void setMid (String mid) {
        this.mid = mid;
    }

    public void setPreAuthMethod (SSMobileWalletCoreEnumType.PreAuthMethodType preAuthMethod) {
        this.preAuthMethod = preAuthMethod;
    }



}
