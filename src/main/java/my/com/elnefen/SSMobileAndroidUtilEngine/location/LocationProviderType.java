package my.com.elnefen.SSMobileAndroidUtilEngine.location;

/** define type of location provider*/
public enum LocationProviderType {

    /** Use Android Location Manager */
    LocationProviderTypeAndroid,

    /** Use Google Play Services location provider */
    LocationProviderTypeGoogle,

    /** Use Huawei location services */
    LocationProviderTypeHuawei,

    /** Simulate location for code testing */
    LocationProviderTypeSimulate
}
