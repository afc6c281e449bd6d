package com.huawei.hms.mlsdk.text;

import android.graphics.Rect;

import java.util.List;

/**
 * Stand-in for Huawei HMS ML Kit (text): the text found in a frame, as blocks of text lines of
 * words. A block's value is its lines joined by "\n", the whole text's its blocks joined by "\n".
 */
public class MLText {

    private final String stringValue;
    private final List<Block> blocks;

    MLText(String stringValue, List<Block> blocks) {
        this.stringValue = stringValue;
        this.blocks = blocks;
    }

    public String getStringValue() {
        return stringValue;
    }

    public List<Block> getBlocks() {
        return blocks;
    }

    /** A paragraph of text lines. */
    public static class Block {

        private final String stringValue;
        private final Rect border;
        private final List<TextLine> contents;

        Block(String stringValue, Rect border, List<TextLine> contents) {
            this.stringValue = stringValue;
            this.border = border;
            this.contents = contents;
        }

        public String getStringValue() {
            return stringValue;
        }

        public Rect getBorder() {
            return border;
        }

        public List<TextLine> getContents() {
            return contents;
        }
    }

    /** One line of a block. */
    public static class TextLine {

        private final String stringValue;
        private final Rect border;
        private final List<Word> contents;

        TextLine(String stringValue, Rect border, List<Word> contents) {
            this.stringValue = stringValue;
            this.border = border;
            this.contents = contents;
        }

        public String getStringValue() {
            return stringValue;
        }

        public Rect getBorder() {
            return border;
        }

        public List<Word> getContents() {
            return contents;
        }
    }

    /** One word of a line. */
    public static class Word {

        private final String stringValue;
        private final Rect border;

        Word(String stringValue, Rect border) {
            this.stringValue = stringValue;
            this.border = border;
        }

        public String getStringValue() {
            return stringValue;
        }

        public Rect getBorder() {
            return border;
        }
    }
}
