/*
 * Provides one shared HTTP client object behind a template: getInstance lazily builds a
 * DefaultHTTPHandler together with a static CookieManager that accepts all cookies. Callers use
 * httpGet or httpPost, which both go through httpRequest. httpRequest clears the last error and
 * status, hands the work to the subclass's performHTTPRequest, then empties the header map, so
 * headers set with setHttpHeader apply to the next request only. Subclasses report failures
 * through setHttpRequestError, and the cookie helpers read names from the shared manager's store.
 */
package com.TELSALIO.payandgo.internal.service;

import com.TELSALIO.payandgo.internal.model.vo.ApplicationVO;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.util.HashMap;
import java.util.List;

import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;

public abstract class HTTPHandler
{	
	/** Error Code Definition */
	public static final int				HTTP_ERRCD_CONNECT_TIMEOUT_EXCEPTION							= -1001;
	public static final int				HTTP_ERRCD_IO_EXCEPTION											= -1004;
	public static final int				HTTP_ERRCD_ANDROID_CONNECTION_EOFEXCEPTION					= -1005;
	
	/** Logging Definition */
	private static final String		LOG_TAG																			= "HTTPHandler";
	
	/** HTTP Header Definition */ 
	protected static final String HTTP_HEADER_CONTENT_TYPE											= "Content-Type";
	protected static final String HTTP_HEADER_CONTENT_LENGTH											= "Content-Length";
	protected static final String HTTP_HEADER_CACHE_CTRL											= "Cache-Control";	
	protected static final String HTTP_HEADER_PRAGMA														= "Pragma";
	protected static final String HTTP_HEADER_COOKIE															= "Cookie";	
		
	/** HTTP Cookie Definition */ 
	private static final String HTTP_COOKIE_NAME_ZTOKEN												= "ztoken";
	private static final String HTTP_COOKIE_NAME_JSESSIONID												= "JSESSIONID";
		
	/** HTTP Timeout Interval Definition */ 
	protected static final int		TIMEOUT_INTERVAL													=60000;

	/** HTTP Request Instance Definition */ 
	private static volatile HTTPHandler instance										= null;
	
	/**
	 * Static and created only inside getInstance, before instance is published; all four cookie
	 * helpers check instance first, so none of them reaches this while it is still null.
	 */
	protected static CookieManager cookieManager							= null;
	
	/** HTTP Request Error Definition */
	private SSError					httpRequestError																= null;
	
	/** HTTP Request Status Code */
	protected int					httpStatusCode																= 0;
	
	/**
	 * Headers for the coming request; filled by setHttpHeader and emptied after each request by
	 * postResetVariables.
	 */
	protected HashMap<String, String>		hashMapHttpHeader																= null;
	
	/**
	 * @return the httpRequestError
	 */
	public final SSError getHttpRequestError()
	{
		return httpRequestError;
	}

	/**
	 * @return the httpStatusCode
	 */
	public final int getHttpStatusCode()
	{
		return httpStatusCode;
	}

	public static final HTTPHandler getInstance()
	{
		// Double-checked locking: the outer check skips the lock once the object is built, the
		// inner check stops two threads that both saw null from each creating one, and volatile
		// makes the fully set-up object visible.
		if (null == instance)
		{
			synchronized (HTTPHandler.class)
			{
				if (null == instance)
				{
					cookieManager = new CookieManager();
					cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
					
					// Fields are filled on a local before the assignment, so other threads never
					// see an instance with a null header map.
					HTTPHandler newInstance = new DefaultHTTPHandler();					

					newInstance.hashMapHttpHeader = new HashMap<String, String>();
					instance = newInstance;
				}
			}
		}
		return instance;
	}
	
	public void disconnectHTTP()
	{
		this.performDisconnectHTTP();
	}
	
	public final String httpGet(String urlString)
	{
		return this.httpRequest(urlString, null, false);
	}
	
	public final String httpPost(String urlString, String postData)
	{
		return this.httpRequest(urlString, postData, true);
	}
	
	public final String httpRequest(String urlString, String data, boolean isPost)
	{
		// Clearing first means getHttpRequestError and getHttpStatusCode describe only this call,
		// so a failed call followed by a good one leaves no stale error.
		this.resetVariables();
		String returnValue = this.performHTTPRequest(urlString, data, isPost);
		// Headers are dropped after each request that returns, so a header set before httpGet is
		// used once and must be set again for the next call.
		this.postResetVariables();
		return returnValue;
	}
	
