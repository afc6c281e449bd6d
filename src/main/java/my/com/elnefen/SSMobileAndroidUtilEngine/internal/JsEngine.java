package my.com.elnefen.SSMobileAndroidUtilEngine.internal;

import android.os.AsyncTask;
import android.util.Log;

import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;

/**
 * Wraps one Rhino context and one standard scope. Unnamed engines are never registered. Named
 * engines stay in the static map until release.
 */
public final class JsEngine {

    public static JsEngine getInstance()
    {
        return createNamed(null);
    }

    /**
     * Holds named engines only; an engine created with a null name never enters it.
     */
    private static HashMap<String, JsEngine> instances = new HashMap<String, JsEngine>();
    private String alias = null;
    private String normalizeName(String name)
    {
        return name;
    }

    /**
     * A null name always yields a fresh unnamed engine, never a shared one.
     */
    public static JsEngine getOrCreate(String name)
    {
        if (null == name){
            return getInstance();
        }
        JsEngine engine = instances.get(name);
        if (null == engine){
            engine = createNamed(name);
        }
        return engine;
    }

    /**
     * Registering under a name replaces any engine already held under that name.
     */
    public static JsEngine createNamed(String name)
    {
        JsEngine jsEngine = new JsEngine();
        jsEngine.alias = name;
        if (null != name){
            instances.put(name, jsEngine);
        }
        return jsEngine;
    }

    /**
     * Example: error "x" after 12 ms gives "<err>x</err><time>12</time>". With no error, the err
     * element is empty.
     */
    private String formatResult(String errorMessage, long timeToken)
    {
        String timeString = String.valueOf(timeToken);
        if (null == errorMessage){
            errorMessage = "";
        }
        return "<err>" + errorMessage + "</err><time>" + timeString + "</time>";

    }

    public String evaluateRawResource(android.content.Context context, int resourceId)
    {
        InputStream inputStream = context.getResources().openRawResource(resourceId);
        return evaluateStream(inputStream);
    }

    public String evaluateFile(android.content.Context context, String fileName) throws FileNotFoundException
    {
        InputStream inputStream = context.openFileInput(fileName);
        return evaluateStream(inputStream);
    }

    /**
     * Always returns the formatted string. A script error is captured as its message rather than
     * thrown.
     */
    public String evaluateStream(InputStream inputStream)
    {
        long fromTick = System.currentTimeMillis();
        String result;
        String errorMessage = null;
        try
        {
            rhinoContext.evaluateReader(scope, new InputStreamReader(inputStream), "<cmd>", 1, null);
        }
        catch (Exception e)
        {
            errorMessage = e.getMessage();
        }
        finally
        {
            long toTick = System.currentTimeMillis();
            result = formatResult(errorMessage, toTick-fromTick);
        }
        return result;
    }


    /**
     * Returns null when evaluation throws and also when the result is null or NOT_FOUND, so
     * callers cannot tell an error from an empty result.
     */
    public JsEvalResult evaluate(String cmd)
    {
        Object result = null;
        try {
            result = rhinoContext.evaluateString(scope, cmd, "<cmd>", 1, null);
        } catch (Exception exception){

        }

        if ((null != result) && (result!=Scriptable.NOT_FOUND)){
            return new JsEvalResult(result);
        }
        return null;

    }

    /**
     * Unlike evaluate, this never returns null. A missing identifier gives a result wrapping
     * NOT_FOUND, and its toString is null.
     */
    public JsEvalResult getValue(String identifier)
    {
        Object result = scope.get(identifier, scope);
        return new JsEvalResult(result);
    }

    private String scriptName;

    /**
     * Context.exit releases the Rhino context bound to the current thread. Call this on the thread
     * that built the engine.
     */
    public void release() {
        if (null != alias){
            instances.remove(alias);
        }
        if (null != rhinoContext) Context.exit();
    }

    private String scriptUrl;

    private void setScriptName(String name)
    {
        scriptName = name;
    }

    /**
     * Downloads the script into app-private storage on a background thread, then evaluates the
     * stored file on the main thread.
     */
    public void loadFromUrl(final android.content.Context context, String url) {
        scriptUrl = url;

        new AsyncTask<Void, Void, Boolean>() {
            InputStream inputStream;
            private InputStream openScriptStream(android.content.Context context) throws FileNotFoundException
            {
                return context.openFileInput(scriptName);
            }

            private void downloadScript(android.content.Context context) throws Exception
            {
                HttpURLConnection urlConnection = null;
                FileOutputStream fileOutStream = null;
                boolean success = false;
                int retryCount = 3;
                // At most 3 attempts, and only an EOFException leads to a retry. A non-200
                // response or a malformed URL stops at once. Any other exception leaves the loop.
                while(!success && retryCount-- > 0){
                    try {
                        URL url = new URL(scriptUrl);
                        urlConnection = (HttpURLConnection) url.openConnection();
                        urlConnection.connect();

                        if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK )
                        {
                            // The file name is the text after the last '/' up to '?'. Example:
                            // ".../lib/core.js?v=2" gives "core.js". With no '?', i2 is -1, which
                            // is below i1, so the name runs to the end.
                            int i1 = scriptUrl.lastIndexOf("/")+1;
                            int i2 = scriptUrl.lastIndexOf("?");
                            if (i2 < i1) i2 = scriptUrl.length();
                            String fn = scriptUrl.substring(i1, i2);
                            setScriptName(fn);

                            byte[] buffer = new byte[1024*4];
                            int readCount;
                            inputStream = urlConnection.getInputStream();
                            fileOutStream= context.openFileOutput(scriptName, android.content.Context.MODE_PRIVATE);
                            while ((readCount=inputStream.read(buffer))>0){
                                fileOutStream.write(buffer, 0, readCount);
                            }
                            fileOutStream.flush();
                            success = true;
                            break;
                        }
                        else
                        {
                            break;
                        }

                    }catch (EOFException  eofX)
                    {
                        //try again
                    } catch (MalformedURLException urlX)
                    {
                        break;
                    }
                    finally {
                        if (inputStream!=null)
                            inputStream.close();
                        if (fileOutStream!=null)
                            fileOutStream.close();
                        if (urlConnection != null)
                            urlConnection.disconnect();
                    }
                }
                // Every exit without success, a non-200 response included, ends here.
                if (!success){
                    throw new Exception("Load URL Fail");
                }
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                boolean success = false;
                try {
                    downloadScript(context);
                    success = true;
                } catch (Exception exception) {
                    Log.i("JSCore", exception.getMessage());
                }
                return success;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                try {
                    inputStream = openScriptStream(context);
                    evaluateStream(inputStream);
                    String logMsg = "FAIL";
                    if (result) {
                        String tmp = "value = " + getValue("value").toString();
                        logMsg = tmp;
                    }
                    Log.i("JSCore", logMsg);
                }catch (Exception fnfe){

                }
            }

        }.execute();
    }


    private JsEngine() {
        initRhino();
    }

    private Context rhinoContext;
    private Scriptable scope;
    private static final String scriptFileName = "jscore.js";


    /**
     * Any previous context is exited first so enter and exit stay paired on this thread. Level -1
     * makes Rhino interpret scripts instead of generating JVM bytecode, which Android cannot load.
     * This also resets scriptName to "jscore.js".
     */
    public void initRhino() {
        if (rhinoContext != null){
           Context.exit();
        }
        setScriptName(scriptFileName);
        rhinoContext = Context.enter();
        scope = rhinoContext.initStandardObjects();
        rhinoContext.setOptimizationLevel(-1);
    }




}
