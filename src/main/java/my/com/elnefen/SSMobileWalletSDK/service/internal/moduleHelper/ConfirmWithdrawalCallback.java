/*
 * Runnable that, when run, passes its stored withdrawal model to shouldPerformConfirmWithdrawal on
 * the listener of the task returned by the outer callback's getTask().
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSWithdrawalModelVO;

class ConfirmWithdrawalCallback implements Runnable {
    private final RequestWithdrawalCallback outer;
    final SSWithdrawalModelVO vo;

    ConfirmWithdrawalCallback(RequestWithdrawalCallback outer, SSWithdrawalModelVO vo) {
        this.outer = outer;
        this.vo = vo;
    }

    @Override
    public void run() {

        outer.getTask().listener.shouldPerformConfirmWithdrawal(vo);

    }
}
