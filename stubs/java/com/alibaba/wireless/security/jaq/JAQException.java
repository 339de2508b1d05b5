package com.alibaba.wireless.security.jaq;

/**
 * Stand-in for Alibaba SecurityGuard's error: carries the service's error code.
 */
public class JAQException extends Exception {
    private final int errorCode;

    public JAQException(int errorCode) {
        super("SecurityGuard error " + errorCode);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
