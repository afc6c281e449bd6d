/*
 * Checks OCR text lines read from a passport against a reference full name and passport number,
 * and records what it extracts. A caller builds it with the reference values and an accuracy
 * percentage, may supply a country list and a rect, then calls analysePassport with the recognised
 * lines. Results are read back through getters and isPassportMatch. The name text, the joined scan
 * text and the detection flags build up across calls and are never reset, so repeated calls on one
 * instance add to earlier results. The setOcrDebugFrom methods separately flatten the raw output
 * of one of three OCR engines into a single debug string.
 */
package my.com.elnefen.SSMobileWalletSDK.vo.internal;

import android.graphics.Rect;
import android.text.TextUtils;
import android.util.SparseArray;

import com.google.android.gms.vision.text.Text;
import com.google.android.gms.vision.text.TextBlock;
import com.huawei.hms.mlsdk.text.MLText;

import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;
import my.com.elnefen.SSMobileWalletSDK.util.internal.MatchingUtils;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.CountryVO;

/**
 * Results live in mutable fields with no synchronization, so the getters only carry data after
 * analysePassport or a setOcrDebugFrom method has run.
 */
@SuppressWarnings("SameParameterValue")
public class PassportInfoVO
{
    private final String                TAG = "PassportInfoVO :: ";
    /**
     * Never null, because the constructor turns a null argument into an empty string, so
     * toUpperCase and length run here without a null check.
     */
    private final String                REFERENCE_FULL_NAME;
    private final String                REFERENCE_PASSPORT_NUMBER;
    /**
     * Percentage threshold compared with the similarity times 100, so a value of 80 needs a
     * similarity of 0.8 or more.
     */
    private final double                OCR_ACCURACY;
    /**
     * Starts empty, so findCountryCode returns null until setReferenceCountryCodeList supplies
     * entries.
     */
    private       List<CountryVO>       REFERENCE_COUNTRY_CODE_LIST = new ArrayList<>();

    /**
     * Grows as matching lines or reference words are appended, each followed by a space.
     */
    private StringBuilder               scannedFullName             = new StringBuilder();
    private String                      scannedPassportNumber       = "";
    /**
     * Every line read before any line containing MALAYSIA, with newlines removed and joined by
     * spaces; the fallback name search looks words up here.
     */
    private StringBuilder               fullScannedTextBlock        = new StringBuilder();
    private String                      passportCountryCode         = "";
    private String                      passportExpiryDate          = "";
    private String                      ocrDebugValue               = "";

    private Rect                        passportRect;

    // BOOLEAN FLAG
    boolean                             isPassportDetected          = false;
    /**
     * Set by either the per-line check or the fallback word search; getScannedFullName returns an
     * empty string while this is false.
     */
    boolean                             isFullNameDetected          = false;
    /**
     * Once true, analysePassport stops reading further lines and skips the fallback name search.
     */
    boolean                             isMalaysianPassportDetected = false;

    public PassportInfoVO(String referenceFullName, String referencePassportNumber, double matchingAccuracy)
    {
        REFERENCE_FULL_NAME       = (referenceFullName       == null)?"":referenceFullName;
        REFERENCE_PASSPORT_NUMBER = (referencePassportNumber == null)?"":referencePassportNumber;
        OCR_ACCURACY              = matchingAccuracy;
    }

