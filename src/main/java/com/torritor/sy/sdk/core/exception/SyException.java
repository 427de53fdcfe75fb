/*
 * An unchecked SDK error that carries only a message, so callers need not declare it.
 */
package com.torritor.sy.sdk.core.exception;

public class SyException extends RuntimeException {
    public SyException(String message) {
        super(message);
    }
}
