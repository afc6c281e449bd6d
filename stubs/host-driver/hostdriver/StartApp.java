package hostdriver;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import walletbackend.WalletBackend;

/**
 * Starts the app the way the host would: the wallet backend stand-in on a free loopback port (here,
 * outside the Robolectric sandbox), then HostDriver, which launches MainActivity and plays the
 * script. Usage: StartApp [script] (default examples/onboarding.txt). The backend's address goes
 * to HostDriver as system property walletbackend.url, the script as hostdriver.script.
 *
 * JUnitCore runs in a daemon thread so that the threads Robolectric starts inherit daemon status;
 * the run ends with exit code 0, or 1 when it failed.
 */
public final class StartApp
{
    private StartApp()
    {
    }

    public static void main(String[] args) throws Exception
    {
        System.setProperty(HostDriver.SCRIPT_PROPERTY, args.length > 0 ? args[0] : "examples/onboarding.txt");
        WalletBackend backend = new WalletBackend(null);
        backend.start();
        System.setProperty(HostDriver.BACKEND_PROPERTY, backend.address());

        Result[] result = new Result[1];
        Thread runner = new Thread(() -> result[0] = new JUnitCore().run(HostDriver.class), "start-app");
        runner.setDaemon(true);
        runner.start();
        runner.join();
        backend.stop();
        for (Failure failure : result[0].getFailures())
        {
            System.err.println(failure.getTrace());
        }
        boolean ok = result[0].wasSuccessful();
        System.out.println("StartApp: " + (ok ? "ok" : "FAILED") + " in " + result[0].getRunTime() + " ms");
        // The SDK's executors run on non-daemon threads that outlive the run: exit with the result.
        System.exit(ok ? 0 : 1);
    }
}
