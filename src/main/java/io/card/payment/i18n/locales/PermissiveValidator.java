/*
 * A Validator that accepts anything: its value is fixed at construction and edits never change it.
 */
package io.card.payment.i18n.locales;

import android.text.Editable;
import android.text.Spanned;

import io.card.payment.Validator;

/** Validator that accepts any value. */
class PermissiveValidator implements Validator {

  private String value;

  public PermissiveValidator() {}

  public PermissiveValidator(String value) {
    this.value = value;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {}

  /**
   * Edits are not recorded, so getValue returns the constructor's value, or null after the
   * no-argument constructor.
   */
  @Override
  public void afterTextChanged(Editable s) {}

  @Override
  public boolean isValid() {
    return true;
  }

  @Override
  public String getValue() {
    return value;
  }

  @Override
  public CharSequence filter(
      CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
    // Null lets every change through unmodified.
    return null;
  }

  @Override
  public boolean hasFullLength() {
    // Always reported as complete, matching isValid.
    return true;
  }
}
