package my.com.elnefen.SSMobileWalletCore.service.dao.modelDao;

import my.com.elnefen.SSMobileServiceEngine.dao.BaseModelDAO;
import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionDeserializer;
import my.com.elnefen.SSMobileWalletCore.common.internal.CoreEnumTypes;
import my.com.elnefen.SSMobileWalletCore.service.dao.AnalyticDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.EkycOcrDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.StatusDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.UserProfileDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.WalletCardDAO;

/**
 * Model for the profile, wallet card, eKYC and analytic data grouped under the UpdateProfileModel
 * type. Every field starts null or false and changes only through its setter.
 */
public class UpdateProfileModelDAO extends BaseModelDAO {

    private AnalyticDAO analytic;
    private EkycOcrDAO ekycOcr;

    /**
     * Primitive, so it reads false until setRefreshAll is called. Its accessors are isRefreshAll
     * and setRefreshAll, not named after the field.
     */
    private boolean isRefreshAll;

    private WalletCardDAO selectedWalletCard;

    /**
     * The only field here with the deserializer exclusion marker. Keep the annotation with status
     * when moving or renaming it.
     */
    @GsonExclusionDeserializer
    private StatusDAO status;

    private UserProfileDAO userProfile;
    private String walletId;

    /**
     * Constructor
     */
    public UpdateProfileModelDAO() {

        // This ModelType name is the model's type key. A copied class must change it, or two
        // models report the same type.
        super(CoreEnumTypes.ModelType.UpdateProfileModel.toString());

        // initialize() sets nothing yet, so every field keeps its Java default after construction.
        initialize();
    }

    /**
     * Initialize
     */
    private void initialize() {
    }

    /**
     * Getter: analytic
     *
     * @return analytic
     */
    public AnalyticDAO getAnalytic() {
        return this.analytic;
    }

    /**
     * Getter: ekycOcr
     *
     * @return ekycOcr
     */
    public EkycOcrDAO getEkycOcr() {
        return this.ekycOcr;
    }

    /**
     * Getter: selectedWalletCard
     *
     * @return selectedWalletCard
     */
    public WalletCardDAO getSelectedWalletCard() {
        return this.selectedWalletCard;
    }

    /**
     * Getter: status
     *
     * @return status
     */
    public StatusDAO getStatus() {
        return this.status;
    }

    /**
     * Getter: userProfile
     *
     * @return userProfile
     */
    public UserProfileDAO getUserProfile() {
        return this.userProfile;
    }

    /**
     * Getter: walletId
     *
     * @return walletId
     */
    public String getWalletId() {
        return this.walletId;
    }

    /**
     * Getter: isRefreshAll
     *
     * @return isRefreshAll
     */
    public boolean isRefreshAll() {
        return this.isRefreshAll;
    }

    /**
     * Setter: analytic
     *
     * @param analytic the analytic to set
     */
    public void setAnalytic(AnalyticDAO analytic) {
        this.analytic = analytic;
    }

    /**
     * Setter: ekycOcr
     *
     * @param ekycOcr the ekycOcr to set
     */
    public void setEkycOcr(EkycOcrDAO ekycOcr) {
        this.ekycOcr = ekycOcr;
    }

    /**
     * Setter: isRefreshAll
     *
     * @param isRefreshAll the isRefreshAll to set
     */
    public void setRefreshAll(boolean isRefreshAll) {
        this.isRefreshAll = isRefreshAll;
    }

    /**
     * Setter: selectedWalletCard
     *
     * @param selectedWalletCard the selectedWalletCard to set
     */
    public void setSelectedWalletCard(WalletCardDAO selectedWalletCard) {
        this.selectedWalletCard = selectedWalletCard;
    }

    /**
     * Setter: status
     *
     * @param status the status to set
     */
    public void setStatus(StatusDAO status) {
        this.status = status;
    }

    /**
     * Setter: userProfile
     *
     * @param userProfile the userProfile to set
     */
    public void setUserProfile(UserProfileDAO userProfile) {
        this.userProfile = userProfile;
    }

    /**
     * Setter: walletId
     *
     * @param walletId the walletId to set
     */
    public void setWalletId(String walletId) {
        this.walletId = walletId;
    }

}
