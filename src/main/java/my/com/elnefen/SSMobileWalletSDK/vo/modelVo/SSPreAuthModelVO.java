/*
 * Carries the data of a pre-auth exchange: transaction and request ids, an async check flag, the
 * selected wallet card, a status, a gateway base URL and request URL kept as two strings, a detail
 * object and a list of parameter entries. The constructor only runs the base constructor, so all
 * references start null and isAsyncCheck starts false. Each setter stores what it is given with no
 * checks or copies.
 */
package my.com.elnefen.SSMobileWalletSDK.vo.modelVo;

import java.io.Serializable;
import java.util.List;

import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSParameterVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSPreAuthDetailVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSStatusVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSWalletCardVO;

public class SSPreAuthModelVO extends SSResponseVO implements Serializable {

    private String                    transactionId;

    private String                    transactionRequestId;

    /**
     * A primitive boolean exposed as isAsyncCheck and setAsyncCheck, so under JavaBeans naming its
     * property is asyncCheck; it is false until set.
     */
    private boolean                   isAsyncCheck;

    private SSWalletCardVO            selectedWalletCard;

    private SSStatusVO                status;

    /**
     * The base and request URLs are stored separately, and nothing in this class joins, parses or
     * validates them; an unset one reads null.
     */
    private String                    gatewayBaseUrl;

    private String                    gatewayRequestUrl;

    private SSPreAuthDetailVO         preAuthDetailVO;

    /**
     * The setter keeps the caller's list reference, so this object and the caller share one list
     * rather than separate copies.
     */
    private List<SSParameterVO>       preAuthMethodVOList;

    public SSPreAuthModelVO() {
        super();

    }

    public String getGatewayBaseUrl() {
        return gatewayBaseUrl;
    }

    public String getGatewayRequestUrl() {
        return gatewayRequestUrl;
    }

    /**
     * Returns the stored detail object itself, so changes made through it alter the state this
     * model holds.
     */
    public SSPreAuthDetailVO getPreAuthDetailVO() {
        return preAuthDetailVO;
    }

    public List<SSParameterVO> getPreAuthMethodVOList() {
        return preAuthMethodVOList;
    }

    public SSWalletCardVO getSelectedWalletCard() {
        return selectedWalletCard;
    }

    public SSStatusVO getStatus() {
        return status;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getTransactionRequestId() {
        return transactionRequestId;
    }

    public boolean isAsyncCheck() {
        return isAsyncCheck;
    }

    public void setAsyncCheck(boolean isAsyncCheck) {
        this.isAsyncCheck = isAsyncCheck;
    }

    public void setGatewayBaseUrl(String gatewayBaseUrl) {
        this.gatewayBaseUrl = gatewayBaseUrl;
    }

    public void setGatewayRequestUrl(String gatewayRequestUrl) {
        this.gatewayRequestUrl = gatewayRequestUrl;
    }

    public void setPreAuthDetailVO(SSPreAuthDetailVO preAuthDetailVO) {
        this.preAuthDetailVO = preAuthDetailVO;
    }

    public void setPreAuthMethodVOList(List<SSParameterVO> preAuthMethodVOList) {
        this.preAuthMethodVOList = preAuthMethodVOList;
    }

    public void setSelectedWalletCard(SSWalletCardVO selectedWalletCard) {
        this.selectedWalletCard = selectedWalletCard;
    }

    public void setStatus(SSStatusVO status) {
        this.status = status;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setTransactionRequestId(String transactionRequestId) {
        this.transactionRequestId = transactionRequestId;
    }

}
