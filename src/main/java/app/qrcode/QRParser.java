package app.qrcode;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import my.com.elnefen.SSMobileUtilEngine.codec.Base64;
import my.com.elnefen.SSMobileUtilEngine.codec.HexUtil;
import my.com.elnefen.SSMobileUtilEngine.codec.StringCodecUtil;
import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileWalletCore.qrcode.dto.ConsumerQRDTO;
import my.com.elnefen.SSMobileWalletCore.qrcode.dto.MerchantQRDTO;
import my.com.elnefen.SSMobileWalletCore.qrcode.dto.QRObject;
import my.com.elnefen.SSMobileWalletCore.qrcode.dto.TemplateItem;

import qr.facade.QRException;
import field.ConsumerQRField;

/**
 * Consumer QR codec. The outer text is Base64 over TLV bytes, handled here as a hex string. Outer,
 * application and static templates carry hex byte lengths; dynamic template items carry decimal
 * character lengths.
 */
public class QRParser {
	private static QRParser instance = null;

	public static final QRParser getInstance() {
		if(instance == null) {
			instance = new QRParser();
		}
		return instance;
	}

	/**
	 * Reads one TLV already cut out by splitTlv: two-character ID, two-character length, then
	 * content. Any text past the length is ignored.
	 */
	private QRObject parseQRObject(String qrTlv, Boolean isHex) {
		QRObject qrObject = new QRObject();
		qrObject.setId(qrTlv.substring(0, 2));
		qrObject.setLen(qrTlv.substring(2, 4));
		int intLen;
		if (isHex) {
			// A hex length counts bytes of two characters each, so "0A" gives 20 characters.
			intLen = new BigInteger(qrObject.getLen(), 16).intValue() * 2;
		}else{
			intLen = Integer.parseInt(qrObject.getLen());
		}
		String contents = qrTlv.substring(4, (intLen + 4));
		qrObject.setContent(contents);
		return qrObject;
	}

// Consumer QR - Decode / Encode
	/**
	 * Decode Consumer SSCode.
	 * @param String QR string
	 * @return ConsumerQRDTO Data Transfer Object
	 */
	public ConsumerQRDTO decodeConsumerQR(String qrString) throws QRException {

		//Check QR string
		if (StringFormatUtil.isEmptyString(qrString)) {
			throw new QRException(String.format(QRException.NULL_OR_EMPTY_FIELD, "QR CODE"));
		}

		//Decode Base64 QR into hex
		String qrStringHex;
		// Any Base64 or hex conversion failure is reported as a parse error, with "QR CODE" in
		// place of a position.
		try {
			//Base64 decode into byte[]
			byte[] qrStrBase64ToByte = Base64.decode(qrString);
			//HexUtil convert to Hex from byte[]
			qrStringHex = HexUtil.encodeToString(qrStrBase64ToByte);
		} catch (Exception e) {
			throw new QRException(String.format(QRException.PARSE_LINE_ERROR, "QR CODE"));
		}
		
		//Check Hex string
		if (StringFormatUtil.isEmptyString(qrStringHex)) {
			throw new QRException(String.format(QRException.NULL_OR_EMPTY_FIELD, "QR CODE"));
		}

		// Split first level of TLV
		List<String> splitTLVList = splitTlv(qrStringHex, true);
		if (null == splitTLVList || splitTLVList.isEmpty()) {
			throw new QRException(String.format(QRException.NULL_OR_EMPTY_FIELD, "QR CODE"));
		}

		return buildConsumerDTO(splitTLVList, qrStringHex);
	}

