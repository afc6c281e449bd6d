/*
 * Pulls an identity-card number, holder name and address out of OCR output: a Mobile Vision block
 * array, a Huawei ML Kit block array, or Huawei plain text split on blank lines. Each process
 * method clears the three fields and takes text fully matching twelve digits in 6-2-4 groups, with
 * optional dashes, as the number. It then walks the rest: lines with a word close to an
 * ID_CARD_KEYWORDS entry are skipped, a line whose charJaccardSimilarity to accountName reaches
 * the caller's threshold becomes fullName, and other lines become address parts joined by ", ".
 * The Mobile Vision variant also fills ocrDebugValue and removes matched entries from what it is
 * given.
 */
package my.com.elnefen.SSMobileWalletSDK.vo.internal;

import android.graphics.Rect;
import android.text.TextUtils;
import android.util.SparseArray;

import com.google.android.gms.vision.text.Element;
import com.google.android.gms.vision.text.Line;
import com.google.android.gms.vision.text.Text;
import com.google.android.gms.vision.text.TextBlock;
import com.huawei.hms.mlsdk.text.MLText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileWalletCore.common.WalletConstants;
import my.com.elnefen.SSMobileWalletSDK.util.internal.MatchingUtils;

public class NRICInfoVO {
    protected String nricNo = "";
    protected String fullName = "";
    protected String address = "";
    /**
     * Filled by buildOcrDebugValue or setOcrDebugFromHMS and never cleared by the process methods'
     * resets, so it can still describe an earlier scan when a later call returns early on empty
     * input.
     */
    protected String ocrDebugValue = "";


    public String getAddress() {
        return address;
    }

    public String getFullName() {
        return fullName;
    }

    /**
     * Strips every non-digit, so a stored "123456-78-9012" is returned as "123456789012"; fullName
     * and address are returned as stored.
     */
    public String getNricNo() {
        return nricNo.replaceAll("[^\\d]", "");
    }

    public String getOcrDebugValue() {
        return ocrDebugValue;
    }

