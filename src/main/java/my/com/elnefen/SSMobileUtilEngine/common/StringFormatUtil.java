package my.com.elnefen.SSMobileUtilEngine.common;

import java.io.IOException;
import java.io.InputStream;

import my.com.elnefen.SSMobileAndroidUtilEngine.internal.InputFormatUtil;

/**
 * StringFormatUtil.java
 * Usage: check string format and so on
 */
public final class  StringFormatUtil {

	/**
	 * private constructor.
	 */
	private StringFormatUtil() {
	}

	/**
	 * check the credit card number whether in a valid format.
	 * @param cardNo - credit card number.
	 * @return - boolean whether the passed string is a valid credit card number,
	 *           true if the passed parameter string is within valid format
	 *           false if the input's format is invalid.
	 */
	public final static boolean checkCreditCardNumberFormat(
									final String cardNo) {

		// Delegates to a Luhn check, so a number with a wrong check digit fails.
		return InputFormatUtil.isLuhnValid(cardNo);

	} // end method

	/**
	 * check whether a string is in valid email format.
	 * @param emailAddress - email address to be check in its format.
	 * @return - boolean whether the passed string is a valid email address,
	 *           true if the passed parameter string is within valid format
	 *           false if the input's format is invalid.
	 */
	public final static boolean checkEmailFormat(final String emailAddress) {

		// Returns a boolean only; the address is not changed.
		return InputFormatUtil.isValidEmail(emailAddress);
	} // end method

	/**
	 * checkNumericFormat()
	 * @param strInput Number to be check in format.
	 * @return true, if the numeric format is correct,
	 *         false otherwise.
	 */
	public final static boolean checkNumericFormat( final String strInput) {

		// Delegates to a digits-only check.
		return InputFormatUtil.isDigitsOnly(strInput);
	} // end method

	/**
	 * check whether a string is in valid phone number format.
	 *
	 * @param phoneNumber the string of phone number to check the format.
	 * @return - boolean whether the passed string is a valid phone number,
	 * true if the passed parameter string is within valid format false if the
	 * input's format is invalid.
	 */
	public final static boolean checkPhoneNumberFormat(
									final String phoneNumber) {

		// Uses the delegate's own length rules; the overloads below take explicit bounds.
		return InputFormatUtil.isValidPhoneNumber(phoneNumber);
	} // end method
	/**
	 * check whether a string is in valid phone number format.
	 * @param input the string to check the number format.
	 * @param minLength minimum length of phone number.
	 * @param maxLength maximum length of phone number.
	 * @return - boolean whether the passed string is a valid phone number,
	 *           true if the passed parameter string is within valid format
	 *           false if the input's format is invalid.
	 */
	public final static boolean checkPhoneNumberFormat(
									final String input,
									final int minLength,
									final int maxLength) {

		// The delegate is a length check between minLength and maxLength.
		return InputFormatUtil.hasLengthBetween(input, minLength, maxLength);
	} // end method
	/**
	 * check whether a string is in valid phone number format.
	 * @param input the string to check the number format.
	 * @param minLength minimum length of phone number.
	 * @param maxLength maximum length of phone number.
	 * @param bShouldBeginWithZero should be begin with Zero.
	 * @return - boolean whether the passed string is a valid phone number,
	 *           true if the passed parameter string is within valid format
	 *           false if the input's format is invalid.
	 */
	public final static boolean checkPhoneNumberFormat(
									final String input,
									final int minLength,
									final int maxLength,
									final boolean bShouldBeginWithZero) {
		// bShouldBeginWithZero adds a leading-zero rule on top of the length bounds.
		return InputFormatUtil.isLengthAndZeroPrefixValid(
				input, minLength, maxLength, bShouldBeginWithZero);
	} // end method

	/**
	 * check string for format with letters, numbers or symbol.
	 * @param emailAddress string value to check for special alphanumeric.
	 * @param minLength : moinimum length
	 * @param maxLength : maximum length.
	 * @return boolean whether the passed string is in valid format with letters,
	 *         numbers or symbol only, and the length is limited,
	 *         true if the passed parameter string is within any format that limited
	 *         false if the input's format is invalid.
	 */
	public final static boolean checkStringFormatWithLettersNumberSymbol(
			final String emailAddress,
			final int minLength,
			final int maxLength) {
		// The parameter named emailAddress is passed to isValidPassword with the length bounds.
		return InputFormatUtil.isValidPassword(emailAddress, minLength, maxLength);
	} // end method

