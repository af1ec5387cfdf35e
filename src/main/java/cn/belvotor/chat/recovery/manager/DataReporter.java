/*
 * Passes report calls to a shared ReportService. getInstance creates that service and the single
 * checker on its first successful call, and later calls ignore their context and key. report
 * converts the input to a request, uploads it and converts the reply; isValid lets the service
 * judge a result type.
 */
package cn.belvotor.chat.recovery.manager;

import android.content.Context;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;

import org.json.JSONException;

public class DataReporter implements ResultChecker {

    public static ReportService reporter;
    public static ResultChecker instance;

    public static ResultChecker getInstance(Context ctx, String appKey) {
        if (ctx == null) {
            return null;
        }
        if (instance == null) {
            reporter = ReportFactory.createReporter(ctx, appKey);
            instance = new DataReporter();
        }
        return instance;
    }

    @Override
    public ApiResponse report(ReportInput input) throws InterruptedException {
        DataReportRequest request = ReportConverter.toRequest(input);
        ApiResponse response = ReportConverter.toResponse(reporter.uploadReport(request));
        return response;
    }

    @Override
    public boolean isValid(String resultType) throws JSONException {
        return reporter.isSuccessResponse(resultType);
    }
}
