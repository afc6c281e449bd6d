/*
 * Holds a superks id and a boolean that reports whether that id was updated. The constructor
 * passes the SuperksModel type name to BaseModelDAO. Setting the id does not change the flag, so
 * callers must set each one on its own.
 */
package my.com.elnefen.SSMobileWalletCore.service.dao.modelDao;

import my.com.elnefen.SSMobileServiceEngine.dao.BaseModelDAO;
import my.com.elnefen.SSMobileWalletCore.common.internal.CoreEnumTypes;

public class SuperksModelDAO extends BaseModelDAO {

    private String superksId;
    private boolean isSuperksIdUpdated;

    // region === Constructors ===

    public SuperksModelDAO() {
        super(CoreEnumTypes.ModelType.SuperksModel.toString());
    }

    // endregion

    // region === Accessors (Getter) ===

    public String getSuperksId() {
        return superksId;
    }

    public boolean isSuperksIdUpdated() {
        return isSuperksIdUpdated;
    }

    // endregion

    // region === Accessors (Setter) ===

    public void setSuperksId(String superksId) {
        this.superksId = superksId;
    }

    public void setSuperksIdUpdated(boolean superksIdUpdated) {
        isSuperksIdUpdated = superksIdUpdated;
    }

    // endregion
}
