package com.google.android.gms.vision.text;

import android.graphics.Rect;

import java.util.Collections;
import java.util.List;

/** Stand-in for Google Play services vision (text): one word of a line; it has no parts. */
public class Element implements Text {

    private final String value;
    private final Rect boundingBox;

    Element(String value, Rect boundingBox) {
        this.value = value;
        this.boundingBox = boundingBox;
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
        return Collections.emptyList();
    }
}
