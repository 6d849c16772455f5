/*
 * Models the args of a reply to the page: success flags the outcome, code and message describe it,
 * and data carries any payload.
 */
package com.telberia.bao.baojia.script;

/**
 * The args of a reply: {success, code, message, data}.
 */
public class ScriptMessageResult {
    private boolean success;
    /**
     * Stays 0 until set.
     */
    private int code;
    private String message;
    /**
     * Typed Object so any payload, such as a ScriptMessageImagePicker, or null can go here.
     */
    private Object data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
