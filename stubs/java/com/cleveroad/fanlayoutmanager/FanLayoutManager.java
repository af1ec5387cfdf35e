// Stand-in for fan-layout-manager (not served here): a RecyclerView layout manager that lays out nothing special.
package com.cleveroad.fanlayoutmanager;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class FanLayoutManager extends RecyclerView.LayoutManager {
    public FanLayoutManager(Context context) {
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
