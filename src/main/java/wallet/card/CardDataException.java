package wallet.card;

/**
 * Checked exception. Its cause must be an Exception, not an Error or another Throwable.
 */
public class CardDataException extends Exception {


    /**
     * Constructor for generating exception with custom message
     *
     *  @param message Custom exception message.
     *  @param t A Throwable cause.
     */
    public CardDataException(String message, Exception t) {
        super(message,t);
    }

    /**
     * Default constructor
     */
    public CardDataException() {
        super();
    }
}
