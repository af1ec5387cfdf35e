// Stand-in for layoutmanagergroup's EchelonLayoutManager (not served here): a RecyclerView layout manager that lays out nothing special.
package com.dingmouren.layoutmanagergroup.echelon;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class EchelonLayoutManager extends RecyclerView.LayoutManager {
    public EchelonLayoutManager(Context context) {
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
