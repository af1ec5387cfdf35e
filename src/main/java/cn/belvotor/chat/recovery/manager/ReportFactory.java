package cn.belvotor.chat.recovery.manager;

import android.content.Context;

public class ReportFactory {
    /**
     * The process-wide report client, built from the first call's context and key.
     */
    public static ReportService createReporter(Context context, String appKey) {
        return DataReportClient.getInstance(context, appKey);
    }
}
