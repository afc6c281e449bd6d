/*
 * Converts text-recognition output from Google Mobile Vision or Huawei ML Kit into one tree of
 * nodes, each holding a bounding rectangle and a string, so callers can walk both engines' results
 * the same way. A block from either engine becomes a node whose children are line nodes, and their
 * children are word nodes. A Huawei line becomes a node with word children, and the Rect/String
 * and String-only constructors make nodes with no children. Strings read from Huawei objects go
 * through MatchingUtils.normalizeCyrillic except the line values built under a block; Mobile
 * Vision strings are kept as returned.
 */
package my.com.elnefen.SSMobileWalletSDK.vo.internal;

import android.graphics.Rect;

import com.google.android.gms.vision.text.Element;
import com.google.android.gms.vision.text.Line;
import com.google.android.gms.vision.text.Text;
import com.google.android.gms.vision.text.TextBlock;
import com.huawei.hms.mlsdk.text.MLText;

import java.util.ArrayList;
import java.util.List;

import my.com.elnefen.SSMobileWalletSDK.util.internal.MatchingUtils;

public class LocalTextBlockVO {
    private Rect mBoundingBox;
    private String mValue;
    /**
     * Children of this node: null for nodes made by the Rect/String or String constructors and for
     * word leaves, and empty when an engine object had no contents.
     */
    private List<LocalTextBlockVO> mNestedValue;

    public LocalTextBlockVO(MLText.Block block) {
        this.mBoundingBox = block.getBorder();
        this.mValue = MatchingUtils.normalizeCyrillic(block.getStringValue());
        this.buildNestedFromTextLines(block.getContents());
    }

    public LocalTextBlockVO(MLText.TextLine line) {
        this.mBoundingBox = line.getBorder();
        this.mValue = MatchingUtils.normalizeCyrillic(line.getStringValue());
        this.buildNestedFromWords(line.getContents());
    }

    public LocalTextBlockVO(TextBlock block) {
        this.mBoundingBox = block.getBoundingBox();
        this.mValue = block.getValue();
        this.buildNestedFromComponents(block.getComponents());
    }

    public LocalTextBlockVO(Rect boundingBox, String value) {
        this.mBoundingBox = boundingBox;
        this.mValue = value;
    }

    /**
     * Makes a node with no position, so getBoundingBox returns null and callers that read
     * coordinates must check for that.
     */
    public LocalTextBlockVO(String value) {
        this.mBoundingBox = null;
        this.mValue = value;
    }

    /**
     * Assumes each Mobile Vision component of a block is a Line and each component of a line is an
     * Element; any other Text subtype would throw ClassCastException at the casts.
     */
    private void buildNestedFromComponents(List<? extends Text> components) {
        if (this.mNestedValue == null) {
            this.mNestedValue = new ArrayList<>();
        }

        if (components.size() > 0) {
            for (int i = 0; i < components.size(); i++) {
                Line lineComponent = (Line) components.get(i);

                LocalTextBlockVO lineDto = new LocalTextBlockVO(lineComponent.getBoundingBox(), lineComponent.getValue());

                List<? extends Text> subComponents = lineComponent.getComponents();

                List<LocalTextBlockVO> dtoSubComponents = new ArrayList<>();

                if (subComponents.size() > 0) {
                    for (int j = 0; j < subComponents.size(); j++) {
                        Element subComponentElement = (Element) subComponents.get(j);

                        LocalTextBlockVO elementDto = new LocalTextBlockVO(subComponentElement.getBoundingBox(), subComponentElement.getValue());

                        elementDto.setNestedValue(null);

                        dtoSubComponents.add(j, elementDto);
                    }
                }
                lineDto.setNestedValue(dtoSubComponents);

                // add(i, ...) appends here because the list is created empty in this constructor
                // path and i always equals its current size; on a list that already held nodes it
                // would insert at i and shift the rest.
                this.mNestedValue.add(i, lineDto);
            }
        }
    }

    private void buildNestedFromTextLines(List<MLText.TextLine> textLines) {
        if (this.mNestedValue == null) {
            this.mNestedValue = new ArrayList<>();
        }

        if (textLines.size() > 0) {
            for (int i = 0; i < textLines.size(); i++) {
                MLText.TextLine textLine = textLines.get(i);

                // Unlike the block and word values, the line value here is taken raw from
                // getStringValue without normalizeCyrillic.
                LocalTextBlockVO lineDto = new LocalTextBlockVO(textLine.getBorder(), textLine.getStringValue());

                List<MLText.Word> subComponents = textLine.getContents();

                List<LocalTextBlockVO> dtoSubComponents = new ArrayList<>();

                if (subComponents.size() > 0) {
                    for (int j = 0; j < subComponents.size(); j++) {
                        MLText.Word subComponentWord = subComponents.get(j);

                        LocalTextBlockVO wordDto = new LocalTextBlockVO(subComponentWord.getBorder(), MatchingUtils.normalizeCyrillic(subComponentWord.getStringValue()));

                        wordDto.setNestedValue(null);

                        dtoSubComponents.add(j, wordDto);
                    }
                }
                lineDto.setNestedValue(dtoSubComponents);

                this.mNestedValue.add(i, lineDto);
            }
        }
    }

    private void buildNestedFromWords(List<MLText.Word> words) {
        if (this.mNestedValue == null) {
            this.mNestedValue = new ArrayList<>();
        }

        if (words.size() > 0) {
            for (int i = 0; i < words.size(); i++) {
                MLText.Word subComponentWord = words.get(i);

                LocalTextBlockVO wordDto = new LocalTextBlockVO(subComponentWord.getBorder(), MatchingUtils.normalizeCyrillic(subComponentWord.getStringValue()));

                // Marks each word as a leaf, so getNestedValue returns null rather than a list for
                // it.
                wordDto.setNestedValue(null);

                this.mNestedValue.add(i, wordDto);
            }
        }
    }

    public Rect getBoundingBox() {
        return this.mBoundingBox;
    }

    /**
     * Returns the live list, so changes made by a caller alter this tree.
     */
    public List<LocalTextBlockVO> getNestedValue() {
        return this.mNestedValue;
    }

    public String getValue() {
        return this.mValue;
    }

    public void setNestedValue(List<LocalTextBlockVO> nestedValue) {
        this.mNestedValue = nestedValue;
    }


}