    public void processGMSText(SparseArray<TextBlock> textArray, String accountName, double jArbitrageConfidenceValue) {
        nricNo = "";
        fullName = "";
        address = "";

        if (textArray == null || textArray.size() == 0) return;

        buildOcrDebugValue(textArray);

        // index is a line position inside the only block when textArray has one block, but a block
        // position otherwise; boundingBox likewise comes from the line or from the whole block.
        int index = -1;
        Rect nameBoundingBox = null;
        Rect boundingBox = null;

        ArrayList<String> addressToBeMerge = new ArrayList<>();

        for (int i = 0; i < textArray.size(); i++) {
            TextBlock textBlock = textArray.get(textArray.keyAt(i));

            List<? extends Text> textComponents = textBlock.getComponents();

            for (int textComponentIndex = 0; textComponentIndex < textComponents.size(); textComponentIndex++) {
                Line line = (Line) textComponents.get(textComponentIndex);

                String fullLineString = line.getValue();
                // NRIC number, dashes optional
                Matcher m = Pattern.compile("^\\d{6}(\\-)?\\d{2}(\\-)?\\d{4}$").matcher(fullLineString);

                // break ends the scan of this block only; later blocks are still scanned, so with
                // several matching blocks nricNo, index and boundingBox end up taken from the last
                // one.
                if (m.find()) {
                    if (textArray.size() == 1) {
                        index = textComponentIndex;
                        boundingBox = line.getBoundingBox();
                    } else {
                        index = i;
                        boundingBox = textBlock.getBoundingBox();
                    }
                    nricNo = fullLineString;
                    break;
                }
            }
            if (index != -1 && textArray.size() == 1) {
                // With a single block, the number's line is taken out of the list getComponents
                // returned, so the name and address passes that follow do not see it.
                textComponents.remove(index);
            }
        }
        if (index != -1 && textArray.size() > 1) {
            // removeAt takes a position, not a key, which matches how index was recorded; it
            // shrinks the caller's array before the second pass.
            textArray.removeAt(index);
        }

        for (int i = 0; i < textArray.size(); i++) {
            TextBlock textBlock = textArray.get(textArray.keyAt(i));

            List<? extends Text> textComponents = textBlock.getComponents();

            String[] splitText = textComponents.stream().map(Text::getValue).toArray(String[]::new);

            // findMatchingIndices runs only while no name is known. Besides returning line
            // positions, it assigns fullName itself, to "" when nothing matches, so later blocks
            // keep trying until one matches.
            if (StringFormatUtil.isEmptyString(fullName) && !StringFormatUtil.isEmptyString(accountName)) {
                ArrayList<Integer> result = findMatchingIndices(splitText, accountName);

                if (!result.isEmpty()) {
                    Collections.reverse(result);

                    for (Integer current : result) {
                        if (boundingBox == null && nameBoundingBox == null) {
                            Text text = textComponents.get(current);
                            nameBoundingBox = text.getBoundingBox();
                        }
                        // intValue() selects List.remove(int); passing the Integer would call
                        // remove(Object) and look for an equal element instead.
                        textComponents.remove(current.intValue());
                    }
                }
            }

            // Built from splitText, captured before the removals above, so it still includes the
            // name lines.
            String currentBlockText = TextUtils.join(" ", splitText);

            for (int j = 0; j < textComponents.size(); j++) {
                Line line = (Line) textComponents.get(j);

                ArrayList<String> bypassLineText = new ArrayList<>();

                // The keyword test and the alignment test run for every keyword and every element,
                // adding repeated entries; only whether the list ends up empty is used.
                for (String idnCardKeyword : WalletConstants.ID_CARD_KEYWORDS) {
                    List<? extends Text> subComponents = line.getComponents();

                    for (int k = 0; k < subComponents.size(); k++) {
                        Element subComponent = (Element) subComponents.get(k);

                        if (MatchingUtils.charJaccardSimilarity(subComponent.getValue().toLowerCase(), idnCardKeyword.toLowerCase(), Boolean.FALSE) >= jArbitrageConfidenceValue) {
                            bypassLineText.add(subComponent.getValue());
                        } else if (boundingBox != null) {
                            // Skip lines not aligned within 20% of the NRIC's left edge
                            double blockLeft = boundingBox.left;
                            // The tolerance scales with the number's left edge. At left 100, a
                            // line passes only with its left edge between 80 and 120; at left 0,
                            // only a line starting exactly at 0 passes.
                            double leftTolerance = blockLeft * 0.2;

                            int checkValue = line.getBoundingBox().left;

                            if (checkValue > (int) (blockLeft + leftTolerance) || checkValue < (int)(blockLeft - leftTolerance)) {
                                bypassLineText.add(subComponent.getValue());
                            }
                        }
                    }
                }


                if (bypassLineText.size() == 0) {
                    String lineText = line.getValue();

                    double accountNameJaccardScore = 0.0;

                    if (!StringFormatUtil.isEmptyString(accountName)) {
                        accountNameJaccardScore = MatchingUtils.charJaccardSimilarity(lineText.toLowerCase(), accountName.toLowerCase(), Boolean.TRUE);
                    }

                    if (accountNameJaccardScore >= jArbitrageConfidenceValue) {
                        fullName = lineText;
                        if (boundingBox == null && nameBoundingBox == null) {
                            nameBoundingBox = line.getBoundingBox();
                        }
                    } else if (fullName.isEmpty() && !StringFormatUtil.isEmptyString(accountName) && currentBlockText.length() > accountName.length()) {
                        // This is the fallback when the line alone is not close enough: the block
                        // text is cut to accountName's length and compared. For accountName "ALI
                        // BIN ABU" (11 chars) and block text "ALI BIN ABU NO 1 JALAN X", the
                        // prefix is "ALI BIN ABU". The rest, " NO 1 JALAN X", goes to the address
                        // with its leading space, and break skips the block's remaining lines.
                        String accountName2 = currentBlockText.substring(0, accountName.length()).trim();
                        double prefixNameJaccardScore = MatchingUtils.charJaccardSimilarity(accountName2.toLowerCase(), accountName.toLowerCase(), Boolean.TRUE);

                        if (prefixNameJaccardScore >= jArbitrageConfidenceValue) {
                            fullName = accountName2;
                            addressToBeMerge.add(currentBlockText.replace(accountName2, ""));
                            break;
                        } else {
                            int coordinateY = line.getBoundingBox().centerY();
                            // A line counts as address only if its centre lies lower on the image
                            // than the number's centre, or else the name's centre. With neither
                            // known, the reference is 0, so any line whose centre is below y 0
                            // qualifies.
                            if (coordinateY > (boundingBox != null ? boundingBox.centerY() : (nameBoundingBox != null ? nameBoundingBox.centerY() : 0))) {
                                addressToBeMerge.add(line.getValue());
                            }
                        }
                    } else {
                        int coordinateY = line.getBoundingBox().centerY();
                        if (coordinateY > (boundingBox != null ? boundingBox.centerY() : (nameBoundingBox != null ? nameBoundingBox.centerY() : 0))) {
                            addressToBeMerge.add(line.getValue());
                        }
                    }
                }
            }
        }

        if (!addressToBeMerge.isEmpty()) {
            // When no number was found, the name box is the only anchor: address entries equal to
            // a line whose centre is above the name's centre are dropped. Entries built by the
            // prefix path hold text that is not a line value, so they are never dropped here.
            if (boundingBox == null && nameBoundingBox != null) {
                int coordinateY = nameBoundingBox.centerY();
                if (coordinateY != -1) {
                    for (int i = 0; i < textArray.size(); i++) {
                        TextBlock textBlock = textArray.get(textArray.keyAt(i));
                        List<? extends Text> textComponents = textBlock.getComponents();
                        for (int j = 0; j < textComponents.size(); j++) {
                            Line line = (Line) textComponents.get(j);
                            String lineValue = line.getValue();
                            if (addressToBeMerge.contains(lineValue)) {
                                int currentLineCoordinateY = line.getBoundingBox().centerY();
                                if (currentLineCoordinateY < coordinateY) {
                                    // remove(Object) drops only the first equal entry, so a
                                    // repeated line text loses one copy per matching line seen
                                    // above the name.
                                    addressToBeMerge.remove(lineValue);
                                }
                            }
                        }
                    }
                }
            }

            this.address = TextUtils.join(", ", addressToBeMerge);
        }
    }

