package de.talnolor.app;

import de.talnolor.data.TalnolorDataTypes;

/**
 * This exception is thrown when a Talnolor data request can't be completed.
 * 
 * To get the message, you can call getErrorMessage().
 * 
 */
public final class NetworkException extends RuntimeException {
    private int code;

    /**
     * Kept separate from Throwable's message, which is never set, so getMessage returns null. Use
     * getErrorMessage.
     */
    private String message;

    /**
     * Defaults to 0 and is changed only through setFlags.
     */
    private int flags = 0;

    private String path;

    /**
     * 
     * @param code
     *            the error code
     * @param message
     *            the raw exception message
     * @param path
     *            the request path
     */
    public NetworkException(int code, String message, String path) {
        this.code = code;
        this.message = message;

        this.path = path;
        // 63 is '?', so the query string is cut off: "/bin/query.exe?L=x" becomes
        // "/bin/query.exe". A '?' at index 0 is kept, and path must not be null.
        int queryStart = path.indexOf(63);
        if (queryStart > 0) {
            this.path = path.substring(0, queryStart);
        }
    }

    /**
     * 
     * @param code
     *            the error code
     * @param ex
     *            the raw exception
     * @param path
     *            the request path
     */
    public NetworkException(TalnolorDataTypes.NetworkStatuscodes code, Exception ex, String path) {
        this(code.value(), ex, path);
    }

    /**
     * 
     * @param code
     *            the error code
     * @param message
     *            the raw exception message
     * @param path
     *            the request path
     */
    public NetworkException(TalnolorDataTypes.NetworkStatuscodes code, String message, String path) {
        this(code.value(), message, path);
    }

    /**
     * 
     * @param code
     *            the error code
     * @param ex
     *            the raw exception
     * @param path
     *            the request path
     */
    public NetworkException(int code, Exception ex, String path) {
        // The exception's toString (class name plus message) becomes the message, so ex must not
        // be null.
        this(code, ex.toString(), path);
    }

    public int getCode() {
        return code;
    }

    public String getErrorMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }
}
