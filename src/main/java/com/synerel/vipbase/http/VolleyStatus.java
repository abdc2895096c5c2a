/*
 * Carries a failed request's category, message and exception. The exception is exposed only
 * through toString, and errorType is also a public field.
 */
package com.synerel.vipbase.http;

/**
 * Failure of a Volley request: the error, its message and its category.
 */
public class VolleyStatus {

    public ErrorType errorType;
    private Exception exception;
    private String message;

    public void setException(Exception exception) {
        this.exception = exception;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setErrorType(ErrorType errorType) {
        this.errorType = errorType;
    }

    @Override
    public String toString() {
        return "VolleyStatus{errorType=" + errorType + ", message=" + message + ", exception=" + exception + "}";
    }
}
