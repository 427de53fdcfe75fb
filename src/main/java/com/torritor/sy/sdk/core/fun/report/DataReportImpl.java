package com.torritor.sy.sdk.core.fun.report;

import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.factory.model.DataReport;

public class DataReportImpl implements DataReport, DataReportEvent {
    private final UtilFactory utilFactory;

    public DataReportImpl(UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
    }
}
