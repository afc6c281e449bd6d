/*
 * Converts merchant payment QR payloads between a flat string of two-digit-id, two-digit-length,
 * content items and a MerchantQRDTO. encode checks the payload format indicator and hands off to
 * build. build appends each field in a fixed order through buildField, buildMapField and buildTlv,
 * which check values through QrFieldValidator, and finishes with a checksum. parse cuts the string
 * into items with splitTlv, and populateDto maps each item onto the DTO. Nested templates are
 * split again, and the trailing checksum is verified. The codec keeps no state between calls
 * beyond its shared instance.
 */
package app.qrcode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileWalletCore.qrcode.dto.MerchantQRDTO;
import my.com.elnefen.SSMobileWalletCore.qrcode.dto.QRObject;
import my.com.elnefen.SSMobileWalletCore.qrcode.dto.TemplateItem;
import qr.facade.QRException;

public class MerchantQrCodec {
	/**
	 * Only payload format value encode accepts, and the default it writes when the DTO leaves the
	 * indicator null.
	 */
	private static final String PAYLOAD_FORMAT_VERSION = "01";
	/**
	 * Tip indicator codes: "01" writes the indicator alone, "02" also needs a fixed tip, "03" also
	 * needs a percentage.
	 */
	private static final String TIP_INDICATOR_VALUE = "01";
	private static final String TIP_FIXED_VALUE = "02";
	private static final String TIP_PERCENTAGE_VALUE = "03";
	/**
	 * In the two-digit id plus two-digit length layout this reads as id "63" with length "04",
	 * matching the four-character checksum appended after it.
	 */
	private static final String CRC_TAG_ID = "6304";

	/**
	 * Created on first getInstance call and then reused for every later call.
	 */
	private static MerchantQrCodec instance;

	public static final MerchantQrCodec getInstance() {
		if (instance == null) {
			instance = new MerchantQrCodec();
		}

		return instance;
	}

	/**
	 * Walks the string item by item, each item being a two-character id, a two-digit decimal
	 * length and that many content characters. For example "000201" gives id "00", length "02",
	 * content "01", and the next item starts at offset 6. Each returned string keeps its id and
	 * length so parseTlvObject can read it again. An empty string yields an empty list.
	 */
	private List<String> splitTlv(String data) throws QRException {

		int length = data.length();

		List<String> rs = new ArrayList<String>();
		int start = 0;

		while (start < length) {
			int index = start;

			try {
				// 1. parser id
				String id = data.substring(start, start + 2);
				index += 2;
				start += 2;

				// 2. parser length
				String lengthStr = data.substring(index, index + 2);
				index += 2;
				start += 2;

				// A non-digit length, or content running past the end of the string, lands in the
				// catch and becomes a QRException reporting the offset reached in the failing
				// item.
				int len = Integer.parseInt(lengthStr);

				// 3. parser content
				String content = data.substring(index, index + len);
				// Moves start past the content so the next loop pass reads the following id.
				start += +len;

				String itemData = id + lengthStr + content;
				rs.add(itemData);
			} catch (Exception e) {
				throw new QRException("Parse QRCode error occur at line "
						+ index + " !", e);
			}
		}

		return rs;
	}

	/**
	 * Rereads one item produced by splitTlv into id, length and content. Characters after the
	 * declared content length are not read.
	 */
	private QRObject parseTlvObject(String toolCode) {
		QRObject qrObject = new QRObject();
		qrObject.setId(toolCode.substring(0, 2));
		qrObject.setLen(toolCode.substring(2, 4));

		Integer length = Integer.parseInt(qrObject.getLen());
		qrObject.setContent(toolCode.substring(4, length + 4));

		return qrObject;
	}

	/**
	 * Parse the Data according to QR decode rule
	 * 
	 * @param data raw QR payload
	 * @return MerchantQRDTO
	 * @throws QRException
	 */

	public MerchantQRDTO parse(String data) throws QRException {

		// Empty input is rejected before splitting, so splitTlv always has at least one item to
		// read.
		if (StringFormatUtil.isEmptyString(data)) {
			throw new QRException(String.format("%s cannot be null/empty!",
					"QR CODE"));
		}
		List<String> rs = this.splitTlv(data);

		if (rs == null || rs.isEmpty()) {
			throw new QRException(String.format("%s cannot be null/empty!",
					"QR CODE"));
		}

		// The raw string goes along with the items because the checksum is recomputed over the
		// original text, not the split items.
		MerchantQRDTO qrdto = populateDto(rs, data);
		return qrdto;
	}

