/*
 * Holds a superksId string and an isSuperksIdUpdated flag on top of the response base class. The
 * id starts null and the flag starts false, and both change only through their setters.
 */
package my.com.elnefen.SSMobileWalletSDK.vo.modelVo;

public class SSSuperksModelVO extends SSResponseVO {

    private String  superksId;
    private boolean isSuperksIdUpdated;

    public SSSuperksModelVO() {
        super();
    }

    public String getSuperksId() {
        return superksId;
    }

    public boolean isSuperksIdUpdated() {
        return isSuperksIdUpdated;
    }

    public void setSuperksId(String superksId) {
        this.superksId = superksId;
    }

    public void setSuperksIdUpdated(boolean isSuperksIdUpdated) {
        this.isSuperksIdUpdated = isSuperksIdUpdated;
    }

}
