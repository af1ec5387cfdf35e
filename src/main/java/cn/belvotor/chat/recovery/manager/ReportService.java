/*
 * Contract for uploading a DataReportRequest, which may block and throw InterruptedException, and
 * for judging a response string, which may throw JSONException.
 */
package cn.belvotor.chat.recovery.manager;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import org.json.JSONException;

public interface ReportService {
    DataReportResult uploadReport(DataReportRequest paramDataReportRequest) throws InterruptedException;

    boolean isSuccessResponse(String paramString) throws JSONException;
}
