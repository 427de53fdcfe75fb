package com.torritor.sy.sdk.core.fun.report;

import com.torritor.sy.sdk.core.fun.SyEventCallback;

/**
 * The events this module hears through SyGlobalUtils.event().
 */
public interface DataReportEvent extends SyEventCallback {
}
