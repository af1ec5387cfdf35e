/*
 * Holds a report or key response as strings with plain accessors and two derived answers.
 * getStatusCode maps the inherited success flag, errorCode and appKey onto the STATUS_ constants,
 * while isSuccess looks only at status.
 */
package cn.belvotor.chat.recovery.manager;

public class ReportResponse extends BaseResponse2 {
    public static final String APPKEY_ERROR_CODE = "APPKEY_ERROR";
    public static final int STATUS_APPKEY_ERROR = 3;
    public static final int STATUS_INVALID = 2;
    public static final int STATUS_VALID = 1;
    public static final String SUCCESS_CODE = "SUCCESS";
    public String appKey;
    /**
     * Starts as "" rather than null, so getData returns "" until setData is called.
     */
    public String data = "";
    public String extra;
    public String message;
    public String resultCode;
    public String sign;
    public String status;
    public String token;
    public String userId;

    public void setMessage(String str) {
        this.message = str;
    }

    public String getData() {
        return this.data;
    }

    public void setData(String str) {
        this.data = str;
    }

    public void setAppKey(String str) {
        this.appKey = str;
    }

    /**
     * On failure it returns 3 when errorCode equals APPKEY_ERROR and 2 otherwise. On success it
     * returns 1 only with a non-empty appKey, so a success without a key still reports 2.
     */
    public int getStatusCode() {
        if (!this.success) {
            return APPKEY_ERROR_CODE.equals(this.errorCode) ? 3 : 2;
        }
        if (!StringUtils2.isEmpty(this.appKey)) {
            return 1;
        }
        return 2;
    }

    public void setStatus(String str) {
        this.status = str;
    }

    /**
     * Ignores the inherited success flag and is true only for the exact string "1", so both null
     * and "01" give false.
     */
    public boolean isSuccess() {
        return "1".equals(this.status);
    }

    /**
     * A result code that was never set reads as "0".
     */
    public String getResultCode() {
        String str = this.resultCode;
        if (str == null) {
            return "0";
        }
        return str;
    }

    public String getAppKey() {
        return this.appKey;
    }

    public void setResultCode(String str) {
        this.resultCode = str;
    }

    public void setSign(String str) {
        this.sign = str;
    }

    public String getMessage() {
        return this.message;
    }

    public String getStatus() {
        return this.status;
    }

    public void setExtra(String str) {
        this.extra = str;
    }

    public void setToken(String str) {
        this.token = str;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String str) {
        this.userId = str;
    }

    public String getSign() {
        return this.sign;
    }

    public String getExtra() {
        return this.extra;
    }

    public String getToken() {
        return this.token;
    }
}
