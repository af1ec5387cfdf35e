package cn.belvotor.chat.recovery.manager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Items of a MarqueeView: how many there are and the view of each.
 */
public abstract class SimpleItemAdapter {

    public abstract int getCount();

    public abstract View getView(int position, Context context, ViewGroup parent);
}
