/*
 * Holds the SDK's process-wide state in static fields and builds it in one pass. init loads a
 * configuration file from the app's raw resources and wraps it in WalletConfig, then configures
 * logging from its flags and creates the HTTP handler. It then builds a ServiceAPI from the
 * loggers, that handler, a network reachability check, the model-to-DAO map and a PartnerId
 * parameter, and initialises ServiceHandler with it. The getters only hand out what init stored,
 * so getConfiguration, getCoreConfig, getHttpHandler, getServiceHandler and getPerformanceLogger
 * return null until init has run; only getCoreLogger creates its value on demand. setSandboxMode
 * only has effect when it is called before init.
 */
package my.com.elnefen.SSMobileWalletCore.common.internal;

import android.content.Context;

import java.util.HashMap;

import my.com.elnefen.SSMobileAndroidUtilEngine.AndroidUtilAPI;
import my.com.elnefen.SSMobileAndroidUtilEngine.common.AndroidDeviceUtil;
import my.com.elnefen.SSMobileAndroidUtilEngine.logging.AndroidLoggerFactory;
import my.com.elnefen.SSMobileHttpEngine.HttpAPI;
import my.com.elnefen.SSMobileHttpEngine.integration.HttpHandler;
import my.com.elnefen.SSMobileHttpEngine.integration.HttpHandlerType;
import my.com.elnefen.SSMobileServiceEngine.ServiceAPI;
import my.com.elnefen.SSMobileServiceEngine.dao.BaseModelDAO;
import my.com.elnefen.SSMobileServiceEngine.integration.ServiceHandler;
import my.com.elnefen.SSMobileServiceEngine.integration.ServiceHandlerType;
import my.com.elnefen.SSMobileUtilEngine.common.DeviceUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.logging.Logger;
import my.com.elnefen.SSMobileUtilEngine.security.CryptoUtil;
import my.com.elnefen.SSMobileWalletCore.common.WalletConfig;
import my.com.elnefen.SSMobileWalletCore.service.dao.modelDao.BindCardModelDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.modelDao.ChangeMobileNumberModelDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.modelDao.ChangePasswordModelDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.modelDao.DirectSpendingModelDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.modelDao.InitModelDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.modelDao.LoginModelDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.modelDao.LogoutModelDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.modelDao.MerchantListModelDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.modelDao.NotificationModelDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.modelDao.OccupationModelDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.modelDao.OtpModelDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.modelDao.PreAuthModelDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.modelDao.RegisterModelDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.modelDao.SpendingModelDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.modelDao.SuperksModelDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.modelDao.TopUpModelDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.modelDao.TransactionHistoryModelDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.modelDao.UpdateProfileModelDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.modelDao.UserProfileModelDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.modelDao.WalletActionModelDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.modelDao.WalletCardModelDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.modelDao.WalletTransferModelDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.modelDao.WithdrawalModelDAO;
import my.com.elnefen.SSMobileWalletCore.service.internal.dao.MessageDAO;
import my.com.elnefen.configuration.Configuration;
import my.com.elnefen.configuration.ConfigurationFactory;
import my.com.elnefen.configuration.ConfigurationTarget;

import org.junit.Assert;

public class CoreEnvironment
{
	/**
	 * Set from init's argument before anything else in init, because the configuration lookup
	 * reads resources and the package name through getContext.
	 */
	private static Context            context      = null;
	private static Configuration      configuration;
	private static WalletConfig       coreConfig;

	private static Logger             coreLogger   = null;
	private static Logger             performanceLogger             = null;

	/**
	 * Read only inside init, where it gates the log switches when the configuration allows
	 * external logger control; this class does not read a later change again.
	 */
	private static boolean            sandboxMode  = false;

	private static ServiceHandler     serviceHandler;
	private static HttpHandler		  httpHandler;

	private CoreEnvironment()
	{

	}

	public static Context getContext()
	{
		return context;
	}

	public static Configuration getConfiguration()
	{
		return configuration;
	}

	public static WalletConfig getCoreConfig()
	{
		return coreConfig;
	}

	/**
	 * Builds the single extra parameter ServiceAPI receives, PartnerId mapped to the configured
	 * wallet app id; it dereferences getCoreConfig, so it may only run after the configuration has
	 * loaded.
	 */
	private static HashMap<String, String> buildPartnerParams()
	{
		HashMap<String, String> partnerParams = new HashMap<String, String>();
		partnerParams.put("PartnerId", getCoreConfig().getWalletAppId());
		return partnerParams;
	}

	public static HttpHandler getHttpHandler()
	{
		return httpHandler;
	}

	public static Logger getPerformanceLogger()
	{
		return performanceLogger;
	}

	/**
	 * Creates the core logger lazily so callers get a logger even before init; init then replaces
	 * it with one created after AndroidUtilAPI has been configured.
	 */
	public static Logger getCoreLogger()
	{
		if (coreLogger == null)
		{
			coreLogger = AndroidLoggerFactory.getCoreLogger("SSMobileWalletCore");
		}
		return coreLogger;
	}

