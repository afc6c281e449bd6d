package my.com.elnefen.SSMobileWalletSDK.vo.innerVo;

import java.io.Serializable;

/**
 * Progress of a profile upgrade carried by SSUpdateProfileModelVO. The SDK reads no member of it.
 */
public class SSUpgradeProgressVO implements Serializable {
}
