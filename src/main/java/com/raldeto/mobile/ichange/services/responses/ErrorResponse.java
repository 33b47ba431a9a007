package com.raldeto.mobile.ichange.services.responses;

/**
 * One error as the app handles it: HTTP status, server or local error code, the text to show and,
 * for errors from the local catalogue, the string resource of that text and whether the error is
 * fatal. Everything stays at its default until set.
 */
public class ErrorResponse {
    private int status;
    private String code;
    private String message;
    /**
     * 0 until set. Android never assigns 0 as a resource id, so 0 reads as no string resource.
     */
    private int messageId;
    private boolean fatal;

    public ErrorResponse() {
    }

    /**
     * Leaves messageId at 0 and fatal at false; a catalogue error sets those through their
     * setters.
     */
    public ErrorResponse(int status, String code, String message) {
        this.status = status;
        this.code = code;
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * A numeric code is kept as its decimal string.
     */
    public void setCode(int code) {
        this.code = String.valueOf(code);
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    /**
     * False unless setFatal(true) was called.
     */
    public boolean isFatal() {
        return fatal;
    }

    public void setFatal(boolean fatal) {
        this.fatal = fatal;
    }
}
