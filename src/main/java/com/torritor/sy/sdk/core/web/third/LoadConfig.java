package com.torritor.sy.sdk.core.web.third;

public class LoadConfig {
    /** How much of the screen an SDK screen takes. */
    public enum SizeType {
        FULL, SMALL, MEDIUM_SMALL
    }
}
