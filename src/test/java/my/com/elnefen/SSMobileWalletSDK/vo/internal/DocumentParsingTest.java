/*
 * Each test names a camera image through the "stub.camera.image" system property, and recognise
 * turns that choice into an ML Kit Text result. NRIC tests hand the Text straight to
 * MLKitNricInfoVO.processMLKitText. Passport tests first flatten it into numbered lines for
 * PassportInfoVO.analysePassport. The property is process-wide state shared by all tests, so it is
 * cleared after each one. Tests that need their own text write it beside a new temporary image
 * path.
 */
package my.com.elnefen.SSMobileWalletSDK.vo.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.util.SparseArray;

import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;

import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.CountryVO;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The document-parsing rules of eKYC: what the NRIC and passport readers take from the text the
 * recogniser reads (the example's input files, examples/ekyc), and from text they cannot read.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentParsingTest
{
    /**
     * The same threshold goes to the NRIC reader and the passport reader, so both are judged by
     * one bar.
     */
    private static final double MATCH_ACCURACY = 70;

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    /**
     * Without this, a later test that forgets to choose an image would still see the previous
     * test's image path.
     */
    @After
    public void clearCamera()
    {
        System.clearProperty("stub.camera.image");
    }

    @Test
    public void nricTextGivesTheNumberTheNameAndTheAddressBelowThem() throws Exception
    {
        MLKitNricInfoVO nric = new MLKitNricInfoVO();
        nric.processMLKitText(recognise("examples/ekyc/nric.png"), "Ali Bin Abu", MATCH_ACCURACY);
        // The number comes back as bare digits, the name in upper case, and the address lines
        // joined with commas.
        assertEquals("900131135555", nric.getNricNo());
        assertEquals("ALI BIN ABU", nric.getFullName());
        assertEquals("NO 12 JALAN MERDEKA,TAMAN BAHAGIA,93000 KUCHING,SARAWAK", nric.getAddress());

        File card = folder.newFile("nric.png");
        String read = new String(Files.readAllBytes(new File("examples/ekyc/nric.png.txt").toPath()), StandardCharsets.UTF_8);
        // The text is trimmed first so the two card words follow its last line directly. The
        // address asserted below must not pick them up.
        Files.write(new File(card.getPath() + ".txt").toPath(), (read.trim() + "\nWARGANEGARA\nLELAKI\n").getBytes(StandardCharsets.UTF_8));
        MLKitNricInfoVO withCardWords = new MLKitNricInfoVO();
        withCardWords.processMLKitText(recognise(card.getPath()), "Ali Bin Abu", MATCH_ACCURACY);
        assertEquals("NO 12 JALAN MERDEKA,TAMAN BAHAGIA,93000 KUCHING,SARAWAK", withCardWords.getAddress());
    }

    @Test
    public void passportMrzGivesTheNumberCountryAndExpiryAndAMalaysianPassportIsFlagged() throws Exception
    {
        PassportInfoVO passport = passport(recognise("examples/ekyc/passport.png"));
        assertTrue(passport.isPassportMatch());
        assertEquals("K1234567A", passport.getScannedPassportNumber());
        assertEquals("SGP", passport.getPassportCountryCode());
        assertEquals("301231", passport.getPassportExpiryDate());
        assertFalse(passport.isMalaysianPassportDetected());

        assertTrue(passport(recognise("examples/ekyc/mypassport.png")).isMalaysianPassportDetected());
    }

    @Test
    public void unreadableTextGivesNothing() throws Exception
    {
        File image = folder.newFile("blurred.png");
        // The lines look like card text but have letters and digits swapped, so neither reader
        // should match any of them.
        Files.write(new File(image.getPath() + ".txt").toPath(), "MyK4d\n9OO1-31 13\n\nAl1 B1n\n".getBytes(StandardCharsets.UTF_8));
        Text text = recognise(image.getPath());

        MLKitNricInfoVO nric = new MLKitNricInfoVO();
        nric.processMLKitText(text, "Ali Bin Abu", MATCH_ACCURACY);
        // Failure shows as empty strings, not null, for the NRIC reader and, below, for the
        // passport reader.
        assertEquals("", nric.getNricNo());
        assertEquals("", nric.getFullName());

        PassportInfoVO passport = passport(text);
        assertFalse(passport.isPassportMatch());
        assertEquals("", passport.getScannedPassportNumber());
        assertEquals("", passport.getPassportExpiryDate());
    }

    /** The text the recogniser reads on the camera image (its .txt beside it). */
    private static Text recognise(String image)
    {
        // The bitmap given to the recogniser is blank, so this property alone decides which
        // image's text comes back.
        System.setProperty("stub.camera.image", image);
        Task<Text> task = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS).process(InputImage.fromBitmap(Bitmap.createBitmap(160, 101, Bitmap.Config.ARGB_8888), 0));
        Text[] text = new Text[1];
        task.addOnSuccessListener(result -> text[0] = result);
        // text[0] is read as soon as the listener is added, so a task that has not yet succeeded
        // leaves it null here.
        return text[0];
    }

    /** Tan Mei Ling's passport K1234567A read from the text's lines, as image confirmation does. */
    private static PassportInfoVO passport(Text text) throws Exception
    {
        // Each line, taken block by block in reading order, gets the next key, because size() is
        // read before put. For example, a block of two lines and then a block of one gives keys 0,
        // 1 and 2.
        SparseArray<LocalTextBlockVO> lines = new SparseArray<>();
        for (Text.TextBlock block : text.getTextBlocks())
        {
            for (Text.Line line : block.getLines())
            {
                lines.put(lines.size(), new LocalTextBlockVO(line.getText()));
            }
        }
        // The name and number given here are what the read passport is checked against, and
        // isPassportMatch reports that check.
        PassportInfoVO passport = new PassportInfoVO("Tan Mei Ling", "K1234567A", MATCH_ACCURACY);
        // The country list is loaded from the app's assets and set before analysePassport runs, so
        // the reader has it when it checks the country code. The reader is closed when the block
        // ends.
        try (InputStreamReader countries = new InputStreamReader(RuntimeEnvironment.getApplication().getAssets().open("countryFinalList.json")))
        {
            passport.setReferenceCountryCodeList(new Gson().fromJson(countries, new TypeToken<List<CountryVO>>() { }.getType()));
        }
        passport.analysePassport(lines);
        return passport;
    }
}
