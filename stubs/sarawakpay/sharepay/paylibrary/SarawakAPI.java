package sharepay.paylibrary;

import android.app.Activity;

/**
 * Stand-in for the SarawakPay library: the payment API. No payment is ever made here: every order
 * is answered unpaid, on the activity's UI thread.
 */
public class SarawakAPI {

    private final Activity activity;

    SarawakAPI(Activity activity) {
        this.activity = activity;
    }

    /** Sends one order (the order data string); the callback gets an unpaid result. */
    public void sendReq(String data, SarawakPayCallback callback) {
        activity.runOnUiThread(() -> callback.payResult(new BaseCallbackBean("FAIL", "UNPAID")));
    }
}
