/*
 * Pairs an ErrorCode status with a message and an optional detail. isNone and isError test the
 * status against NONE, so they always give opposite answers.
 */
package de.talnolor.data.request;

/**
 * Result of a service request: a status with an optional message and detail.
 */
public class ServiceResult {
	protected ErrorCode status;
	protected String message;
	protected String detail;

	/**
	 * The two-argument form leaves detail null.
	 */
	public ServiceResult(ErrorCode newStatus, String newCode) {
		this(newStatus, newCode, null);
	}

	public ServiceResult(ErrorCode newStatus, String newMessage, String newDetail) {
		status = newStatus;
		message = newMessage;
		detail = newDetail;
	}

	public ErrorCode getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public String getDetail() {
		return detail;
	}

	public boolean isNone() {
		return getStatus() == ErrorCode.NONE;
	}
	/**
	 * A null status also counts as an error, since it differs from NONE.
	 */
	public boolean isError() {
		return getStatus() != ErrorCode.NONE;
	}

}
