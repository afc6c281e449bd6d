package com.google.android.gms.vision.text;

import android.graphics.Rect;

import java.util.List;

/** Stand-in for Google Play services vision (text): a piece of recognised text and its parts. */
public interface Text {

    Rect getBoundingBox();

    String getValue();

    List<? extends Text> getComponents();
}
