package cn.belvotor.chat.recovery.manager;

import android.os.Environment;

/**
 * Where chat, friend and member exports are written (ends with a separator).
 */
public class AppConstant {
    public static final String EXPORT_DIR = Environment.getExternalStorageDirectory().getPath() + "/Download/ChatExport/";
}
