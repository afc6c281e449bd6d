/*
 * Checks the card.io card-number helpers: how numbers are grouped for display, whether a number
 * has full length and a valid check digit, and which expiry strings are accepted.
 */
package io.card.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** L2: card number formatting and validation. */
@RunWith(RobolectricTestRunner.class)
public class CardNumberTest {

    @Test
    public void formatsAndValidatesCardNumbers() {
        // A 16-digit number is grouped 4-4-4-4, while the 15-digit number beginning 37 is grouped
        // 4-6-5.
        assertEquals("4111 1111 1111 1111", CardUtils.formatForDisplay("4111111111111111"));
        assertEquals("3782 822463 10005", CardUtils.formatForDisplay("378282246310005"));

        CardNumberFormatter valid = new CardNumberFormatter("4111111111111111");
        assertTrue(valid.hasFullLength());
        assertTrue(valid.isValid());

        // Only the last digit differs from the valid number, so the length test still passes but
        // validation fails on the check digit.
        CardNumberFormatter wrongCheckDigit = new CardNumberFormatter("4111111111111112");
        assertTrue(wrongCheckDigit.hasFullLength());
        assertFalse(wrongCheckDigit.isValid());

        // Four digits are too short for a full-length number.
        assertFalse(new CardNumberFormatter("4111").hasFullLength());
    }

    @Test
    public void expiryDatesMustBeRealFutureMonths() {
        assertTrue(CardUtils.isValidExpiryDate("12/2030"));
        assertFalse(CardUtils.isValidExpiryDate("13/30"));
        assertFalse(CardUtils.isValidExpiryDate("01/20"));
    }
}
