/*
 * Turns an MLKit OCR result of an identity card into the NRIC number, full name and address fields
 * of this value object. processMLKitText first records a pipe-joined debug string, then copies the
 * recognized text into mutable block, line and element trees so that claimed blocks and noise can
 * be removed as extraction proceeds. The stages run in a fixed order and share the shrinking block
 * list and the bounding boxes of the NRIC and name matches: the number is found first, then blocks
 * right of it and keyword elements are pruned, then the name is matched, and finally the remaining
 * multi-line blocks below the anchor become the address.
 */
package my.com.elnefen.SSMobileWalletSDK.vo.internal

import android.graphics.Rect
import android.text.TextUtils
import android.util.Log
import com.google.mlkit.vision.text.Text as MLKitText
import java.util.Locale
import java.util.regex.Pattern
import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil
import my.com.elnefen.SSMobileWalletCore.common.WalletConstants
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime
import my.com.elnefen.SSMobileWalletSDK.util.internal.MatchingUtils

/**
 * Value object with specific operations for reading NRIC data extracted with MLKit.
 * The MLKit text is copied into mutable objects in the [copyToMutableText] function
 * for ease of manipulation.
 * Each internal class mirrors its equivalent in MLKit with the same name prefixed with "Mutable".
 */
internal class MLKitNricInfoVO : NRICInfoVO() {

    /**
     * Mutable version of [MLKitText].
     */
    inner class MutableText {
        /**
         * Blocks in MLKit order; each extraction stage removes from this list in place, so later
         * stages see only what earlier ones left.
         */
        val textBlocks = mutableListOf<MutableTextBlock>()

        /**
         * TextUtils.join uses each block's toString, so block texts are separated by spaces.
         */
        val text: String
            get() = TextUtils.join(" ", textBlocks)

        override fun toString() = text
    }

    inner class MutableTextBlock {
        val lines = mutableListOf<MutableLine>()
        /**
         * Nullable because it is copied as is from MLKit; blocks with no box survive the
         * right-edge pruning and count as top 0 for the address.
         */
        var boundingBox: Rect? = null

        val text: String
            get() = TextUtils.join(" ", lines)

        override fun toString() = text
    }

    inner class MutableLine {
        val elements = mutableListOf<MutableElement>()
        var boundingBox: Rect? = null

        val text: String
            get() = TextUtils.join(" ", elements)

        override fun toString() = text
    }

    inner class MutableElement(
        val text: String = "",
    ) {
        var boundingBox: Rect? = null

        override fun toString() = text
    }

    /**
     * Rebuilds the tree level by level, inner to outer, carrying over each level's text and
     * bounding box and keeping MLKit's order.
     */
    private fun copyToMutableText(text: MLKitText): MutableText {
        return MutableText().apply {
            text.textBlocks.forEach { textBlock ->
                val mutableLines = mutableListOf<MutableLine>()
                textBlock.lines.forEach { line ->
                    val mutableElements = mutableListOf<MutableElement>()
                    line.elements.forEach { element ->
                        val mutableElement = MutableElement(element.text).apply {
                            boundingBox = element.boundingBox
                        }
                        mutableElements.add(mutableElement)
                    }
                    val mutableLine = MutableLine().apply {
                        boundingBox = line.boundingBox
                        elements.addAll(mutableElements)
                    }
                    mutableLines.add(mutableLine)
                }
                val mutableTextBlock = MutableTextBlock().apply {
                    this.boundingBox = textBlock.boundingBox
                    lines.addAll(mutableLines)
                }
                textBlocks.add(mutableTextBlock)
            }
        }
    }

    /**
     * Example: blocks "A\nB\n" and "C" split to ["A","B",""] and ["C"], lose trailing empty lines,
     * and append "A|B|" then "C|"; the final trim gives "A|B|C". A block with no non-empty line
     * adds only "|".
     */
    private fun buildOcrDebugValue(text: MLKitText) {
        val ocrDebugBuilder = StringBuilder()
        text.textBlocks.forEach {
            it.text.split("\\n".toRegex()).run {
                val lastValidIndex = indexOfLast { line -> line.isNotEmpty() }
                if (lastValidIndex >= 0) {
                    subList(0, lastValidIndex + 1)
                } else {
                    emptyList()
                }
            }.also { lines ->
                ocrDebugBuilder.append(TextUtils.join("|", lines.toTypedArray())).append("|")
            }
        }
        // Drops the separator appended after the last block.
        if (ocrDebugBuilder.isNotEmpty()) {
            ocrDebugBuilder.deleteCharAt(ocrDebugBuilder.length - 1)
        }
        this.ocrDebugValue = ocrDebugBuilder.toString()
    }

