/*
 * Public static wrappers that pass each call straight to CardFormatHelper and return its result
 * unchanged, so code outside the internal package reaches the cursor, prefix, length and bitmap
 * helpers through one class; isEnabled returns the constant true.
 */
package wallet.card;

import android.graphics.Bitmap;
import android.view.View;

import wallet.card.internal.CardFormatHelper;

public class CardFormatFacade {


    /**
     * Always reports enabled.
     */
    public static final boolean isEnabled() {
        return true;
    }

    /**
     * Throws just as the helper does when the string is too short for the prefix characters it
     * reads.
     */
    public static final boolean isSupportedPrefix(String expiryData) {
        return CardFormatHelper.isSupportedPrefix(expiryData);
    }

    public static final int adjustCursor(String dst, int offset, int sizePrefix) {
            return CardFormatHelper.adjustCursor(dst, offset, sizePrefix);
    }

    public static final int maxLengthFor(String cardNumber) {
        return CardFormatHelper.maxLengthFor(cardNumber);
    }


    public static final int mapCursorPosition(String current, String expdate, String cardNumber, int offset, int sizePrefix, boolean isForward) {
            return CardFormatHelper.mapCursorPosition(current, expdate, cardNumber, offset, sizePrefix, isForward);
    }

    public static final Bitmap captureViewBitmap(Bitmap cardStack, View cardNumberField) {
            return CardFormatHelper.captureViewBitmap(cardStack, cardNumberField);
    }
}
