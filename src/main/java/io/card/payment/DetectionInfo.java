package io.card.payment;

/**
 * The outcome of reading one camera frame: the card found on it, if any. A card counts as
 * predicted once its number was read; its expiry may still be missing (month and year 0).
 */
class DetectionInfo {

    private final CreditCard card;

    /** Nothing read: not predicted, and an empty card. */
    DetectionInfo() {
        this(new CreditCard());
    }

    DetectionInfo(CreditCard card) {
        this.card = card;
    }

    /**
     * @return true when a card number was read off the frame
     */
    boolean predicted() {
        return card.cardNumber != null && !card.cardNumber.isEmpty();
    }

    /**
     * @return the card read off the frame; never null, empty when nothing was read
     */
    CreditCard creditCard() {
        return card;
    }
}