    /**
     * This is the Huawei counterpart of processGMSText. It searches for the number word by word
     * and keeps boundingBox from earlier blocks. It needs a non-null accountName for any line that
     * reaches the name check, because replaceAll is called on it. Its position check adds a line
     * only when a number box is known, with no name-box fallback.
     */
    public void processHMSText(SparseArray<MLText.Block> textArray, String accountName, double jArbitrageConfidenceValue) {
        nricNo = "";
        fullName = "";
        address = "";

        if (textArray == null || textArray.size() == 0) return;

        int index = -1;
        Rect boundingBox = null;

        StringBuilder addressToBeMerge = new StringBuilder();

        for (int i = 0; i < textArray.size(); i++) {
            MLText.Block block = textArray.get(textArray.keyAt(i));

            List<MLText.TextLine> lines = block.getContents();

            // Reset per block, so each block removes its own number line; boundingBox is not reset
            // and carries over to later blocks.
            index = -1;

            for (int j = 0; j < lines.size(); j++) {
                MLText.TextLine line = lines.get(j);
                List<MLText.Word> wordComponents = line.getContents();

                for (int k = 0; k < wordComponents.size(); k++) {
                    MLText.Word word = wordComponents.get(k);

                    String each = word.getStringValue();

                    // NRIC number, dashes optional
                    Matcher m = Pattern.compile("^\\d{6}(\\-)?\\d{2}(\\-)?\\d{4}$").matcher(each);
                    if (m.find()) {
                        boundingBox = line.getBorder();
                        nricNo = each;
                        index = j;
                        // Only leaves the word loop; later lines of the block are still checked,
                        // so the last matching line wins within a block.
                        break;
                    }
                }
            }

            if (index > -1) {
                lines.remove(index);
            }

            for (int j = 0; j < lines.size(); j++) {
                MLText.TextLine line = lines.get(j);

                List<MLText.Word> wordComponents = line.getContents();

                ArrayList<String> bypassLineText = new ArrayList<>();

                for (int k = 0; k < wordComponents.size(); k++) {
                    MLText.Word word = wordComponents.get(k);

                    String eachWordString = MatchingUtils.normalizeCyrillic(word.getStringValue());

                    for (String idnCardKeyword : WalletConstants.ID_CARD_KEYWORDS) {
                        // Words are compared as returned by normalizeCyrillic, without the
                        // lower-casing the Mobile Vision variant applies.
                        if (MatchingUtils.charJaccardSimilarity(eachWordString, idnCardKeyword, Boolean.FALSE) >= jArbitrageConfidenceValue) {
                            bypassLineText.add(eachWordString);
                        } else if (boundingBox != null) {
                            // Skip lines not aligned within 20% of the NRIC's left edge
                            double blockLeft = boundingBox.left;
                            double leftTolerance = blockLeft * 0.2;

                            int checkValue = line.getBorder().left;

                            if (checkValue > (int) (blockLeft + leftTolerance) || checkValue < (int)(blockLeft - leftTolerance)) {
                                bypassLineText.add(eachWordString);
                            }
                        }
                    }
                }

                String lineText = MatchingUtils.normalizeCyrillic(line.getStringValue());

                if (bypassLineText.size() == 0) {
                    // Both sides lose all whitespace and are upper-cased before scoring, so "Ali
                    // Bin Abu" and "ALIBINABU" compare as "ALIBINABU".
                    String gmsOcrCurrentAccountHolderNamePreParsed = accountName.replaceAll("\\s+", "");
                    String gmsLineTextPreParsed = lineText.replaceAll("\\s+", "");

                    gmsLineTextPreParsed = gmsLineTextPreParsed.toUpperCase();
                    gmsOcrCurrentAccountHolderNamePreParsed = gmsOcrCurrentAccountHolderNamePreParsed.toUpperCase();

                    double accountNameJaccardScore = 0.0;

                    accountNameJaccardScore = MatchingUtils.charJaccardSimilarity(gmsLineTextPreParsed, gmsOcrCurrentAccountHolderNamePreParsed, Boolean.TRUE);

                    if (accountNameJaccardScore >= jArbitrageConfidenceValue) {
                        fullName = lineText;
                    } else if (fullName.isEmpty() && lineText.length() > accountName.length()) {
                        // The prefix fallback uses the line's own text, not the block's, and
                        // compares without stripping whitespace.
                        String currentLineAccountName = lineText.substring(0, accountName.length()).trim();
                        gmsOcrCurrentAccountHolderNamePreParsed = accountName.toUpperCase();
                        gmsLineTextPreParsed = currentLineAccountName.toUpperCase();

                        accountNameJaccardScore = MatchingUtils.charJaccardSimilarity(gmsLineTextPreParsed, gmsOcrCurrentAccountHolderNamePreParsed, Boolean.TRUE);

                        if (accountNameJaccardScore >= jArbitrageConfidenceValue) {
                            fullName = currentLineAccountName;
                            lineText = lineText.replace(currentLineAccountName, "");
                            // A prefix match replaces the address builder with the line's
                            // remaining text, discarding the parts gathered earlier.
                            addressToBeMerge = new StringBuilder(lineText);
                        } else {
                            int coordinateY = line.getBorder().centerY();
                            if (boundingBox != null && (coordinateY > boundingBox.centerY() )) {
                                if (addressToBeMerge.length() == 0) {
                                    addressToBeMerge.append(lineText);
                                } else {
                                    addressToBeMerge.append(", ").append(lineText);
                                }
                            }
                        }
                    } else {
                        int coordinateY = line.getBorder().centerY();
                        if (boundingBox != null && (coordinateY > boundingBox.centerY() )) {
                            if (addressToBeMerge.length() == 0) {
                                addressToBeMerge.append(lineText);
                            } else {
                                addressToBeMerge.append(", ").append(lineText);
                            }
                        }
                    }
                }
            }

            // addressToBeMerge lives across blocks, so address is overwritten after each block
            // with everything gathered so far.
            String addressConcat = addressToBeMerge.toString();
            if (addressToBeMerge.length() > 0) {
                this.address = addressConcat;
            }
        }
    }

