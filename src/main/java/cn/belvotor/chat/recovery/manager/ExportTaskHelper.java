package cn.belvotor.chat.recovery.manager;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The export notice of the old export settings: how many files the export takes.
 */
public class ExportTaskHelper {
    public final Context context;
    public String message = "";

    public ExportTaskHelper(Context context) {
        this.context = context;
    }

    public void startExport(int count, int type, String source) {
        message = "本次导出" + count + "个文件";
    }

    public void show() {
        new AlertDialog.Builder(context).setTitle("导出").setMessage(message).setPositiveButton("知道了", null).show();
    }
}
