/*
 * Mutable holder for the common parts of a server response: status code, headers, server request
 * id, and request and response times. toString prints the code, headers and request id.
 */
package cn.belvotor.chat.recovery.manager;

import java.util.Map;

public class OssResult {

  /**
   * 响应头。
   */
  public Map<String, String> responseHeader;
  /**
   * 状态码。
   */
  public int statusCode = 0;
  /**
   * 服务器返回的requestId。
   */
  public String requestId;
  /**
   * 请求时间
   */
  public Long requestTime;
  /**
   * 响应时间
   */
  public Long responseTime;

  public void setResponseTime(Long responseTime) {
    // A null or zero time is ignored and any earlier value is kept. For example,
    // setResponseTime(0L) after setResponseTime(5L) leaves 5.
    if (responseTime != null && responseTime != 0)
      this.responseTime = responseTime;
  }

  public Long getRequestTime() {
    return requestTime;
  }

  public String getRequestId() {
    return requestId;
  }

  public Map<String, String> getResponseHeader() {
    return responseHeader;
  }

  public Long getResponseTime() {
    return responseTime;
  }

  /**
   * Same rule as for the response time: a null or zero value does not overwrite.
   */
  public void setRequestTime(Long requestTime) {
    if (requestTime != null && requestTime != 0)
      this.requestTime = requestTime;
  }

  public int getStatusCode() {
    return statusCode;
  }

  public void setRequestId(String requestId) {
    this.requestId = requestId;
  }

  public void setResponseHeader(Map<String, String> responseHeader) {
    this.responseHeader = responseHeader;
  }

  public void setStatusCode(int statusCode) {
    this.statusCode = statusCode;
  }

  @Override
  public String toString() {
    return String.format("OSSResult<%s>: \nstatusCode:%d,\nresponseHeader:%s,\nrequestId:%s",
        super.toString(), statusCode, responseHeader.toString(), requestId);
  }
}
