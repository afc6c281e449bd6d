/*
 * Scores how closely OCR-read identity data agrees with registered data, and answers whether a
 * captured image holds a face. The string scorers each take two strings and return a number.
 * isIdentityMatched combines diceBigramSimilarity with ocrConfusionRatio to reach a yes/no
 * verdict, and buildOverrideMessage formats a log line for a replaced score. On Google services
 * devices hasFace only reads the static faceMatchFlag, so setFaceMatchFlag must run before it
 * there; Huawei devices run the HMS face analyzer on the bitmap instead.
 */
package my.com.elnefen.SSMobileWalletSDK.util.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;

import com.huawei.hms.mlsdk.MLAnalyzerFactory;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.face.MLFace;
import com.huawei.hms.mlsdk.face.MLFaceAnalyzer;

import io.card.payment.util.MobileServiceType;

import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletCore.common.internal.InternalConstants;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;
import my.com.elnefen.SSMobileWalletSDK.vo.internal.NRICInfoVO;

public class MatchingUtils {
    /**
     * Shared by every caller in the process and read only by hasFace, on Google services devices.
     */
    private static boolean faceMatchFlag;

    public static void setFaceMatchFlag(boolean faceMatchFlag) {
        MatchingUtils.faceMatchFlag = faceMatchFlag;
    }

    // 1: Accurate, 0: No match for the word or partial (more than 2 differing characters)
    public static double ocrConfusionRatio(String target, String source) {
        // Unequal lengths score 0 at once, which lets the loop index both strings at the same
        // position.
        if(target.length() != source.length()) {
            return 0 ;
        }

        int matched = 0, total = 0 ;

        target = target.toUpperCase() ;
        source = source.toUpperCase() ;

        for (int i = 0 ; i < target.length() ; i++) {
            char targetChar = target.charAt(i) ;
            char sourceChar = source.charAt(i) ;

            // Equal positions are skipped, so total counts only differing positions.
            if (targetChar != sourceChar) {
                total++ ;
            } else {
                continue;
            }

            // Differing chars that OCR commonly confuses with each other
            if ((targetChar == '0' && sourceChar == 'O') || (targetChar == 'O' && sourceChar == '0')) { matched++ ; }
            else if (targetChar == 'B' && sourceChar == '8' || (targetChar == '8' && sourceChar == 'B')) { matched++ ; }
            else if ((targetChar == 'I' && sourceChar == '1') || (targetChar == '1' && sourceChar == 'I')) { matched++ ; }
            else if ((targetChar == 'L' && sourceChar == '1') || (targetChar == '1' && sourceChar == 'L')) { matched++ ; }
            else if ((targetChar == 'I' && sourceChar == 'L') || (targetChar == 'L' && sourceChar == 'I')) { matched++ ; }
            else if ((targetChar == '9' && sourceChar == '0') || (targetChar == '0' && sourceChar == '9')) { matched++ ; }
        }

        // No differing positions means the strings are equal ignoring case, which scores 1.
        if (total == 0) {
            return 1 ;
        }

        // Three or more differences score 0; one or two score the share that are confusable pairs.
        // For example "9OO101" vs "900101" gives 2/2 = 1.0, "12X" vs "123" gives 0/1 = 0, and two
        // differences with one confusable give 0.5.
        if (total > 2) {
            return 0 ;
        } else {
            return (double) matched / total ;
        }
    }

