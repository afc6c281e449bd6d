/*
 * Pairs a string field identifier with a numeric visibility type id; FormDAO groups a list of
 * these under one form id.
 */
package my.com.elnefen.SSMobileWalletCore.service.dao;

public class FieldDAO
{
	private String fieldId;
	private int fieldVisibilityTypeId;
	
	public String getFieldId()
	{
		return fieldId;
	}
	public int getFieldVisibilityTypeId()
	{
		return fieldVisibilityTypeId;
	}
	public void setFieldId(String fieldId)
	{
		this.fieldId = fieldId;
	}
	public void setFieldVisibilityTypeId(int fieldVisibilityTypeId)
	{
		this.fieldVisibilityTypeId = fieldVisibilityTypeId;
	}
	

}
