/*
 * Unchecked, so it can leave the converter without being declared; the message joins both parts,
 * so code 401 with msg "denied" reads "401: denied".
 */
package com.ralbenex.videopro.api.error;

/**
 * A backend answer whose code is not success, with that code and message.
 */
public class ApiException extends RuntimeException {
    private final int code;
    private final String msg;

    public ApiException(int code, String msg) {
        super(code + ": " + msg);
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
