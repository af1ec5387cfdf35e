/*
 * Keeps a single Toast with a custom layout, built once on the application context when the class
 * loads. Each show method restyles that same view (text colour, background and, in one case,
 * boldness) and then shows the shared toast, so each call overwrites the previous call's styling
 * and text.
 */
package cn.belvotor.chat.recovery.manager;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.misatix.data.business.base.R;

public class ToastUtils {

    public static Context appContext;
    public static Toast toast;

    //自定义Toast视图
    public static View toastView;
    public static TextView contentView;
    public static FrameLayout backgroundLayout;

    static {
        // Everything here runs at class load, so AppGlobals2.getApplication() must already return
        // a usable context.
        appContext = AppGlobals2.getApplication();
        toastView = LayoutInflater.from(appContext).inflate(R.layout.layout_toast_freenum, null);
        contentView = toastView.findViewById(R.id.tv_content);
        backgroundLayout = toastView.findViewById(R.id.fl_toast);
        toast = new Toast(appContext);
        toast.setDuration(Toast.LENGTH_SHORT);
        // The toast is pinned bottom-centre and raised 500 px from the bottom edge.
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 500);
        toast.setView(toastView);
    }

    /**
     * The duration is not set here, so it keeps whatever the last duration-taking call set, which
     * is LENGTH_SHORT until one of them runs.
     */
    public static void showToast(String msg){
        contentView.setTextColor(Color.parseColor("#ffffff"));
        contentView.getPaint().setFakeBoldText(false);
        backgroundLayout.setBackgroundResource(R.drawable.base_shape_toast);
        contentView.setText(msg);
        toast.show();
    }

    public static void showToastWithDuration(String msg, int duration){
        contentView.setText(msg);
        contentView.setTextColor(Color.parseColor("#ffffff"));
        backgroundLayout.setBackgroundResource(R.drawable.base_shape_toast);
        // The duration stays on the shared toast and also applies to later showToast calls.
        toast.setDuration(duration);
        toast.show();
    }

    public static void showErrorToast(String msg, int duration){
        contentView.setText(msg);
        contentView.setTextColor(Color.parseColor("#f70101"));
        backgroundLayout.setBackgroundResource(R.drawable.base_shape_read_toast);
        toast.setDuration(duration);
        toast.show();
    }
}
