/*
 * Prunes a directory of daily log files. cleanOldLogs sorts the file names and never touches
 * today's yyyyMMdd.log. It reads the newest remaining file, wraps its text in a small JSON error
 * object and asks the ResultChecker to judge it. Every older file is deleted. The newest remaining
 * file is deleted too when the checker accepts it and kept when it rejects it.
 */
package cn.belvotor.chat.recovery.manager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @title: LogCleaner
 * @description: 日志清理类
 */
public final class LogCleaner {

    public File logDir = null;             // 日志目录
    public ResultChecker resultChecker = null;  // 结果校验器

    /**
     * 构造函数
     * @param fileName 日志目录路径
     * @param resultChecker 结果校验器
     */
    public LogCleaner(String fileName,ResultChecker resultChecker) {
        this.logDir = new File(fileName);
        this.resultChecker = resultChecker;
    }

    /**
     * 构建错误JSON对象
     * @param string 错误信息
     * @return JSON格式的错误信息
     */
    public static String buildErrorJson(String string) {
        // Builds an object with "type" set to "id" and "error" set to the given text. Any
        // exception while filling it returns an empty string instead.
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("type", "id");
            jSONObject.put("error", string);
        } catch (Exception e) {
            return "";
        }
        return jSONObject.toString();
    }

    /**
     * 开始清理线程
     */
    public final void startCleanupThread() {
        // Each call starts a new thread running a CleanupTask that holds this instance.
        // cleanOldLogs is synchronized, so runs on the same instance do not interleave.
        Thread thread = new Thread(new CleanupTask(this));
        thread.start();
    }

    /**
     * 执行清理旧日志
     * @throws JSONException JSON异常
     */
    public final synchronized void cleanOldLogs() throws JSONException {
        if (this.logDir == null) return;

        // Returns early for a missing path, a plain file or an empty directory, so the list built
        // below has at least one entry.
        if (!this.logDir.exists()
                || !this.logDir.isDirectory()
                || this.logDir.list().length == 0) {
            return;
        }

        List<String> logList = new ArrayList<String>();
        String[] logs = this.logDir.list();
        for (String str : logs) {
            logList.add(str);
        }
        // Names sort as strings; for yyyyMMdd.log names this puts the oldest first and the newest
        // last.
        Collections.sort(logList);

        String highestFile = logList.get(logList.size() - 1);
        int logListSize = logList.size();
        Date currentDate = Calendar.getInstance().getTime();
        String dateFormat = new SimpleDateFormat("yyyyMMdd").format(currentDate);
        // Only an exact match with the current day's yyyyMMdd.log name counts as today's log.
        boolean isHighestFile = highestFile.equals(dateFormat + ".log");

        // Today's log is spared: the candidate moves to the file before it and the delete range
        // shrinks by one. If today's log is the only file, nothing is removed.
        if (isHighestFile) {
            if (logList.size() < 2) return;
            highestFile = logList.get(logList.size() - 2);
            logListSize--;
        }

        // The candidate file's text is wrapped by buildErrorJson, and that JSON string is what the
        // checker sees.
        String jsonContent = buildErrorJson(FileTextReader.readFileText(this.logDir.getAbsolutePath(), highestFile));
        boolean checkResult = this.resultChecker.isValid(jsonContent);
        // A rejected candidate is spared by shrinking the range once more. Example: with A, B, C
        // and today's T, the range is 3 (A, B, C); if C fails the check it becomes 2, so only A
        // and B are deleted.
        if (!checkResult) {
            logListSize--;
        }
        // Deletes the first logListSize sorted names; the boolean returned by delete is not
        // checked.
        for (int i = 0; i < logListSize; i++) {
            String file = logList.get(i);
            new File(this.logDir, file).delete();
        }
    }

    /**
     * 静态清理方法
     * @param instance 日志清理器实例
     * @throws JSONException JSON异常
     */
    public static void cleanUp(LogCleaner instance) throws JSONException {
        // Static entry point that delegates to cleanOldLogs on the given instance.
        instance.cleanOldLogs();
    }

}
