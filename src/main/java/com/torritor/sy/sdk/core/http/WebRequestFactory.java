package com.torritor.sy.sdk.core.http;

import com.torritor.sy.sdk.core.http.api.AppApi;

public interface WebRequestFactory {
    /** The platform server's API. */
    AppApi sy();

    /** A Retrofit service on that server, with that timeout in seconds. */
    <T> T create(ReqServer server, Class<T> service, long timeoutSeconds);
}
