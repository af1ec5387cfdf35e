/*
 * Two null-safe mappers between this package's report types and the RPC model, copying three
 * fields each way.
 */
package cn.belvotor.chat.recovery.manager;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

/**
 * Copies a report to the RPC request and the RPC result back to an answer; null stays null.
 */
public class ReportConverter {
    /**
     * Null input returns null rather than an empty request, so callers must check.
     */
    public static DataReportRequest toRequest(ReportInput input) {
        if (input == null) {
            return null;
        }
        DataReportRequest request = new DataReportRequest();
        request.bizType = input.bizType;
        // The maps are assigned, not copied, so the request shares them with the input.
        request.bizData = input.bizData;
        request.deviceData = input.deviceData;
        return request;
    }

    public static ApiResponse toResponse(DataReportResult result) {
        if (result == null) {
            return null;
        }
        ApiResponse response = new ApiResponse();
        response.success = result.success;
        response.resultCode = result.resultCode;
        response.resultData = result.resultData;
        return response;
    }
}