    /**
     * For each line in index order it checks for a Malaysia marker, grows the name when the line
     * is part of the reference name, and parses an MRZ line for number, country and expiry. After
     * the loop, a word-by-word fallback tries to rebuild the name from the whole scanned text.
     */
    public void analysePassport(SparseArray<LocalTextBlockVO> scannedText)
    {
        // 1st Row of MRZ
        Pattern patternFirstRowMRZ  = Pattern.compile("^[A-Z0-9<«]{9}\\d[A-Z<«]{3}\\d{6}\\d[A-Z<«]\\d{6}\\d[A-Z0-9<«]{14}[0-9<«]\\d");
        int textSize = scannedText.size();

        for (int x=0; x<textSize; x++)
        {
            LocalTextBlockVO scannedLine = scannedText.valueAt(x);
            // Uppercasing makes the check case-insensitive. Breaking here means this line and
            // every later one are neither appended nor parsed.
            if (scannedLine.getValue().toUpperCase().contains("MALAYSIA"))
            {
                isMalaysianPassportDetected = true;
                break;
            }

            fullScannedTextBlock.append(scannedLine.getValue().replace("\n", "")).append(" ");

            // Full Name
            if (!StringFormatUtil.isEmptyString(REFERENCE_FULL_NAME) && REFERENCE_FULL_NAME.toUpperCase().contains(scannedLine.getValue().toUpperCase()))
            {
                // The test is whether the whole OCR line is a substring of the reference name: a
                // line "ALI BIN" counts for reference "ALI BIN ABU", but a line with extra text
                // does not. The score is taken on the accumulated name, so it rises as parts are
                // appended.
                scannedFullName.append(scannedLine.getValue()).append(" ");
                double similarity = MatchingUtils.diceBigramSimilarity(scannedFullName.toString().trim().toUpperCase(), REFERENCE_FULL_NAME.toUpperCase())*100;
                if (similarity >= OCR_ACCURACY)
                {
                    isFullNameDetected = true;
                }
            }

            // Whitespace is removed so that spaces inserted by OCR do not shift the fixed
            // positions the pattern and substrings rely on.
            String scannedLine_UpperCase_TrimSpace = scannedLine.getValue().toUpperCase().replaceAll("\\s+", "");
            // The pattern needs exactly 44 characters: nine, a digit, three letters, six digits, a
            // digit, a letter or filler, six digits, a digit, fourteen, a digit or filler, and a
            // digit. Both '<' and '«' count as filler.
            Matcher m = patternFirstRowMRZ.matcher(scannedLine_UpperCase_TrimSpace);

            // Passport Number
            if (m.matches())
            {
                // Takes as many leading characters as the reference number has, so a 9-character
                // reference yields characters 0 to 8. An empty reference yields an empty string,
                // and a reference longer than 44 characters makes substring throw. A later
                // matching line overwrites this value.
                scannedPassportNumber = scannedLine_UpperCase_TrimSpace.substring(0, REFERENCE_PASSPORT_NUMBER.length());
                isPassportDetected    = true;

                // COUNTRY CODE
                if (StringFormatUtil.isEmptyString(passportCountryCode))
                {
                    // Extract the Country Code here from Index 10, 11, 12
                    passportCountryCode = findCountryCode(scannedLine_UpperCase_TrimSpace.substring(10,13));
                }

                // EXTRACT STRING FROM INDEX 21 TO 26
                String expiryDate = scannedLine_UpperCase_TrimSpace.substring(21,27);
                // Characters 21 to 26 are the pattern's second run of six digits, stored as the
                // expiry date in raw form.
                if (isAllDigits(expiryDate))
                {
                    passportExpiryDate = expiryDate;
                }
            }
        }

        // Runs only when the loop found neither a Malaysia marker nor a name match, and only with
        // a non-empty reference name.
        if (!isMalaysianPassportDetected && !isFullNameDetected && !StringFormatUtil.isEmptyString(REFERENCE_FULL_NAME))
        {
            String [] nameLine = REFERENCE_FULL_NAME.toUpperCase().split("\\s+");
            for (int x=0; x<nameLine.length; x++)
            {
                // indexOf must be greater than 0, so a word found only at the very start of the
                // joined text is not counted.
                if (fullScannedTextBlock.toString().toUpperCase().indexOf(nameLine[x]) > 0)
                {
                    // The span is cut from the original-case text at the position found in the
                    // uppercased copy.
                    CharSequence subscribe = fullScannedTextBlock.subSequence(fullScannedTextBlock.toString().toUpperCase().indexOf(nameLine[x]), fullScannedTextBlock.toString().toUpperCase().indexOf(nameLine[x])+nameLine[x].length());
                    // contains is case-sensitive. What gets appended is the uppercase reference
                    // word, not the scanned span.
                    if (!scannedFullName.toString().contains(subscribe))
                    {
                        scannedFullName.append(nameLine[x]).append(" ");
                    }
                    // These messages are gated on the info level but written at debug level.
                    if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isInfoEnabled())
                    {
                        WalletSdkRuntime.getLogger().debug("PassportInfoVO :: captureImageCompleted() - Row " + x + " :: " + subscribe);
                        WalletSdkRuntime.getLogger().debug("PassportInfoVO :: captureImageCompleted() - FullName :: " + scannedFullName + "\n");
                    }
                }
            }

            // Unlike the in-loop check, the name is not trimmed here, so its trailing space is
            // part of the compared string.
            double similarity = MatchingUtils.diceBigramSimilarity(scannedFullName.toString().toUpperCase(), REFERENCE_FULL_NAME.toUpperCase())*100;
            if (similarity >= OCR_ACCURACY)
            {
                isFullNameDetected = true;
            }
        }
    }

    public String getOcrDebugValue()
    {
        return ocrDebugValue;
    }

    public String getPassportCountryCode()
    {
        return passportCountryCode;
    }

    public String getPassportExpiryDate()
    {
        return passportExpiryDate;
    }

    public String getScannedFullName()
    {
        return (isFullNameDetected)?scannedFullName.toString():"";

    }

    public String getScannedPassportNumber()
    {
        return scannedPassportNumber;
    }

    public boolean isMalaysianPassportDetected()
    {
        return isMalaysianPassportDetected;
    }

    public boolean isPassportMatch()
    {
        // True only when some MRZ line matched the pattern and the name reached the threshold.
        boolean result = (isPassportDetected && isFullNameDetected);

        return result;
    }

    /**
     * Lines within a block are joined with '|' and blocks with the literal "%7C", so blocks [A,B]
     * and [C] give "A|B%7CC".
     */
    public void setOcrDebugFromGMS(SparseArray<TextBlock> scannedText)
    {
        List<String> ocrDebugResultList = new ArrayList<>();

        for (int i = 0; i < scannedText.size(); ++i)
        {
            TextBlock textBlock =  scannedText.get(scannedText.keyAt(i));
            List<? extends Text> textLineList = textBlock.getComponents();

            String[] lines = textLineList.stream()
                    .map(Text::getValue)
                    .toArray(String[]::new);

            String textBlockResult = TextUtils.join("|", lines);

            ocrDebugResultList.add(textBlockResult);
        }

        ocrDebugValue = TextUtils.join("%7C", ocrDebugResultList);
    }

    /**
     * With more than one block, each block's text becomes one '|'-separated item. Otherwise the
     * full text is split on blank lines, so A and B separated by a blank line give "A|B".
     */
    public void setOcrDebugFromHMS(MLText mlTextObject)
    {
        if (mlTextObject.getBlocks().size() > 1)
        {
            String[] ocrDebugTextBlockArray = mlTextObject.getBlocks().stream().map((block)->block.getStringValue()).toArray(String[]::new);
            ocrDebugValue = TextUtils.join("|", ocrDebugTextBlockArray);
        }
        else
        {
            ocrDebugValue = TextUtils.join("|", mlTextObject.getStringValue().split("\\n\\n"));
        }
    }

    /**
     * Every line of every block is joined with '|' across blocks too, so blocks with lines A,B and
     * C give "A|B|C".
     */
    public void setOcrDebugFromMLKit(com.google.mlkit.vision.text.Text mlTextObject)
    {
        StringBuilder ocrDebugTextBlockList = new StringBuilder();
        for (com.google.mlkit.vision.text.Text.TextBlock block : mlTextObject.getTextBlocks())
        {
            ocrDebugTextBlockList.append(TextUtils.join("|", block.getText().split("\\n"))).append("|");
        }

        // Drops the '|' appended after the last block. With no blocks the result is an empty
        // string.
        if (ocrDebugTextBlockList.length() > 0)
        {
            ocrDebugTextBlockList.deleteCharAt(ocrDebugTextBlockList.length() - 1);
        }

        ocrDebugValue = ocrDebugTextBlockList.toString();
    }

    public void setPassportRect(Rect passportRect)
    {
        this.passportRect = passportRect;
    }

    public void setReferenceCountryCodeList(List<CountryVO> countryCodeList)
    {
        this.REFERENCE_COUNTRY_CODE_LIST = countryCodeList;
    }

    /**
     * Overwrites the number parsed by analysePassport; a later matching MRZ line overwrites it
     * again.
     */
    public void setScannedPassportNumber(String scannedPassportNumber)
    {
        this.scannedPassportNumber = scannedPassportNumber;
    }

    /**
     * Returns false only on a lowercase letter, so digits, '<' and an empty string all pass.
     */
    private boolean isAllUpperCase(String input)
    {
        for (CharacterIterator it = new StringCharacterIterator(input); it.current() != CharacterIterator.DONE; it.next()) {
            if (Character.isLowerCase(it.current())) {
                return false;
            }
        }
        return true;
    }

    /**
     * An empty string passes because the iterator starts at DONE.
     */
    private boolean isAllDigits(String input)
    {
        for (CharacterIterator it = new StringCharacterIterator(input); it.current() != CharacterIterator.DONE; it.next())
        {
            if (!Character.isDigit(it.current())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Dereferences passportRect and the logger without checks, so both must be set first. It
     * returns on the first qualifying line that yields a code.
     */
    private void extractCountryFromMrz(SparseArray<LocalTextBlockVO> scannedText)
    {
        WalletSdkRuntime.getLogger().debug(TAG + "Extract Passport Issuing Country via MRZ");

        // Lines are kept when both box edges are at or below half the rect height, or when they
        // have no box, and when they are longer than 13 characters.
        float midPoint = ((float) passportRect.height() / 2);

        for (int i=0; i < scannedText.size(); i++)
        {
            // Only lines in the lower half of the passport (or without a bounding box) can be the MRZ
            if ((scannedText.valueAt(i).getBoundingBox() == null || (!(scannedText.valueAt(i).getBoundingBox().top < midPoint) && !(scannedText.valueAt(i).getBoundingBox().bottom < midPoint))) && scannedText.valueAt(i).getValue().length() > 13)
            {
                String mrz = scannedText.valueAt(i).getValue();
                mrz = mrz.replaceAll("\\s+", "");
                if (mrz.charAt(0) == 'P')
                {
                    String TEST = mrz.substring(2, 5);
                    if (isAllUpperCase(TEST))
                    {
                        passportCountryCode = mrz.substring(2, 5);
                        return;
                    }
                    else if (isAllDigits(TEST))
                    {
                        if (mrz.substring(0, 9).equalsIgnoreCase(REFERENCE_PASSPORT_NUMBER))
                        {
                            TEST = mrz.substring(10, 13);
                            if (isAllUpperCase(TEST))
                            {
                                passportCountryCode = mrz.substring(10, 13);
                                return;
                            }
                        }
                    }
                }
                else
                {
                    if (mrz.substring(0, 9).equalsIgnoreCase(REFERENCE_PASSPORT_NUMBER))
                    {
                        String TEST = mrz.substring(2, 5);
                        if (isAllUpperCase(TEST))
                        {
                            passportCountryCode = mrz.substring(2, 5);
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the first entry, in list order, whose alpha-3 code occurs in the search string, so
     * "ABC" finds an entry coded "ABC". It returns null when the string is over 4 characters, the
     * list is empty or nothing matches.
     */
    private String findCountryCode(String searchString)
    {
        if (searchString.length() > 4 || REFERENCE_COUNTRY_CODE_LIST.size() < 1)
        {
            return null;
        }
        else
        {
            return REFERENCE_COUNTRY_CODE_LIST.stream().filter(it -> searchString.contains(it.getAlpha3Code()))
                    .findFirst()
                    .map(it -> it.getAlpha3Code())
                    .orElse(null);
        }
    }
}
