/*
 * Shows a list of layout resources as still images in a ViewPager. Each page inflates its layout,
 * fills in the app name where the layout has the matching text views, draws the view into a bitmap
 * and shows that bitmap in a new ImageView. getItemPosition makes every page rebuild on refresh,
 * and destroyItem recycles each page's bitmap before removing it.
 */
package cn.misatix.data.chatrecoverlib.mvp.backup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import cn.misatix.data.chatrecoverlib.R;

import com.blankj.utilcode.util.ImageUtils;

import java.util.List;

public class ImageViewPagerAdapter extends PagerAdapter {
    public Context context;
    /**
     * Each entry is a layout resource id, and the list size is the page count.
     */
    public List<Integer> layoutIds;

    public ImageViewPagerAdapter(Context context, List<Integer> layoutIds) {
        this.context = context;
        this.layoutIds = layoutIds;
    }

    @Override
    public int getCount() {
        return layoutIds.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The page object handed to the pager is this ImageView, not the inflated layout, which is
        // why isViewFromObject compares it by identity.
        ImageView imageView = new ImageView(context);

        // The layout is inflated without a parent and is never added to the container; it exists
        // only to be drawn into a bitmap.
        View view = LayoutInflater.from(context).inflate(layoutIds.get(position), null, false);
        TextView tvAppNameProvider = (TextView) view.findViewById(R.id.tv_app_name_provider);
        if (tvAppNameProvider != null) {
            // Only layouts that contain this view get the text; with an app name of X it reads
            // "由X提供".
            tvAppNameProvider.setText("由" + context.getResources().getString(R.string.app_name) + "提供");
        }
        TextView tvUseApp = view.findViewById(R.id.tv_use_app);
        if (tvUseApp != null) {
            tvUseApp.setText("使用" + context.getResources().getString(R.string.app_name));
        }
        // The page keeps a snapshot of the layout, so the text set above is fixed into the image.
        Bitmap bitmap = ImageUtils.view2Bitmap(view);
        imageView.setImageBitmap(bitmap);
        container.addView(imageView);
        return imageView;
    }

    /**
     * 返回POSITION_NONE，刷新数据时所有页面都会重新创建
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Any failure while recycling, such as a missing or non-bitmap drawable, is caught so the
        // view is still removed below.
        try {
            View view = (View) object;
            ImageView imageView = (ImageView) view;
            BitmapDrawable bitmapDrawable = (BitmapDrawable) imageView.getDrawable();
            // Recycling frees the bitmap at once; this is safe here because getItemPosition forces
            // the page to be rebuilt from scratch rather than reused.
            bitmapDrawable.getBitmap().recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        container.removeView((View) object);
    }
}
