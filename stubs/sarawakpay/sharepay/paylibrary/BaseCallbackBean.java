package sharepay.paylibrary;

/**
 * Stand-in for the SarawakPay library: the result of an order, a flag and a payment status.
 */
public class BaseCallbackBean {

    private final String flag;
    private final String status;

    public BaseCallbackBean(String flag, String status) {
        this.flag = flag;
        this.status = status;
    }

    public String getFlag() {
        return flag;
    }

    public String getStatus() {
        return status;
    }
}
