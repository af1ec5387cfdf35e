/*
 * Entry points for building a guide on an activity or fragment, plus resetting a stored per-key
 * flag.
 */
package cn.belvotor.chat.recovery.manager;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;

public class NewbieGuideHelper {
    public static final String PREFS_NAME = "NewbieGuide";
    public static final int VALUE_NONE = -1;
    public static final int VALUE_SHOWN = 1;

    /**
     * Stores 0 under the key in the private NewbieGuide preferences, a value that is neither
     * VALUE_NONE nor VALUE_SHOWN. apply() writes asynchronously.
     */
    public static void resetFlag(Context context, String str) {
        context.getSharedPreferences(PREFS_NAME, 0).edit().putInt(str, 0).apply();
    }

    public static GuideBuilder forActivity(Activity activity) {
        return new GuideBuilder(activity);
    }

    public static GuideBuilder with(Activity activity) {
        return forActivity(activity);
    }

    public static GuideBuilder forFragment(Fragment fragment) {
        return new GuideBuilder(fragment);
    }

    public static GuideBuilder forSupportFragment(androidx.fragment.app.Fragment fragment) {
        return new GuideBuilder(fragment);
    }
}
