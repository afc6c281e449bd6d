/*
 * When a confirmed withdrawal's model carries an OTP, builds an SSOtpModelVO from that OTP's
 * mobile number and the task's wallet id. It then saves the model with OtpModuleHelper under the
 * confirm-withdrawal API type.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkApiType;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSOtpModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSWithdrawalModelVO;

class OtpRequestTask implements Runnable {
    private final ConfirmResultCallback outer;
    final SSWithdrawalModelVO vo;

    OtpRequestTask(ConfirmResultCallback outer, SSWithdrawalModelVO vo) {
        this.outer = outer;
        this.vo = vo;
    }

    @Override
    public void run() {

        // When the model has no OTP, nothing is built or saved.
        if( vo.getOtp()!= null ){
            SSOtpModelVO sSOtpModelVO = new SSOtpModelVO();
            // The login id is the OTP mobile number combined with its country code by
            // StringFormatUtil, and the login type is set to mobile number to match.
            sSOtpModelVO.setLoginId(
                    StringFormatUtil.getPhoneNumberWithPhoneCode(
                            vo.getOtp().getOtpMobileNoCountryCode(),
                            vo.getOtp().getOtpMobileNo()
                    )
            );
            sSOtpModelVO.setLoginType(SSMobileWalletCoreEnumType.LoginType.LoginTypeMobileNo);
            // The wallet id comes from the model of the outer callback's task, not from this
            // runnable's own model.
            sSOtpModelVO.setWalletId(outer.getTask().vo.getWalletId());
            sSOtpModelVO.setOtp(vo.getOtp());

            OtpModuleHelper.getInstance().saveLastOtp(sSOtpModelVO, WalletSdkApiType.WalletSdkApiTypePerformConfirmWithdrawal);
        }

    }
}
