package my.com.elnefen.SSMobileWalletCore.service.dao;

/**
 * Postal address of a wallet user or a card delivery: two address lines, postal code, city and
 * state, all kept as plain strings.
 */
public class AddressDAO
{
    /**
     * No field is checked or trimmed here. Null stays null, and each getter returns exactly what
     * was set.
     */
    private String addressLine1;
    private String addressLine2;
    private String city;
    /**
     * Text, so a postal code with a leading zero keeps it.
     */
    private String postalCode;
    private String state;

    public String getAddressLine1()
    {
        return addressLine1;
    }

    public String getAddressLine2()
    {
        return addressLine2;
    }

    public String getCity()
    {
        return city;
    }

    public String getPostalCode()
    {
        return postalCode;
    }

    public String getState()
    {
        return state;
    }

    public void setAddressLine1(String addressLine1)
    {
        this.addressLine1 = addressLine1;
    }

    public void setAddressLine2(String addressLine2)
    {
        this.addressLine2 = addressLine2;
    }

    public void setCity(String city)
    {
        this.city = city;
    }

    public void setPostalCode(String postalCode)
    {
        this.postalCode = postalCode;
    }

    public void setState(String state)
    {
        this.state = state;
    }
}
