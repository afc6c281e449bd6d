package my.com.elnefen.SSMobileWalletCore.service.dao;

import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionDeserializer;

/**
 * This class represents the Pre-Authorisation Detail object.
 */
public class PreAuthDetailDAO extends TransactionDetailDAO {

    /**
     * Extends TransactionDetailDAO, whose constructor sets channelTypeId to -1 for every pre-auth
     * detail. preAuthMethod is a boxed Integer, so it reads null when absent, unlike the int
     * fields here.
     */
    private Integer preAuthMethod;
    private String mid;
    private GeoLocationInfoDAO geoLocationInfo;

    /**
     * cardTypeId has no -1 initialiser here, unlike TopUpDetailDAO and
     * SpendingPassthroughDetailDAO, so an unset value reads as 0.
     */
    @GsonExclusionDeserializer
    private int cardTypeId;

    /**
     * Returns the cardTypeId.
     * 
     * @return the cardTypeId
     */
    public int getCardTypeId() {
        return cardTypeId;
    }

    /**
     * Returns the geoLocationInfo.
     * 
     * @return the geoLocationInfo
     */
    public GeoLocationInfoDAO getGeoLocationInfo() {
        return geoLocationInfo;
    }

    /**
     * Returns the mid.
     * 
     * @return the mid
     */
    public String getMid() {
        return mid;
    }

    /**
     * Returns the preAuthMethod.
     * 
     * @return the preAuthMethod
     */
    public Integer getPreAuthMethod() {
        return preAuthMethod;
    }

    /**
     * Sets the cardTypeId.
     * 
     * @param cardTypeId the cardTypeId
     */
    public void setCardTypeId(int cardTypeId) {
        this.cardTypeId = cardTypeId;
    }

    /**
     * Sets the geoLocationInfo.
     * 
     * @param geoLocationInfo the geoLocationInfo
     */
    public void setGeoLocationInfo(GeoLocationInfoDAO geoLocationInfo) {
        this.geoLocationInfo = geoLocationInfo;
    }

    /**
     * Sets the mid.
     * 
     * @param mid the mid
     */
    public void setMid(String mid) {
        this.mid = mid;
    }

    /**
     * Sets the preAuthMethod.
     * 
     * @param preAuthMethod the preAuthMethod
     */
    public void setPreAuthMethod(Integer preAuthMethod) {
        this.preAuthMethod = preAuthMethod;
    }

}
