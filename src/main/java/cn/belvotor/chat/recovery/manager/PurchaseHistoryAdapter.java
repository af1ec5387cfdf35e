/*
 * Supplies one row view per purchase record from a list held by reference. getCount reports the
 * list size. getView inflates a fresh item layout for a position, fills in the date and purchase
 * text, and loads the avatar URL through Glide with a default placeholder. ViewHolder only looks
 * up the three child views of the inflated row.
 */
package cn.belvotor.chat.recovery.manager;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.misatix.app.general.module.R;
import cn.misatix.data.http.core.bean.other.PurchaseHistoryBean;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.List;

public class PurchaseHistoryAdapter extends SimpleItemAdapter {

    public List<PurchaseHistoryBean> purchaseList;

    public PurchaseHistoryAdapter(List<PurchaseHistoryBean> purchaseList) {
        this.purchaseList = purchaseList;

    }

    @Override
    public int getCount() {
        return purchaseList.size();
    }

    @Override
    public View getView(int position, Context context, ViewGroup rootView) {
        // A new view is inflated on every call with no parent, so no row view is reused between
        // positions.
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_purchase_history, null);
        ViewHolder holder = new ViewHolder(convertView);
        holder.dateText.setText(purchaseList.get(position).getDate_text());
        holder.contentText.setText(purchaseList.get(position).getPurchase_text());
        // A null or empty avatar skips Glide, and the layout's own image stays.
        if (!TextUtils.isEmpty(purchaseList.get(position).getAvator())) {
            com.bumptech.glide.Glide
                    .with(context)
                    .load(purchaseList.get(position).getAvator())
                    .placeholder(R.mipmap.def_header)
                    .into(holder.avatarView);
        }

        return convertView;
    }

    public class ViewHolder {
        public ViewHolder(View convertView) {
            dateText = convertView.findViewById(R.id.tv_time);
            contentText = convertView.findViewById(R.id.tv_content);
            avatarView = convertView.findViewById(R.id.iv_heard);
        }

        public TextView dateText;
        public TextView contentText;
        public QMUIRadiusImageView avatarView;
    }
}
