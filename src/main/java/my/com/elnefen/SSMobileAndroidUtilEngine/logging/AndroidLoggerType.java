package my.com.elnefen.SSMobileAndroidUtilEngine.logging;

/** Logger categories of {@link AndroidLoggerFactory}, each enabled and persisted on its own. */
public enum AndroidLoggerType {
    NormalLogger,
    CoreLogger,
    PerformanceLogger
}
