package com.google.android.gms.vision.internal;

import android.graphics.Rect;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google Play services vision (and ML Kit, which builds on it): where the stand-in
 * detectors read what they find.
 * The camera frame is the image file named by the system property {@value #IMAGE_SETTING}; a
 * detector reports what the file beside it says (path of the image plus a suffix):
 * <ul>
 * <li>{@code <image>.txt}: text, one line of text a line, blocks separated by blank lines, words
 * separated by spaces;</li>
 * <li>{@code <image>.faces}: one face a line, words {@code key=value}: {@code box=left,top,right,bottom}
 * (pixels; default the whole frame), {@code smile=}, {@code leftEye=}, {@code rightEye=}
 * (probabilities 0..1), {@code id=} (tracking id; default the line's index from 0),
 * {@code eulerX=}, {@code eulerY=}, {@code eulerZ=} (degrees; default 0); blank lines and lines
 * starting with '#' are skipped;</li>
 * <li>{@code <image>.barcode}: one QR code's raw value a line.</li>
 * </ul>
 * No setting or no such file: nothing is found. Text boxes are laid out on a grid of
 * {@value #CHAR_WIDTH} px a character and {@value #LINE_HEIGHT} px a line, a blank line between blocks.
 */
public final class StubInput {

    public static final String IMAGE_SETTING = "stub.camera.image";
    public static final int CHAR_WIDTH = 20;
    public static final int LINE_HEIGHT = 40;

    private StubInput() {
    }

    /** The lines of the file beside the current camera image, or none. */
    private static List<String> readLines(String suffix) throws IOException {
        String image = System.getProperty(IMAGE_SETTING);
        if (image == null || image.isEmpty()) {
            return Collections.emptyList();
        }
        File file = new File(image + suffix);
        if (!file.isFile()) {
            return Collections.emptyList();
        }
        return Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
    }

    /** The text of {@code <image>.txt} as blocks of lines. */
    public static List<List<String>> textBlocks() throws IOException {
        List<List<String>> blocks = new ArrayList<>();
        List<String> current = new ArrayList<>();
        for (String line : readLines(".txt")) {
            if (line.trim().isEmpty()) {
                if (!current.isEmpty()) {
                    blocks.add(current);
                    current = new ArrayList<>();
                }
            } else {
                current.add(line);
            }
        }
        if (!current.isEmpty()) {
            blocks.add(current);
        }
        return blocks;
    }

    /** The faces of {@code <image>.faces}, each as its key/value words. */
    public static List<Map<String, String>> faces() throws IOException {
        List<Map<String, String>> faces = new ArrayList<>();
        for (String line : readLines(".faces")) {
            String text = line.trim();
            if (text.isEmpty() || text.startsWith("#")) {
                continue;
            }
            Map<String, String> face = new HashMap<>();
            for (String word : text.split("\\s+")) {
                int eq = word.indexOf('=');
                if (eq > 0) {
                    face.put(word.substring(0, eq), word.substring(eq + 1));
                }
            }
            faces.add(face);
        }
        return faces;
    }

    /** The raw values of {@code <image>.barcode}. */
    public static List<String> barcodes() throws IOException {
        List<String> values = new ArrayList<>();
        for (String line : readLines(".barcode")) {
            if (!line.trim().isEmpty()) {
                values.add(line.trim());
            }
        }
        return values;
    }

    /** A face's number, or null when the face does not give it. */
    public static Float number(Map<String, String> face, String key) {
        String value = face.get(key);
        return value == null ? null : Float.valueOf(value);
    }

    /** The box of length characters from column start of the text line whose top is top. */
    public static Rect textBox(int top, int start, int length) {
        return new Rect(start * CHAR_WIDTH, top, (start + length) * CHAR_WIDTH, top + LINE_HEIGHT);
    }

    /** The [start, end) columns of each space-separated word of a line. */
    public static List<int[]> words(String line) {
        List<int[]> words = new ArrayList<>();
        int i = 0;
        while (i < line.length()) {
            while (i < line.length() && Character.isWhitespace(line.charAt(i))) {
                i++;
            }
            int start = i;
            while (i < line.length() && !Character.isWhitespace(line.charAt(i))) {
                i++;
            }
            if (i > start) {
                words.add(new int[] {start, i});
            }
        }
        return words;
    }

    /** A face's box, or the whole width x height frame when the face does not give one. */
    public static Rect box(Map<String, String> face, int width, int height) {
        String value = face.get("box");
        if (value == null) {
            return new Rect(0, 0, width, height);
        }
        String[] edges = value.split(",");
        return new Rect(Integer.parseInt(edges[0].trim()), Integer.parseInt(edges[1].trim()),
                Integer.parseInt(edges[2].trim()), Integer.parseInt(edges[3].trim()));
    }
}
