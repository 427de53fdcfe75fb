package com.torritor.sy.sdk.core.utils.app.msg;

import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.http.WebRequestFactory;
import com.torritor.sy.sdk.core.utils.activity.SyActivityFactory;
import com.torritor.sy.sdk.core.utils.gson.GsonFactoryImpl;
import com.torritor.sy.sdk.core.utils.sync.AsyncFactoryImpl;

/**
 * The app's base information (its key from meta-data SY_APP_KEY); as a UtilFactory it hands out
 * the same utilities as the one it was built with.
 */
public class BaseMessageFactoryImpl implements UtilFactory {
    private final UtilFactory utilFactory;

    public BaseMessageFactoryImpl(UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
    }

    public String appKey() {
        return SyGlobalUtils.syUtil().getMetaData("SY_APP_KEY", "");
    }

    @Override
    public AsyncFactoryImpl async() {
        return utilFactory.async();
    }

    @Override
    public BaseMessageFactoryImpl base() {
        return this;
    }

    @Override
    public WebRequestFactory http() {
        return utilFactory.http();
    }

    @Override
    public SyActivityFactory activity() {
        return utilFactory.activity();
    }

    @Override
    public GsonFactoryImpl gson() {
        return utilFactory.gson();
    }
}
