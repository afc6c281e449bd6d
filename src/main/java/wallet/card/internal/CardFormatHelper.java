/*
 * Stateless static helpers that shift cursor offsets over separator positions, choose a maximum
 * length, check a leading prefix and copy a bitmap, so calls can come in any order.
 */
package wallet.card.internal;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import java.io.ByteArrayOutputStream;

public class CardFormatHelper {

    /**
     * With a dash present and sizePrefix 0, offsets 7 and 10 step forward one; otherwise offsets 6
     * and 9 step back one, so a dash with sizePrefix 1 turns offset 9 into 8.
     */
    public static final int adjustCursor(String dst, int offset, int sizePrefix) {
        if (dst.contains(String.valueOf('-')) && sizePrefix == 0) {
            if (offset == 7 || offset == 10) {
                offset++;
            }
        } else if (offset == 6 || offset == 9) {
            offset--;
        }
        return offset;
    }

    /**
     * "01" passes and any other string starting with 0 fails, while a string starting with 1
     * passes whatever its second character is; an empty string or a lone "0" throws
     * StringIndexOutOfBoundsException.
     */
    public static final boolean isSupportedPrefix(String expiryData) {
        if (expiryData.charAt(0) == '0') {
            return expiryData.charAt(1) == '1';
        } else {
            return expiryData.charAt(0) == '1';
        }
    }

    public static final int maxLengthFor(String cardNumber) {
        return cardNumber.length() != 10 ? 12 : 10;
    }

    /**
     * Text with a space and sizePrefix 0 moves offsets 3 and 7 forward one; text with a space and
     * sizePrefix 1 branches on the card number's length, e.g. a 9-character card number turns
     * offset 5 into 6; any other case jumps to the end at length 10, else moves offsets 2 and 3
     * back one.
     */
    public static final int mapCursorPosition(String current, String expdate, String cardNumber, int offset, int sizePrefix, boolean isForward) {
        if (!current.contains(String.valueOf(' ')) || sizePrefix != 0) {
            if (!current.contains(String.valueOf(' ')) || sizePrefix != 1) {
                if (current.length() == 10) {
                    offset = current.length();
                } else if (offset == 2 || offset == 3) {
                    offset = offset - 1;
                }
            } else if (offset == 5 || offset == 6 || offset == 7) {
                if (cardNumber.length() != 9) {
                    if (current.length() == 6) {
                        if (offset != 6) {
                            offset = current.length();
                        } else {
                            offset = offset - 1;
                        }
                    } else if (offset == 6 || offset == 7) {
                        offset = offset - 1;
                    }
                } else if (offset == 6) {
                    if (expdate.length() == 10) {
                        offset = offset + 2;
                    } else {
                        offset = offset - 1;
                    }
                } else if (offset != 5) {
                    offset = offset + 2;
                } else {
                    offset = offset + 1;
                }
            } else if (offset == 3) {
                if (cardNumber.length() != 9) {
                    offset = offset - 1;
                } else {
                    offset = offset + 1;
                }
            } else if (cardNumber.length() == 9 && isForward) {
                offset = current.length();
            } else if (cardNumber.length() != 9) {
                if (offset == 2) {
                    offset = offset - 1;
                }
            } else if (offset == 4) {
                offset = offset + 1;
            } else if (offset == 8) {
                offset = offset + 2;
            }
        } else if (offset == 3 || offset == 7) {
            offset = offset + 1;
        }

        return offset;
    }

    public static final Bitmap captureViewBitmap(Bitmap cardStack, View cardNumberField) {
        cardNumberField.getMeasuredWidth();
        cardNumberField.getMeasuredHeight();

        ByteArrayOutputStream streamObj = new ByteArrayOutputStream();
        // Round-trips the bitmap through JPEG at quality 100 and returns the newly decoded copy;
        // BitmapFactory returns null if decoding fails.
        cardStack.compress(Bitmap.CompressFormat.JPEG, 100, streamObj);
        byte[] byteArray = streamObj.toByteArray();

        Bitmap snapShot = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);

        return snapShot;
    }

}
