package com.telberia.bao.baojia.script;

/**
 * A failed call: its code and message go back to the page as the reply.
 */
public class ScriptMessageException extends Exception {
    private final int code;

    public ScriptMessageException(int code, String message) {
        super(message);
        this.code = code;
    }

    public ScriptMessageException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
