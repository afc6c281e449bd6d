package my.com.elnefen.SSMobileWalletSDK.vo.modelVo;

/**
 * Reply of the wallet init; carries only the wallet id.
 */
public class SSInitModelVO extends SSResponseVO {
}
