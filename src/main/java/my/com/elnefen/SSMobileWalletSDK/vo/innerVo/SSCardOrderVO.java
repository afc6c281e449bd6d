/*
 * Carries a card order: the issue card ID, card name, industry and occupation type IDs and a
 * delivery address. The DAO constructor converts the core layer's order record and wraps its
 * address in an SDK address value object.
 */
package my.com.elnefen.SSMobileWalletSDK.vo.innerVo;

import java.io.Serializable;

import my.com.elnefen.SSMobileWalletCore.service.dao.CardOrderDAO;

public class SSCardOrderVO implements Serializable {
	private int issueCardId;
	private String cardName;
	private String industryTypeId;
	private String occupationTypeId;
	private SSAddressVO deliveryAddress;
	
	public SSCardOrderVO() {
		
	}
	public String getCardName() {
		return cardName;
	}
	public SSAddressVO getDeliveryAddress() {
		return deliveryAddress;
	}
	public String getIndustryTypeId() {
		return industryTypeId;
	}
	public int getIssueCardId() {
		return issueCardId;
	}
	public String getOccupationTypeId() {
		return occupationTypeId;
	}
	public void setCardName(String cardName) {
		this.cardName = cardName;
	}
	public void setDeliveryAddress(SSAddressVO deliveryAddress) {
		this.deliveryAddress = deliveryAddress;
	}
	public void setIndustryTypeId(String industryTypeId) {
		this.industryTypeId = industryTypeId;
	}
	public void setIssueCardId(int issueCardId) {
		this.issueCardId = issueCardId;
	}
	public void setOccupationTypeId(String occupationTypeId) {
		this.occupationTypeId = occupationTypeId;
	}
	/**
	 * With a null DAO, issueCardId stays 0 and the other fields stay null. SSAddressVO is built
	 * only when the DAO has an address, so deliveryAddress stays null otherwise.
	 */
	public SSCardOrderVO(CardOrderDAO cardOrderDao) {
		
		if (cardOrderDao != null) {
			this.issueCardId = cardOrderDao.getIssueCardId();
			this.cardName = cardOrderDao.getCardName();
			this.industryTypeId = cardOrderDao.getIndustryTypeId();
			this.occupationTypeId = cardOrderDao.getOccupationTypeId();
			
			if (cardOrderDao.getDeliveryAddress() != null) {
				this.deliveryAddress = new SSAddressVO(cardOrderDao.getDeliveryAddress());
			}
		}
	}
}