    public void setNricNo(String nricNo) {
        this.nricNo = nricNo;
    }

    /**
     * With more than one block, each block's text becomes one "|"-separated part; with a single
     * block, the full text is split on blank lines instead.
     */
    public void setOcrDebugFromHMS(MLText mlText) {
        if (mlText.getBlocks().size() > 1) {
            this.ocrDebugValue = TextUtils.join("|", mlText.getBlocks().stream().map(block -> block.getStringValue()).toArray(String[]::new));
        } else {
            this.ocrDebugValue = TextUtils.join("|", mlText.getStringValue().split("\\n\\n"));
        }
    }

    @Override
    public String toString() {
        return "NRICInfoVO{" +
                "nricNo='" + this.nricNo + '\'' +
                ", fullName='" + this.fullName + '\'' +
                ", address='" + this.address + '\'' +
                ", ocrDebugValue='" + this.ocrDebugValue + '\'' +
                '}';
    }

    private ArrayList<Integer> findMatchingIndices(String[] words, String current) {
        ArrayList<Integer> matchingIndices = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();

        String accountNameDivider = " ";

        String concatText = this.normalizeName(TextUtils.join(accountNameDivider, words));

        String accountNameAdjusted = this.normalizeName(current);

        if (concatText.toLowerCase().contains(accountNameAdjusted.toLowerCase())) {
            // The search is case-insensitive, but the span is cut from concatText in its original
            // case.
            String result = concatText.toLowerCase().indexOf(accountNameAdjusted.toLowerCase()) + "";

            int idx = Integer.parseInt(result);

            int length = idx + accountNameAdjusted.length();

            String checkProofString = concatText.substring(idx, length);

            for (int i = 0; i < words.length; i++) {
                String name = words[i];

                String nameAdjusted = this.normalizeName(name);

                // This containment test is case-sensitive. A line that normalizes to an empty
                // string is always counted, since every string contains the empty one.
                if (checkProofString.contains(nameAdjusted)) {
                    matchingIndices.add(i);
                    names.add(name);
                }
            }
        }

        // fullName is overwritten here on every call, with "" when no line matched.
        this.fullName = TextUtils.join(accountNameDivider, names).trim();


        return matchingIndices;
    }