	/**
	 * = getCoreLogger, so it is never null either.
	 */
	public static Logger getLogger()
	{
		return getCoreLogger();
	}

	public static ServiceHandler getServiceHandler()
	{
		return serviceHandler;
	}

	/**
	 * Maps each model type's enum name to the DAO class handed to ServiceAPI; a model type without
	 * an entry here has no DAO in the map, and a repeated key would replace the earlier class.
	 */
	private static HashMap<String, Class<? extends BaseModelDAO>> buildModelDaoMap()
	{

		HashMap<String, Class<? extends BaseModelDAO>> map = new HashMap<String, Class<? extends BaseModelDAO>>();
		map.put(CoreEnumTypes.ModelType.InitModel.toString(), InitModelDAO.class);
		map.put(CoreEnumTypes.ModelType.LoginModel.toString(), LoginModelDAO.class);
		map.put(CoreEnumTypes.ModelType.RegisterModel.toString(), RegisterModelDAO.class);
		map.put(CoreEnumTypes.ModelType.OtpModel.toString(), OtpModelDAO.class);
		map.put(CoreEnumTypes.ModelType.WalletCardModel.toString(), WalletCardModelDAO.class);
		map.put(CoreEnumTypes.ModelType.SpendingModel.toString(), SpendingModelDAO.class);
		map.put(CoreEnumTypes.ModelType.TopUpModel.toString(), TopUpModelDAO.class);
		map.put(CoreEnumTypes.ModelType.WithdrawalModel.toString(), WithdrawalModelDAO.class);
		map.put(CoreEnumTypes.ModelType.TransactionHistoryModel.toString(), TransactionHistoryModelDAO.class);
		map.put(CoreEnumTypes.ModelType.UpdateProfileModel.toString(), UpdateProfileModelDAO.class);
		map.put(CoreEnumTypes.ModelType.ChangeMobileNumberModel.toString(), ChangeMobileNumberModelDAO.class);
		map.put(CoreEnumTypes.ModelType.ChangePasswordModel.toString(), ChangePasswordModelDAO.class);
		map.put(CoreEnumTypes.ModelType.LogoutModel.toString(), LogoutModelDAO.class);
		map.put(CoreEnumTypes.ModelType.MerchantListModel.toString(), MerchantListModelDAO.class);
		map.put(CoreEnumTypes.ModelType.DirectSpendingModel.toString(), DirectSpendingModelDAO.class);
		map.put(CoreEnumTypes.ModelType.BindCardModel.toString(), BindCardModelDAO.class);
		map.put(CoreEnumTypes.ModelType.SuperksModel.toString(), SuperksModelDAO.class);
		map.put(CoreEnumTypes.ModelType.WalletTransferModel.toString(), WalletTransferModelDAO.class);
		map.put(CoreEnumTypes.ModelType.PreAuthModel.toString(), PreAuthModelDAO.class);
		map.put(CoreEnumTypes.ModelType.WalletActionModel.toString(), WalletActionModelDAO.class);
        map.put(CoreEnumTypes.ModelType.UserProfileModel.toString(), UserProfileModelDAO.class);
		map.put(CoreEnumTypes.ModelType.NotificationModel.toString(), NotificationModelDAO.class);
		map.put(CoreEnumTypes.ModelType.OccupationModel.toString(), OccupationModelDAO.class);
		return map;
	}

	public static void setSandboxMode(boolean sandboxMode)
	{
		CoreEnvironment.sandboxMode = sandboxMode;
	}

	/**
	 * Returns true unconditionally, so init takes its first branch.
	 */
	public static boolean isEnabled()
	{
		return true;
	}

