package cn.belvotor.chat.recovery.manager;

import android.os.Environment;

import java.io.File;

/**
 * The security SDK's JSON store of one name: the system property of that name, else the file
 * .SystemConfig/<name> on shared storage; null when neither holds it.
 */
public class LocalStore {
    public static String read(String name) {
        String stored = System.getProperty(name);
        if (stored != null || !StorageUtil.isExternalStorageAvailable()) {
            return stored;
        }
        return FileTextReader.readFileText(new File(Environment.getExternalStorageDirectory(), ".SystemConfig").getPath(), name);
    }
}
