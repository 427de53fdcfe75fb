package com.torritor.sy.sdk.core.fun.auth;

import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.factory.model.LoginAuth;

public class LoginAuthImpl implements LoginAuth, LoginEvent {
    private final UtilFactory utilFactory;

    public LoginAuthImpl(UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
    }
}
