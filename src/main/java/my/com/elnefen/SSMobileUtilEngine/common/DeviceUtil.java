package my.com.elnefen.SSMobileUtilEngine.common;

import my.com.elnefen.SSMobileUtilEngine.exception.SSError;

/**
 * Device checks the engines need from the platform.
 */
public interface DeviceUtil {

	/**
	 * @return null when the device is online, else the error that says why not
	 */
	SSError checkDeviceNetworkReachability();
}
