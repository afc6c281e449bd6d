package com.TELSALIO.payandgo.internal.model.vo;

/**
 * One country of the bundled country list (asset countryFinalList.json, read with Gson): its name,
 * ISO 3166 alpha-2 and alpha-3 codes and international calling code.
 */
public class CountryVO {

    /**
     * Gson fills these from the JSON keys of the same names. Without setters, they stay as read.
     */
    private String name;
    private String alpha2Code;
    private String alpha3Code;
    private String callingCode;

    public String getName() {
        return name;
    }

    public String getAlpha2Code() {
        return alpha2Code;
    }

    public String getAlpha3Code() {
        return alpha3Code;
    }

    public String getCallingCode() {
        return callingCode;
    }
}
