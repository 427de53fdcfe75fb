/*
 * Keeps the UtilFactory it was built with and has no other behaviour.
 */
package com.torritor.sy.sdk.core.utils.perm;

import com.torritor.sy.sdk.core.factory.UtilFactory;

public class RequestPermissionImpl {
    private final UtilFactory utilFactory;

    public RequestPermissionImpl(UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
    }
}
