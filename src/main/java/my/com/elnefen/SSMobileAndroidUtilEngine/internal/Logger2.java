package my.com.elnefen.SSMobileAndroidUtilEngine.internal;

/**
 * Package-private logging hook; receives a tag, a category, its token and a throwable.
 */
interface Logger2 {

    void log(String tag, String category, String categoryToken, Throwable throwable);

}
