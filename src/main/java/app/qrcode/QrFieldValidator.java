/*
 * Static checks used while building QR fields, each throwing QRException with a message naming the
 * problem. They cover mandatory presence, numeric format, maximum length, the two-digit length
 * limit, root ids inside a "min~max" range, and template sub-items.
 */
package app.qrcode;

import my.com.elnefen.SSMobileUtilEngine.codec.HexUtil;
import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import qr.facade.QRException;

public abstract class QrFieldValidator {
	/**
	 * Sub-item id that gets the extra UUID rules: at most 32 characters and no hyphen.
	 */
	private static final String UUID_TEMPLATE_ID = "00";

	/**
	 * An empty mandatory value throws. Otherwise the method returns false only for an empty
	 * optional value, which tells the caller to write nothing.
	 */
	public static boolean requireField(boolean flag, String label, String value) throws QRException {

		if (StringFormatUtil.isEmptyString(value) && flag) {
			throw new QRException(String.format("Mandatory field '%s' is missing!", label));
		}

		return !StringFormatUtil.isEmptyString(value) || flag;
	}

	/**
	 * The range string is "min~max" with both ends inclusive. With "10~20", the id "21" fails and
	 * "1a" fails as non-numeric.
	 */
	public static void validateRootId(String templateIdRange, String label, String id) throws QRException {
		int min_id = Integer.parseInt(templateIdRange.split("~")[0]);
		int max_id = Integer.parseInt(templateIdRange.split("~")[1]);

		if (StringFormatUtil.isEmptyString(id)) {
			throw new QRException("Root ID cannot be empty!");
		}

		try {
			int id_numeric = Integer.parseInt(id);
			if (id_numeric < min_id || id_numeric > max_id) {
				throw new QRException(String.format("Root ID must be between %s", templateIdRange));
			}
		} catch (NumberFormatException e) {
			throw new QRException("Root ID only can enter numeric value!", e);
		}
	}

	/**
	 * Only format "N" is checked; it requires one or more ASCII digits. Other formats pass
	 * unchecked.
	 */
	public static void validateNumeric(String type, String label, String value) throws QRException {

		if ("N".equals(type)) {
			if (!value.matches("[0-9]+")) {

				throw new QRException(String.format("Field '%s' only can enter numeric value!", label));
			}
		}
	}

	/**
	 * Format "H" compares the size of the hex-decoded byte array; every other format compares the
	 * character count.
	 */
	public static void validateMaxLength(int size, String type, String label, String value) throws QRException {

		if (type.equals("H")) {
			byte[] byteArray = HexUtil.decode(value);
			if (byteArray.length > size) {
				throw new QRException(String.format("Field '%s' original length of '%s' exceed max length '%s'!", label, value.length(),
						size));
			}
		} else {
			if (value.length() > size) {
				throw new QRException(String.format("Field '%s' original length of '%s' exceed max length '%s'!", label, value.length(),
						size));
			}
		}
	}

	/**
	 * Guards the encoded length field: any value of 100 or more characters yields a three-digit
	 * length and is rejected.
	 */
	public static void validateTemplateIdLength(String length) throws QRException {

		if (length.length() > 2) {
			throw new QRException("System Unexpected Error!");
		}
	}

	/**
	 * Rejects an empty id or value, and an id outside 0 to 99. A non-numeric id becomes a
	 * QRException through the NumberFormatException catch.
	 */
	public static void validateTemplateItem(String key, String value) throws QRException {
		try {
			if (StringFormatUtil.isEmptyString(key) || StringFormatUtil.isEmptyString(value)) {
				throw new QRException("Template item ID / Value cannot be empty!");
			}

			Integer id = Integer.parseInt(key);
			if (id.intValue() < 0 || id.intValue() > 99) {
				throw new QRException("Template item ID must be between 00 & 99!");
			}

			if (key.equals(UUID_TEMPLATE_ID) && value.length() > 32) {
				throw new QRException("Template item UUID field length cannot be more than 32!");
			}

			if (key.equals(UUID_TEMPLATE_ID) && value.indexOf("-") >= 0) {
				throw new QRException("Template item UUID cannot contain hyphen (-)!");
			}
		} catch (NumberFormatException e) {
			throw new QRException("Template id only can enter numeric value!", e);
		}
	}
}
