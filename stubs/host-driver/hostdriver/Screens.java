package hostdriver;

import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The host's part for the app's screens: Android's activity manager (an activity the app starts is
 * created and shown on top, one that finishes is closed and the one below it resumed, a result goes
 * back to the activity that asked for it) and a person acting on the top screen. Lines:
 * {@code screen} lists the top activity's views and those of the dialogs it shows (class, id name,
 * text or hint, disabled/invisible/gone); {@code type <idName> <text>} types the text into that field
 * key by key; {@code tap <idName>} clicks that view; {@code back} presses back (a showing dialog
 * first); {@code fingerprint ok|fail} puts a matching / non-matching finger on the sensor the screen
 * is scanning with. The device has a fingerprint sensor with one enrolled finger and a secure screen
 * lock (Robolectric's FingerprintManager and KeyguardManager shadows); the "AndroidKeyStore"
 * provider is the host's {@link HostKeyStore}.
 */
public final class Screens
{
    private static final long TICK_MS = 50;

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Map<Activity, Integer> requestCodes = new HashMap<>();

    /** Screens on top of the launched activity at the bottom of the stack. */
    public Screens(ActivityController<? extends Activity> bottom)
    {
        stack.add(bottom);
        Context context = RuntimeEnvironment.getApplication();
        ShadowFingerprintManager sensor = Shadow.extract(context.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        Shadows.shadowOf(context.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        HostKeyStore.install();
    }

    /** True for a line this class plays. */
    public static boolean plays(String line)
    {
        return line.matches("(screen|back|type|tap|fingerprint)(\\s.*)?");
    }

    /** Lets TICK_MS of the main looper's time pass, then opens and closes activities as Android does. */
    public void tick() throws ReflectiveOperationException
    {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TICK_MS));
        Intent intent;
        while ((intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
        {
            open(intent);
        }
        for (int i = stack.size() - 1; i > 0; i--)
        {
            if (stack.get(i).get().isFinishing())
            {
                close(i);
            }
        }
    }

    /** Plays one screen line; false when it cannot be done. */
    public boolean play(String line)
    {
        String[] parts = line.trim().split("\\s+", 3);
        Activity top = top();
        if (parts[0].equals("screen"))
        {
            System.out.println("screen " + top.getClass().getSimpleName());
            list(top.findViewById(android.R.id.content), "  ");
            for (Dialog dialog : dialogs())
            {
                System.out.println("  dialog " + dialog.getClass().getSimpleName());
                list(dialog.findViewById(android.R.id.content), "    ");
            }
            return true;
        }
        if (parts[0].equals("back"))
        {
            List<Dialog> dialogs = dialogs();
            if (dialogs.isEmpty())
            {
                top.onBackPressed();
            }
            else
            {
                dialogs.get(dialogs.size() - 1).onBackPressed();
            }
            return true;
        }
        if (parts[0].equals("fingerprint") && parts.length == 2 && parts[1].matches("ok|fail"))
        {
            try
            {
                ShadowFingerprintManager sensor = Shadow.extract(top.getSystemService(FingerprintManager.class));
                if (parts[1].equals("ok"))
                {
                    sensor.authenticationSucceeds();
                }
                else
                {
                    sensor.authenticationFails();
                }
                return true;
            }
            catch (IllegalStateException e)
            {
                System.out.println("! no fingerprint scan is waiting");
                return false;
            }
        }
        boolean typing = parts[0].equals("type") && parts.length == 3;
        if (!typing && !(parts[0].equals("tap") && parts.length == 2))
        {
            System.out.println("! lines: screen | type <idName> <text> | tap <idName> | back | fingerprint ok|fail");
            return false;
        }
        View view = find(parts[1]);
        if (view == null || (typing && !(view instanceof TextView)))
        {
            System.out.println("! no shown " + (typing ? "text field " : "view ") + parts[1] + " on " + top.getClass().getSimpleName());
            return false;
        }
        if (!view.isEnabled())
        {
            System.out.println("! " + parts[1] + " is disabled");
            return false;
        }
        if (!typing)
        {
            view.performClick();
            return true;
        }
        view.requestFocus();
        for (char key : parts[2].toCharArray())
        {
            ((TextView) view).append(String.valueOf(key));
        }
        return true;
    }

    /** The activity on top. */
    public Activity top()
    {
        return stack.get(stack.size() - 1).get();
    }

    private void open(Intent intent) throws ReflectiveOperationException
    {
        if (intent.getComponent() == null)
        {
            System.out.println("~ not opened (no app screen): " + intent);
            return;
        }
        Activity parent = top();
        ShadowActivity.IntentForResult forResult = Shadows.shadowOf(parent).peekNextStartedActivityForResult();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        stack.get(stack.size() - 1).pause();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        stack.add(controller);
        if (forResult != null && forResult.intent.filterEquals(intent))
        {
            Shadows.shadowOf(parent).getNextStartedActivityForResult();
            requestCodes.put(controller.get(), forResult.requestCode);
        }
        System.out.println("~ " + type.getSimpleName() + " opened");
        controller.setup();
        stack.get(stack.size() - 2).stop();
    }

    private void close(int index)
    {
        ActivityController<? extends Activity> controller = stack.remove(index);
        Activity activity = controller.get();
        if (index == stack.size())
        {
            controller.pause();
            Integer requestCode = requestCodes.remove(activity);
            if (requestCode != null)
            {
                ShadowActivity finished = Shadows.shadowOf(activity);
                Shadows.shadowOf(top()).callOnActivityResult(requestCode, finished.getResultCode(), finished.getResultIntent());
            }
            if (!stack.get(index - 1).get().isFinishing())
            {
                stack.get(index - 1).restart().resume();
            }
        }
        controller.stop().destroy();
        System.out.println("~ " + activity.getClass().getSimpleName() + " closed");
    }

    /** The showing dialogs, oldest first. */
    private static List<Dialog> dialogs()
    {
        List<Dialog> showing = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs())
        {
            if (dialog.isShowing())
            {
                showing.add(dialog);
            }
        }
        return showing;
    }

    /** The shown view with that id name: in the newest showing dialog first, then the top activity. */
    private View find(String idName)
    {
        List<View> roots = new ArrayList<>();
        roots.add(top().getWindow().getDecorView());
        for (Dialog dialog : dialogs())
        {
            roots.add(0, dialog.getWindow().getDecorView());
        }
        for (View root : roots)
        {
            View view = find(root, idName);
            if (view != null)
            {
                return view;
            }
        }
        return null;
    }

    private static View find(View view, String idName)
    {
        if (view.getVisibility() != View.VISIBLE)
        {
            return null;
        }
        if (idName.equals(idName(view)))
        {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
        {
            View found = find(((ViewGroup) view).getChildAt(i), idName);
            if (found != null)
            {
                return found;
            }
        }
        return null;
    }

    /**
     * Prints each view but layouts that are not clickable, with an id name or a text: class, id name,
     * "text" or hint "...", flags.
     */
    private static void list(View view, String indent)
    {
        String id = idName(view);
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
        CharSequence hint = view instanceof TextView ? ((TextView) view).getHint() : null;
        if ((id != null && (!(view instanceof ViewGroup) || view.isClickable())) || (text != null && text.length() > 0))
        {
            System.out.println(indent + view.getClass().getSimpleName() + " " + (id != null ? id : "-")
                    + (text != null ? " \"" + text + "\"" : "") + (hint != null && hint.length() > 0 ? " hint \"" + hint + "\"" : "")
                    + (view.isEnabled() ? "" : " disabled")
                    + (view.getVisibility() == View.GONE ? " gone" : view.getVisibility() == View.INVISIBLE ? " invisible" : ""));
        }
        for (int i = 0; view instanceof ViewGroup && view.getVisibility() == View.VISIBLE && i < ((ViewGroup) view).getChildCount(); i++)
        {
            list(((ViewGroup) view).getChildAt(i), indent);
        }
    }

    private static String idName(View view)
    {
        try
        {
            return view.getId() == View.NO_ID ? null : view.getResources().getResourceEntryName(view.getId());
        }
        catch (RuntimeException e)
        {
            return null;
        }
    }
}
