/*
 * Names a form by a string id and holds its FieldDAO entries as a list, kept by reference and null
 * until set.
 */
package my.com.elnefen.SSMobileWalletCore.service.dao;

import java.util.List;

public class FormDAO
{
	private List<FieldDAO> fieldList;
	private String formId;
	
	public List<FieldDAO> getFieldList()
	{
		return fieldList;
	}
	public String getFormId()
	{
		return formId;
	}
	public void setFieldList(List<FieldDAO> fieldList)
	{
		this.fieldList = fieldList;
	}
	public void setFormId(String formId)
	{
		this.formId = formId;
	}
	
	
}
