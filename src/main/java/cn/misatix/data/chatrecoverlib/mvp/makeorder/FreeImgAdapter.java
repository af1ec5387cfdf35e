/*
 * Shows a list of image sources, one item_free_wx_img row per String, with Glide loading each
 * string into iv_img through the adapter's context.
 */
package cn.misatix.data.chatrecoverlib.mvp.makeorder;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.misatix.data.chatrecoverlib.R;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class FreeImgAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public FreeImgAdapter() {
        super(R.layout.item_free_wx_img);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, String item) {
        ImageView iv_img = (ImageView) helper.getView(R.id.iv_img);
        // Glide reads the String as a URL, file path or URI.
        Glide.with(getContext()).load(item).into(iv_img);
    }


}
