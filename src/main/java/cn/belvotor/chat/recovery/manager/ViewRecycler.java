/*
 * Keeps a parent ViewGroup's child views in step with a list of items and reuses removed views
 * through a pool. Subclasses supply createView and bindView. Callers change items with addItem or
 * setItem, then call refresh. refresh trims or adds views until there is one view per item, then
 * binds each item to the view at the same index. removeViews takes views from the end, returns
 * those not tagged as non-cacheable to a lazily created pool of capacity 12, and detaches them
 * from the parent. obtainView takes from that pool before creating a new view.
 */
package cn.belvotor.chat.recovery.manager;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.util.Pools;

import com.qmuiteam.qmui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @param <T> item数据类型
 * @param <V> view类型
 */
public abstract class ViewRecycler<T, V extends View> {
    /**
     * 需要填充item的数据集合
     */
    public List<T> items = new ArrayList<>();

    /**
     * 依附于item数据的view
     */
    public List<V> views = new ArrayList<>();

    /**
     * 父容器
     */
    public ViewGroup parent;

    /**
     * 缓存池
     */
    public Pools.Pool<V> viewPool;


    public ViewRecycler(ViewGroup parent) {
        this.parent = parent;
    }


    /**
     * 获得指定index的item数据，越界时返回null
     */
    public T getItem(int index) {
        if (items == null) {
            return null;
        }
        if (index < 0 || index >= items.size()) {
            return null;
        }
        return items.get(index);
    }

    public ViewRecycler<T, V> addItem(T item) {
        items.add(item);
        return this;
    }


    public void clear() {
        items.clear();
        // clear alone doesn't redraw; it detaches every view directly.
        removeViews(views.size());
    }


    /**
     * 移除指定数量个数的view
     *
     * @param count 移除数量
     */
    public void removeViews(int count) {
        // Works from the end of views and stops when either count or the list runs out, so a count
        // larger than the list removes every view.
        for (int i = views.size(); i > 0 && count > 0; i--, count--) {
            View view = views.remove(i - 1);

            //放到缓存池
            if (viewPool == null) {
                viewPool = new Pools.SimplePool<>(12);
            }
            //有些view是"不准缓存到Recycler中再取出使用 "的,这里拿出来判断一下
            Object tag = view.getTag(R.id.qmui_view_can_not_cache_tag);
            // Untagged views and views tagged false go back to the pool. A failed release is
            // ignored, and the view is still removed from the parent.
            if (tag == null || !(boolean) tag) {
                try {
                    viewPool.release((V) view);
                } catch (Exception ignored) {
                }
            }

            //然后从父布局移除
            parent.removeView(view);
        }
    }


    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    /**
     * 从缓存池里寻找可复用的view
     * 没有可用的就调用createView创建新的
     *
     * @return 返回列表项View
     */
    public final V obtainView() {
        View view = viewPool != null ? viewPool.acquire() : null;
        return view == null ? createView(parent) : (V) view;
    }


    /**
     * 创建新的view控件
     */
    public abstract V createView(ViewGroup parent);


    /**
     * 绑定item数据
     *
     * @param itemData 数据项
     * @param itemView 列表item View
     * @param position 表示要显示数据中的位置，可以根据这个值去获取数据集合中的数据
     */
    public abstract void bindView(T itemData, V itemView, int position);


    /**
     * 获取列表的所有view
     *
     * @return 返回view集合
     */
    public List<V> getViews() {
        return views;
    }

    /**
     * 刷新列表，调用此方法更新ui界面
     */
    public void refresh() {
        int dataCount = items.size();
        int paneCount = views.size();
        // Example: 5 views and 3 items removes the last 2 views; 2 views and 3 items adds one
        // obtained view.
        if (paneCount > dataCount) {
            removeViews(paneCount - dataCount);


        } else if (paneCount < dataCount) {
            for (int i = 0; i < dataCount - paneCount; i++) {
                V view = obtainView();
                parent.addView(view);
                views.add(view);
            }

        }
        // Every item is rebound, not only new ones, so views already shown or taken from the pool
        // display current data.
        for (int i = 0; i < dataCount; i++) {
            V view = views.get(i);
            bindView(items.get(i), view, i);
        }
        //确保UI刷新
        parent.invalidate();
        parent.requestLayout();
    }

    public void setItem(int index, T t) throws IllegalAccessException {
        if (index >= items.size() || index < 0) {
            // Only an existing index can be replaced, and the new data appears only after refresh.
            throw new IllegalAccessException("替换数据不存在");
        }
        items.set(index, t);
    }
}