    // 1: Completely Identical, 0: Completely Different
    public static double jaroWinklerSimilarity(String target, String source) {
        // This check runs before the empty-length check, so two empty strings score 1 while one
        // empty string scores 0.
        if (target.equals(source)) { return 1 ;}
        int m = 0, sourceIndex = 0;

        int targetLen = target.length() ;
        int sourceLen = source.length() ;

        double jaro = 0.0 ;
        // Will hold the amount of matched chars that are out of order
        int halfLen = 0 ;

        // If either is empty return 0
        if (targetLen == 0 || sourceLen == 0) {return 0.0 ;}

        // Maximum distance between two equal chars for them to count as a match
        int matchingThresh = (int) Math.floor(Math.max(targetLen, sourceLen) / 2) - 1 ;
        // A 1 marks a paired char, and sMatches stops one source char from being paired twice.
        int[] tMatches = new int[target.length()] ;
        int[] sMatches = new int[source.length()] ;

        // Calculate the amount of chars that are similar
        for (int i = 0 ; i < targetLen ; i++) {
            // Search window around position i
            int start = Math.max(0, i - matchingThresh) ;
            // The window reaches matchingThresh positions either side of i, clipped to the source.
            // With length 6 the threshold is 6/2-1 = 2, so target index 3 searches source indexes
            // 1 to 5; single-char strings get -1 and an empty window.
            int end = Math.min(sourceLen, i + matchingThresh + 1) ;

            for (int j = start ; j < end; j++) {
                // Exclude checking if its already been added
                if (target.charAt(i) == source.charAt(j) && sMatches[j] == 0) {
                    // Mark both chars as matched, increase matches
                    tMatches[i] = 1 ;
                    sMatches[j] = 1 ;
                    m++ ;
                    break ;
                }
            }
        }

        // If no chars the same, return 0
        if (m == 0) {return 0.0 ;}

        // Count the matched chars that are out of order
        for (int i = 0 ; i < targetLen ; i++) {
            if (tMatches[i] == 1) {
                // Matched chars of both strings are walked in order side by side. Both arrays hold
                // m flags, so sourceIndex stays in range.
                while (sMatches[sourceIndex] == 0) { sourceIndex++ ; }

                if (target.charAt(i) != source.charAt(sourceIndex++)) {
                    halfLen++ ;
                }
            }
        }

        // For "MARTHA" vs "MARHTA", m = 6 and halfLen = 2 because T and H are swapped, so jaro =
        // (1 + 1 + 5/6)/3 ≈ 0.944.
        jaro = (m / (double)targetLen + m / (double)sourceLen + (m - halfLen / 2.0) / m) / 3.0 ;

        // Length of the common prefix
        int prefix = 0 ;

        for (int i = 0 ; i < Math.min(targetLen, sourceLen) ; i++) {
            if (target.charAt(i) == source.charAt(i)) {
                prefix++ ;
            } else {
                break ;
            }
        }

        // Maximum four chars are allowed in the prefix
        prefix = Math.min(4, prefix) ;

        // Apply the Winkler prefix bonus and return
        jaro += 0.1 * prefix * (1 - jaro) ;

        // Continuing the example, the prefix "MAR" gives 3, so 0.944 + 0.3 × 0.056 ≈ 0.961.
        return jaro ;
    }

    /**
     * Only a string of exactly twelve digits counts as an NRIC; anything else, including
     * "900101-14-5678" or an empty string, is classed as passport.
     */
    public static SSMobileWalletCoreEnumType.IdentificationType detectIdentificationType(String extractedText) {
        Pattern pattern = Pattern.compile("^\\d{12}$");
        Matcher matcher = pattern.matcher(extractedText);

        if(matcher.find()) {
            return SSMobileWalletCoreEnumType.IdentificationType.IdentificationTypeNRIC;
        } else {
            return SSMobileWalletCoreEnumType.IdentificationType.IdentificationTypePassport;
        }
    }

    /**
     * On Google services the bitmap is ignored and the result is the last stored flag, false if
     * never set; any other service type gives false.
     */
    public static boolean hasFace(Context context, Bitmap bitmap) {
        MobileServiceType mobileServiceType = WalletSdkUtil.getMobileServiceType(context);

        if(mobileServiceType == MobileServiceType.GOOGLE_MOBILE_SERVICE) {
            return faceMatchFlag ;
        } else if(mobileServiceType == MobileServiceType.HUAWEI_MOBILE_SERVICE) {
            SparseArray<MLFace> sparseArray = analyseFaces(bitmap) ;

            return sparseArray != null && sparseArray.size() > 0 ;
        }

        return false ;
    }

    // Normalise Cyrillic characters to English alphabets
    public static String normalizeCyrillic(String value) {
        StringBuilder result = new StringBuilder() ;
        Map<Character, Character> cyrillicToLatinMap = InternalConstants.getCyrillicToLatinMap() ;

        int valueLength = value.length() ;

        if(valueLength == 0) {
            return result.toString() ;
        }

        char ch ;

        for(int i = 0 ; i < valueLength ; i++){
            ch = value.charAt(i) ;

            // Only chars strictly between 0x400 and 0x4FF are looked up in the map; all other
            // chars are copied unchanged.
            if(ch > 0x400 && ch < 0x4ff) {
                result.append(cyrillicToLatinMap.get(ch)) ;
            } else {
                result.append(ch) ;
            }
        }

        return result.toString() ;
    }

    private static SparseArray<MLFace> analyseFaces(Bitmap bitmap) {
        // Use default analyzer
        MLFaceAnalyzer analyzer =  MLAnalyzerFactory.getInstance().getFaceAnalyzer();

        // Analysis is synchronous on one frame. A failure in stop is only logged, so the faces
        // found are still returned.
        SparseArray<MLFace> sparseArray = analyzer.analyseFrame(MLFrame.fromBitmap(bitmap));

        try {
            analyzer.stop();
        } catch (IOException ioe) {
            WalletSdkRuntime.getLogger().error("MLFaceAnalyzer stop() IOException - " + ioe.getLocalizedMessage());
        }

        return sparseArray ;
    }


