package cn.belvotor.chat.recovery.manager;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import java.util.Calendar;
import java.util.Date;

/** Small helpers of the recovery list screens. */
public class CommonUtil {
    /** Opens this app's page in a market app; does nothing when there is none. */
    public static void goAppMarket(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no market installed
        }
    }

    /** 00:00:00.000 of date's day, in millis. */
    public static long getDayStartMillis(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** 23:59:59.999 of date's day, in millis. */
    public static long getDayEndMillis(Date date) {
        return getDayStartMillis(date) + 24L * 60 * 60 * 1000 - 1;
    }

    /** An empty view of the given height (px), as list footer space. */
    public static View createFooterView(Context context, int height) {
        View view = new View(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return view;
    }
}
