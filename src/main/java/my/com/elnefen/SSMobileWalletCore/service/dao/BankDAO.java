/*
 * Carries one bank's description: a numeric id, a short name, a logo location, a list of parameter
 * entries and a list of card prefix codes. Both lists are stored and returned by reference, so a
 * caller that changes a returned list changes this object's state. An unset list stays null rather
 * than empty.
 */
package my.com.elnefen.SSMobileWalletCore.service.dao;

import java.util.List;

public class BankDAO
{
    private List<ParameterDAO> bankFieldList;
    /**
     * Primitive int, so it reads 0 until setBankId runs.
     */
    private int bankId;
    private String bankLogoUrl;
    private String bankShortName;
    // Bank Identification Number codes
    private List<String> binCodeList;

    public List<ParameterDAO> getBankFieldList()
    {
        return bankFieldList;
    }

    public int getBankId()
    {
        return bankId;
    }

    public String getBankLogoUrl()
    {
        return bankLogoUrl;
    }

    public String getBankShortName()
    {
        return bankShortName;
    }

    public List<String> getBinCodeList()
    {
        return binCodeList;
    }

    public void setBankFieldList(List<ParameterDAO> bankFieldList)
    {
        this.bankFieldList = bankFieldList;
    }

    public void setBankId(int bankId)
    {
        this.bankId = bankId;
    }

    public void setBankLogoUrl(String bankLogoUrl)
    {
        this.bankLogoUrl = bankLogoUrl;
    }

    public void setBankShortName(String bankShortName)
    {
        this.bankShortName = bankShortName;
    }

    public void setBinCodeList(List<String> binCodeList)
    {
        this.binCodeList = binCodeList;
    }

}
