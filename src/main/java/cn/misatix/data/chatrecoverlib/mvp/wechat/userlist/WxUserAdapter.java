/*
 * Binds each WxUserBean to one row of item_wx_user for the account list: the nickname, phone and
 * id labels each get a fixed Chinese prefix, and the head_url image is loaded into the header
 * view. BaseQuickAdapter calls convert for each row it binds; the list itself is handed in by the
 * activity.
 */
package cn.misatix.data.chatrecoverlib.mvp.wechat.userlist;

import android.widget.ImageView;

import cn.belvotor.chat.recovery.manager.IoUtils;
import cn.belvotor.chat.recovery.manager.NonNull3;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.chatrecoverlib.core.bean.WxUserBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class WxUserAdapter extends BaseQuickAdapter<WxUserBean, BaseViewHolder> {

    public WxUserAdapter() {
        super(R.layout.item_wx_user);
    }

    @Override
    public void convert(@NonNull3 BaseViewHolder helper, WxUserBean item) {
        // When IoUtils.isEmpty reports a field empty, only the prefix is shown for that label.
        helper.setText(R.id.tv_name, "昵称：" +
                (IoUtils.isEmpty(item.getName()) ? "" : item.getName()));
        helper.setText(R.id.tv_phone, "手机号："
                + (IoUtils.isEmpty(item.getPhone()) ? "" : item.getPhone()));
        helper.setText(R.id.tv_id, "微信号："
                + (IoUtils.isEmpty(item.getWxid()) ? "" : item.getWxid()));
        ImageView ivHeader = helper.getView(R.id.iv_header);
        // circleCrop clips the downloaded head image to a circle before Glide sets it on ivHeader.
        com.bumptech.glide.Glide.with(ivHeader).load(item.head_url).circleCrop()
                .into(ivHeader);
    }
}
