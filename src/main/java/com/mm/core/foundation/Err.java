/*
 * An exception carrying an integer code and a domain string next to its message. The message is
 * kept in its own field, so setMessage can change what getMessage returns after construction.
 */
package com.mm.core.foundation;

public class Err extends Exception {

    private final int code;
    private final String domain;
    private String message;
    private Throwable cause;

    public Err(int code, String domain, String message) {
        super(message);
        this.code = code;
        this.domain = domain;
        this.message = message;
    }

    /**
     * The cause must be non-null here, since its message is read to fill the message field.
     */
    public Err(int code, String domain, Throwable cause) {
        super(cause);
        this.code = code;
        this.domain = domain;
        this.message = cause.getMessage();
        this.cause = cause;
    }

    public Err(int code, String domain, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
        this.domain = domain;
        // Falls back to the cause's message when none is given, or to null when both are absent.
        this.message = message != null ? message : (cause != null ? cause.getMessage() : null);
        this.cause = cause;
    }

    public Err setMessage(String message) {
        this.message = message;
        return this;
    }

    public int getCode() {
        return code;
    }

    public String getDomain() {
        return domain;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
