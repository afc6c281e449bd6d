package com.google.android.gms.vision.text;

import android.content.Context;
import android.graphics.Rect;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.internal.StubInput;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play services vision (text): the text recogniser, a model. It reports the
 * text of {@code <image>.txt} beside the camera image named by the system property
 * "stub.camera.image" (format and box layout in {@link StubInput}), one block per paragraph,
 * keyed 0, 1, ... in reading order.
 */
public class TextRecognizer extends Detector<TextBlock> {

    private TextRecognizer() {
    }

    @Override
    public SparseArray<TextBlock> detect(Frame frame) {
        List<List<String>> paragraphs;
        try {
            paragraphs = StubInput.textBlocks();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        SparseArray<TextBlock> blocks = new SparseArray<>();
        int top = 0;
        for (List<String> paragraph : paragraphs) {
            int blockTop = top;
            int width = 0;
            List<Line> lines = new ArrayList<>();
            for (String text : paragraph) {
                List<Element> elements = new ArrayList<>();
                for (int[] word : StubInput.words(text)) {
                    elements.add(new Element(text.substring(word[0], word[1]),
                            StubInput.textBox(top, word[0], word[1] - word[0])));
                }
                lines.add(new Line(text, StubInput.textBox(top, 0, text.length()), elements));
                width = Math.max(width, text.length());
                top += StubInput.LINE_HEIGHT;
            }
            Rect box = new Rect(0, blockTop, width * StubInput.CHAR_WIDTH, top);
            blocks.put(blocks.size(), new TextBlock(String.join("\n", paragraph), box, lines));
            top += StubInput.LINE_HEIGHT;
        }
        return blocks;
    }

    /** Builds a text recogniser. */
    public static class Builder {

        public Builder(Context context) {
        }

        public TextRecognizer build() {
            return new TextRecognizer();
        }
    }
}
