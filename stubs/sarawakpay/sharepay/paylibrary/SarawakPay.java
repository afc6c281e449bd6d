package sharepay.paylibrary;

import android.app.Activity;

/**
 * Stand-in for the SarawakPay library: makes the payment API for an activity.
 */
public class SarawakPay {

    public static SarawakAPI createFactory(Activity activity) {
        return new SarawakAPI(activity);
    }
}
