package com.torritor.sy.sdk.core.exception;

/**
 * A failed or refused request to the SDK's servers.
 */
public class SyHttpIoException extends SyIoException {
    public SyHttpIoException(String message) {
        super(message);
    }

    public SyHttpIoException(String message, Throwable cause) {
        super(message, cause);
    }

    public SyHttpIoException(Throwable cause) {
        super(String.valueOf(cause.getMessage()), cause);
    }
}