	public static void init(Context context, ConfigurationTarget configurationTarget)
	{
		// Stored first because every resource lookup below goes through getContext.
		CoreEnvironment.context = context;
		if (isEnabled())
		{
			try
			{
				// The resource is looked up by name under res/raw of the app package with an
				// "sdk_" prefix; Resources.getIdentifier returns 0 when no such resource exists,
				// and openRawResource then throws, landing in the catch below.
				String configurationFileName = "sdk_" + ConfigurationFactory.getConfigurationFileName(configurationTarget);
				configuration = ConfigurationFactory.get(configurationTarget, CoreEnvironment.getContext().getResources().openRawResource(CoreEnvironment.getContext().getResources().getIdentifier(configurationFileName, "raw", CoreEnvironment.getContext().getPackageName())));
				coreConfig = new WalletConfig(configuration);
			}
			catch (Exception e)
			{
				// e is never null here, so assertNull always fails and the problem surfaces as an
				// AssertionError carrying the original message; the steps after the try need
				// coreConfig set.
				Assert.assertNull(e.getMessage(), e);
			}

			// When the configuration lets the host control logging, the sandbox flag gates the
			// general, core and performance logs; otherwise the configured flags apply directly.
			boolean allowControlLoggerExternally = getCoreConfig().isAllowControlLoggerExternally();

			// Only the three enable switches depend on sandboxMode; file logging flags and the log
			// level always come from the configuration. Example: external control allowed,
			// sandboxMode false and enableCoreLog true gives core logging off, while sandboxMode
			// true turns it on.
			AndroidUtilAPI.init(context, allowControlLoggerExternally ? sandboxMode : getCoreConfig().isEnableLog(), getCoreConfig().isEnableLogFile(), allowControlLoggerExternally ? (sandboxMode && getCoreConfig().isEnableCoreLog()) : getCoreConfig().isEnableCoreLog(), getCoreConfig().isEnableCoreLogFile(), allowControlLoggerExternally ? (sandboxMode && getCoreConfig().isEnablePerformanceLog()) : getCoreConfig().isEnablePerformanceLog(), getCoreConfig().isEnablePerformanceLogFile(), getCoreConfig().getLogLevel(), 60000L, 0);

			// Recreated after AndroidUtilAPI.init, replacing any logger getCoreLogger built
			// earlier.
			coreLogger = AndroidLoggerFactory.getCoreLogger("SSMobileWalletCore");
			performanceLogger = AndroidLoggerFactory.getPerformanceLogger("PerformanceTest");

			// The HTTP layer takes both loggers plus its cookie, SSL validation and certificate
			// pinning settings straight from the configuration; this branch uses the default
			// handler type.
			httpHandler = HttpHandler.init(new HttpAPI(getCoreLogger(), performanceLogger, HttpHandlerType.HttpHandlerTypeDefault, getCoreConfig().isEnableGetAllHttpCookies(), getCoreConfig().isBypassSslValidation(), getCoreConfig().getCertificatePinningSha256()));

			// ServiceAPI receives network reachability through this DeviceUtil, which defers to
			// AndroidDeviceUtil.
			DeviceUtil deviceUtil = new DeviceUtil()
			{
				@Override
				public SSError checkDeviceNetworkReachability()
				{
					return AndroidDeviceUtil.checkNetworkReachability();
				}
			};

			// A fresh DAO map and partner map are built on each init; encryption and gzip of
			// service traffic follow the configuration flags.
			ServiceAPI serviceApi = new ServiceAPI(getCoreLogger(), performanceLogger, httpHandler, deviceUtil, getCoreConfig().isEnableServiceEncryption(), getCoreConfig().isEnableGzip(), buildModelDaoMap(), MessageDAO.class, buildPartnerParams());

			// This branch initialises the service handler as payload-token based, using the shared
			// secure random source.
			serviceHandler = ServiceHandler.init(serviceApi, ServiceHandlerType.ServiceHandlerTypePayloadTokenBased, CryptoUtil.SecureUtil.sharedSecureRandom());
		}
		else
		{
			try
			{
				// Unlike the first branch, this lookup uses the configuration file name without
				// the "sdk_" prefix.
				String configurationFileName = ConfigurationFactory.getConfigurationFileName(configurationTarget);
				configuration = ConfigurationFactory.get(configurationTarget, CoreEnvironment.getContext().getResources().openRawResource(CoreEnvironment.getContext().getResources().getIdentifier(configurationFileName, "raw", CoreEnvironment.getContext().getPackageName())));
				coreConfig = new WalletConfig(configuration);
			}
			catch (Exception e)
			{
				Assert.assertNull(e.getMessage(), e);
			}

			AndroidUtilAPI.init(context, getCoreConfig().isEnableLog(), getCoreConfig().isEnableLogFile(),
					getCoreConfig().isEnableCoreLog(), getCoreConfig().isEnableCoreLogFile(),
					getCoreConfig().isEnablePerformanceLog(), getCoreConfig().isEnablePerformanceLogFile(),
					getCoreConfig().getLogLevel(), 60000L, 0);

			coreLogger = AndroidLoggerFactory.getCoreLogger("SSMobileWalletCore");
			performanceLogger = AndroidLoggerFactory.getPerformanceLogger("PerformanceTest");

			// This branch uses the OkHttp handler type here and an online-token-based service
			// handler below; the remaining setup matches the first branch.
			httpHandler = HttpHandler.init(new HttpAPI(getCoreLogger(), performanceLogger, HttpHandlerType.HttpHandlerTypeOKHttp, getCoreConfig().isEnableGetAllHttpCookies(), getCoreConfig().isBypassSslValidation(), getCoreConfig().getCertificatePinningSha256()));

			DeviceUtil deviceUtil = new DeviceUtil()
			{
				@Override
				public SSError checkDeviceNetworkReachability()
				{
					return AndroidDeviceUtil.checkNetworkReachability();
				}
			};

			ServiceAPI serviceApi = new ServiceAPI(getCoreLogger(), performanceLogger, httpHandler, deviceUtil, getCoreConfig().isEnableServiceEncryption(), getCoreConfig().isEnableGzip(), buildModelDaoMap(), MessageDAO.class, buildPartnerParams());

			serviceHandler = ServiceHandler.init(serviceApi, ServiceHandlerType.ServiceHandlerTypeOnlineTokenBased, CryptoUtil.SecureUtil.sharedSecureRandom());
		}
	}
}
