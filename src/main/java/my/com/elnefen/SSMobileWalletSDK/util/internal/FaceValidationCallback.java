/*
 * Listener for face validation: success carries the updated profile model, and the other two calls
 * report cancellation or an SSError.
 */
package my.com.elnefen.SSMobileWalletSDK.util.internal;

import java.io.Serializable;

import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSUpdateProfileModelVO;

public interface FaceValidationCallback extends Serializable {
    public void onError(SSError error);

    public void onFaceValidationCancelled();

    public void onFaceValidationSucceeded(SSUpdateProfileModelVO updateProfileModelVO);
}