	/**
	 * Appends hex TLV in a fixed order: payload format, application template, static template,
	 * dynamic templates. A template with no set children is left out.
	 */
	private String buildConsumerPayload(ConsumerQRDTO qrDto) throws QRException {
		StringBuilder qrCodeString = new StringBuilder();

		//Check and append MANDATORY field Payload Format Indicator
		ConsumerQRField qrFieldIndicator = ConsumerQRField.PAYLOAD_FORMAT_INDICATOR;
		String payloadFormatIndicatorValue = qrDto.getPayloadFormatIndicator();
		// Outer templates go through encodeTemplate's mandatory, numeric and max-length checks.
		qrCodeString.append(encodeTemplate(qrFieldIndicator, payloadFormatIndicatorValue));

		// Check and append 'Application Template' field
		String applicationTemplateString = "";
		if (!StringFormatUtil.isEmptyString(qrDto.getApplicationLabel())) {
			ConsumerQRField qrField = ConsumerQRField.ADF_NAME;
			// encodeTlv applies only the length slot check to sub-fields, with no format or
			// maximum-length check.
			applicationTemplateString += encodeTlv(qrField.getTag(), qrDto.getApplicationLabel(), qrField.getFormat());
		}
		if (!StringFormatUtil.isEmptyString(qrDto.getApplicationPan())) {
			ConsumerQRField qrField = ConsumerQRField.APPLICATION_PAN;
			applicationTemplateString += encodeTlv(qrField.getTag(), qrDto.getApplicationPan(), qrField.getFormat());
		}
		if (!StringFormatUtil.isEmptyString(applicationTemplateString)) {
			qrCodeString.append(encodeTemplate(ConsumerQRField.APPLICATION_TEMPLATE, applicationTemplateString));
		}

		// Check and append 'Reserved Template' field
		String reservedTemplateString = "";
		if (!StringFormatUtil.isEmptyString(qrDto.getSsReservedPointOfInit())) {
			ConsumerQRField qrField = ConsumerQRField.POINT_OF_INIT;
			reservedTemplateString += encodeTlv(qrField.getTag(), qrDto.getSsReservedPointOfInit(), qrField.getFormat());
		}
		if (!StringFormatUtil.isEmptyString(qrDto.getSsReservedQREnvIndicator())) {
			ConsumerQRField qrField = ConsumerQRField.QR_ENV;
			reservedTemplateString += encodeTlv(qrField.getTag(), qrDto.getSsReservedQREnvIndicator(), qrField.getFormat());
		}
		if (!StringFormatUtil.isEmptyString(reservedTemplateString)) {
			qrCodeString.append(encodeTemplate(ConsumerQRField.SS_RESERVED_STATIC_TEMPLATE, reservedTemplateString));
		}

		// Append 'Dynamic Template' field
		Map<String, List<TemplateItem>> dynamicTemplateMap = qrDto.getSsReservedDynamicTemplateMap();
		if (dynamicTemplateMap != null) {
			qrCodeString.append(encodeDynamicTemplate(ConsumerQRField.SS_RESERVED_DYNAMIC_TEMPLATE, dynamicTemplateMap));
		}

		String qrCodeToBeEncoded = qrCodeString.toString();
		// The whole string is hex-decoded, so each DTO value must already be hex text. The decoder
		// reverses this by hex-decoding and then UTF-8 decoding.
		return Base64.encodeToString(HexUtil.decode(qrCodeToBeEncoded));
	}

	/**
	 * Encode Consumer SSCode.
	 * 
	 * @param ConsumerQRDTO Data Transfer Object
	 * @return String QR
	 */
	public String encodeConsumerQR(ConsumerQRDTO qrDto) throws QRException {

		// Dto validation
		if (qrDto == null) {
			throw new QRException(String.format(QRException.NULL_OR_EMPTY_FIELD, MerchantQRDTO.class.getName()));
		}

		// Set payload format indicator as "CPV01" if Null
		if(qrDto.getPayloadFormatIndicator() == null){
			// Only null gets the default; an empty string is kept and left to encodeTemplate's
			// checks. The default is written into the caller's DTO and stays set afterwards.
			qrDto.setPayloadFormatIndicator("4350563031"); // "CPV01" as hex text, like every value encoded here
		}
		return buildConsumerPayload(qrDto);
	}