    /**
     * Applies up to three removals, then strips all whitespace: "@" anywhere, "/" when A/L or A/P
     * appears, and apostrophes when one sits between letters. "Ravi A/L Kumar" becomes
     * "RaviALKumar". Since . does not match line breaks, a string containing a newline skips the
     * three removals.
     */
    protected String normalizeName(String text) {
        if (Pattern.compile("^.*@.*$", Pattern.CASE_INSENSITIVE).matcher(text).matches()) {
            text = text.replaceAll("@", "");
        }

        if (Pattern.compile("^.*A/L.*$|^.*A/P.*$", Pattern.CASE_INSENSITIVE).matcher(text).matches()) {
            text = text.replaceAll("/", "");
        }

        if (Pattern.compile("^.*[A-Za-z]'[A-Za-z].*$", Pattern.CASE_INSENSITIVE).matcher(text).matches()) {
            text = text.replaceAll("'", "");
        }

        text = text.replaceAll("\\s+","");

        return text;
    }

    /**
     * Lines within a block are joined with "|" and blocks with the literal "%7C", which keeps the
     * two levels distinguishable.
     */
    private void buildOcrDebugValue(SparseArray<TextBlock> textArray) {
        List<String> list = new ArrayList<>();

        for (int i = 0; i < textArray.size(); i++) {
            TextBlock block = textArray.get(textArray.keyAt(i));

            List<? extends Text> each = block.getComponents();
            String[] splitText = each.stream().map(Text::getValue).toArray(String[]::new);
            list.add(TextUtils.join("|", splitText));
        }

        this.ocrDebugValue = TextUtils.join("%7C", list);
    }

