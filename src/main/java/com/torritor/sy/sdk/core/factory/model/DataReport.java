package com.torritor.sy.sdk.core.factory.model;

import com.torritor.sy.sdk.core.factory.ModelFactory;
import com.torritor.sy.sdk.core.fun.report.ReportEnum;

import java.util.Map;

/**
 * Part of the SDK's own API, reached through the module registered for it.
 */
public interface DataReport extends ModelFactory {
    /** Role data of a report type; the role is kept for the reports after it. */
    void reportRole(String type, Map<String, String> role);

    void report(String kind, Map<String, String> fields);

    void report(ReportEnum event);

    void switchRole();
}
