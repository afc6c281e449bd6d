package my.com.elnefen.SSMobileAndroidUtilEngine.internal;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Map;

/**
 * Draws barcodes (CODE_128) and QR codes (UTF-8) with ZXing into square bitmaps of the given
 * size, dark modules on white.
 */
public final class QrBitmapGenerator {

    /** QR codes have 8 mask patterns: the same content can be drawn 8 different ways. */
    private static final int QR_MASK_PATTERNS = 8;

    private QrBitmapGenerator() {
    }

    public static Bitmap generateBarCode(String input, int widthHeight) throws WriterException {
        // The bars are stretched over the full square height.
        BitMatrix matrix = new MultiFormatWriter().encode(input, BarcodeFormat.CODE_128, widthHeight, widthHeight);
        return toBitmap(matrix, Color.BLACK);
    }

    /**
     * QR codes of one input, each drawn with the next mask pattern, so shown one after another
     * they morph while every one reads the same.
     */
    public static ArrayList<Bitmap> generateMorphingQrCodes(String input, int widthHeight, int total) throws WriterException {
        ArrayList<Bitmap> codes = new ArrayList<Bitmap>();
        for (int i = 0; i < total; i++) {
            // Fresh hints for each code, since each one gets its own mask pattern.
            Map<EncodeHintType, Object> hints = qrHints();
            // The modulo keeps the mask in 0-7; with total above 8 the patterns repeat, e.g. 10
            // gives 0..7, 0, 1.
            hints.put(EncodeHintType.QR_MASK_PATTERN, i % QR_MASK_PATTERNS);
            codes.add(toBitmap(new MultiFormatWriter().encode(input, BarcodeFormat.QR_CODE, widthHeight, widthHeight, hints), Color.BLACK));
        }
        return codes;
    }

    public static Bitmap generateQrCode(String input, int widthHeight) throws WriterException {
        return generateColoredQrCode(input, widthHeight, Color.BLACK);
    }

    public static Bitmap generateColoredQrCode(String input, int widthHeight, int color) throws WriterException {
        BitMatrix matrix = new MultiFormatWriter().encode(input, BarcodeFormat.QR_CODE, widthHeight, widthHeight, qrHints());
        return toBitmap(matrix, color);
    }

    private static Map<EncodeHintType, Object> qrHints() {
        Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
        // ZXing's default QR charset is ISO-8859-1; UTF-8 lets other characters be encoded.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        return hints;
    }

    private static Bitmap toBitmap(BitMatrix matrix, int color) {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // Pixels are laid out row by row and set in one call. The size comes from the matrix,
        // which ZXing makes larger than widthHeight when the code needs more room.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? color : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