    /**
     * In this plain-text Huawei variant, paragraphs split on blank lines play the role of blocks.
     * There are no coordinates, so no alignment or position checks apply, and every paragraph that
     * is neither skipped nor a full name match joins the address. accountName must be non-null
     * once a paragraph reaches the name check.
     */
    public void processHMSText(String text, String accountName, double jArbitrageConfidenceValue) {
        nricNo = "";
        fullName = "";
        address = "";

        if (!StringFormatUtil.isEmptyString(text)) {
            String[] words = text.split("\\n\\n");
            int index = -1;

            StringBuilder addressToBeMerge = new StringBuilder();

            for (int i = 0; i < words.length; i++) {
                String each = words[i].replaceAll("\\n", " ");

                // NRIC number, dashes optional
                Matcher m = Pattern.compile("^\\d{6}(\\-)?\\d{2}(\\-)?\\d{4}$").matcher(each);
                // Unlike the array variants, the first matching paragraph wins. Its newlines were
                // turned into spaces first, so a number split over two lines fails the pattern.
                if (m.find()) {
                    index = i;
                    nricNo = each;
                    break;
                }
            }

            for (int i = 0; i < words.length; i++) {
                if (i != index) {
                    String each = words[i].replaceAll("\\n", " ");

                    String[] splitBySpecialChar = each.split(" ");

                    List<String> bypassList = new ArrayList<>();
                    for (String idnCardKeyword : WalletConstants.ID_CARD_KEYWORDS) {
                        for (int k = 0 ; k < splitBySpecialChar.length; k++) {
                            String word = splitBySpecialChar[k];

                            if (MatchingUtils.charJaccardSimilarity(word.toLowerCase(), idnCardKeyword.toLowerCase(), Boolean.FALSE) >= jArbitrageConfidenceValue) {
                                bypassList.add(word);
                            }
                        }
                    }

                    if (bypassList.size() <= 0) {
                        String gmsLineTextPreParsed = each;

                        String gmsOcrCurrentAccountHolderNamePreParsed = accountName;

                        gmsOcrCurrentAccountHolderNamePreParsed = this.normalizeName(gmsOcrCurrentAccountHolderNamePreParsed);
                        gmsLineTextPreParsed = this.normalizeName(gmsLineTextPreParsed);

                        gmsLineTextPreParsed = gmsLineTextPreParsed.toUpperCase();
                        gmsOcrCurrentAccountHolderNamePreParsed = gmsOcrCurrentAccountHolderNamePreParsed.toUpperCase();

                        double accountNameJaccardScore = MatchingUtils.charJaccardSimilarity(gmsLineTextPreParsed, gmsOcrCurrentAccountHolderNamePreParsed, Boolean.TRUE);

                        if (accountNameJaccardScore >= jArbitrageConfidenceValue) {
                            // A full match sets fullName without adding the paragraph to the
                            // address; a later full match overwrites it.
                            fullName = each;
                        } else if (StringFormatUtil.isEmptyString(fullName) && each.length() > accountName.length()) {
                            String currentLineAccountName = each.substring(0, accountName.length()).trim();

                            gmsOcrCurrentAccountHolderNamePreParsed = this.normalizeName(accountName).toUpperCase();
                            gmsLineTextPreParsed = this.normalizeName(currentLineAccountName).toUpperCase();
                            accountNameJaccardScore = MatchingUtils.charJaccardSimilarity(gmsLineTextPreParsed, gmsOcrCurrentAccountHolderNamePreParsed, Boolean.TRUE);

                            if (accountNameJaccardScore >= jArbitrageConfidenceValue) {
                                fullName = currentLineAccountName;
                            }
                            // fullName was empty on entry to this branch, so it is non-empty only
                            // if the prefix just matched. The paragraph joins the address either
                            // way, stripped of the prefix only in that case.
                            if (!StringFormatUtil.isEmptyString(fullName)) {
                                each = each.replace(currentLineAccountName, "").trim();
                            }
                            if (addressToBeMerge.length() == 0) {
                                addressToBeMerge = new StringBuilder(each);
                            } else {
                                addressToBeMerge.append(", ").append(each);
                            }
                        } else {
                            if (addressToBeMerge.length() == 0) {
                                addressToBeMerge = new StringBuilder(each);
                            } else {
                                addressToBeMerge.append(", ").append(each);
                            }
                        }
                    }
                }
            }

            if (addressToBeMerge.length() > 0) {
                address = addressToBeMerge.toString();
            }
        }
    }
}
