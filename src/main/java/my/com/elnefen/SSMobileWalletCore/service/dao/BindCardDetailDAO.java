/*
 * Bundles what a card-linking request carries: the card, the user profile, the geolocation, the
 * device IP, a gateway type id, a link method id and two amounts kept as text. Each field passes
 * straight through its setter and getter with no checks, so null references and zero ids come back
 * unchanged. Nested objects are stored by reference, so later changes to the card, profile or
 * location objects that were passed in are visible through this holder.
 */
package my.com.elnefen.SSMobileWalletCore.service.dao;

public class BindCardDetailDAO
{

    /**
     * Amount and processing fee are Strings, so any formatting, parsing or arithmetic on them is
     * left to callers.
     */
    private String amount;
    private WalletCardDAO creditDebitCard;
    private String deviceIp;
    private int gatewayTypeId;
    private GeoLocationInfoDAO geoLocationInfo;
    private int linkCardMethod;
    private String processingFee;
    private UserProfileDAO userProfile;

    public String getAmount()
    {
        return amount;
    }

    public WalletCardDAO getCreditDebitCard()
    {
        return creditDebitCard;
    }

    public String getDeviceIp()
    {
        return deviceIp;
    }

    public int getGatewayTypeId()
    {
        return gatewayTypeId;
    }

    public GeoLocationInfoDAO getGeoLocationInfo()
    {
        return geoLocationInfo;
    }

    public int getLinkCardMethod()
    {
        return linkCardMethod;
    }

    public String getProcessingFee()
    {
        return processingFee;
    }

    public UserProfileDAO getUserProfile()
    {
        return userProfile;
    }

    public void setAmount(String amount)
    {
        this.amount = amount;
    }

    public void setCreditDebitCard(WalletCardDAO creditDebitCard)
    {
        this.creditDebitCard = creditDebitCard;
    }

    public void setDeviceIp(String deviceIp)
    {
        this.deviceIp = deviceIp;
    }

    public void setGatewayTypeId(int gatewayTypeId)
    {
        this.gatewayTypeId = gatewayTypeId;
    }

    public void setGeoLocationInfo(GeoLocationInfoDAO geoLocationInfo)
    {
        this.geoLocationInfo = geoLocationInfo;
    }

    public void setLinkCardMethod(int linkCardMethod)
    {
        this.linkCardMethod = linkCardMethod;
    }

    public void setProcessingFee(String processingFee)
    {
        this.processingFee = processingFee;
    }

    public void setUserProfile(UserProfileDAO userProfile)
    {
        this.userProfile = userProfile;
    }

}
