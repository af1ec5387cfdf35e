// Stand-in for the swipe-back library's layout (not served here): wraps a page's content and holds its swipe
// settings and listeners; it tracks no gestures.
package cn.belvotor.chat.recovery.manager;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeBackLayout extends FrameLayout {
    final List<SwipeListener> listeners = new ArrayList<>();
    View contentView;

    public SwipeBackLayout(Context context) {
        super(context);
    }

    public View getContentView() {
        return contentView;
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public void removeSwipeListener(SwipeListener listener) {
        listeners.remove(listener);
    }
}
