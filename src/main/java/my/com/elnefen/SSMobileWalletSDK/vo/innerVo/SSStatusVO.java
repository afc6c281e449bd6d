package my.com.elnefen.SSMobileWalletSDK.vo.innerVo;

import java.io.Serializable;

/**
 * Status of a transaction reply: the status code (a TransactionStatusType id), its message and
 * the reason when the server gives one.
 */
public class SSStatusVO implements Serializable {

    /**
     * Primitive int, so a status never set reads as code 0.
     */
    private int code;
    private String message;
    /**
     * May be null, since the server does not always give a reason.
     */
    private String reason;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getReason() {
        return reason;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
