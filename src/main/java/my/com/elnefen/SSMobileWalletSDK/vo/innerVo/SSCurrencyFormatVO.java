/*
 * Describes how amounts in one currency are shown: the ISO code, symbol, exponent, the decimal and
 * thousands separator characters, and whether each separator is displayed. The DAO constructor
 * narrows the core layer's separator strings to single characters, and the setters allow building
 * or overriding a format by hand.
 */
package my.com.elnefen.SSMobileWalletSDK.vo.innerVo;

import java.io.Serializable;

import my.com.elnefen.SSMobileWalletCore.service.dao.CurrencyFormatDAO;

public class SSCurrencyFormatVO implements Serializable {
	private String isoCurrencyCode;
	private String currencySymbol;
	private int currencyExponent;
	private char decimalSeparator;
	private char thousandSeparator;
	private boolean isShowDecimalSeparator;
	private boolean isShowThousandDecimalSeparator;
	
	public SSCurrencyFormatVO() {
		
	}

	public int getCurrencyExponent() {
		return currencyExponent;
	}
	public String getCurrencySymbol() {
		return currencySymbol;
	}
	public char getDecimalSeparator() {
		return decimalSeparator;
	}
	public String getIsoCurrencyCode() {
		return isoCurrencyCode;
	}
	public char getThousandSeparator() {
		return thousandSeparator;
	}
	public boolean isShowDecimalSeparator() {
		return isShowDecimalSeparator;
	}
	public boolean isShowThousandDecimalSeparator() {
		return isShowThousandDecimalSeparator;
	}
	public void setCurrencyExponent(int currencyExponent) {
		this.currencyExponent = currencyExponent;
	}
	public void setCurrencySymbol(String currencySymbol) {
		this.currencySymbol = currencySymbol;
	}
	public void setDecimalSeparator(char decimalSeparator) {
		this.decimalSeparator = decimalSeparator;
	}
	public void setIsoCurrencyCode(String isoCurrencyCode) {
		this.isoCurrencyCode = isoCurrencyCode;
	}
	public void setShowDecimalSeparator(boolean isShowDecimalSeparator) {
		this.isShowDecimalSeparator = isShowDecimalSeparator;
	}
	public void setShowThousandDecimalSeparator(boolean isShowThousandDecimalSeparator) {
		this.isShowThousandDecimalSeparator = isShowThousandDecimalSeparator;
	}
	public void setThousandSeparator(char thousandSeparator) {
		this.thousandSeparator = thousandSeparator;
	}
    /**
     * This constructor has no null check, so the DAO must not be null. Each separator string must
     * be non-empty, because charAt(0) reads only its first character; for example, a value of ",."
     * yields ','.
     */
    public SSCurrencyFormatVO(CurrencyFormatDAO currencyFormatDao) {
        this.isoCurrencyCode = currencyFormatDao.getIsoCurrencyCode();
        this.currencySymbol = currencyFormatDao.getCurrencySymbol();
        this.currencyExponent = currencyFormatDao.getCurrencyExponent();
        this.decimalSeparator = currencyFormatDao.getDecimalSeparator().charAt(0);
        this.thousandSeparator = currencyFormatDao.getThousandSeparator().charAt(0);
        this.isShowDecimalSeparator = currencyFormatDao.isShowDecimalSeparator();
        // The DAO's isShowThousandSeparator flag feeds the field named
        // isShowThousandDecimalSeparator, so the getters and setters here use that longer name.
        this.isShowThousandDecimalSeparator = currencyFormatDao.isShowThousandSeparator();
    }
}
