package com.torritor.sy.sdk.core.base;

import java.io.Serializable;

/**
 * A screen's result code, with the type of the entity it hands back.
 */
public class ActivityResult<T extends Serializable> {
    private final int resultCode;

    public ActivityResult(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getResultCode() {
        return resultCode;
    }
}
