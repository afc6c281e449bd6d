package my.com.elnefen.SSMobileWalletSDK.vo.innerVo;

import java.io.Serializable;

/**
 * Device position attached to a transaction detail. The SDK reads no member of it: requests
 * take the position from the location service (WalletSdkUtil.getLocationServiceHandler).
 */
public class GeoLocationInfoVO implements Serializable {
}
