/*
 * Maps a bank record from the core service layer into an SDK value object that holds the bank's
 * ID, short name, logo URL, a list of field parameters and a list of BIN code strings. The DAO
 * constructor does the conversion, while the no-argument constructor and setters let callers build
 * or adjust one by hand.
 */
package my.com.elnefen.SSMobileWalletSDK.vo.innerVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import my.com.elnefen.SSMobileWalletCore.service.dao.BankDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.ParameterDAO;

public class SSBankVO implements Serializable {
	private int bankId;
	private String bankShortName;
	private String bankLogoUrl;
	/**
	 * Stays null rather than empty when the source list is null or empty, so callers must check
	 * for null before iterating. The same holds for binCodeList.
	 */
	private List<SSParameterVO> bankFiedList;
	private List<String> binCodeList;
	
	public SSBankVO() {
		
	}

	public List<SSParameterVO> getBankFiedList() {
		return bankFiedList;
	}
	public int getBankId() {
		return bankId;
	}
	public String getBankLogoUrl() {
		return bankLogoUrl;
	}
	public String getBankShortName() {
		return bankShortName;
	}
	public List<String> getBinCodeList() {
		return binCodeList;
	}
	public void setBankFiedList(List<SSParameterVO> bankFiedList) {
		this.bankFiedList = bankFiedList;
	}
	public void setBankId(int bankId) {
		this.bankId = bankId;
	}
	public void setBankLogoUrl(String bankLogoUrl) {
		this.bankLogoUrl = bankLogoUrl;
	}
	public void setBankShortName(String bankShortName) {
		this.bankShortName = bankShortName;
	}
	public void setBinCodeList(List<String> binCodeList) {
		this.binCodeList = binCodeList;
	}
	/**
	 * A null DAO leaves bankId at 0 and every reference field null. Each parameter record is
	 * wrapped in its own SSParameterVO.
	 */
	public SSBankVO(BankDAO bankDao) {
		
		if (bankDao != null) {
			this.bankId = bankDao.getBankId();
			this.bankShortName = bankDao.getBankShortName();
			this.bankLogoUrl = bankDao.getBankLogoUrl();
			
			if (bankDao.getBankFieldList() != null && bankDao.getBankFieldList().size() > 0) {
				this.bankFiedList = new ArrayList<SSParameterVO>();
				for (ParameterDAO parameterDao:bankDao.getBankFieldList()) {
					this.bankFiedList.add(new SSParameterVO(parameterDao));
				}
			}
			
			// Bin codes are copied one by one into a new list, so later changes to the DAO's list
			// do not show here.
			if (bankDao.getBinCodeList() != null && bankDao.getBinCodeList().size() > 0) {
				this.binCodeList = new ArrayList<String>();
				for (String binCode:bankDao.getBinCodeList()) {
					this.binCodeList.add(binCode);
				}
			}
		}
	}
}
