/*
 * Receives the outcome of an ApiAsyncTask: either a parsed result or an error code.
 */
package com.zaldevo.http;

public interface ApiRequestListener {
    void onSuccess(Object result);

    void onError(int errorCode);
}
