// Stand-in for the banner library 1.4 API (com.youth.banner; the served 2.x has another API): shows the items one after another in an ImageView, switching every delay.
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    private final ImageView imageView;
    private final List<Object> images = new ArrayList<>();
    private ImageLoader imageLoader;
    private int delayTime = 2000;
    private int current;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            current = (current + 1) % images.size();
            show();
            postDelayed(this, delayTime);
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Banner setImages(List<?> list) {
        images.clear();
        images.addAll(list);
        return this;
    }

    public Banner setImageLoader(ImageLoader loader) {
        imageLoader = loader;
        return this;
    }

    public Banner setDelayTime(int delay) {
        delayTime = delay;
        return this;
    }

    /**
     * Ignored here, as are the indicator gravity and the page limit below; the library's Banner
     * pages through a ViewPager with indicators, which this single ImageView has none of.
     */
    public Banner setBannerStyle(int style) {
        return this;
    }

    public Banner setIndicatorGravity(int gravity) {
        return this;
    }

    public Banner setOffscreenPageLimit(int limit) {
        return this;
    }

    public Banner start() {
        removeCallbacks(next);
        current = 0;
        if (!images.isEmpty()) {
            show();
            postDelayed(next, delayTime);
        }
        return this;
    }

    private void show() {
        imageLoader.displayImage(getContext(), images.get(current), imageView);
    }
}
