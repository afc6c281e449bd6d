/*
 * Collects shared values for the app: build flags, HTTP status codes, activity result codes,
 * service error codes, preference storage names and activity request codes. BaseServiceAdapter
 * compares responses against the HTTP codes and raises SSError with the service error codes.
 */
package com.TELSALIO.payandgo.internal.common;

public class Constant {

    public static final boolean SIMULATE_MODE                       = false;
    public static final boolean ENABLE_LOG                          = false;
    public static final int HTTP_STATUS_CODE_OK                     = 200;
    /**
     * BaseServiceAdapter still parses a 408 body as a response, and an error inside it becomes an
     * application error rather than a business error.
     */
    public static final int HTTP_STATUS_CODE_UNRECOVERABLE_ERROR    = 408;
    public static final int HTTP_STATUS_CODE_INTERNAL_SERVER_ERROR  = 500;

    public static final int RESULT_CANCELED                         = 0;
    /**
     * Equal to Android's Activity.RESULT_OK (-1) and RESULT_CANCELED (0), so these compare
     * directly with activity result values.
     */
    public static final int RESULT_OK                               = -1;
    public static final int RESULT_BACK                             = -2;

    public static final int HTTP_STATUS_CODE_SESSION_TIMEOUT        = 302;
    /**
     * startServiceInBackground throws this when reachabilityTest reports no connected network.
     */
    public static final String SERVICE_ERRCD_NETWORK_UNAVAILABLE    = "1000";

    public static final String SERVICE_ERRCD_SERVER_UNEXPECTED_EXCEPTION = "9996";
    public static final String SERVICE_ERRCD_MOBILE_UNEXPECTED_EXCEPTION = "9994";
    /**
     * processServiceRequest compares application error codes to this ignoring case.
     */
    public static final String SERVICE_ERRCD_SESSION_TIMEOUT            = "2002";

    public static final int WALLET_ALERT_TAG_APPLICATION_ERROR      = 1000;

    public static final String WALLET_TEST_APP_TAG                  = "WalletTestApp-Internal";
    public static final String WALLET_TEST_APP_SP                   = "SHARED_PREFERENCES_TEST_APP";
    public static final String WALLET_TEST_APP_SP_KEY_SELECTED_ENVIRONMENT = "SELECTED_ENVIRONMENT";
    public static final String WALLET_TEST_APP_SP_KEY_PARTNERID     = "PARTNER_ID";
    public static final String WALLET_TEST_APP_SP_KEY_WALLET_ID     = "WALLET_ID";

    //Spending
    public static final int ACTIVITY_REQUEST_CODE_SPENDING_SCAN_QR = 1001;
    public static final int ACTIVITY_REQUEST_CODE_SPENDING_SHOW_QR = 1002;

}
