package cn.belvotor.chat.recovery.manager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** Makes the items of one view type span a whole row of a grid (headers in a photo grid). */
public class GridSpanHelper {
    /** Keeps the span lookup already set for the other types, so calls for several types add up. */
    public static void setFullSpan(RecyclerView recyclerView, final RecyclerView.Adapter<?> adapter, final int viewType) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (!(manager instanceof GridLayoutManager)) {
            return;
        }
        final GridLayoutManager grid = (GridLayoutManager) manager;
        final GridLayoutManager.SpanSizeLookup previous = grid.getSpanSizeLookup();
        grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter.getItemViewType(position) == viewType) {
                    return grid.getSpanCount();
                }
                return previous.getSpanSize(position);
            }
        });
    }
}
