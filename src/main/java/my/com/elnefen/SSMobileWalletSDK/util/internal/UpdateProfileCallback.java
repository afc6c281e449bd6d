/*
 * Listener for a profile update: success carries the updated profile model, and the other calls
 * report cancellation or an SSError.
 */
package my.com.elnefen.SSMobileWalletSDK.util.internal;

import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSUpdateProfileModelVO;

public interface UpdateProfileCallback {
    public void onUpdateProfileCancelled();

    public void onUpdateProfileSucceeded(SSUpdateProfileModelVO updateProfileModelVO);

    public void onError(SSError error);
}