	/**
	 * Unknown outer tags are skipped, while unknown tags inside the application or static template
	 * throw. A repeated tag overwrites the earlier value.
	 */
	private ConsumerQRDTO buildConsumerDTO(List<String> splitTLVList, String qrStringHex) throws QRException {
		QRObject qrObject;
		ConsumerQRDTO qrDto = new ConsumerQRDTO();

		// Temporary variable to store dynamic template field, store 1 or more templates
		HashMap<String, List<TemplateItem>> reservedDynamicsMap = new LinkedHashMap<String, List<TemplateItem>>();

		for (String qrObjectString : splitTLVList) {

			// Store one QRObject
			qrObject = parseQRObject(qrObjectString, true);

			/**
			 * Store 'main/outer' template id
			 */
			// assign Payload Format Indicator
			if (qrObject.getId().equalsIgnoreCase(ConsumerQRField.PAYLOAD_FORMAT_INDICATOR.getTag())) {
				qrDto.setPayloadFormatIndicator(StringCodecUtil.decodeUTF8(HexUtil.decode(qrObject.getContent())));
			}

			// Application Template
			if (qrObject.getId().equalsIgnoreCase(ConsumerQRField.APPLICATION_TEMPLATE.getTag())) {
				// Split TLV of Sub Template - Application Template
				List<String> splitSubTLVList = splitTlv(qrObject.getContent(), true);

				if (null != splitSubTLVList && !splitSubTLVList.isEmpty()) {
					for (String subQrObjectString : splitSubTLVList) {
						QRObject subQrObject = parseQRObject(subQrObjectString, true);

						// Assign Application Label
						if (subQrObject.getId().equalsIgnoreCase(ConsumerQRField.ADF_NAME.getTag())) {
							qrDto.setApplicationLabel(StringCodecUtil.decodeUTF8(HexUtil.decode(subQrObject.getContent())));

						// Assign Application PAN
						}else if (subQrObject.getId().equalsIgnoreCase(ConsumerQRField.APPLICATION_PAN.getTag())) {
							qrDto.setApplicationPan(StringCodecUtil.decodeUTF8(HexUtil.decode(subQrObject.getContent())));
						
						} else {
							throw new QRException(String.format(QRException.UNKNOWN_ALT_LANG_ID, subQrObject.getId()));
						}
					}
				}
			}

			// Store Reserved Template
			if (qrObject.getId().equalsIgnoreCase(ConsumerQRField.SS_RESERVED_STATIC_TEMPLATE.getTag())) {
				// Split TLV of Sub Template - Reserved Template
				List<String> splitSubTLVList = splitTlv(qrObject.getContent(), true);

				// Sub-tags here are compared exactly with equals, unlike the case-insensitive
				// checks elsewhere.
				if (null != splitSubTLVList && !splitSubTLVList.isEmpty()) {
					for (String subQrObjectString : splitSubTLVList) {
						QRObject subQrObject = parseQRObject(subQrObjectString, true);

						// Assign Point of Initiation
						if (subQrObject.getId().equals(ConsumerQRField.POINT_OF_INIT.getTag())) {
							qrDto.setSsReservedPointOfInit(StringCodecUtil.decodeUTF8(HexUtil.decode(subQrObject.getContent())));

							// Assign QR Environment Indicator
						}else if(subQrObject.getId().equals(ConsumerQRField.QR_ENV.getTag())) {
							qrDto.setSsReservedQREnvIndicator(StringCodecUtil.decodeUTF8(HexUtil.decode(subQrObject.getContent())));

						}else {
							throw new QRException(String.format(QRException.UNKNOWN_ALT_LANG_ID, subQrObject.getId()));
						}
					}
				}
			}

			// Store Dynamic Template
			if (qrObject.getId().equalsIgnoreCase(ConsumerQRField.SS_RESERVED_DYNAMIC_TEMPLATE.getTag())) {
				// Split TLV of Sub Template - Dynamic Template (decimal lengths)
				List<String> splitSubTLVList = splitTlv(qrObject.getContent(), false);

				// Items use decimal character lengths, even though the template itself was split
				// using hex lengths.
				if (null != splitSubTLVList && !splitSubTLVList.isEmpty()) {

					List<TemplateItem> tiList = new ArrayList<TemplateItem>();
					for (String subQrObjectString : splitSubTLVList) {
						QRObject subQrObject = parseQRObject(subQrObjectString, false);

						TemplateItem ti = new TemplateItem();
						ti.setId(subQrObject.getId());
						ti.setContent(StringCodecUtil.decodeUTF8(HexUtil.decode((subQrObject.getContent()))));
						tiList.add(ti);
					}

					// Every dynamic template matches the same tag, so a later template gets the tag
					// plus a running count as its key to keep the earlier lists.
					String dynamicKey = qrObject.getId();
					if (reservedDynamicsMap.containsKey(dynamicKey)) {
						dynamicKey = dynamicKey + reservedDynamicsMap.size();
					}
					reservedDynamicsMap.put(dynamicKey, tiList);
					qrDto.setSsReservedDynamicTemplateMap(reservedDynamicsMap);
				}
			}
		} // end for split TLV list

		return qrDto;
	}

