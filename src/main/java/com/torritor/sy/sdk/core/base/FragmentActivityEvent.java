package com.torritor.sy.sdk.core.base;

import android.content.Intent;

/**
 * What a BaseFragment asks of the activity that holds it.
 */
public interface FragmentActivityEvent {
    void finish();

    void replace(BaseFragment fragment);

    void add(BaseFragment fragment);

    void remove(BaseFragment fragment);

    void setResult(int resultCode);

    void setResult(int resultCode, Intent data);
}