	/**
	 * Fields are written in a fixed order, with optional ones skipped when empty. The checksum is
	 * computed last over everything before it, so nothing may be appended after it.
	 */
	private String build(MerchantQRDTO merchantQRDTO) throws QRException {
		StringBuilder data = new StringBuilder();

		data.append(buildField(QRField.PAYLOAD_FORMAT,
				merchantQRDTO.getPayloadFormatIndicator()));

		data.append(buildField(QRField.POINT_OF_INITIATION,
				merchantQRDTO.getPointOfInit()));

		// Merchant account info is required as a map; buildMapField would otherwise iterate a null
		// map.
		if (merchantQRDTO.getMerchantAccountMap() == null) {

			throw new QRException(String.format(
					"Mandatory field '%s' is missing!",
					QRField.MERCHANT_ACCOUNT_INFO.getDescription()));
		}

		data.append(buildMapField(QRField.MERCHANT_ACCOUNT_INFO,
				merchantQRDTO.getMerchantAccountMap()));

		data.append(buildField(QRField.MERCHANT_CATEGORY_CODE,
				merchantQRDTO.getMerchantCategoryCode()));

		data.append(buildField(QRField.COUNTRY_CODE,
				merchantQRDTO.getCountryCode()));

		data.append(buildField(QRField.MERCHANT_NAME,
				merchantQRDTO.getMerchantName()));
		data.append(buildField(QRField.MERCHANT_CITY,
				merchantQRDTO.getMerchantCity()));
		data.append(buildField(QRField.POSTAL_CODE, merchantQRDTO.getPostalCode()));

		// Alternate-language sub-fields are joined through buildTlv without per-field checks. The
		// joined text is then checked as one value when buildField wraps it in the template tag.
		String altLanguageTemplate = "";

		if (!StringFormatUtil.isEmptyString(merchantQRDTO.getAltLang())) {

			altLanguageTemplate += buildTlv(QRField.ALT_LANG.getTag(),
					merchantQRDTO.getAltLang());
		}

		if (!StringFormatUtil.isEmptyString(merchantQRDTO
				.getAltLangMerchantName())) {

			altLanguageTemplate += buildTlv(QRField.ALT_MERCHANT_NAME.getTag(),
					merchantQRDTO.getAltLangMerchantName());
		}

		if (!StringFormatUtil.isEmptyString(merchantQRDTO
				.getAltLangMerchantCity())) {

			altLanguageTemplate += buildTlv(QRField.ALT_MERCHANT_CITY.getTag(),
					merchantQRDTO.getAltLangMerchantCity());
		}

		// The template is written only when at least one sub-field was present.
		if (!StringFormatUtil.isEmptyString(altLanguageTemplate)) {

			data.append(buildField(QRField.MERCHANT_ALT_LANG_TEMPLATE,
					altLanguageTemplate));
		}

		// A null amount omits the field. An empty string still goes to buildField, where the
		// field's mandatory flag decides.
		if (merchantQRDTO.getTransactionAmount() != null) {

			data.append(buildField(QRField.TRANSACTION_AMOUNT,
					merchantQRDTO.getTransactionAmount()));
		}

		data.append(buildField(QRField.TRANSACTION_CURRENCY,
				merchantQRDTO.getTransactionCurrency()));

		// A tip code other than "01", "02" or "03" writes no tip fields and raises no error.
		if (merchantQRDTO.getTip() != null) {

			if (merchantQRDTO.getTip().equals(TIP_INDICATOR_VALUE)) {
				// For code "01" both the fixed and the percentage values must be empty.
				if (!StringFormatUtil
						.isEmptyString(merchantQRDTO.getTipFixed())
						|| !StringFormatUtil.isEmptyString(merchantQRDTO
								.getTipPercentage())) {
					throw new QRException(
							"TIP when set as 01, Tip's Fixed & Percentage fields cannot contain value!");
				}
				data.append(buildField(QRField.TIP_INDICATOR,
						merchantQRDTO.getTip()));
			} else if (merchantQRDTO.getTip().equals(TIP_FIXED_VALUE)) {
				if (StringFormatUtil
						.isEmptyString(merchantQRDTO.getTipFixed())) {
					throw new QRException(
							"TIP when set as 02, Tip's fixed field cannot be empty!");
				}
				data.append(buildField(QRField.TIP_INDICATOR, merchantQRDTO.getTip()));
				data.append(buildField(QRField.TIP_FIXED,
						merchantQRDTO.getTipFixed()));
			} else if (merchantQRDTO.getTip().equals(TIP_PERCENTAGE_VALUE)) {
				if (StringFormatUtil.isEmptyString(merchantQRDTO
						.getTipPercentage())) {
					throw new QRException(
							"TIP when set as 03, Tip percentage field cannot be empty!");
				}
				data.append(buildField(QRField.TIP_INDICATOR, merchantQRDTO.getTip()));
				data.append(buildField(QRField.TIP_PERCENTAGE,
						merchantQRDTO.getTipPercentage()));
			}
		}

		// Additional-data sub-fields go through buildField, so each one is checked against its own
		// format and max length. The whole template is then checked again when it is wrapped.
		String tlvTemplate = "";

		if (!StringFormatUtil.isEmptyString(merchantQRDTO.getAdBillNumber())) {
			tlvTemplate += buildField(QRField.ADD_BILL_NUMBER,
					merchantQRDTO.getAdBillNumber());
		}

		if (!StringFormatUtil.isEmptyString(merchantQRDTO.getAdMobileNumber())) {
			tlvTemplate += buildField(QRField.ADD_MOBILE_NUMBER,
					merchantQRDTO.getAdMobileNumber());
		}

		if (!StringFormatUtil.isEmptyString(merchantQRDTO.getAdStoreLabel())) {
			tlvTemplate += buildField(QRField.ADD_STORE_LABEL,
					merchantQRDTO.getAdStoreLabel());
		}

		if (!StringFormatUtil.isEmptyString(merchantQRDTO.getAdLoyaltyNumber())) {
			tlvTemplate += buildField(QRField.ADD_LOYALTY_NUMBER,
					merchantQRDTO.getAdLoyaltyNumber());
		}

		if (!StringFormatUtil.isEmptyString(merchantQRDTO.getAdReferenceNumber())) {
			tlvTemplate += buildField(QRField.ADD_REFERENCE_LABEL,
					merchantQRDTO.getAdReferenceNumber());
		}

		if (!StringFormatUtil.isEmptyString(merchantQRDTO.getAdCustomerNumber())) {
			tlvTemplate += buildField(QRField.ADD_CUSTOMER_LABEL,
					merchantQRDTO.getAdCustomerNumber());
		}

		if (!StringFormatUtil.isEmptyString(merchantQRDTO.getAdTerminalNumber())) {
			tlvTemplate += buildField(QRField.ADD_TERMINAL_LABEL,
					merchantQRDTO.getAdTerminalNumber());
		}

		if (!StringFormatUtil.isEmptyString(merchantQRDTO
				.getAdTransactionPurpose())) {
			tlvTemplate += buildField(QRField.ADD_PURPOSE_OF_TRANSACTION,
					merchantQRDTO.getAdTransactionPurpose());
		}

		if (!StringFormatUtil.isEmptyString(merchantQRDTO.getAdConsumerData())) {
			tlvTemplate += buildField(QRField.ADD_CONSUMER_DATA_REQUEST,
					merchantQRDTO.getAdConsumerData());
		}

		if (!StringFormatUtil.isEmptyString(tlvTemplate)) {
			data.append(buildField(QRField.ADDITIONAL_DATA_TEMPLATE,
					tlvTemplate));
		}

		if (merchantQRDTO.getUnReservedMap() != null) {

			data.append(buildMapField(QRField.UNRESERVED,
					merchantQRDTO.getUnReservedMap()));
		}

		// The checksum tag is appended before computing, so the checksum covers it. A result such
		// as "A1F" is left-padded to "0A1F" so it always fills four characters.
		data.append(CRC_TAG_ID);

		String finalChkSum = Crc16.computeCrc16(data.toString());
		data.append(String.format("%4s", finalChkSum).replace(' ', '0'));

		return data.toString();
	}

