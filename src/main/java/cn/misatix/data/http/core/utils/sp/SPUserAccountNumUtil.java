/*
 * Reads and writes integer counts in their own preferences file. get and set touch single keys,
 * and setUserAccountNum stores a whole server list in one edit. get and set take the full key,
 * while setUserAccountNum adds the "type_" prefix itself, so a server entry is read back with
 * get("type_" + its type, default).
 */
package cn.misatix.data.http.core.utils.sp;

import static android.content.Context.MODE_PRIVATE;

import android.content.SharedPreferences;

import java.util.List;

import cn.misatix.data.http.core.HttpCoreBaseLibInitializer;
import cn.misatix.data.http.core.bean.main.GetUserAccountNum;

/**
 * The user's per-type counts ("type_" + type, e.g. type_recover_free_num) in the
 * "sp_about_user_account_num" preferences file.
 */
public class SPUserAccountNumUtil {
    public static final String XML_ACCOUNT_NUM_NAME = "sp_about_user_account_num";

    private static SharedPreferences sp() {
        return HttpCoreBaseLibInitializer.getInstance().getSharedPreferences(XML_ACCOUNT_NUM_NAME, MODE_PRIVATE);
    }

    public static int get(String key, int defaultNum) {
        return sp().getInt(key, defaultNum);
    }

    public static void set(String key, int num) {
        sp().edit().putInt(key, num).apply();
    }

    /**
     * The list must not be null. If a type appears twice, the later entry's num wins, and types
     * not in the list keep their stored counts.
     */
    public static void setUserAccountNum(List<GetUserAccountNum> list) {
        SharedPreferences.Editor editor = sp().edit();
        for (GetUserAccountNum accountNum : list) {
            editor.putInt("type_" + accountNum.getType(), accountNum.getNum());
        }
        editor.apply();
    }
}
