/*
 * Describes a biller and what a bill payment to it needs: biller naming and category, a logo
 * location, a product code, a required amount kept as text, a list of input field descriptors and
 * a remark. Three fields carry exclusion annotations from the parser package, whose effect that
 * package defines. Numeric type ids read 0 and the favourite flag reads false until set. The input
 * field list is held by reference, so changes made through a returned list show up here.
 */
package my.com.elnefen.SSMobileWalletCore.service.dao;

import java.util.List;

import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionDeserializer;
import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionSerializer;

public class BillPaymentDetailDAO
{
	/**
	 * Annotated for deserialization-side exclusion, like the platform type id below; both can
	 * still be set directly in code through their setters.
	 */
	@GsonExclusionDeserializer
	private int billAmountTypeId;
	private List<BillPaymentInputFieldDAO> billPaymentInputFieldList;
	private String billPaymentRemark;
	private int billTransactionTypeId;
	private String billerName;
	@GsonExclusionDeserializer
	private int billerPlatformTypeId;
	private String billerSubCategory;
	/**
	 * Uses the serialization-side annotation, unlike the two deserialization-side fields above, so
	 * this flag is handled on the opposite path.
	 */
	@GsonExclusionSerializer
	private boolean isFavouriteBiller;
	private String logoURL;
	private String productCode;
	/**
	 * Kept as a String, so no numeric parsing, rounding or range check happens here; callers
	 * convert it when they need a number.
	 */
	private String requiredAmount;
	
	public int getBillAmountTypeId()
	{
		return billAmountTypeId;
	}
	public List<BillPaymentInputFieldDAO> getBillPaymentInputFieldList()
	{
		return billPaymentInputFieldList;
	}
	public String getBillPaymentRemark()
	{
		return billPaymentRemark;
	}
	public int getBillTransactionTypeId()
	{
		return billTransactionTypeId;
	}
	public String getBillerName()
	{
		return billerName;
	}
	public int getBillerPlatformTypeId()
	{
		return billerPlatformTypeId;
	}
	public String getBillerSubCategory()
	{
		return billerSubCategory;
	}
	/**
	 * Boolean accessor uses the get prefix and pairs with setFavouriteBiller; renaming either
	 * breaks name-based pairing.
	 */
	public boolean getFavouriteBiller()
	{
		return isFavouriteBiller;
	}
	public String getLogoURL()
	{
		return logoURL;
	}
	public String getProductCode()
	{
		return productCode;
	}
	public String getRequiredAmount()
	{
		return requiredAmount;
	}
	public void setBillAmountTypeId(int billAmountTypeId)
	{
		this.billAmountTypeId = billAmountTypeId;
	}
	public void setBillPaymentInputFieldList(
			List<BillPaymentInputFieldDAO> billPaymentInputFieldList)
	{
		this.billPaymentInputFieldList = billPaymentInputFieldList;
	}
	public void setBillPaymentRemark(String billPaymentRemark)
	{
		this.billPaymentRemark = billPaymentRemark;
	}
	public void setBillTransactionTypeId(int billTransactionTypeId)
	{
		this.billTransactionTypeId = billTransactionTypeId;
	}
	public void setBillerName(String billerName)
	{
		this.billerName = billerName;
	}
	public void setBillerPlatformTypeId(int billerPlatformTypeId)
	{
		this.billerPlatformTypeId = billerPlatformTypeId;
	}
	public void setBillerSubCategory(String billerSubCategory)
	{
		this.billerSubCategory = billerSubCategory;
	}
	public void setFavouriteBiller(boolean isFavouriteBiller)
	{
		this.isFavouriteBiller = isFavouriteBiller;
	}
	public void setLogoURL(String logoURL)
	{
		this.logoURL = logoURL;
	}
	public void setProductCode(String productCode)
	{
		this.productCode = productCode;
	}
	public void setRequiredAmount(String requiredAmount)
	{
		this.requiredAmount = requiredAmount;
	}

	
}
