/*
 * Constructed with the fragment and the inflated root view. The constructor writes 17 view fields
 * straight into the fragment and gives 27 clickable entries one shared listener route into the
 * fragment's onViewClicked. unbind undoes both steps in the same order. The binding's only state
 * is the target reference and the clickViews array, and unbind empties both.
 */
package cn.belvotor.chat.recovery.manager.ui.main.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belvotor.chat.recovery.manager.R;

/**
 * Binds the HomeFragment views and its entry clicks by id, and clears them again on unbind.
 */
public class HomeFragment_ViewBinding implements Unbinder {
    /**
     * Null once unbind has run; the null-check in unbind depends on this to refuse a second call.
     */
    public HomeFragment target;

    /**
     * Holds the views at the same indexes as the ids array in the constructor, so unbind can find
     * every view that got a listener.
     */
    public View[] clickViews;

    @UiThread
    public HomeFragment_ViewBinding(final HomeFragment target, View source) {
        this.target = target;

        // The required lookups fail when an id is missing from the layout or has a different view
        // type, so a mismatch shows up at bind time instead of as a null field later.
        target.txtWxFriend = Utils.findRequiredViewAsType(source, R.id.tv_wx_friend, "field 'txtWxFriend'", TextView.class);
        target.txtWxMsg = Utils.findRequiredViewAsType(source, R.id.tv_wx_msg, "field 'txtWxMsg'", TextView.class);
        target.llChatRecovery = Utils.findRequiredViewAsType(source, R.id.ll_chat_recovery, "field 'llChatRecovery'", LinearLayout.class);
        target.llManuallyRecovery = Utils.findRequiredViewAsType(source, R.id.rl_manually_recovery, "field 'llManuallyRecovery'", LinearLayout.class);
        target.rlWxAmr1 = Utils.findRequiredViewAsType(source, R.id.rl_wx_amr1, "field 'rlWxAmr1'", LinearLayout.class);
        target.llWxQqRecover = Utils.findRequiredViewAsType(source, R.id.ll_wx_qq_recover, "field 'llWxQqRecover'", LinearLayout.class);
        target.tvWxFriendSub = Utils.findRequiredViewAsType(source, R.id.tv_wx_friend_sub, "field 'tvWxFriendSub'", TextView.class);
        target.tvWxMsgSub = Utils.findRequiredViewAsType(source, R.id.tv_wx_msg_sub, "field 'tvWxMsgSub'", TextView.class);
        target.tvQqMsgSub = Utils.findRequiredViewAsType(source, R.id.tv_qq_msg_sub, "field 'tvQqMsgSub'", TextView.class);
        target.tvWxidSub = Utils.findRequiredViewAsType(source, R.id.tv_wxid_sub, "field 'tvWxidSub'", TextView.class);
        target.tvWxMsgDelSub = Utils.findRequiredViewAsType(source, R.id.tv_wx_msg_del_sub, "field 'tvWxMsgDelSub'", TextView.class);
        target.tvQqMsgDelSub = Utils.findRequiredViewAsType(source, R.id.tv_qq_msg_del_sub, "field 'tvQqMsgDelSub'", TextView.class);
        target.rlShowAd = Utils.findRequiredViewAsType(source, R.id.rl_show_ad, "field 'rlShowAd'", RelativeLayout.class);
        target.adAnimation = Utils.findRequiredViewAsType(source, R.id.animation_ad, "field 'adAnimation'", ImageView.class);
        target.rlAdBanner = Utils.findRequiredViewAsType(source, R.id.rl_ad_banner, "field 'rlAdBanner'", RelativeLayout.class);
        target.llBottomTabAd = Utils.findRequiredViewAsType(source, R.id.ll_home_tab_ad, "field 'llBottomTabAd'", LinearLayout.class);
        target.ll_service = Utils.findRequiredViewAsType(source, R.id.ll_service, "field 'll_service'", LinearLayout.class);
        // Four of these ids, rl_ad_banner, rl_show_ad, rl_manually_recovery and rl_wx_amr1, are
        // also bound to fields above. For example, the view for rl_show_ad is both stored in
        // rlShowAd and given a click listener here.
        int[] ids = {R.id.ll_container_wx_video, R.id.ll_container_wx_pic, R.id.ll_container_wx_audio, R.id.ll_home_pic, R.id.ll_home_audio, R.id.ll_home_doc, R.id.ll_home_video, R.id.ll_container_qq_video, R.id.ll_container_qq_doc, R.id.ll_container_qq_pic, R.id.ll_container_qq_audio, R.id.ll_container_wx_doc, R.id.ll_container_id_add_friend, R.id.ll_container_qq_msg, R.id.ll_container_wx_msg_del, R.id.rl_wx_friend, R.id.rl_wx_msg, R.id.rl_ad_banner, R.id.rl_show_ad, R.id.rl_manually_recovery, R.id.ll_container_qq_msg_del, R.id.rl_wx_amr1, R.id.ll_home_zip, R.id.ll_container_wx_zip, R.id.rl_wx_backup, R.id.rl_wx_backup_manual, R.id.ll_container_data_check};
        clickViews = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            // Every view in the list is required, so a layout that lacks any of the 27 ids stops
            // the binding here, after the field lookups have already run.
            clickViews[i] = Utils.findRequiredView(source, ids[i], "method 'onViewClicked'");
            // The debouncing listener suppresses rapid repeat taps, so a quick double tap on an
            // entry does not run onViewClicked twice.
            clickViews[i].setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    // Each entry hands over only the clicked View, so onViewClicked has to tell
                    // the 27 entries apart from that view.
                    target.onViewClicked(p0);
                }
            });
        }
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is copied into a local and the field is nulled before anything else, so a
        // repeated unbind throws instead of clearing everything a second time.
        HomeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the fragment from keeping views that belong to a destroyed view
        // hierarchy.
        target.txtWxFriend = null;
        target.txtWxMsg = null;
        target.llChatRecovery = null;
        target.llManuallyRecovery = null;
        target.rlWxAmr1 = null;
        target.llWxQqRecover = null;
        target.tvWxFriendSub = null;
        target.tvWxMsgSub = null;
        target.tvQqMsgSub = null;
        target.tvWxidSub = null;
        target.tvWxMsgDelSub = null;
        target.tvQqMsgDelSub = null;
        target.rlShowAd = null;
        target.adAnimation = null;
        target.rlAdBanner = null;
        target.llBottomTabAd = null;
        target.ll_service = null;

        for (View view : clickViews) {
            // Each listener captured the constructor's target, so removing it is the only thing
            // that cuts the path from these views back to the fragment.
            view.setOnClickListener(null);
        }
        clickViews = null;
    }
}
