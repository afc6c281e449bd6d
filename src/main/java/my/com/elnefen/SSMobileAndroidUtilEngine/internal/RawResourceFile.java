package my.com.elnefen.SSMobileAndroidUtilEngine.internal;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class RawResourceFile {

    private RawResourceFile(){}

    /**
     * Copies a raw resource into app-private files under its resource entry name. Returns that
     * file's path, or null on any failure.
     */
    public static final String copyRawResourceToFile(Context context, int rawResourceID)
    {
        String result = null;
        String fileName = context.getResources().getResourceEntryName(rawResourceID);

        try {
            InputStream inputStream = context.getResources().openRawResource(rawResourceID);
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();

            // Removes any earlier copy with the same name before writing.
            context.deleteFile(fileName);
            FileOutputStream outputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            outputStream.write(buffer);
            outputStream.close();

            File file = context.getFilesDir();
            // The path is the parent of the files directory plus that directory's name, which
            // resolves back to the getFilesDir() directory itself.
            result = file.getParent() + File.separator + file.getName() + File.separator + fileName;

        } catch (Exception e) {

        }

        return result;
    }

}
