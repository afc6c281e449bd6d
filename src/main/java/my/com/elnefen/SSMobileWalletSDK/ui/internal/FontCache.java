/*
 * Loads typefaces from the app's bundled font assets and keeps them in a static table keyed by
 * FontFace constant name. Each of the three lookups first resolves a constant name. It returns the
 * cached Typeface when the name is present; otherwise it has that constant load its asset and
 * stores the result. When an asset cannot be loaded, FontFace.createTypeface falls back to the
 * regular SanFrancisco text asset, and that fallback is then cached under the requested name.
 */
package my.com.elnefen.SSMobileWalletSDK.ui.internal;

import android.content.Context;
import android.graphics.Typeface;

import java.util.EnumSet;
import java.util.Hashtable;

/**
 * <p>
 *   Helper class to retrieve fonts that is used in current application
 *   specifically for SDK usages
 * </p>
 */
public class FontCache {

    private static FontCache instance;
    /**
     * Static, so every caller shares the cached faces; 9 is only the initial capacity, and the
     * table grows past the ten FontFace constants.
     */
    private static Hashtable<String, Typeface> cache = new Hashtable<String, Typeface>(9);

    /**
     * Creates the object on first call; it holds no state of its own because the table is static.
     */
    public static final FontCache getInstance() {

        if(instance == null){
            instance = new FontCache();
        }
        return instance;
    }


    public Typeface getTypefaceByIndex(String fontName, Context context) {
        // fontName is a decimal position in FontFace declaration order, e.g. "5" gives
        // SANFRANCISCOTEXT_REGULAR; a non-number throws NumberFormatException and a value outside
        // 0 to 9 throws ArrayIndexOutOfBoundsException.
        String mFontName = FontFace.values()[Integer.parseInt(fontName)].toString();

        if (cache.containsKey(mFontName)) {
            return cache.get(mFontName);

        } else {
            // The enum does not override toString, so it yields the constant name and fromName
            // maps it back to the same constant.
            Typeface typeface = FontFace.fromName(mFontName).createTypeface(context);
            cache.put(mFontName, typeface);
            return typeface;
        }

    }

    /**
     * Same lookup as getTypeface, fixed to SANFRANCISCOTEXT_REGULAR.
     */
    public Typeface getDefaultTypeface(Context context) {
        String mFontName = FontFace.SANFRANCISCOTEXT_REGULAR.toString();

        if (cache.containsKey(mFontName)) {
            return cache.get(mFontName);

        } else {
            Typeface typeface = FontFace.fromName(mFontName).createTypeface(context);
            cache.put(mFontName, typeface);
            return typeface;
        }

    }

    public Typeface getTypeface(FontFace fontFace, Context context) {
        String mFontName = fontFace.toString();

        if (cache.containsKey(mFontName)) {
            return cache.get(mFontName);

        } else {
            Typeface typeface = FontFace.fromName(mFontName).createTypeface(context);
            cache.put(mFontName, typeface);
            return typeface;
        }
    }

    public enum FontFace {
        CHANTELLI_ANTIQUA("fonts/Chantelli_Antiqua.ttf"),
        SANFRANCISCOTEXT_BOLD("fonts/SanFranciscoText_Bold.ttf"),
        SANFRANCISCOTEXT_HEAVY("fonts/SanFranciscoText_Heavy.ttf"),
        SANFRANCISCOTEXT_LIGHT("fonts/SanFranciscoText_Light.ttf"),
        SANFRANCISCOTEXT_MEDIUM("fonts/SanFranciscoText_Medium.ttf"),
        SANFRANCISCOTEXT_REGULAR("fonts/SanFranciscoText_Regular.ttf"),
        OCRB_REGULAR("fonts/OcrB_Regular.ttf"),
        ROBOTO_MEDIUM("fonts/Roboto_Medium.ttf"),
        OVERPASS_BOLD("fonts/Overpass-Bold.ttf"),
        OVERPASS_SEMIBOLD("fonts/Overpass-SemiBold.ttf");

        private String path;

        FontFace(String path) {
            this.path = path;
        }

        /**
         * Enum.valueOf throws IllegalArgumentException for a name that is not a constant.
         */
        static FontFace fromName(String fontName) {
            return FontFace.valueOf(fontName);
        }

        /**
         * Returns true when name is a constant of the given enum; the exception valueOf throws for
         * an unknown or null name becomes false.
         */
        static <E extends Enum<E>>
        boolean isConstantName(Class<E> enumeration, String name) {

            try {
                return EnumSet.allOf(enumeration).contains(Enum.valueOf(enumeration, name));

            } catch (Exception ex) {

                return false;
            }

        }

        /**
         * createFromAsset throws a RuntimeException when the asset cannot be read, and the catch
         * then loads the regular text font; that second call throws in turn if its asset is
         * missing too.
         */
        public Typeface createTypeface(Context context) {
            try {

                return Typeface.createFromAsset(context.getAssets(), path);

            } catch (RuntimeException ex) {

                // using default fonts
                return Typeface.createFromAsset(context.getAssets(), "fonts/SanFranciscoText_Regular.ttf");
            }
        }
    }
}
