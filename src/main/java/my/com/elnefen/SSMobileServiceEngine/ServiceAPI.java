/*
 * Holds the settings and collaborators the service layer reads: loggers, HTTP handler, device
 * utility, encryption and GZIP flags, custom headers and a changeable server identifier. The
 * constructor rejects null for four required collaborators and accepts anything for the rest. The
 * two DAO class registrations are static, so each new instance replaces them for all callers of
 * the static getters.
 */
package my.com.elnefen.SSMobileServiceEngine;

import java.util.HashMap;

import my.com.elnefen.SSMobileHttpEngine.integration.HttpHandler;
import my.com.elnefen.SSMobileServiceEngine.dao.BaseMessageDAO;
import my.com.elnefen.SSMobileServiceEngine.dao.BaseModelDAO;
import my.com.elnefen.SSMobileUtilEngine.common.DeviceUtil;
import my.com.elnefen.SSMobileUtilEngine.logging.Logger;

final public class ServiceAPI
{
    /**
     * Static, so the value from the most recently built instance applies everywhere.
     */
    private static Class<? extends BaseMessageDAO> baseMessageDAOChildClass;

    /**
     * Static as well, and stored as the map reference passed to the last constructor.
     */
    private static HashMap<String, Class<? extends BaseModelDAO>> baseModelDAOChildMap;

    private final Logger logger;

    private final Logger performanceLogger;

    private final HttpHandler httpModule;

    private final DeviceUtil device;

    private final boolean enableServiceEncryption;

    private final boolean enableGZIP;

    /**
     * The same map object is returned by the getter, so changes made by a caller are seen here
     * too.
     */
    private final HashMap<String, String> customHttpHeaderMap;

    /**
     * The only field that can change after construction; ServiceHandler.setServerIdentifier also
     * writes it through this class.
     */
    private String serverIdentifier;

    /**
     * constructor
     */
    public ServiceAPI (Logger logger,
                       Logger performanceLogger,
                       HttpHandler httpModule,
                       DeviceUtil device,
                       boolean enableServiceEncryption,
                       boolean enableGZIP,
                       HashMap<String, Class<? extends BaseModelDAO>> baseModelDAOChildMap,
                       Class<? extends BaseMessageDAO> baseMessageDAOChildClass,
                       HashMap<String, String> customHttpHeaderMap)
    {
        // Only these four are checked; the maps, DAO class and flags may be null or false.
        if (logger == null || performanceLogger == null || httpModule == null || device == null)
        {
            throw new IllegalArgumentException();
        }

        this.logger = logger;

        this.performanceLogger = performanceLogger;

        this.httpModule = httpModule;

        this.device = device;

        this.enableServiceEncryption = enableServiceEncryption;

        this.enableGZIP = enableGZIP;

        // Overwrites the static registrations set by any earlier instance.
        ServiceAPI.baseModelDAOChildMap = baseModelDAOChildMap;

        ServiceAPI.baseMessageDAOChildClass = baseMessageDAOChildClass;

        this.customHttpHeaderMap = customHttpHeaderMap;

        // Stays at this default until setServerIdentifier is called.
        this.serverIdentifier = "SERVER_IDENTIFIER_DEFAULT";
    }

    public static Class<? extends BaseMessageDAO> getBaseMessageDAOChildClass()
    {
        return baseMessageDAOChildClass;
    }

    public static HashMap<String, Class<? extends BaseModelDAO>> getBaseModelDAOChildMap()
    {
        return baseModelDAOChildMap;
    }

    /**
     * get custom HTTP Header map
     */
    public HashMap<String, String> getCustomHttpHeaderMap()
    {
        return this.customHttpHeaderMap;
    }

    /**
     * get device
     *
     * @return instance of device/os utility class
     */
    public DeviceUtil getDevice()
    {
        return this.device;
    }

    /**
     * get the httpModule
     *
     * @return httpModule instance
     */
    public HttpHandler getHttpModule()
    {
        return this.httpModule;
    }

    /**
     * get the logger
     *
     * @return logger instance
     */
    public Logger getLogger()
    {
        return this.logger;
    }

    /**
     * get the performance logger
     *
     * @return performance logger instance
     */
    public Logger getPerformanceLogger()
    {
        return this.performanceLogger;
    }

    /**
     * get server identifier
     */
    public String getServerIdentifier()
    {
        return this.serverIdentifier;
    }

    /**
     * check if GZIP is enabled
     */
    public boolean isEnableGZIP()
    {
        return this.enableGZIP;
    }

    /**
     * check if the service requires encryption
     *
     * @return service encryption required
     */
    public boolean isEnableServiceEncryption()
    {
        return this.enableServiceEncryption;
    }

    /** Set server identifier
     *
     */
    public void setServerIdentifier(String serverIdentifier)
    {
        // No check is made, so null or empty values are stored as given.
        this.serverIdentifier = serverIdentifier;
    }
}
