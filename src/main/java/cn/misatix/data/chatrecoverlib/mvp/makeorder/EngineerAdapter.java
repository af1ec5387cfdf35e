/*
 * Binds each EngineerBean to one item_wx_coder row in a list. Glide loads the avatar into
 * iv_header and crops it to a circle, then the name, a level badge, the skill line and the
 * recovered-order count are filled in. The level picks one of three combinations of label, text
 * colour and background.
 */
package cn.misatix.data.chatrecoverlib.mvp.makeorder;

import android.graphics.Color;
import android.widget.ImageView;

import cn.belvotor.chat.recovery.manager.NonNull3;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.http.core.bean.order.EngineerBean;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class EngineerAdapter extends BaseQuickAdapter<EngineerBean, BaseViewHolder> {

    public EngineerAdapter() {
        super(R.layout.item_wx_coder);
    }

    @Override
    public void convert(@NonNull3 BaseViewHolder helper, EngineerBean item) {
        ImageView imageView = (ImageView) helper.getView(R.id.iv_header);
        item.getAvatar();
        Glide.with(imageView).load(item.getAvatar()).circleCrop().into(imageView);
        helper.setText(R.id.tv_name, item.getName());
        // Levels 3 and 4 get their own badges; every other value, such as 0, 1, 2 or 5, falls to
        // the ordinary-engineer badge. Level 4 and the default share a text colour and differ only
        // in label and background.
        switch (item.getLevel()) {
            case 3:
                helper.setText(R.id.tv_level, "中级工程师");
                helper.setTextColor(R.id.tv_level, Color.parseColor("#070C30"));
                helper.setBackgroundResource(R.id.tv_level, R.drawable.shape_bg_level_engineer1);
                break;
            case 4:
                helper.setText(R.id.tv_level, "高级工程师");
                helper.setTextColor(R.id.tv_level, Color.parseColor("#A46656"));
                helper.setBackgroundResource(R.id.tv_level, R.drawable.shape_bg_level_engineer);
                break;
            default:
                helper.setText(R.id.tv_level, "普通工程师");
                helper.setTextColor(R.id.tv_level, Color.parseColor("#A46656"));
                helper.setBackgroundResource(R.id.tv_level, R.drawable.shape_bg_level_engineer2);
                break;
        }
        helper.setText(R.id.tv_content, "擅长：" + item.getSkill());
        helper.setText(R.id.tv_nums, item.getRecover_order_number() + "");
    }

}
