package my.com.elnefen.SSMobileUtilEngine.exception;

/**
 * How an SSError is presented: an application fault, a business answer of the server,
 * an input validation alert, or a network, persistence or service-controller fault.
 */
public enum SSErrorType {
	/**
	 * Inserting a constant shifts the ordinal() of every constant after it.
	 */
	SSErrorTypeApplication,
	SSErrorTypeBusiness,
	SSErrorTypeInputValidationAlert,
	SSErrorTypeNetwork,
	SSErrorTypePersistence,
	SSErrorTypeServiceController
}
