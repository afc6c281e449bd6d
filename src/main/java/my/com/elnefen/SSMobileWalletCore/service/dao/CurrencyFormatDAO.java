/*
 * Describes how amounts in one currency are to be shown: a currency exponent, an ISO code, a
 * symbol, decimal and thousand separators, and a flag for whether each separator is shown. The
 * class only stores these settings; callers that read them do the formatting. Separators are
 * Strings rather than chars, so they may be empty or span several characters.
 */
package my.com.elnefen.SSMobileWalletCore.service.dao;

public class CurrencyFormatDAO
{

    /**
     * Reads 0 until set; nothing checks it against the currency code or the separators.
     */
    private int currencyExponent;
    private String isoCurrencyCode;
    private String currencySymbol;
    private String decimalSeparator;
    /**
     * Both show flags read false until their setters run, and their setters drop the is prefix
     * (setShowDecimalSeparator pairs with isShowDecimalSeparator).
     */
    private boolean isShowDecimalSeparator;
    private String thousandSeparator;
    private boolean isShowThousandSeparator;

    public int getCurrencyExponent()
    {
        return currencyExponent;
    }

    public String getCurrencySymbol()
    {
        return currencySymbol;
    }

    public String getDecimalSeparator()
    {
        return decimalSeparator;
    }

    public String getIsoCurrencyCode()
    {
        return isoCurrencyCode;
    }

    public String getThousandSeparator()
    {
        return thousandSeparator;
    }

    public boolean isShowDecimalSeparator()
    {
        return isShowDecimalSeparator;
    }

    public boolean isShowThousandSeparator()
    {
        return isShowThousandSeparator;
    }

    public void setCurrencyExponent(int currencyExponent)
    {
        this.currencyExponent = currencyExponent;
    }

    public void setCurrencySymbol(String currencySymbol)
    {
        this.currencySymbol = currencySymbol;
    }

    public void setDecimalSeparator(String decimalSeparator)
    {
        this.decimalSeparator = decimalSeparator;
    }

    public void setIsoCurrencyCode(String isoCurrencyCode)
    {
        this.isoCurrencyCode = isoCurrencyCode;
    }

    public void setShowDecimalSeparator(boolean isShowDecimalSeparator)
    {
        this.isShowDecimalSeparator = isShowDecimalSeparator;
    }

    public void setShowThousandSeparator(boolean isShowThousandSeparator)
    {
        this.isShowThousandSeparator = isShowThousandSeparator;
    }

    public void setThousandSeparator(String thousandSeparator)
    {
        this.thousandSeparator = thousandSeparator;
    }

}
