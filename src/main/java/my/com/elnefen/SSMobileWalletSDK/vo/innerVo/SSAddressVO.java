/*
 * Holds a postal address as five strings. It can be filled through setters or copied in one step
 * from a core AddressDAO. Getters return the stored strings, and nothing here checks format or
 * length.
 */
package my.com.elnefen.SSMobileWalletSDK.vo.innerVo;

import java.io.Serializable;

import my.com.elnefen.SSMobileWalletCore.service.dao.AddressDAO;

/**
 * Postal address (residential or delivery).
 */
public class SSAddressVO implements Serializable {

    /**
     * addressLine2 is stored just like the other fields, with no rule making it optional or
     * required here.
     */
    private String addressLine1;
    private String addressLine2;
    private String postalCode;
    private String city;
    private String state;

    /**
     * Leaves every field null until its setter is called.
     */
    public SSAddressVO() {
    }

    /**
     * Copies the address of a DAO; a null DAO leaves every field null.
     */
    public SSAddressVO(AddressDAO addressDAO) {
        // Reads each field once, at construction. The fields are Strings and Strings are
        // immutable, so later changes to the DAO do not reach this copy.
        if (addressDAO != null) {
            this.addressLine1 = addressDAO.getAddressLine1();
            this.addressLine2 = addressDAO.getAddressLine2();
            this.postalCode = addressDAO.getPostalCode();
            this.city = addressDAO.getCity();
            this.state = addressDAO.getState();
        }
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public String getCity() {
        return city;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getState() {
        return state;
    }

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setState(String state) {
        this.state = state;
    }
}
