/*
 * A popup that inflates its layout in the super call, fills the path, time and size text views,
 * and then sets a translucent background and outside-touch dismissal.
 */
package cn.belvotor.chat.recovery.manager;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Drop-down under the preview's title bar showing the file's path, creation time and size.
 */
public class FileInfoPop extends PopupWindow {

    public FileInfoPop(Context context, String path, String time, String size) {
        // WRAP_CONTENT sizes the popup to its content, and true makes it focusable so it takes key
        // events such as back.
        super(LayoutInflater.from(context).inflate(R.layout.pop_file_info, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View view = getContentView();
        ((TextView) view.findViewById(R.id.tv_path)).setText(path);
        ((TextView) view.findViewById(R.id.tv_time)).setText(time);
        ((TextView) view.findViewById(R.id.tv_size)).setText(size);
        // 0xCC000000 is black at alpha 0xCC, about 80% opaque. A background drawable is also what
        // lets outside touches dismiss the popup on older platforms.
        setBackgroundDrawable(new ColorDrawable(0xCC000000));
        setOutsideTouchable(true);
    }
}