	/**
	 * For format "H" the value is hex text, so the length is its byte count (characters / 2)
	 * passed through HexUtil.fromInt; for example, 10 characters give 5. Other formats use the
	 * decimal character count.
	 */
	private String encodeTlv(String tag, String tagValue, String fieldFormat) throws QRException {
		String len;
		if(fieldFormat.equals("H")) {
			len = HexUtil.fromInt(Integer.parseInt(String.format("%2s", tagValue.length()/2).replace(' ', '0')));
		}else {
			// %2s only pads: 7 gives "07", but a length of 100 or more comes out as three digits.
			len = String.format("%2s", tagValue.length()).replace(' ', '0');
		}
		QrFieldValidator.validateTemplateIdLength(len);
		return concatThree(tag, len, tagValue);
	}

	/**
	 * Returns a list of TLV Strings split from the given TLV string. Returns an empty list if the TLV string
	 * is empty. In hex mode the length byte is hexadecimal and counts bytes (two characters each).
	 *
	 * @param tlvString
	 * @return List<String> of TLV
	 */
	private List<String> splitTlv(String tlvString, Boolean passInHex) throws QRException {
		// Walks ID(2), length(2) and content, returning each TLV whole, header included, for
		// parseQRObject to read again. Empty input gives an empty list.
		int pointer = 0, intLen;
		String tag, len, content;
		int tlvLength = tlvString.length();
		List<String> outputList = new ArrayList<String>();

		while (pointer < tlvLength) {
			try {
				tag = tlvString.substring(pointer, pointer + 2);
				pointer += 2;
				len = tlvString.substring(pointer, pointer + 2);
				pointer += 2;

				if (passInHex) {
					intLen = new BigInteger(len, 16).intValue() * 2;
				}else{
					intLen = Integer.parseInt(len);
				}
				content = tlvString.substring(pointer, pointer + intLen);
				pointer += intLen;
				outputList.add(tag.concat(len).concat(content));
			} catch (Exception ex) {
				// A truncated tail or unreadable length is wrapped with the pointer where reading
				// stopped, which may already be past the ID and length.
				throw new QRException(String.format(QRException.PARSE_LINE_ERROR, pointer), ex);
			}
		}
		return outputList;
	}

	/**
	 * The length is a decimal character count, matching how the decoder splits dynamic template
	 * items.
	 */
	private String encodeTlvDecimal(String tag, String tagValue) throws QRException {
		String len = String.format("%2s", tagValue.length()).replace(' ', '0');
		QrFieldValidator.validateTemplateIdLength(len);
		return concatThree(tag, len, tagValue);
	}

	private String encodeDynamicTemplate(ConsumerQRField qrField, Map<String, List<TemplateItem>> dynamicTemplateMap) throws QRException {
		String dynamicPayloadString = "", dynamicContent = "";
		for (Map.Entry<String, List<TemplateItem>> entry : dynamicTemplateMap.entrySet()) {
			String id = entry.getKey();
			List<TemplateItem> tiList =  entry.getValue();

			if (tiList != null && !tiList.isEmpty()) {

				// build the template's sub TLVs
				dynamicContent = "";
				for (TemplateItem ti : tiList) {
					dynamicContent += encodeTlvDecimal(ti.getId(), ti.getContent());
				}
				// Each entry is written under the dynamic template tag; the map key itself is never
				// encoded.
				dynamicPayloadString += encodeTemplate(qrField, dynamicContent);
			}
		}

		return dynamicPayloadString;
	}

	/**
	 * Returns "" when requireField returns false, dropping the field from the payload.
	 */
	private String encodeTemplate(ConsumerQRField qrField, String encodeVal) throws QRException {
		if(QrFieldValidator.requireField(qrField.isMandatory(), qrField.getDescription(), encodeVal)) {
			QrFieldValidator.validateNumeric(qrField.getFormat(), qrField.getDescription(), encodeVal);
			QrFieldValidator.validateMaxLength(qrField.getMaxLength(), qrField.getFormat(), qrField.getDescription(), encodeVal);
			String len;
			if(qrField.getFormat().equals("H")) {
				len = HexUtil.fromInt(Integer.parseInt(String.format("%2s", encodeVal.length()/2).replace(' ', '0')));
			}else {
				len = String.format("%2s", encodeVal.length()).replace(' ', '0');
			}			
			QrFieldValidator.validateTemplateIdLength(len);
			return concatThree(qrField.getTag(), len, encodeVal);
		}
		return "";
	}

	private String concatThree(String add1, String add2, String add3) {
		return add1.concat(add2).concat(add3);
	}
}
