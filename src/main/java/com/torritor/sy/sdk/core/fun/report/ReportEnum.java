package com.torritor.sy.sdk.core.fun.report;

/** The SDK's own events that it reports. */
public enum ReportEnum {
    SDK_FLOAT_BUBBLE_EXPOSE, SDK_FLOAT_CLICK
}
