/*
 * RecyclerView whose height is capped by the maxHeight attribute of the MaxRecyclerView styleable.
 * onMeasure replaces any incoming height spec with an AT_MOST spec of maxHeight. Content shorter
 * than the cap therefore measures to its own height, and taller content stops at the cap. Built
 * with only a Context, no attributes are read and the cap stays 0.
 */
package cn.misatix.data.chatrecoverlib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.misatix.data.chatrecoverlib.R;

public class MaxHeightRecyclerView extends RecyclerView {
    public int maxHeight=0;

    public final void readAttributes(Context context, AttributeSet attrs){
        TypedArray typedArray =context.obtainStyledAttributes(attrs, R.styleable.MaxRecyclerView);
        // maxHeight is passed as the default, so a missing attribute keeps 0; getLayoutDimension
        // also accepts match_parent and wrap_content as their negative constants.
        maxHeight=typedArray.getLayoutDimension(R.styleable.MaxRecyclerView_maxHeight,maxHeight);
        typedArray.recycle();
    }

    public MaxHeightRecyclerView(@NonNull Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public MaxHeightRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }
    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // The parent's height spec is ignored, so even an exact height from the layout is
        // replaced; with maxHeight 600 the list measures at most 600 px.
        int maxHeightSpec= MeasureSpec.makeMeasureSpec(maxHeight,MeasureSpec.AT_MOST);
        heightSpec=maxHeightSpec;
        new StringBuilder().append("height:").append(maxHeightSpec);
        new StringBuilder().append("mMaxHeight:").append(maxHeight);
        super.onMeasure(widthSpec, heightSpec);
    }
}
