/*
 * Sends one report, possibly blocking, and tests a raw result string.
 */
package cn.belvotor.chat.recovery.manager;

import org.json.JSONException;

/**
 * 结果校验器：判断一条上报结果是否成功
 */
public interface ResultChecker {

    ApiResponse report(ReportInput input) throws InterruptedException;

    boolean isValid(String result) throws JSONException;
}