    /**
     * Populates this value object with relevant NRIC data extracted from a [MLKitText] object.
     * This is the only public method that can be called from an outside class, note that
     * a new object instance is mandatory - otherwise the fields of this object will be
     * filled with the data from multiple OCR.
     */
    fun processMLKitText(text: MLKitText, referenceFullName: String?, ocrMatchAccuracy: Double) {
        // Empty OCR output returns before anything is set, ocrDebugValue included.
        if (text.textBlocks.isEmpty()) {
            return
        }

        buildOcrDebugValue(text)

        val mutableText = copyToMutableText(text)
        var nricRect: Rect? = null // Bounding box of the block containing the NRIC number

        // Extract NRIC number
        mutableText.textBlocks.apply {
            val iterator = mutableText.textBlocks.iterator()
            while (iterator.hasNext()) {
                val block = iterator.next()
                for (line in block.lines) {
                    // Whole-line match of 12 digits with optional hyphens after the sixth and
                    // eighth digits.
                    if (Pattern.compile("^\\d{6}(\\-)?\\d{2}(\\-)?\\d{4}$").matcher(line.text)
                            .find()
                    ) {
                        nricRect = block.boundingBox
                        val formattedNric = StringBuilder(line.text)
                        // Index 9 is checked after the first insert, so offsets already include
                        // it. Example: "900101145678" becomes "900101-145678", then
                        // "900101-14-5678".
                        if (formattedNric[6] != '-') {
                            formattedNric.insert(6, '-')
                        }
                        if (formattedNric[9] != '-') {
                            formattedNric.insert(9, '-')
                        }
                        nricNo = formattedNric.toString()
                        // The whole block holding the number is dropped, so its other lines feed
                        // neither the name nor the address.
                        iterator.remove()
                        break
                    }
                }
                // Only the first matching line in block order is used.
                if (nricRect != null) {
                    break
                }
            }
        }

        // Remove blocks to the right of the NRIC number and elements matching the bypass keywords
        mutableText.textBlocks.apply {
            if (nricRect != null) {
                // Blocks whose centre lies right of the NRIC block's right edge are discarded as
                // not part of the left-hand text column.
                val referenceX = nricRect!!.right
                val iterator = this.iterator()
                while (iterator.hasNext()) {
                    val block = iterator.next()
                    val x = block.boundingBox?.centerX()
                    if (x != null && x > referenceX) {
                        iterator.remove()
                    }
                }
            }
            forEach { block ->
                val lineIterator = block.lines.iterator()
                while (lineIterator.hasNext()) {
                    val line = lineIterator.next()
                    val elementIterator = line.elements.iterator()
                    while (elementIterator.hasNext()) {
                        val element = elementIterator.next()
                        // Each element is compared in lowercase with every bypass keyword, and the
                        // first similarity at or above ocrMatchAccuracy deletes it. Lines left
                        // empty are removed, but emptied blocks stay in the list with zero lines.
                        for (headers in WalletConstants.ScanBypassBlockKeywords) {
                            val jaro =
                                MatchingUtils.charJaccardSimilarity(element.text.lowercase(
                                    Locale.getDefault()),
                                    headers.lowercase(Locale.getDefault()),
                                    false)
                            if (jaro >= ocrMatchAccuracy) {
                                elementIterator.remove()
                                break
                            }
                        }
                    }
                    if (line.elements.size == 0) {
                        lineIterator.remove()
                    }
                }
            }
        }

        // Extract full name if given
        var fullNameRect: Rect? = null
        // Without a reference name, fullName and fullNameRect stay null, and the address is
        // anchored on the NRIC box alone.
        if (!StringFormatUtil.isEmptyString(referenceFullName)) {
            val referenceFullNameNormalized =
                removeOmittingSymbols(referenceFullName).lowercase(Locale.getDefault())
            mutableText.textBlocks.apply {
                val iterator = this.iterator()
                while (iterator.hasNext()) {
                    val block = iterator.next()

                    // Match each line against the reference name
                    for (line in block.lines) {
                        val lineNormalized =
                            removeOmittingSymbols(line.text).lowercase(Locale.getDefault())
                        val jaro =
                            MatchingUtils.charJaccardSimilarity(lineNormalized,
                                referenceFullNameNormalized,
                                true)
                        if (jaro >= ocrMatchAccuracy) {
                            fullNameRect = line.boundingBox
                            fullName = line.text
                            iterator.remove()
                            break
                        }
                    }
                    // Stops at the first block that matched by line, before the block-level
                    // fallback runs for it.
                    if (fullNameRect != null) {
                        break
                    }
                    // Fallback that scores the whole block text; an exception here is logged, and
                    // the next block is still tried.
                    try {
                        // Match the whole block with new lines replaced by spaces
                        val blockText = block.text.replace("\n", " ")
                        val blockNormal = removeOmittingSymbols(blockText)
                        val blockTextNormalized =
                            blockNormal.lowercase(Locale.getDefault())
                        val jaro =
                            MatchingUtils.charJaccardSimilarity(blockTextNormalized,
                                referenceFullNameNormalized,
                                true)
                        if (jaro >= ocrMatchAccuracy) {
                            // When the normalized reference occurs inside the block, only that
                            // span is kept and mapped back to original offsets so removed symbols
                            // return. Example: block "X Y/Z Q" normalizes to "x yz q", and
                            // reference "yz" at index 2 maps to substring(2, 5) = "Y/Z".
                            val subStringStart =
                                blockNormal.lowercase(Locale.getDefault())
                                    .indexOf(referenceFullNameNormalized)
                            fullName =
                                if (subStringStart >= 0) {
                                    blockText.substring(originalIndexOf(blockText, subStringStart),
                                        originalIndexOf(blockText,
                                            subStringStart + referenceFullNameNormalized.length))
                                } else {
                                    // A fuzzy match with no exact occurrence takes the whole block
                                    // text as the name.
                                    blockText
                                }
                            fullNameRect = block.boundingBox
                            iterator.remove()
                            break
                        }
                    } catch (e: Exception) {
                        WalletSdkRuntime.getLogger()
                            .error("name extraction error: ${e.message}")
                    }
                }
            }
        }

        // Extract address from the blocks below the full name or NRIC number
        mutableText.textBlocks.apply {
            // Pruning by the name's right edge runs only when no NRIC anchor existed, since that
            // case was already pruned by the NRIC edge.
            if (nricRect == null && fullNameRect != null) {
                val referenceX = fullNameRect!!.right
                val iterator = this.iterator()
                while (iterator.hasNext()) {
                    val block = iterator.next()
                    val x = block.boundingBox?.centerX()
                    if (x != null && x > referenceX) {
                        iterator.remove()
                    }
                }
            }
        }.also { blocks ->
            val y = fullNameRect?.bottom ?: nricRect?.bottom ?: 0
            val addressBuilder = StringBuilder()
            blocks.forEach { block ->

                // Only take blocks of at least two lines below the reference rect
                val top = block.boundingBox?.top ?: 0
                // Single-line blocks are skipped. This also filters blocks emptied by keyword
                // pruning, which have zero lines.
                if (top >= y && block.lines.size >= 2) {
                    for (line in block.lines) {
                        // Lines are comma-separated, giving "L1,L2,L3" with the trailing comma
                        // removed below. If no block qualifies, address is set to an empty string
                        // rather than left untouched.
                        addressBuilder.append(line).append(",")
                    }
                }
            }
            val address = addressBuilder.removeSuffix(",").toString()
            this.address = address
        }
    }

    @Suppress("unused")
    private fun logDebugLines(mutableText: MutableText) {
        mutableText.textBlocks.forEach {
            it.lines.forEach { line ->
                Log.d("NRICInfoVO", "debug line: ${line.text}")
            }
        }
    }

    /**
     * Drops the symbols a name may carry that OCR often omits ('@', '/' and apostrophes, as
     * [normalizeName] does), keeping the spaces.
     */
    private fun removeOmittingSymbols(text: String?): String = text.orEmpty().replace(Regex("[@/']"), "")

    /**
     * Maps an index in the output of [removeOmittingSymbols] back to the matching index in [text].
     */
    private fun originalIndexOf(text: String, normalizedIndex: Int): Int {
        // Counts only the characters that removeOmittingSymbols keeps and returns the original
        // index of the normalizedIndex-th one. An index equal to the kept count falls through to
        // text.length, so a match ending at the end of the text still gives a valid substring end.
        var kept = 0
        text.forEachIndexed { i, c ->
            if (c != '@' && c != '/' && c != '\'') {
                if (kept == normalizedIndex) return i
                kept++
            }
        }
        return text.length
    }
}
