package com.google.mlkit.vision.text.latin;

/** Stand-in for Google ML Kit (text recognition, Latin script): the recogniser's options. */
public class TextRecognizerOptions {

    public static final TextRecognizerOptions DEFAULT_OPTIONS = new TextRecognizerOptions();

    private TextRecognizerOptions() {
    }
}