	protected void resetVariables()
	{
		this.httpRequestError = null;
		this.httpStatusCode = 0;		
	}
	
	protected void postResetVariables()
	{
		this.hashMapHttpHeader.clear();		
	}
	
	protected abstract String performHTTPRequest(String urlString, String data, boolean isPost);
	
	protected abstract void performDisconnectHTTP();
	
	protected void setHttpRequestError(String errorName, String errorMessage, int errorCode)
	{
		// The numeric code is stored as text (for example -1004 becomes "-1004"); errorName is
		// only logged, not kept in the error.
		httpRequestError = new SSError("WalletTestApp-Internal", SSErrorType.SSErrorTypeApplication,
				String.valueOf(errorCode), null, errorMessage, null, null);

		// Logging is skipped when no logger is set or debug is off; the error is stored either
		// way.
		if (null != ApplicationVO.getInstance().getLogger())
		{
			if (ApplicationVO.getInstance().getLogger().isDebugEnabled())
			{
				ApplicationVO.getInstance().getLogger().debug("Error Name : " + errorName + " | Error Message : " + errorMessage);
			}
		}
	}	
	
	public void setHttpHeader(String headerFieldKey, String headerFieldValue)
	{
		// Any exception from put is recorded as a request error with code 0 instead of being
		// thrown.
		try
		{
			if (null != this.hashMapHttpHeader)
			{
				this.hashMapHttpHeader.put(headerFieldKey, headerFieldValue);
			}
		}
		catch (Exception error)
		{
			this.setHttpRequestError(error.getClass().getName(), error.getLocalizedMessage(), 0);
		}
	}
	
	public final String getAllCookies()
	{
		return this.getAllCookiesImpl();
	}
	
	public final HttpCookie getCookie(String cookieName)
	{
		return this.getCookieImpl(cookieName);
	}
	
	public final void clearAllCookies()
	{
		this.clearAllCookiesImpl();
	}
	
	public final String getCookieValue(String cookieName)
	{
		return this.getCookieValueImpl(cookieName);
	}
	
	private String getAllCookiesImpl()
	{
		String allCookies = null;
		
		// Builds "JSESSIONID=<v>;ztoken=<v>;" in that fixed order and omits a missing cookie; with
		// neither present the result is an empty string, and it is null only when no instance
		// exists.
		if (null != instance)
		{
			StringBuilder allCookieString = new StringBuilder();

			HttpCookie cookie;
			
			cookie = this.getCookie(HTTP_COOKIE_NAME_JSESSIONID);
			if (null != cookie)
			{
				allCookieString.append(String.format("%s=%s;", cookie.getName(), cookie.getValue()));
			}
			
			cookie = this.getCookie(HTTP_COOKIE_NAME_ZTOKEN);
			if (null != cookie)
			{
				allCookieString.append(String.format("%s=%s;", cookie.getName(), cookie.getValue()));
			}
			
			allCookies = allCookieString.toString();
		}
		
		return allCookies;
	}
	
	private HttpCookie getCookieImpl(String cookieName)
	{
		HttpCookie foundCookie = null;
		
		if (null != instance)
		{			
			List<HttpCookie> cookieList = cookieManager.getCookieStore().getCookies();
			
			for (HttpCookie cookie: cookieList)
			{
				// Prefix match, first hit in store order wins: looking up "JSESSIONID" also
				// returns a cookie named "JSESSIONID_X" if that cookie comes first.
				if (cookie.getName().startsWith(cookieName))
				{
					foundCookie = cookie;
					
					break;
				}
			}
		}
		
		return foundCookie;
	}
	
	private void clearAllCookiesImpl()
	{
		if (null != instance)
		{			
			// Empties the whole shared store, so every later lookup returns nothing until new
			// cookies arrive.
			cookieManager.getCookieStore().removeAll();
		}
	}
	
	private String getCookieValueImpl(String cookieName)
	{
		String cookieValue = null;
		
		if (null != instance)
		{
			List<HttpCookie> cookieList = cookieManager.getCookieStore().getCookies();
			
			for (HttpCookie cookie: cookieList)
			{
				// Same prefix match as getCookieImpl but returns only the value; null when nothing
				// matches.
				if (cookie.getName().startsWith(cookieName))
				{
					cookieValue = cookie.getValue();
					
					break;
				}
			}
		}
		
		return cookieValue;
	}
}