	/**
	 * Encode the Data according to QR encode rule
	 * 
	 * @param merchantQRDTO merchant QR data to encode
	 * @return String
	 * @throws QRException
	 */

	public String encode(MerchantQRDTO merchantQRDTO) throws QRException {

		// A null DTO is rejected before any field is read.
		if (merchantQRDTO == null) {

			throw new QRException(String.format(
					"%s cannot be null/empty!",
					MerchantQRDTO.class.getName()));
		}

		// A missing indicator is filled in on the caller's DTO itself, so the object is changed by
		// encoding.
		if (merchantQRDTO.getPayloadFormatIndicator() == null) {
			merchantQRDTO.setPayloadFormatIndicator(PAYLOAD_FORMAT_VERSION);
		}

		if (!merchantQRDTO.getPayloadFormatIndicator().equals(
				PAYLOAD_FORMAT_VERSION)) {
			throw new QRException(String.format(
					"%s not supported!",
					"Payload Format Indicator"));
		}

		return build(merchantQRDTO);
	}

	/**
	 * Maps each top-level item onto the DTO by comparing its id with the field tags. Items whose
	 * id falls in the merchant account or unreserved ranges become lists of sub-items keyed by
	 * their root id.
	 */
	private MerchantQRDTO populateDto(List<String> rs, String data)
			throws QRException {

		MerchantQRDTO qrdto = new MerchantQRDTO();

		Map<String, List<TemplateItem>> merchantAccountMap = new HashMap<String, List<TemplateItem>>();
		Map<String, List<TemplateItem>> unReservedMap = new HashMap<String, List<TemplateItem>>();

		// The range tags are written as "min~max", e.g. "10~20" gives 10 and 20, and are compared
		// numerically against each parsed id.
		String splitMerchRangeStr[] = QRField.MERCHANT_ACCOUNT_INFO.getTag().split(
				"~");
		Integer merchMin = Integer.parseInt(splitMerchRangeStr[0]);
		Integer merchMax = Integer.parseInt(splitMerchRangeStr[1]);

		String splitUrStr[] = QRField.UNRESERVED.getTag().split("~");
		Integer unReservedMin = Integer.parseInt(splitUrStr[0]);
		Integer unReservedMax = Integer.parseInt(splitUrStr[1]);

		// Set only by a checksum item that matches, and required at the end, so a payload without
		// one is rejected even if every other item parses.
		boolean crcPresent = false;

		for (String line : rs) {

			QRObject qrObject = this.parseTlvObject(line);
			Integer id = Integer.parseInt(qrObject.getId());

			// The checks are independent ifs rather than else-ifs, so an id is tested against
			// every tag. A repeated id overwrites the value taken from its earlier occurrence.
			if (qrObject.getId().equals(QRField.PAYLOAD_FORMAT.getTag()))
				qrdto.setPayloadFormatIndicator(qrObject.getContent());

			if (qrObject.getId().equals(QRField.POINT_OF_INITIATION.getTag()))
				qrdto.setPointOfInit(qrObject.getContent());

			if (qrObject.getId().equals(QRField.MERCHANT_CATEGORY_CODE.getTag()))
				qrdto.setMerchantCategoryCode(qrObject.getContent());

			if (qrObject.getId().equals(QRField.TRANSACTION_CURRENCY.getTag()))
				qrdto.setTransactionCurrency(qrObject.getContent());

			if (qrObject.getId().equals(QRField.TRANSACTION_AMOUNT.getTag()))
				qrdto.setTransactionAmount(qrObject.getContent());

			if (qrObject.getId().equals(QRField.TIP_INDICATOR.getTag()))
				qrdto.setTip(qrObject.getContent());

			if (qrObject.getId().equals(QRField.TIP_FIXED.getTag()))
				qrdto.setTipFixed(qrObject.getContent());

			if (qrObject.getId().equals(QRField.TIP_PERCENTAGE.getTag()))
				qrdto.setTipPercentage(qrObject.getContent());

			if (qrObject.getId().equals(QRField.COUNTRY_CODE.getTag()))
				qrdto.setCountryCode(qrObject.getContent());

			if (qrObject.getId().equals(QRField.MERCHANT_NAME.getTag()))
				qrdto.setMerchantName(qrObject.getContent());

			if (qrObject.getId().equals(QRField.MERCHANT_CITY.getTag()))
				qrdto.setMerchantCity(qrObject.getContent());

			if (qrObject.getId().equals(QRField.POSTAL_CODE.getTag()))
				qrdto.setPostalCode(qrObject.getContent());

			if (qrObject.getId().equals(QRField.CRC.getTag())) {

				// Recomputes over the whole input minus its last four characters. This only
				// matches when the checksum item is the final item, so its four-character value is
				// what gets removed.
				String finalChkSum = Crc16.computeCrc16(data.substring(0,
						data.length() - 4)); // remove the last four

				finalChkSum = String.format("%4s", finalChkSum).replace(' ', '0');

				if (!qrObject.getContent().equals(finalChkSum)) {
					throw new QRException(String.format(
							"CRC checksum not match !"));
				}
				crcPresent = true;
			}

			// Content is split into sub-items again. Each sub-id must be one of the known
			// additional-data tags.
			if (qrObject.getId().equals(QRField.ADDITIONAL_DATA_TEMPLATE.getTag())) {

				List<String> alRs = this.splitTlv(qrObject.getContent());

				if (alRs != null && !alRs.isEmpty()) {

					for (String each : alRs) {
						QRObject eachObj = this.parseTlvObject(each);

						if (eachObj.getId().equals(
								QRField.ADD_BILL_NUMBER.getTag())) {
							qrdto.setAdBillNumber(eachObj.getContent());
						} else if (eachObj.getId().equals(
								QRField.ADD_MOBILE_NUMBER.getTag())) {
							qrdto.setAdMobileNumber(eachObj.getContent());
						} else if (eachObj.getId().equals(
								QRField.ADD_STORE_LABEL.getTag())) {
							qrdto.setAdStoreLabel(eachObj.getContent());
						} else if (eachObj.getId().equals(
								QRField.ADD_LOYALTY_NUMBER.getTag())) {
							qrdto.setAdLoyaltyNumber(eachObj.getContent());
						} else if (eachObj.getId().equals(
								QRField.ADD_REFERENCE_LABEL.getTag())) {
							qrdto.setAdReferenceNumber(eachObj.getContent());
						} else if (eachObj.getId().equals(
								QRField.ADD_CUSTOMER_LABEL.getTag())) {
							qrdto.setAdCustomerNumber(eachObj.getContent());
						} else if (eachObj.getId().equals(
								QRField.ADD_TERMINAL_LABEL.getTag())) {
							qrdto.setAdTerminalNumber(eachObj.getContent());
						} else if (eachObj.getId().equals(
								QRField.ADD_PURPOSE_OF_TRANSACTION.getTag())) {
							qrdto.setAdTransactionPurpose(eachObj.getContent());
						} else if (eachObj.getId().equals(
								QRField.ADD_CONSUMER_DATA_REQUEST.getTag())) {
							qrdto.setAdConsumerData(eachObj.getContent());
						} else {
							// One unknown sub-id rejects the whole payload rather than being
							// skipped.
							throw new QRException(
									String.format(
											"Parse QRCode alternate language exception, unknown ID %s ",
											eachObj.getId()));
						}
					}
				}
			} // if Additional Data Template

			// Handled the same way as the additional-data template, but against the three
			// alternate-language tags.
			if (qrObject.getId().equals(
					QRField.MERCHANT_ALT_LANG_TEMPLATE.getTag())) {

				List<String> alRs = this.splitTlv(qrObject.getContent());

				if (alRs != null && !alRs.isEmpty()) {

					for (String each : alRs) {
						QRObject eachObj = this.parseTlvObject(each);

						if (eachObj.getId().equals(QRField.ALT_LANG.getTag())) {
							qrdto.setAltLang(eachObj.getContent());
						} else if (eachObj.getId().equals(
								QRField.ALT_MERCHANT_NAME.getTag())) {
							qrdto.setAltLangMerchantName(eachObj.getContent());
						} else if (eachObj.getId().equals(
								QRField.ALT_MERCHANT_CITY.getTag())) {
							qrdto.setAltLangMerchantCity(eachObj.getContent());
						} else {
							throw new QRException(
									String.format(
											"Parse QRCode alternate language exception, unknown ID %s ",
											eachObj.getId()));
						}
					}
				}
			} // if ALT_LANG_TEMPLATE_ID

			// Merchant account information template range
			if (id >= merchMin && id <= merchMax) {

				// Sub-items keep their payload order as TemplateItems. Empty template content
				// produces no entry.
				List<String> pairRs = this.splitTlv(qrObject.getContent());
				if (pairRs != null && !pairRs.isEmpty()) {
					List<TemplateItem> singleTemplate = new ArrayList<TemplateItem>();

					for (String pair : pairRs) {
						QRObject pairObj = this.parseTlvObject(pair);
						TemplateItem templateItem = new TemplateItem();
						templateItem.setId(pairObj.getId());
						templateItem.setContent(pairObj.getContent());

						singleTemplate.add(templateItem);
					}
					// A repeated root id replaces its earlier list. The map is attached to the DTO
					// only once an entry exists, so with no such templates the DTO's map is left
					// unset.
					merchantAccountMap.put(qrObject.getId(), singleTemplate);
					qrdto.setMerchantAccountMap(merchantAccountMap);
				}

			}

			// Unreserved template range
			if (id >= unReservedMin && id <= unReservedMax) {

				// Same splitting as the merchant account range, into a separate map.
				List<String> pairRs = this.splitTlv(qrObject.getContent());
				if (pairRs != null && !pairRs.isEmpty()) {
					List<TemplateItem> singleTemplate = new ArrayList<TemplateItem>();

					for (String pair : pairRs) {
						QRObject pairObj = this.parseTlvObject(pair);
						TemplateItem templateItem = new TemplateItem();
						templateItem.setId(pairObj.getId());
						templateItem.setContent(pairObj.getContent());

						singleTemplate.add(templateItem);
					}
					unReservedMap.put(qrObject.getId(), singleTemplate);
					qrdto.setUnReservedMap(unReservedMap);
				}
			}

		}

		// Reached after every item was read, so a checksum mismatch throws earlier than this
		// check.
		if (!crcPresent) {
			throw new QRException(String.format(
					"Mandatory information missing !"));
		}

		return qrdto;
	}

