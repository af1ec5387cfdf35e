/*
 * Sends data reports and checks responses through services obtained from an RPC client, which is
 * kept as a process-wide singleton. uploadReport hands the request to a ReportRunnable on a new
 * thread and blocks the caller. It polls the shared lastResult until that field becomes non-null
 * or time runs out. isSuccessResponse reads a boolean "success" flag from JSON returned by
 * reportService.
 */
package cn.belvotor.chat.recovery.manager;

import android.content.Context;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import org.json.JSONException;
import org.json.JSONObject;

public class DataReportClient implements ReportService {
    public static DataReportClient instance = null;
    /**
     * volatile so that the polling thread sees a value written by another thread; setLastResult is
     * the public way to store it.
     */
    public static volatile DataReportResult lastResult = null;
    /**
     * Held for a whole upload, so two callers cannot reset and read lastResult at the same time.
     */
    private static final Object UPLOAD_LOCK = new Object();
    public com.alipay.tscenter.biz.rpc.report.general.a generalService = null;
    public com.alipay.android.phone.mrpc.core.w rpcService = null;
    public com.alipay.tscenter.biz.rpc.a.a reportService = null;

    public DataReportClient(Context context, String sp) {
        com.alipay.android.phone.mrpc.core.aa c = new com.alipay.android.phone.mrpc.core.aa();
        c.a(sp);
        this.rpcService = new com.alipay.android.phone.mrpc.core.h(context);
        this.reportService = this.rpcService.a(com.alipay.tscenter.biz.rpc.a.a.class, c);
        this.generalService = this.rpcService.a(com.alipay.tscenter.biz.rpc.report.general.a.class, c);
    }

    public static com.alipay.tscenter.biz.rpc.report.general.a getGeneralService(DataReportClient dataClient) {
        return dataClient.generalService;
    }

    /**
     * Only the first call's context and sp are used. Later calls return that same instance,
     * whatever arguments they pass.
     */
    public static synchronized DataReportClient getInstance(Context context, String sp) {
        DataReportClient reportClient;
        synchronized (DataReportClient.class) {
            if (instance == null) {
                instance = new DataReportClient(context, sp);
            }
            reportClient = instance;
        }
        return reportClient;
    }

    @Override
    public boolean isSuccessResponse(String respone) throws JSONException {
        String flag;
        boolean flag2 = false;
        if (StringUtils2.isEmpty(respone)) {
            return false;
        }
        if (this.reportService == null) {
            return false;
        }
        // Any Throwable from validate or from the reportService call leaves flag null, which
        // yields false. The JSON parsed below is that call's result, not respone.
        try {
            StringUtils2.validate(respone);
            flag = this.reportService.a();
        } catch (Throwable th) {
            flag = null;
        }
        if (!StringUtils2.isEmpty(flag)) {
            // A missing "success" key makes JSONObject.get throw a JSONException, which propagates
            // to the caller.
            flag2 = ((Boolean) new JSONObject(flag).get("success")).booleanValue();
        }
        return flag2;
    }

    @Override
    public DataReportResult uploadReport(DataReportRequest request) throws InterruptedException {
        if (request == null) {
            return null;
        }
        if (this.generalService != null) {
            synchronized (UPLOAD_LOCK) {
                int count = 300000;
                // Cleared first, so a result left over from an earlier upload cannot end the wait.
                lastResult = null;
                new Thread(new ReportRunnable(this, request)).start();
                // Polls every 50 ms until the report thread stores a result or about 300 s pass
                while (lastResult == null && count >= 0) {
                    Thread.sleep(50);
                    count -= 50;
                }
                // count falls from 300000 to below 0 in steps of 50, so at most 6001 sleeps run;
                // lastResult is null here if nothing arrived by then.
                return lastResult;
            }
        }
        // Without generalService no upload is attempted, and whatever earlier result is held,
        // possibly null, is returned.
        return lastResult;
    }

    public static DataReportResult setLastResult(DataReportResult r) {
        lastResult = r;
        return r;
    }

    public static DataReportResult getLastResult() {
        return lastResult;
    }
}
