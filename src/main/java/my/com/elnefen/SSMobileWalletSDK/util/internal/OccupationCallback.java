/*
 * Reports the occupation a user picks, as its description text plus the SSOccupationVO, or that
 * the selection was cancelled.
 */
package my.com.elnefen.SSMobileWalletSDK.util.internal;

import java.io.Serializable;

import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSOccupationVO;

public interface OccupationCallback extends Serializable {
    public void onOccupationSelected(String description, SSOccupationVO occupationVO);

    public void onOccupationCancelled();
}
