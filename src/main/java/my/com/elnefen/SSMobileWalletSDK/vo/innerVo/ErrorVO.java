/*
 * Carries a backend error as two strings, code and message; both stay null until set. The code is
 * text, so compare it as a String, not as a number.
 */
package my.com.elnefen.SSMobileWalletSDK.vo.innerVo;

import java.io.Serializable;

/**
 * Error of a backend reply (ServiceVO.error): code and message.
 */
public class ErrorVO implements Serializable {

    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
