/*
 * Pairs an industry list with an occupation list on top of the response base class. Both start
 * null, and each setter replaces the stored reference with the caller's list without copying or
 * checking it.
 */
package my.com.elnefen.SSMobileWalletSDK.vo.modelVo;

import java.io.Serializable;
import java.util.List;

import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSIndustryVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSOccupationVO;

public class SSOccupationModelVO extends SSResponseVO implements Serializable {

    private List<SSIndustryVO>   industryList;

    private List<SSOccupationVO> occupationList;

    /**
     * Does nothing beyond the base constructor, so neither list is created here.
     */
    public SSOccupationModelVO() {
        super();
    }

    public List<SSIndustryVO> getIndustryList() {
        return industryList;
    }

    public List<SSOccupationVO> getOccupationList() {
        return occupationList;
    }

    public void setIndustryList(List<SSIndustryVO> industryList) {
        this.industryList = industryList;
    }

    public void setOccupationList(List<SSOccupationVO> occupationList) {
        this.occupationList = occupationList;
    }

}
