package io.card.payment;

import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

/**
 * filter inserts spaces into each edit as it is typed, and afterTextChanged then rebuilds the
 * spacing over the whole field.
 */
class CardNumberFormatter implements Validator {
    /**
     * These are indexes in the spaced text. A 16-digit number reads "1234 5678 9012 3456", with
     * spaces at 4, 9 and 14. A 15-digit type groups 4-6-5, with spaces at 4 and 11.
     */
    static final int[] DEFAULT_SPACE_POSITIONS = {4, 9, 14};
    static final int[] AMEX_SPACE_POSITIONS = {4, 11};
    private int cursorPosition;
    private String cardNumber;

    public CardNumberFormatter() {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String newDigits = CardDigits.digitsOnly(new SpannableStringBuilder(dest).replace(dstart, dend, source, start, end).toString());
        int[] spaces; // Space positions for this card type.
        CardType thisCardType = CardType.fromCardNumber(newDigits);
        // Returning "" rejects the edit, so the combined text must fit the length of the card type
        // it implies.
        if (newDigits.length() > thisCardType.numberLength()) {  // Disallow more than max length for str.
            return "";
        }
        SpannableStringBuilder sb = new SpannableStringBuilder(source); //Formatting work=> add space according to position
        // Length of the replaced range; 0 for a plain insert.
        int seglen = dend - dstart;
        if (thisCardType.numberLength() == 15) {
            spaces = AMEX_SPACE_POSITIONS;
        } else {
            spaces = DEFAULT_SPACE_POSITIONS;
        }
        for (int i = 0; i < spaces.length; i++) {
            // When a space is deleted, its index is recorded so that afterTextChanged also removes
            // the digit before it. For example, deleting the space in "1234 5" also removes the
            // '4'.
            if (source.length() == 0 && dstart == spaces[i]) { // If deleted, move back.
                if (dest.charAt(dstart) == ' ') {
                    cursorPosition = spaces[i];
                }
            }
            // If it's within the range of this segment (really just start or end).
            if (dstart - seglen <= spaces[i]
                && dstart + end - seglen >= spaces[i]) {
                int dindex = spaces[i] - dstart; //relative index within new string.
                // if at end OR within source, str is not space, add space.
                if (dindex == end || (dindex >= 0 && dindex < end
                    && sb.charAt(dindex) != ' ')) {

                    sb.insert(dindex, " "); // Add it.
                    // end grows so that later space positions in this pass allow for the inserted
                    // character.
                    end++; // Cursor spot must move up.
                }
            }
        }
        return sb;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // cardNumber is refreshed from the field text before the spacing is adjusted.
        CardType cardType = CardType.fromCardNumber(cardNumber = CardDigits.digitsOnly(s.toString()));
        int position = cursorPosition;
        if (position > 1) { // If deleted, move back.
            int delPos = position - 1;
            // Cleared first so the pending deletion runs only once. Positions 0 and 1 delete
            // nothing.
            cursorPosition = 0;
            if (position > delPos) {
                s.delete(delPos, delPos + 1);   // Delete char at delPos.
            }
        }
        // 15-digit types get spaces at 4 and 11; 14- and 16-digit types at 4, 9 and 14. Every
        // other space is removed, and other lengths lose all their spaces.
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (
                (cardType.numberLength() == 15 && (i == 4 || i == 11))
                    ||
                (cardType.numberLength() == 16 || cardType.numberLength() == 14) && (i == 4 || i == 9 || i == 14)) {
                if (c != ' ') {
                    s.insert(i, " ");
                }
            } else {
                if (c == ' ') {
                    s.delete(i, i + 1);
                    // Stepping back re-checks the character that shifted into index i.
                    i--; // will be updated at end of loop
                }
            }
        }
    }

    @Override
    public String getValue() {
        return cardNumber;
    }

    @Override
    public boolean hasFullLength() {
        // Null or empty never counts as full length.
        if (TextUtils.isEmpty(cardNumber)) {
            return false;
        }
        CardType cardType = CardType.fromCardNumber(cardNumber);
        return cardNumber.length() == cardType.numberLength();
    }

    @Override
    public boolean isValid() {
        if (!hasFullLength()) {
            return false;
        }
        // Luhn is checked only on full-length numbers.
        return CardUtils.isValidLuhn(cardNumber);
    }

    public CardNumberFormatter(String value) {
        this.cardNumber = value;
    }


}
