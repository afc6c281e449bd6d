/*
 * Listener for an eKYC step that reports success or failure with the updated profile model,
 * cancellation, or an SSError; a failure also hands over the Activity involved.
 */
package my.com.elnefen.SSMobileWalletSDK.util.internal;

import android.app.Activity;

import java.io.Serializable;

import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSUpdateProfileModelVO;

public interface EkycCallback extends Serializable {
    public void onEkycSuccess(SSUpdateProfileModelVO updateProfileModelVO);

    public void onEkycCancelled();

    public void onEkycFailure(SSUpdateProfileModelVO updateProfileModelVO, Activity context);

    public void onError(SSError error);
}
