package io.card.payment;

import android.text.InputFilter;
import android.text.TextWatcher;

/**
 * An entry-field validator: it filters and watches the field's text, and tells whether the value
 * has its full length and is valid.
 */
public interface Validator extends InputFilter, TextWatcher {

    /**
     * @return the value as last seen in the field (implementations may strip formatting)
     */
    String getValue();

    boolean isValid();

    boolean hasFullLength();
}
