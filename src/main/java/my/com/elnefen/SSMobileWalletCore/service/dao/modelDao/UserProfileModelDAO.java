/*
 * Carries a single user profile as a model whose base type string comes from the UserProfileModel
 * constant; it is a plain mutable holder with no checks.
 */
package my.com.elnefen.SSMobileWalletCore.service.dao.modelDao;

import my.com.elnefen.SSMobileServiceEngine.dao.BaseModelDAO;
import my.com.elnefen.SSMobileWalletCore.common.internal.CoreEnumTypes;
import my.com.elnefen.SSMobileWalletCore.service.dao.UserProfileDAO;

public class UserProfileModelDAO extends BaseModelDAO {

    /**
     * Stays null until setUserProfile is called.
     */
    private UserProfileDAO userProfile;

    /**
     * Constructor
     */
    public UserProfileModelDAO()
    {
        super(CoreEnumTypes.ModelType.UserProfileModel.toString());
    }

    /**
     * Getter: userProfile
     * @return userProfile
     */
    public UserProfileDAO getUserProfile()
    {
        // Returns the stored reference itself, or null if never set.
        return this.userProfile;
    }

    /**
     * Setter: userProfile
     * @param userProfile the userProfile to set
     */
    public void setUserProfile(UserProfileDAO userProfile)
    {
        // Stores the reference as given; null is accepted and clears the profile.
        this.userProfile = userProfile;
    }

}