    /**
     * Similarity Matching of String
     */

    public static double charJaccardSimilarity(String sentence1, String sentence2, Boolean ignoreCase) {
        // Repeats and order are ignored, and a null ignoreCase counts as false. The result is a
        // percentage: "abc" vs "bcd" share {b,c} out of {a,b,c,d}, giving 50.0. Two empty strings
        // give 0/0, which is NaN.
        Set<Character> sc1 = new HashSet<>();
        Set<Character> sc2 = new HashSet<>();
        boolean foldCase = Boolean.TRUE.equals(ignoreCase);
        for (char c : sentence1.toCharArray()) {
            sc1.add(foldCase ? Character.toLowerCase(c) : c);
        }
        for (char x : sentence2.toCharArray()) {
            sc2.add(foldCase ? Character.toLowerCase(x) : x);
        }

        Set<Character> intersection = new HashSet<>(sc1);
        intersection.retainAll(sc2);
        Set<Character> union = new HashSet<>(sc1);
        union.addAll(sc2);
        return ((double) intersection.size() / (double) union.size()) * 100;
    }

    /**
     * Returns 0 to 1, not a percentage, built from distinct adjacent pairs after trimming. "NIGHT"
     * vs "NACHT" share only HT out of 4 + 4 pairs, giving 2/8 = 0.25. If neither string has a
     * pair, the result is 0/0, which is NaN.
     */
    public static double diceBigramSimilarity(String s1, String s2) {
        Set<String> bigrams1 = new HashSet<>();
        Set<String> bigrams2 = new HashSet<>();
        s1 = s1.trim();
        s2 = s2.trim();
        for (int i = 0; i < s1.length() - 1; i++) {
            char char1 = s1.charAt(i);
            char char2 = s1.charAt(i + 1);
            bigrams1.add("" + char1 + char2);
        }
        for (int i = 0; i < s2.length() - 1; i++) {
            char char1 = s2.charAt(i);
            char char2 = s2.charAt(i + 1);
            bigrams2.add("" + char1 + char2);
        }
        Set<String> commonBigrams = new HashSet<>(bigrams1);
        commonBigrams.retainAll(bigrams2);
        return 2.0 * commonBigrams.size() / (bigrams1.size() + bigrams2.size());
    }

    /**
     * A match needs all three checks to pass. threshold is on the 0-to-1 Dice scale, and
     * upper-casing keeps case out of the name score.
     */
    public static boolean isIdentityMatched(NRICInfoVO nricInfo, String registeredFullName, String registeredIdentificationNo, double threshold) {
        boolean isMatching = true, isNameMatching = false, isNRICMatching = false ;
        double nameMatchingScore = diceBigramSimilarity(nricInfo.getFullName().toUpperCase(),registeredFullName.toUpperCase());

        if(nameMatchingScore >= threshold) {
            isNameMatching = true ;
        }
        
        // Twelve digits, optionally with a hyphen after the sixth and after the eighth digit.
        Pattern nricPattern = Pattern.compile("^\\d{6}(\\-)?\\d{2}(\\-)?\\d{4}$");
        Matcher nricMatcher = nricPattern.matcher(nricInfo.getNricNo());

        // A well-formed NRIC containing the registered number matches directly; otherwise tolerate common OCR confusions
        if(nricMatcher.find() && nricInfo.getNricNo().replaceAll("[^\\d]", "").contains(registeredIdentificationNo)) {
            isNRICMatching = true ;
        } else {
            // Only a score of exactly 1 passes. For example, registered "900101145678" against a
            // read of "000101-14-5678" has one 0/9 difference, which scores 1/1.
            double nricMatchingScore = ocrConfusionRatio(nricInfo.getNricNo().replaceAll("[^\\d]", ""), registeredIdentificationNo);
            isNRICMatching = nricMatchingScore == 1;
        }

        boolean isAddressExisted = !StringFormatUtil.isEmptyString(nricInfo.getAddress()) ;

        if(!isNameMatching || !isNRICMatching || !isAddressExisted) {
            isMatching = false ;
        }

        return isMatching ;
    }

    public static String buildOverrideMessage(double originalScore, double newScore, String originalExtractedNRIC, String newValue) {
        String overrideMessage = "[MOBILE-OVERRIDE] Overriding scanned OCR values with registered info due to possible fault in OCR extraction" ;
        // %.2f uses the default locale, so 0.8 prints as "0.80".
        String scoreMessage = String.format("Override idMatchingScore value %.2f -> %.2f", originalScore, newScore) ;
        String nricMessage = String.format("Override ocrIdentificationNoFront value %s -> %s", originalExtractedNRIC, newValue) ;
        return String.format("%s. %s. %s", overrideMessage, scoreMessage, nricMessage) ;
    }

}
