/*
 * A checked IOException for the SDK's input and output failures, with an optional cause;
 * SyHttpIoException builds on it.
 */
package com.torritor.sy.sdk.core.exception;

import java.io.IOException;

public class SyIoException extends IOException {
    public SyIoException(String message) {
        super(message);
    }

    public SyIoException(String message, Throwable cause) {
        super(message, cause);
    }
}
