package my.com.elnefen.SSMobileUtilEngine.exception;

/**
 * Error of the mobile engines and the SDK: a domain, a type, a code with its title and
 * message, and the inner code and message that the server or a lower layer gave.
 */
public class SSError extends Exception {

	private String domain;
	private SSErrorType type;
	private String code;
	private String title;
	private String message;
	private String innerCode;
	private String innerMessage;

	public SSError(String domain, SSErrorType type, String code, String title, String message, String innerCode, String innerMessage) {
		// getMessage returns the field, not Throwable's copy, so setMessage also changes what
		// getMessage and getLocalizedMessage report.
		super(message);
		this.domain = domain;
		this.type = type;
		this.code = code;
		this.title = title;
		this.message = message;
		this.innerCode = innerCode;
		this.innerMessage = innerMessage;
	}

	public String getDomain() {
		return domain;
	}

	public SSErrorType getType() {
		return type;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getTitle() {
		return title;
	}

	@Override
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getInnerCode() {
		return innerCode;
	}

	public void setInnerCode(String innerCode) {
		this.innerCode = innerCode;
	}

	public String getInnerMessage() {
		return innerMessage;
	}

	@Override
	public String toString() {
		// The inner part is added when either inner value is set; the other then prints as "null",
		// e.g. " (E01: null)".
		return "SSError[" + domain + ", " + type + ", " + code + "] " + message
				+ (innerCode != null || innerMessage != null ? " (" + innerCode + ": " + innerMessage + ")" : "");
	}
}
