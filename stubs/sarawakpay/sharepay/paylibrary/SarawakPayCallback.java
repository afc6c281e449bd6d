package sharepay.paylibrary;

/**
 * Stand-in for the SarawakPay library: receives the result of an order.
 */
public interface SarawakPayCallback {

    void payResult(BaseCallbackBean bean);
}
