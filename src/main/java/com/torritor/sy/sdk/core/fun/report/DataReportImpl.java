/*
 * Sends reports to api/report/{kind}. reportRole stores a copy of the role and sends it as a
 * "role" report; every report then starts from that stored role, lays its own fields over it and
 * adds the user token. switchRole forgets the role, so later reports carry no role fields until
 * the next reportRole. Server replies are only logged.
 */
package com.torritor.sy.sdk.core.fun.report;

import android.util.Log;

import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.factory.model.DataReport;
import com.torritor.sy.sdk.core.http.EntityCallback;
import com.torritor.sy.sdk.core.http.SyResp;
import com.torritor.sy.sdk.core.web.login.SyUserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports to the server: role data by report type, and the reports that carry the last role
 * (ingot consumption, behaviour, the SDK's own events).
 */
public class DataReportImpl implements DataReport, DataReportEvent {
    private final UtilFactory utilFactory;
    private Map<String, String> lastRole;

    public DataReportImpl(UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
    }

    public Map<String, String> lastRole() {
        return lastRole;
    }

    @Override
    public void reportRole(String type, Map<String, String> role) {
        // Copied so later changes to the caller's map do not alter what later reports carry.
        lastRole = new HashMap<>(role);
        Map<String, String> fields = new HashMap<>(role);
        fields.put("type", type);
        report("role", fields);
    }

    @Override
    public void report(String kind, Map<String, String> fields) {
        Map<String, String> sent = new HashMap<>();
        if (lastRole != null) {
            sent.putAll(lastRole);
        }
        // Fields go in after the role, so a shared key takes the field's value: role level=5 with
        // fields level=6 sends level=6.
        sent.putAll(fields);
        // Retrofit's @FieldMap rejects null values, so nulls from role or fields are dropped
        // before sending.
        sent.values().removeIf(java.util.Objects::isNull);
        SyUserInfo user = SyGlobalUtils.auto().configFactory.getUserInfo();
        // Put last, so it overrides any "token" key from role or fields; it is empty when no user
        // is signed in.
        sent.put("token", user == null ? "" : user.getToken());
        utilFactory.http().sy().report(kind, sent).enqueue(new EntityCallback<SyResp<Map<String, String>>>() {
            @Override
            public void onResponse(SyResp<Map<String, String>> body) {
                Log.i("sy-report", kind + " " + body);
            }
        });
    }

    @Override
    public void report(ReportEnum event) {
        Map<String, String> fields = new HashMap<>();
        fields.put("event", event.name());
        report("event", fields);
    }

    @Override
    public void switchRole() {
        lastRole = null;
    }
}
