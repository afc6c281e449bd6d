package my.com.elnefen.SSMobileWalletCore.service.dao;

import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionDeserializer;

/**
 * This class represents the TopUp Detail object.
 */
public class TopUpDetailDAO extends TransactionDetailDAO {

    /**
     * cardTypeId and topUpMethod are ints, so the -1 set in the constructor stands for unset, and
     * 0 can still be told apart from it.
     */
    @GsonExclusionDeserializer
    private int cardTypeId;

    /**
     * chargePercentage is a String and is parsed by callers; no range is checked here.
     */
    private String chargePercentage;
    private WalletCardDAO creditDebitCard;
    private String deviceIp;
    private GeoLocationInfoDAO geoLocationInfo;
    private int topUpMethod;

    /**
     * Constructor
     */
    public TopUpDetailDAO() {
        // Runs after the superclass constructor has set channelTypeId to -1. Both classes declare
        // a private initChannelTypeId. Private methods are not overridden, so each constructor
        // calls its own method and both run.
        initChannelTypeId();
    }

    /**
     * Initialise the card type id and top up method to -1 (unset).
     */
    private void initChannelTypeId() {
        // Despite the method name, channelTypeId is not touched here; that field belongs to the
        // superclass.
        cardTypeId = -1;
        topUpMethod = -1;
    }

    /**
     * Returns the cardTypeId.
     * 
     * @return the cardTypeId
     */
    public int getCardTypeId() {
        return cardTypeId;
    }

    /**
     * Returns the chargePercentage.
     * 
     * @return the chargePercentage
     */
    public String getChargePercentage() {
        return chargePercentage;
    }

    /**
     * Returns the creditDebitCard.
     * 
     * @return the creditDebitCard
     */
    public WalletCardDAO getCreditDebitCard() {
        return creditDebitCard;
    }

    /**
     * Returns the deviceIp.
     * 
     * @return the deviceIp
     */
    public String getDeviceIp() {
        return deviceIp;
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
     * Returns the topUpMethod.
     * 
     * @return the topUpMethod
     */
    public int getTopUpMethod() {
        return topUpMethod;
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
     * Sets the chargePercentage.
     * 
     * @param chargePercentage the chargePercentage
     */
    public void setChargePercentage(String chargePercentage) {
        this.chargePercentage = chargePercentage;
    }

    /**
     * Sets the creditDebitCard.
     * 
     * @param creditDebitCard the creditDebitCard
     */
    public void setCreditDebitCard(WalletCardDAO creditDebitCard) {
        this.creditDebitCard = creditDebitCard;
    }

    /**
     * Sets the deviceIp.
     * 
     * @param deviceIp the deviceIp
     */
    public void setDeviceIp(String deviceIp) {
        this.deviceIp = deviceIp;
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
     * Sets the topUpMethod.
     * 
     * @param topUpMethod the topUpMethod
     */
    public void setTopUpMethod(int topUpMethod) {
        this.topUpMethod = topUpMethod;
    }

}
