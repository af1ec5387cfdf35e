package cn.belvotor.chat.recovery.manager;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

/**
 * Uploads one report through the client's general service and leaves the answer in
 * DataReportClient's last result; a failed call or no answer leaves an unsuccessful result naming
 * why, so the waiting upload ends.
 */
public class ReportRunnable implements Runnable {
    public final DataReportClient client;
    public final DataReportRequest request;

    public ReportRunnable(DataReportClient client, DataReportRequest request) {
        this.client = client;
        this.request = request;
    }

    @Override
    public void run() {
        DataReportResult result;
        try {
            result = DataReportClient.getGeneralService(this.client).a(this.request);
            if (result == null) {
                throw new IllegalStateException("no answer");
            }
        } catch (Throwable e) {
            result = new DataReportResult();
            result.success = false;
            result.resultCode = e.toString();
        }
        DataReportClient.setLastResult(result);
    }
}
