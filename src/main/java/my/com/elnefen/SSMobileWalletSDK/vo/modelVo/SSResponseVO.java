package my.com.elnefen.SSMobileWalletSDK.vo.modelVo;

import java.io.Serializable;

/**
 * Base of every model VO the SDK hands to a listener's onResponseCompleted. Holds the wallet id
 * the request is made for, or the response belongs to.
 */
public class SSResponseVO implements Serializable {

    /**
     * Null until set. SSInitModelVO adds no field, so its wallet id lives only here.
     */
    private String walletId;

    public String getWalletId() {
        return walletId;
    }

    public void setWalletId(String walletId) {
        this.walletId = walletId;
    }
}
