package io.card.payment;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import field.ConsumerQRField;
import my.com.elnefen.SSMobileUtilEngine.codec.HexUtil;
import my.com.elnefen.SSMobileWalletCore.qrcode.dto.ConsumerQRDTO;
import my.com.elnefen.SSMobileWalletCore.qrcode.dto.ConsumerQRDynamicTemplate;
import my.com.elnefen.SSMobileWalletCore.qrcode.dto.MerchantQRDTO;
import my.com.elnefen.SSMobileWalletCore.qrcode.dto.TemplateItem;
import qr.facade.ConsumerQRFacade;
import qr.facade.MerchantQRFacade;
import qr.facade.QRException;
import wallet.card.CardFormatFacade;

/**
 * Example of the QR and card-number libraries for a caller (README "QR and card-number libraries").
 * Reads the lines of the input file (default examples/libraries/input.txt) and prints what each call
 * gives; a refusal is printed and the next line read:
 * - merchant &lt;MerchantQRDTO as JSON&gt;: the EMV merchant QR made from it, then its fields parsed back;
 * - consumer &lt;application label&gt; &lt;application PAN&gt; &lt;wallet id&gt;: the consumer QR (its
 *   values hex text, as the encoder takes them), then its fields parsed back;
 * - card &lt;number&gt; &lt;expiry MM/YY&gt; &lt;cursor offset&gt;: the number as shown, its Luhn check and
 *   entry length, the cursor at that offset of the shown number, and the expiry's checks.
 * It stands in io.card.payment, as CardUtils is package-private.
 */
public final class LibrariesExample {

    /**
     * One Gson instance serves both the merchant input and the printing of the parsed results.
     */
    private static final Gson GSON = new Gson();

    public static void main(String[] args) throws Exception {
        for (String line : Files.readAllLines(Paths.get(args.length > 0 ? args[0] : "examples/libraries/input.txt"), StandardCharsets.UTF_8)) {
            // The limit of 2 keeps the rest of the line as one word, so merchant JSON containing
            // spaces stays whole. A blank line gives a single empty word.
            String[] words = line.trim().split("\\s+", 2);
            // Blank lines and lines starting with # are skipped and not echoed.
            if (words[0].isEmpty() || words[0].startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            try {
                if (words[0].equals("merchant")) {
                    String qr = MerchantQRFacade.generateMerchantQR(GSON.fromJson(words[1], MerchantQRDTO.class));
                    System.out.println("  QR " + qr);
                    System.out.println("  parsed " + GSON.toJson(MerchantQRFacade.parseMerchantQR(qr)));
                } else if (words[0].equals("consumer")) {
                    consumer(words[1].split("\\s+"));
                } else {
                    card(words[1].split("\\s+"));
                }
            } catch (QRException e) {
                System.out.println("  refused: " + e.getMessage());
            }
        }
    }

    private static void consumer(String[] values) throws QRException {
        ConsumerQRDTO dto = new ConsumerQRDTO();
        // The encoder takes each value as hex text of its bytes (format "H"), so plain input words
        // are converted first.
        dto.setApplicationLabel(HexUtil.fromString(values[0]));
        dto.setApplicationPan(HexUtil.fromString(values[1]));
        TemplateItem wallet = new TemplateItem();
        wallet.setId(ConsumerQRDynamicTemplate.WALLET_ID.getFieldId());
        wallet.setContent(HexUtil.fromString(values[2]));
        // The wallet id is one item of the reserved dynamic template, keyed by that template's tag
        // (89).
        dto.setSsReservedDynamicTemplateMap(Collections.singletonMap(ConsumerQRField.SS_RESERVED_DYNAMIC_TEMPLATE.getTag(), Collections.singletonList(wallet)));
        String qr = ConsumerQRFacade.generateConsumerQR(dto);
        System.out.println("  QR " + qr);
        System.out.println("  parsed " + GSON.toJson(ConsumerQRFacade.parseConsumerQR(qr)));
    }

    private static void card(String[] values) {
        String number = values[0];
        String expiry = values[1];
        int offset = Integer.parseInt(values[2]);
        // Cursor offsets below are positions in this shown form, not in the raw number.
        String shown = CardUtils.formatForDisplay(number);
        System.out.println("  shown \"" + shown + "\", Luhn " + (CardUtils.isValidLuhn(number) ? "valid" : "invalid")
                + ", max length " + CardFormatFacade.maxLengthFor(number));
        System.out.println("  cursor at " + offset + ": adjusted to " + CardFormatFacade.adjustCursor(shown, offset, 0)
                + ", mapped forward to " + CardFormatFacade.mapCursorPosition(shown, expiry, number, offset, 0, true));
        Date date = CardUtils.parseExpiryDate(expiry);
        if (date == null) {
            System.out.println("  expiry " + expiry + ": refused, no MMYY or MMYYYY date");
            return;
        }
        Calendar month = Calendar.getInstance();
        month.setTime(date);
        // Calendar.MONTH is zero-based, hence the + 1.
        boolean valid = CardUtils.isValidExpiry(month.get(Calendar.MONTH) + 1, month.get(Calendar.YEAR));
        System.out.println("  expiry " + expiry + ": supported prefix " + CardFormatFacade.isSupportedPrefix(expiry) + ", parsed "
                + new SimpleDateFormat("yyyy-MM").format(date) + ", " + (CardUtils.isValidExpiryDate(expiry) && valid ? "valid"
                : "refused: not a month from this one to 15 years on"));
    }
}
