/*
 * Keeps the field's text after each edit and accepts it only at exactly maxLength characters; the
 * input filter blocks insertions that would go past that length.
 */
package io.card.payment.i18n.locales;

import android.text.Editable;
import android.text.Spanned;

import io.card.payment.Validator;

/**
 * Generic {@link Validator} that accepts only values of an exact length.
 */
class FixedLengthValidator implements Validator {
  
  public int maxLength;
  private String value;

  public FixedLengthValidator(int maxLength) {
    this.maxLength = maxLength;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {}

  @Override
  public void afterTextChanged(Editable s) {
    this.value = s.toString();
  }

  @Override
  public boolean isValid() {
    // Null until the first edit, so an untouched field is invalid.
    return value != null && (value.length() == maxLength);
  }

  @Override
  public String getValue() {
    return value;
  }

  @Override
  public CharSequence filter(
      CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
    if (end > 0) {
      // only filter when characters are being added
      int newLength = dest.length() - (dend - dstart) + end;
      // Returning null keeps the proposed change as typed.
      return newLength > maxLength ? "" : null;
    }
    return null;
  }

  @Override
  public boolean hasFullLength() {
    return isValid();
  }
}
