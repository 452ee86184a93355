/*
 * Holds an Exception plus an error code defaulting to -1; setErrorCode returns this so the code
 * can be set where the error is built.
 */
package com.elneria.international.ThreadPoolExecutor;

public class ElneriaError {
    private int errorCode = -1;
    private Exception exception;
    public Exception getException() {
        return exception;
    }
    public int getErrorCode() {
        return errorCode;
    }
    public ElneriaError setErrorCode(int errorCode) {
        this.errorCode = errorCode;
        return this;
    }
    public ElneriaError(Exception exception) {
        super();
        this.exception = exception;
    }

}
