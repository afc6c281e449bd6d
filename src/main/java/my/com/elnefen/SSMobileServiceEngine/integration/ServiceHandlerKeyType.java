package my.com.elnefen.SSMobileServiceEngine.integration;

/**
 * Which pair of built-in key halves encrypts a request that has no session yet.
 */
public enum ServiceHandlerKeyType
{
    /** ordinary requests */
    ServiceHandlerKeyTypeDefault,

    /** token based init */
    ServiceHandlerKeyTypeTokenBasedInit,

    /** token based refresh init */
    ServiceHandlerKeyTypeTokenBasedRefreshInit
}
