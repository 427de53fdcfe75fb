/*
 * A callback with one method, Success, that takes a message string.
 */
package com.zaldevo.common;

public interface InitListener {
    void Success(String msg);
}
