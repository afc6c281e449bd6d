/*
 * Each test builds a DTO, encodes it with a facade and parses the result back, then checks that
 * the fields return unchanged. The merchant test also checks how an empty account template is
 * encoded, and that one altered character makes parsing throw the CRC-mismatch QRException. The
 * consumer test gives its inputs hex-encoded and expects plain text back.
 */
package qr.facade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import my.com.elnefen.SSMobileUtilEngine.codec.HexUtil;
import my.com.elnefen.SSMobileWalletCore.qrcode.dto.ConsumerQRDTO;
import my.com.elnefen.SSMobileWalletCore.qrcode.dto.ConsumerQRDynamicTemplate;
import my.com.elnefen.SSMobileWalletCore.qrcode.dto.MerchantQRDTO;
import my.com.elnefen.SSMobileWalletCore.qrcode.dto.TemplateItem;
import org.junit.Test;

/** L1: EMV merchant and consumer QR codes through the project's facades. */
public class QrFacadeTest {

    /**
     * The id is a template's sub-field tag and the content is its value.
     */
    private static TemplateItem item(String id, String content) {
        TemplateItem item = new TemplateItem();
        item.setId(id);
        item.setContent(content);
        return item;
    }

    /**
     * Template "26" is a merchant account with sub-fields 00 and 01. The tests below read the
     * merchant ID back from sub-field 01.
     */
    private static MerchantQRDTO merchant() {
        MerchantQRDTO dto = new MerchantQRDTO();
        dto.setPointOfInit("12");
        Map<String, List<TemplateItem>> accounts = new HashMap<>();
        List<TemplateItem> account = new ArrayList<>();
        account.add(item("00", "my.com.pay"));
        account.add(item("01", "M1234567"));
        accounts.put("26", account);
        dto.setMerchantAccountMap(accounts);
        dto.setMerchantCategoryCode("5812");
        dto.setTransactionCurrency("458");
        dto.setTransactionAmount("12.50");
        dto.setCountryCode("MY");
        dto.setMerchantName("Kedai Kopi");
        dto.setMerchantCity("Kuching");
        return dto;
    }

    @Test
    public void merchantQrDecodesBackToItsFieldsAndAChangedCharacterFailsTheCrc() throws QRException {
        String qr = MerchantQRFacade.generateMerchantQR(merchant());

        MerchantQRDTO back = MerchantQRFacade.parseMerchantQR(qr);
        assertEquals("12", back.getPointOfInit());
        assertEquals("5812", back.getMerchantCategoryCode());
        assertEquals("458", back.getTransactionCurrency());
        assertEquals("12.50", back.getTransactionAmount());
        assertEquals("MY", back.getCountryCode());
        assertEquals("Kedai Kopi", back.getMerchantName());
        assertEquals("Kuching", back.getMerchantCity());
        // The merchant ID comes from sub-field 01 of template 26, not from a field of its own.
        assertEquals("M1234567", back.getMerchantID());

        MerchantQRDTO withEmptyAccount = merchant();
        withEmptyAccount.getMerchantAccountMap().put("27", new ArrayList<>());
        // An empty template is still written, with length 00. Here "2700" comes directly before
        // "52" "04" "5812", the category code field, so template 27 comes right after 26's data.
        assertTrue(MerchantQRFacade.generateMerchantQR(withEmptyAccount).contains("270052045812"));

        // Only "Kedai" changes, to "Xedai", so every length stays valid and the CRC alone must
        // catch it. The assertNotEquals proves the replace found the name.
        String changed = qr.replace("Kedai", "Kedai".replace('K', 'X'));
        assertNotEquals(qr, changed);
        try {
            MerchantQRFacade.parseMerchantQR(changed);
            fail("a changed QR must fail its CRC");
        } catch (QRException e) {
            // The failure is told by the exception's message, which must equal the constant
            // CRC_MISMATCH.
            assertEquals(QRException.CRC_MISMATCH, e.getMessage());
        }
    }

    @Test
    public void consumerQrRoundTrip() throws QRException {
        ConsumerQRDTO dto = new ConsumerQRDTO();
        // The generator takes these values hex-encoded, while the parsed DTO below returns them as
        // plain text.
        dto.setApplicationLabel(HexUtil.fromString("SPAY"));
        dto.setApplicationPan(HexUtil.fromString("6012345678"));
        Map<String, List<TemplateItem>> templates = new HashMap<>();
        templates.put("89", Collections.singletonList(
                item(ConsumerQRDynamicTemplate.WALLET_ID.getFieldId(), HexUtil.fromString("W0001"))));
        dto.setSsReservedDynamicTemplateMap(templates);

        ConsumerQRDTO back = ConsumerQRFacade.parseConsumerQR(ConsumerQRFacade.generateConsumerQR(dto));

        // The payload format indicator is never set on the DTO. The generator writes CPV01 on its
        // own.
        assertEquals("CPV01", back.getPayloadFormatIndicator());
        assertEquals("SPAY", back.getApplicationLabel());
        assertEquals("6012345678", back.getApplicationPan());
        TemplateItem walletId = back.getSsReservedDynamicTemplateMap().get("89").get(0);
        // The sub-field id comes back unchanged, and only its content is decoded from hex to text.
        assertEquals(ConsumerQRDynamicTemplate.WALLET_ID.getFieldId(), walletId.getId());
        assertEquals("W0001", walletId.getContent());
    }
}
