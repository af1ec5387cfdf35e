/*
 * Adapter that turns each string of a list into one marquee row. The list is kept as given, not
 * copied, so getCount follows its current size.
 */
package cn.belvotor.chat.recovery.manager;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Marquee items that are plain lines of text.
 */
public class MarqueeAdapter extends SimpleItemAdapter {

    public List<String> texts;

    public MarqueeAdapter(List<String> texts) {
        this.texts = texts;
    }

    @Override
    public int getCount() {
        // texts must not be null, or this throws.
        return texts.size();
    }

    @Override
    public View getView(int position, Context context, ViewGroup parent) {
        // A new TextView is made on every call; none is reused. Single-line with an end ellipsis,
        // so long text is cut rather than wrapped.
        TextView textView = new TextView(context);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextColor(0xFF666666);
        textView.setText(texts.get(position));
        return textView;
    }
}