	/**
	 * format string the card number.
	 * @param cardNo the string that need to format.
	 * @param firstSectionLength the beginning index to keep before setting * symbol.
	 * @param lastSectionLength the ending index to keep before setting * symbol.
	 * @param maskingSymbol symbol for masking character
	 * @return string of card number that been formatted.
	 *           will return null object if pass null object to the parameter.
	 */
	public final static String formatCardNo(
									final String cardNo,
									final int firstSectionLength,
									final int lastSectionLength,
									final char maskingSymbol) {

		// Keeps firstSectionLength leading and lastSectionLength trailing characters, and masks
		// the rest with maskingSymbol.
		return InputFormatUtil.maskMiddle(
				cardNo, firstSectionLength, lastSectionLength, maskingSymbol);
	} // end method

	/**
	 * format the string card number with chunk size appended.
	 * @param cardNo - string value of card number need to format
	 * @param chunkSize - Card no. will be chunked in each split size separated by space.
	 * @return string of card number that been formatted.
	 *           will return null object if pass null object to the parameter.
	 */
	public final static String formatCardNumberIntoSection(
									final String cardNo,
									final int chunkSize) {

		// With chunkSize 4, the doc's grouping splits a 16-digit number into four groups separated
		// by spaces.
		return InputFormatUtil.splitIntoGroups(cardNo, chunkSize);
	} // end method

	/**
	 * format currency from EMVFormat to currency format.
	 * @param amount input the amount to format.
	 * @return formated currency with two decimals.
	 *           will return null object if pass null object to the amount.
	 */
	public final static String formatCurrencyFromEmvFormat(final String amount) {
		// Per the doc, the result has two decimals.
		return InputFormatUtil.formatCentsAmount(amount);
	} // end method

	/**
	 * format currency from EMV format with custom the currency format and separator.
	 * @param strAmount the amount to be formatted
	 * @param grpSeparator group separator used for format the number
	 * @param decimalSeparator decimal separator for the format.
	 * @param bValidateDigit whether validate the digit, true to enable validation.
	 * @return string value has been formatted.
	 */
	public final static String formatCurrencyFromEmvFormatWithCustomSeparator(
									final String strAmount,
									final char grpSeparator,
									final char decimalSeparator,
									final boolean bValidateDigit) {

		// bValidateDigit turns on digit validation before formatting.
		return InputFormatUtil.formatCents(
				strAmount, grpSeparator, decimalSeparator, bValidateDigit);
	} // end method

	/**
	 * Format mobile number direct use in section 3-3-4.
	 * @param MobileNo input the mobile number to format
	 * @return formatted mobile number
	 */
	public final static String formatMobileNo(final String MobileNo) {

		// Per the doc, the groups are 3-3-4, so a 10-digit number splits into 3, 3 and 4 digits.
		return InputFormatUtil.formatMobileNumber(MobileNo);
	} // end method

	/**
	 * to format number based on input amount.
	 * @param amount the amount to be formatted.
	 * @return string of the formatted amount.
	 */
	public final static String formatNumber(final double amount) {
		// Formats with the delegate's default separators.
		return InputFormatUtil.formatAmount(amount);
	} // end method

	/**
	 * to format number based on input amount.
	 * @param amount the amount to be formatted.
	 * @param digit flag to indicate whether to validate the amount.
	 * @return string of the formatted amount.
	 */
	public final static String formatNumber(
									final double amount,
									final boolean digit) {

		// Per the doc, the digit flag controls validation of the amount.
		return InputFormatUtil.formatDecimalAmount(amount, digit);
	} // end method

	/**
	 * to format number based on input amount.
	 * @param amount the amount to be formatted.
	 * @return string of the formatted amount.
	 */
	public final static String formatNumber(final String amount) {
		// Takes the amount as text rather than as a double.
		return InputFormatUtil.formatAmountDefault(amount);
	} // end method

	/**
	 * to format number based on input amount.
	 * @param amount the amount to be formatted.
	 * @param isShowFractional flag to indicate whether fractional digit need to add to 2 decimal places.
	 * @return string of the formatted amount.
	 */
	public final static String formatNumber(
			final String amount,
			final boolean isShowFractional) {
		// Per the doc, isShowFractional pads the fraction to two places.
		return InputFormatUtil.formatAmountString(amount, isShowFractional);
	} // end method

