// Stand-in for the Alipay security report RPC (not served here): one data report as it is uploaded.
package com.alipay.tscenter.biz.rpc.report.general.model;

import java.util.Map;

public class DataReportRequest {
    public String bizType;
    public Map<String, String> bizData;
    public Map<String, String> deviceData;
}
