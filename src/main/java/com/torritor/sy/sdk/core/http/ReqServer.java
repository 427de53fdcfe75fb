package com.torritor.sy.sdk.core.http;

/**
 * The servers the platform SDK talks to.
 */
public enum ReqServer {
    /** The platform server; its base URL is the current DebugConfig. */
    SY_SERVER
}
