package my.com.elnefen.SSMobileAndroidUtilEngine.barcodegenerator;

import android.graphics.Bitmap;

import com.google.zxing.WriterException;

import java.util.ArrayList;

import my.com.elnefen.SSMobileAndroidUtilEngine.AndroidUtilAPI;
import my.com.elnefen.SSMobileAndroidUtilEngine.internal.QrBitmapGenerator;

/**
 * Static entry point for barcode and QR images. Each method passes its arguments unchanged to
 * QrBitmapGenerator, and WriterException reaches the caller.
 */
public final class QRCodeEncoder {
	static {
		// Loading this class before the engine is initialized throws IllegalStateException.
		// AndroidUtilAPI must report initialization before any method here is first touched.
		if(!AndroidUtilAPI.isInit()) throw new IllegalStateException("Invalid initialization of ssmobile-androidutil-engine");
	}
    private QRCodeEncoder() {

    }
    
    /**
     * Generate a barcode image
     * Example Usage: apple.com
     * @param input barcode string
     * @param widthHeight barcode size
     * @return bitmap
     * @throws WriterException
     */
    public static final Bitmap generateBarCodeBitmap(String input, int widthHeight) throws WriterException {
        return QrBitmapGenerator.generateBarCode(input, widthHeight);
    }


    /**
     * Generate a morphing qr code image
     * @param input barcode string
     * @param widthHeight image size
     * @param qrCodeTotal number of qr code needed to generate
     * @return ArrayList<Bitmap>
     * @throws WriterException
     */
    public static final ArrayList<Bitmap> generateMorphingQRCodeList(String input, int widthHeight, int qrCodeTotal) throws WriterException {
        return QrBitmapGenerator.generateMorphingQrCodes(input, widthHeight, qrCodeTotal);
    }


    /**
     * Generate single qr code
     * @param input barcode string
     * @param widthHeight image size
     * @return Bitmap
     * @throws WriterException
     */
    public static final Bitmap generateQRCodeBitmap(String input, int widthHeight) throws WriterException {
        return QrBitmapGenerator.generateQrCode(input, widthHeight);
    }

    /**
     * Same as generateQRCodeBitmap, plus a colour given as a packed int colour value.
     */
    public static final Bitmap generateQRCodeBitmapWithColor(String input, int widthHeight, int colorInt) throws WriterException {
        return QrBitmapGenerator.generateColoredQrCode(input, widthHeight, colorInt);
    }
}
