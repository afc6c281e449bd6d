package wallet.card;

/**
 * Checked exception. Only an Exception can be passed as its cause.
 */
public class CardScanException extends Exception {


    /**
     * Constructor for generating exception with custom message
     *
     *  @param message Custom exception message.
     *  @param t A Throwable cause.
     */
    public CardScanException(String message, Exception t) {
        super(message,t);
    }

    /**
     * Default constructor
     */
    public CardScanException() {
        super();
    }
}
