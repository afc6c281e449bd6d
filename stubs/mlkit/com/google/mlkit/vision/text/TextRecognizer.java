package com.google.mlkit.vision.text;

import android.graphics.Rect;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;
import com.google.android.gms.vision.internal.StubInput;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google ML Kit (text recognition): the text recogniser, a model. It reports the text
 * of {@code <image>.txt} beside the camera image named by the system property "stub.camera.image"
 * (format and box layout in {@link StubInput}) whatever image it is given, one block per
 * paragraph, as a task already complete. Once closed, it fails every task.
 */
public class TextRecognizer {

    private boolean closed;

    TextRecognizer() {
    }

    public Task<Text> process(InputImage image) {
        if (closed) {
            return Tasks.forException(new IllegalStateException("This recognizer is already closed"));
        }
        List<Text.TextBlock> blocks = new ArrayList<>();
        try {
            // Boxes are laid out from character counts, stacking down from 0 with a blank line
            // between blocks; ML Kit reports where the text lies in the image.
            int top = 0;
            for (List<String> paragraph : StubInput.textBlocks()) {
                int blockTop = top;
                int width = 0;
                List<Text.Line> lines = new ArrayList<>();
                for (String line : paragraph) {
                    List<Text.Element> elements = new ArrayList<>();
                    for (int[] word : StubInput.words(line)) {
                        elements.add(new Text.Element(line.substring(word[0], word[1]),
                                StubInput.textBox(top, word[0], word[1] - word[0])));
                    }
                    lines.add(new Text.Line(line, StubInput.textBox(top, 0, line.length()), elements));
                    width = Math.max(width, line.length());
                    top += StubInput.LINE_HEIGHT;
                }
                Rect box = new Rect(0, blockTop, width * StubInput.CHAR_WIDTH, top);
                blocks.add(new Text.TextBlock(String.join("\n", paragraph), box, lines));
                top += StubInput.LINE_HEIGHT;
            }
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        return Tasks.forResult(new Text(blocks));
    }

    public void close() {
        closed = true;
    }
}
