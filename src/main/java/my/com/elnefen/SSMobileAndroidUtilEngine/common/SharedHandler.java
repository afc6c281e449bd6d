/*
 * Keeps one process-wide set of workers: a handler on the main looper, a started HandlerThread
 * with its own handler, a cached pool for immediate background tasks, and a single-thread
 * scheduler for delayed ones. The instance is built when the class loads, so the background thread
 * is already running on first use.
 */
package my.com.elnefen.SSMobileAndroidUtilEngine.common;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SharedHandler {
    private HandlerThread backgroundThread;
    private Handler mainHandler;
    private Handler backgroundHandler;
    private ExecutorService executorService;
    private ScheduledExecutorService scheduledExecutor;

    private static SharedHandler instance = new SharedHandler();

    private SharedHandler() {
        backgroundThread = new HandlerThread("SSSharedHandler");
        backgroundThread.start();
        mainHandler = new Handler(Looper.getMainLooper());
        backgroundHandler = new Handler(backgroundThread.getLooper());
        executorService = Executors.newCachedThreadPool();
        scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
    }

    public static void runOnUiThread(Runnable runnable) {
        // A null runnable is ignored; any other runnable is queued on the main looper.
        if(runnable!=null)
            instance.mainHandler.post(runnable);
    }

    public static void runOnUiThread(Runnable runnable, long delay) {
        // The delay is in milliseconds, as postDelayed takes it.
        if(runnable!=null)
            instance.mainHandler.postDelayed(runnable, delay);
    }

    /**
     * Runs the task on the shared cached thread pool
     * @param runnable
     */
    public static void runBgThread(Runnable runnable) {
        if(runnable!=null)
            instance.executorService.submit(runnable);
    }

    /**
     * Runs the task after the given delay on a single-thread scheduled executor,
     * which is shut down once the task has been scheduled
     * @param runnable
     */
    public static void runBgThread(Runnable runnable, long delayInMillisec) {
        if(runnable!=null) {
            // The lock stops two callers from replacing the scheduler at the same moment. Calling
            // shutdown right after scheduling still lets the pending task run under the default
            // executor policy, but the executor accepts nothing further, so the next call finds it
            // shut down and creates a fresh one.
            synchronized (SharedHandler.class) {
                if(instance.scheduledExecutor.isShutdown()) {
                    instance.scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
                }
                instance.scheduledExecutor.schedule(runnable, delayInMillisec, TimeUnit.MILLISECONDS);
                instance.scheduledExecutor.shutdown();
            }
        }
    }

    public static Handler getBackgroundHandler() { return instance.backgroundHandler; }
    public static Handler getMainHandler() { return instance.mainHandler; }
    public static ExecutorService getExecutorService() { return instance.executorService; }
    /**
     * Returns the scheduler most recently installed, which a delayed runBgThread call will already
     * have shut down.
     */
    public static ScheduledExecutorService getScheduledExecutorService() { return instance.scheduledExecutor; }
}