	/**
	 * to format number based on input amount.
	 * @param amount the amount to be formatted.
	 * @param groupingSeparator the given group separator to be used for grouping.
	 * @param decimalSeparator decimal separator to be used to show decimals.
	 * @param bRemoveGroupingSeparator flag to indicate whether the grouping
	 *                separator should be remove or not.
	 * @return string of the formatted amount.
	 */
	public final static String formatNumberWithCustomSeparator(
										final double amount,
										final char groupingSeparator,
										final char decimalSeparator,
										final boolean bRemoveGroupingSeparator) {

		// When bRemoveGroupingSeparator is true, groupingSeparator is removed from the output.
		return InputFormatUtil.formatAmountWithSeparators(amount, groupingSeparator, decimalSeparator,bRemoveGroupingSeparator);
	} // end method

	public final static String formatTelephoneNumber(final String phoneNo) {
		// Delegates to removeLeadingZero.
		return InputFormatUtil.removeLeadingZero(phoneNo);
	}

	public final static String formatTelephoneNumber(
			final String phoneNo,
			final boolean removeLeadingOne,
			final boolean addAfterLeadingOne) {
		// The two flags control the leading-one handling in the delegate.
		return InputFormatUtil.adjustLeadingZero(phoneNo, removeLeadingOne, addAfterLeadingOne);
	}

	/**
	 * format string value into pattern value.
	 * @param pValue the value for formatting.
	 * @param pSpecialChar the special character used to format the string.
	 * @param pArrIndex the index used to update the string.
	 * @param pForceAddExtra whether to force add extra character into the string.
	 * @return string of the value with special character added into the targeted position.
	 */
	public final static String formatValue(
									final String pValue,
									final char pSpecialChar,
									final int[] pArrIndex,
									final boolean pForceAddExtra) {

		// pArrIndex lists the positions where pSpecialChar is inserted.
		return InputFormatUtil.insertSeparatorAt(
				pValue, pSpecialChar, pArrIndex, pForceAddExtra);
	} // end method


	/**
	 * to get phone number by appending phone code to the phone number.
	 * @param strphoneCode the code of the phone (use in phone number)
	 * @param strphoneNo the actual phone number
	 * @return the original phoneNo appended with phoneCode.
	 */
	public final static String getPhoneNumberWithPhoneCode(
										final String strphoneCode,
										final String strphoneNo) {

		// The phone code goes in front of the number.
		return InputFormatUtil.appendToNumber(strphoneCode, strphoneNo);
	} // end method

	/**
	 * to get the phone number without the phone code.
	 * @param strphoneCode the code of the phone (use in phone number)
	 * @param strphoneNo the actual phone number
	 * @return the original phoneNo deducted with phoneCode.
	 */
	public final static String getPhoneNumberWithoutPhoneCode(
			final String strphoneCode,
			final String strphoneNo) {

		// Removes the phone code prefix from the number.
		return InputFormatUtil.removeCountryPrefix(strphoneCode, strphoneNo);
	} // end method

	/**----------------------------------------------------------------------------------
	 * inputStreamToString()
	 * Convert an input stream into a String.
	 * @param in - the inputstream to convert to String
	 * @return String from the converted inputStream.
	 * **/

	public final static String inputStreamToString(final InputStream in) throws IOException {

		// Declares IOException from reading the stream.
		return InputFormatUtil.readStreamToString(in);

	}

	/**
	 * isEmptyString() check if a string is empty string before/after a trim, or is a zero length String.
	 * @param input - the string to be checked
	 * @return True if this String is empty or if the trimmed result is zero length, False otherwise(String has valid value)
	 */
	public final static boolean isEmptyString(final String input) {
		// Per the doc, null, zero-length and whitespace-only strings all count as empty.
		// ServiceSecurityHandler relies on this to return null early.
		return InputFormatUtil.isNullOrEmpty(input);
	} // end isEmptyString

	public final static String removeDotDecimal(String strData){
		// Delegates to removeDots, which by its name strips the dots from strData.
		return InputFormatUtil.removeDots(strData);
	}

} // end class
