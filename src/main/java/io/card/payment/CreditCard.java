package io.card.payment;

import java.io.Serializable;

/**
 * A card as read by the scanner: its number (digits) and expiry month and year. Month and year
 * are 0 when the expiry was not read.
 */
public class CreditCard implements Serializable {
    private static final long serialVersionUID = 1L;

    public String cardNumber;
    public int expiryMonth;
    public int expiryYear;

    public CreditCard() {
    }

    public CreditCard(String cardNumber, int expiryMonth, int expiryYear) {
        this.cardNumber = cardNumber;
        this.expiryMonth = expiryMonth;
        this.expiryYear = expiryYear;
    }
}
