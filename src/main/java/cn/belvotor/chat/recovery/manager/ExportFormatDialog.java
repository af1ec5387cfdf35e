/*
 * Builds a fresh system AlertDialog on each show call, listing three formats and mapping the
 * tapped index to one listener method. showDialog is only another name for show.
 */
package cn.belvotor.chat.recovery.manager;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Asks which format to export in: text, Word document or web page.
 */
public class ExportFormatDialog {
    public final Context context;
    public ExportTypeListener exportTypeListener;

    public interface ExportTypeListener {
        void onExportTxt();

        void onExportDoc();

        void onExportHtml();
    }

    public ExportFormatDialog(Context context) {
        this.context = context;
    }

    public void setExportTypeListener(ExportTypeListener listener) {
        exportTypeListener = listener;
    }

    public void show() {
        new AlertDialog.Builder(context).setTitle("选择导出格式").setItems(new String[]{"TXT文本", "DOC文档", "HTML网页"}, (dialog, which) -> {
            // With no listener, the tap still closes the list but nothing else happens.
            if (exportTypeListener == null) {
                return;
            }
            // Index 0 is TXT and 1 is DOC; any other index, here only 2, goes to HTML.
            if (which == 0) {
                exportTypeListener.onExportTxt();
            } else if (which == 1) {
                exportTypeListener.onExportDoc();
            } else {
                exportTypeListener.onExportHtml();
            }
        }).show();
    }

    public void showDialog() {
        show();
    }
}
