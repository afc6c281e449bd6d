package my.com.elnefen.SSMobileWalletCore.service.dao;

/**
 * One server parameter: a numeric id with its display name and value. Used for configuration
 * items (the id says which setting, e.g. 405 = transaction features) and for selectable lists
 * such as top-up methods, withdrawal banks and bank fields.
 */
public class ParameterDAO
{
    /**
     * An int, so it reads 0 when the response carries no id.
     */
    private int paramId;
    private String paramName;
    private String paramValue;

    public int getParamId()
    {
        return paramId;
    }

    public String getParamName()
    {
        return paramName;
    }

    public String getParamValue()
    {
        return paramValue;
    }
}
