package my.com.elnefen.SSMobileWalletCore.service.dao;

/**
 * Device position sent with a transaction request. Latitude, longitude and altitude are kept as
 * the strings the location handler gives.
 */
public class GeoLocationInfoDAO
{
    /**
     * None of these strings is parsed or range-checked here, so an empty or malformed coordinate
     * reaches the request as given.
     */
    private String altitude;
    private String latitude;
    private String longitude;

    public String getAltitude()
    {
        return altitude;
    }

    public String getLatitude()
    {
        return latitude;
    }

    public String getLongitude()
    {
        return longitude;
    }

    public void setAltitude(String altitude)
    {
        this.altitude = altitude;
    }

    public void setLatitude(String latitude)
    {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude)
    {
        this.longitude = longitude;
    }
}
