/*
 * Keeps one lazily created instance holding the application context, and offers static helpers
 * that run a shell command, check for a root binary and fetch a device id. runCommand starts the
 * process, reads only the first line of its standard output, writes "exit" to its input, waits for
 * it to end and destroys it. isRooted uses runCommand to list the first su binary it finds.
 */
package cn.belvotor.chat.recovery.manager;

import android.content.Context;
import android.text.TextUtils;

import com.ta.utdid2.device.UTDevice;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;

public class AppEnvironment {
    public Context context;

    public static AppEnvironment instance;

    public static AppEnvironment getInstance() {
        if (instance == null) {
            instance = new AppEnvironment();
        }
        return instance;
    }

    /**
     * Only the application context is stored, so this long-lived instance does not hold on to an
     * Activity.
     */
    public void init(Context context, ConfigStore settings) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public ConfigStore getSettings() {
        return ConfigStore.getInstance();
    }

    /**
     * Returns the first output line, or "" if the process cannot start. readLine yields null on
     * empty output, so callers may get null. A null process leads to a NullPointerException that
     * the second catch absorbs.
     */
    public static String runCommand(String[] command) {
        String output = "";
        DataOutputStream os = null;
        Process process = null;
        try {
            ProcessBuilder builder = new ProcessBuilder(command);
            builder.redirectErrorStream(false);
            process = builder.start();
            os = new DataOutputStream(process.getOutputStream());
            DataInputStream osRes = new DataInputStream(process.getInputStream());
            output = osRes.readLine();
            os.writeBytes("exit\n");
            os.flush();
            process.waitFor();
        } catch (Throwable e) {
        }
        try {
            process.destroy();
        } catch (Exception ignored) {
        }
        return output;
    }

    public static boolean isRooted() {
        String[] paths = {"/system/xbin/", "/system/bin/", "/system/sbin/", "/sbin/", "/vendor/bin/"};
        try {
            for (String path : paths) {
                String suPath = path + "su";
                if (new File(suPath).exists()) {
                    String[] cmd = { "ls", "-l", suPath};
                    String result = runCommand(cmd);
                    // True only when "root" occurs at least twice in the listing. For example,
                    // owner and group both "root" give differing first and last indexes. Only the
                    // first existing path is checked.
                    return !TextUtils.isEmpty(result) && result.indexOf("root") != result.lastIndexOf("root");
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Returns "" when UTDevice throws, after reporting the error and logging it under
     * "third"/"GetUtdidEx".
     */
    public String getUtdid() {
        String utdid = "";
        try {
            utdid = UTDevice.getUtdid(context);
        } catch (Throwable e) {
            ErrorReporter.report(e);
            TrackingLogger.log("third", "GetUtdidEx", e);
        }
        return utdid;
    }


}
