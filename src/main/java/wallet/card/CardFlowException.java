package wallet.card;

/**
 * Checked exception. The cause parameter is typed Exception, so an Error cannot be wrapped as its
 * cause.
 */
public class CardFlowException extends Exception {


    /**
     * Constructor for generating exception with custom message
     *
     *  @param message Custom exception message.
     *  @param t A Throwable cause.
     */
    public CardFlowException(String message, Exception t) {
        super(message,t);
    }

    /**
     * Default constructor
     */
    public CardFlowException() {
        super();
    }
}
