package com.google.android.gms.vision.text;

import android.graphics.Rect;

import java.util.List;

/**
 * Stand-in for Google Play services vision (text): a block of lines; its value is its lines joined
 * by "\n" and its parts are its lines.
 */
public class TextBlock implements Text {

    private final String value;
    private final Rect boundingBox;
    private final List<Line> lines;

    TextBlock(String value, Rect boundingBox, List<Line> lines) {
        this.value = value;
        this.boundingBox = boundingBox;
        this.lines = lines;
    }

    @Override
    public Rect getBoundingBox() {
        return boundingBox;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public List<? extends Text> getComponents() {
        return lines;
    }
}
