package com.google.android.gms.vision.text;

import android.graphics.Rect;

import java.util.List;

/** Stand-in for Google Play services vision (text): one line of a block; its parts are its words. */
public class Line implements Text {

    private final String value;
    private final Rect boundingBox;
    private final List<Element> elements;

    Line(String value, Rect boundingBox, List<Element> elements) {
        this.value = value;
        this.boundingBox = boundingBox;
        this.elements = elements;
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
        return elements;
    }
}
