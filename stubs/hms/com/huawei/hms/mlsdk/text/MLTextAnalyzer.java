package com.huawei.hms.mlsdk.text;

import android.content.Context;
import android.graphics.Rect;
import android.util.SparseArray;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.mlsdk.common.MLAnalyzer;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.google.android.gms.vision.internal.StubInput;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Huawei HMS ML Kit (text): the text analyzer, a model. It reports the text of
 * {@code <image>.txt} beside the camera image named by the system property "stub.camera.image"
 * (format and box layout in {@link StubInput}) whatever frame it is given, one block per
 * paragraph, keyed 0, 1, ... in reading order; asynchronously as a task already complete.
 */
public class MLTextAnalyzer extends MLAnalyzer<MLText.Block> {

    /** Made by {@link Factory} or MLAnalyzerFactory. */
    public MLTextAnalyzer() {
    }

    @Override
    public SparseArray<MLText.Block> analyseFrame(MLFrame frame) {
        List<MLText.Block> blocks;
        try {
            blocks = recognise();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        SparseArray<MLText.Block> keyed = new SparseArray<>();
        for (MLText.Block block : blocks) {
            keyed.put(keyed.size(), block);
        }
        return keyed;
    }

    public Task<MLText> asyncAnalyseFrame(MLFrame frame) {
        try {
            List<MLText.Block> blocks = recognise();
            List<String> values = new ArrayList<>();
            for (MLText.Block block : blocks) {
                values.add(block.getStringValue());
            }
            return new Task<MLText>(new MLText(String.join("\n", values), blocks), null);
        } catch (IOException e) {
            return new Task<MLText>(null, e);
        }
    }

    private static List<MLText.Block> recognise() throws IOException {
        List<MLText.Block> blocks = new ArrayList<>();
        int top = 0;
        for (List<String> paragraph : StubInput.textBlocks()) {
            int blockTop = top;
            int width = 0;
            List<MLText.TextLine> lines = new ArrayList<>();
            for (String line : paragraph) {
                List<MLText.Word> words = new ArrayList<>();
                for (int[] word : StubInput.words(line)) {
                    words.add(new MLText.Word(line.substring(word[0], word[1]),
                            StubInput.textBox(top, word[0], word[1] - word[0])));
                }
                lines.add(new MLText.TextLine(line, StubInput.textBox(top, 0, line.length()), words));
                width = Math.max(width, line.length());
                top += StubInput.LINE_HEIGHT;
            }
            Rect border = new Rect(0, blockTop, width * StubInput.CHAR_WIDTH, top);
            blocks.add(new MLText.Block(String.join("\n", paragraph), border, lines));
            top += StubInput.LINE_HEIGHT;
        }
        return blocks;
    }

    /** Sets up a text analyzer; the language is not kept (the stand-in reads its file as is). */
    public static class Factory {

        public Factory(Context context) {
        }

        public Factory setLanguage(String language) {
            return this;
        }

        public MLTextAnalyzer create() {
            return new MLTextAnalyzer();
        }
    }
}
