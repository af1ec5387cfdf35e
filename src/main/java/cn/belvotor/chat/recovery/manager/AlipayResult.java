/*
 * Splits the raw string on ";" and reads each known key's text between "={" and the last "}" of
 * its item. A null or empty input leaves all three fields null.
 */
package cn.belvotor.chat.recovery.manager;

import android.text.TextUtils;

/**
 * Result string of an Alipay app payment, "resultStatus={9000};memo={...};result={...}".
 * 9000 paid, 4000 failed, 6001 cancelled, 6002 network error.
 */
public class AlipayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public AlipayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) return;
        for (String item : rawResult.split(";")) {
            if (item.startsWith("resultStatus={")) resultStatus = getValue(item, "resultStatus");
            if (item.startsWith("result={")) result = getValue(item, "result");
            if (item.startsWith("memo={")) memo = getValue(item, "memo");
        }
    }

    private String getValue(String content, String key) {
        // For example, "resultStatus={9000}" gives start index 12 + 2 = 14 and end index 18, which
        // yields "9000".
        return content.substring(key.length() + 2, content.lastIndexOf("}"));
    }

    public String getResultStatus() {
        // A missing status becomes "", while getMemo and getResult may return null.
        return resultStatus == null ? "" : resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }
}