	/**
	 * Writes each map entry as a root-id item whose content is its sub-items joined as TLV.
	 * Entries come out in the map's iteration order.
	 */
	private String buildMapField(QRField fieldEnum,
			Map<String, List<TemplateItem>> value) throws QRException {

		String templateString = "";

		for (Map.Entry<String, List<TemplateItem>> entry : value.entrySet()) {
			String templateRootId = entry.getKey();
			String singleObject = "";

			// Each root id must be numeric and inside the field's "min~max" tag range.
			QrFieldValidator.validateRootId(fieldEnum.getTag(), fieldEnum.getDescription(), templateRootId);

			List<TemplateItem> templateList = entry.getValue();

			if (templateList != null && !templateList.isEmpty()) {

				for (TemplateItem templateItem : templateList) {

					String id = templateItem.getId();
					String val = templateItem.getContent();

					// Every sub-item must have a non-empty numeric id from 0 to 99 and a non-empty
					// value.
					QrFieldValidator.validateTemplateItem(id, val);

					singleObject += buildTlv(id, val);
				}
			}

			// An entry with no items is written as its root id with length "00".
			templateString += buildTlv(templateRootId, singleObject);

		}

		return templateString;
	}

	/**
	 * Returns an empty string for an optional field with no value, so callers can append the
	 * result unconditionally. Otherwise the value is checked for format and length, then prefixed
	 * with the tag and a two-digit length.
	 */
	private String buildField(QRField fieldEnum, String value) throws QRException {

		if (!QrFieldValidator.requireField(fieldEnum.isMandatory(), fieldEnum.getDescription(), value)) {
			return "";
		}

		QrFieldValidator.validateNumeric(fieldEnum.getFormat(), fieldEnum.getDescription(), value);

		QrFieldValidator.validateMaxLength(
				fieldEnum.getMaxLength(), fieldEnum.getFormat(), fieldEnum.getDescription(), value);

		// The length is left-padded to two digits: a 2-character value gives "02". A 100-character
		// value gives "100", which validateTemplateIdLength rejects.
		String len = String.format("%2s", value.length()).replace(' ', '0');

		QrFieldValidator.validateTemplateIdLength(len);

		return join(fieldEnum.getTag(), len, value);
	}

	/**
	 * Same TLV encoding as buildField but with a raw id and no mandatory, numeric or max-length
	 * checks, only the two-digit length limit.
	 */
	private String buildTlv(String id, String value) throws QRException {

		String len = String.format("%2s", value.length()).replace(' ', '0');

		QrFieldValidator.validateTemplateIdLength(len);

		return join(id, len, value);
	}

	/**
	 * No separator is added, since each part's width is fixed or given by the length field.
	 */
	private String join(String id, String length, String content) {

		return id.concat(length).concat(content);
	}
}
