/*
 * Gathers the choices made when ordering a card: a card name, a delivery address object, industry
 * and occupation type ids held as text, and a numeric issue card id. Values pass through setters
 * and getters unchanged. The address is kept by reference, so edits made to it after it is set are
 * visible here.
 */
package my.com.elnefen.SSMobileWalletCore.service.dao;

public class CardOrderDAO
{
	private String cardName;
	private AddressDAO deliveryAddress;
	private String industryTypeId;
	/**
	 * Only numeric id in the class; reads 0 until set.
	 */
	private int issueCardId;
	private String occupationTypeId;
	
	public String getCardName()
	{
		return cardName;
	}
	public AddressDAO getDeliveryAddress()
	{
		return deliveryAddress;
	}
	public String getIndustryTypeId()
	{
		return industryTypeId;
	}
	public int getIssueCardId()
	{
		return issueCardId;
	}
	public String getOccupationTypeId()
	{
		return occupationTypeId;
	}
	public void setCardName(String cardName)
	{
		this.cardName = cardName;
	}
	public void setDeliveryAddress(AddressDAO deliveryAddress)
	{
		this.deliveryAddress = deliveryAddress;
	}
	public void setIndustryTypeId(String industryTypeId)
	{
		this.industryTypeId = industryTypeId;
	}
	public void setIssueCardId(int issueCardId)
	{
		this.issueCardId = issueCardId;
	}
	public void setOccupationTypeId(String occupationTypeId)
	{
		this.occupationTypeId = occupationTypeId;
	}

}
