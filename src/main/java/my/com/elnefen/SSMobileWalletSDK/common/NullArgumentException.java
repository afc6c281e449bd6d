/*
 * Checked exception with a message and optional cause; callers must catch or declare it, unlike
 * IllegalArgumentException.
 */
package my.com.elnefen.SSMobileWalletSDK.common;

public class NullArgumentException extends Exception {

    public NullArgumentException(String message)
    {
        super(message);
    }
    public NullArgumentException(String message, Exception e)
    {
        super(message, e);
    }
    public NullArgumentException()
    {
        super();
    }
}
