/*
 * Binds the activity's annotated view fields by looking up each id under a root view, which
 * defaults to the window's decor view, and clears those fields again on unbind. Each lookup
 * requires the view to exist with the declared type and fails otherwise. Unbind works only once: a
 * second call finds the activity reference already null and throws.
 */
package cn.belvotor.chat.recovery.manager.ui.other;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.belvotor.chat.recovery.manager.R;

public class OnlyLookActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; a null value marks the bindings as cleared.
     */
    public OnlyLookActivity activity;

    @UiThread
    public OnlyLookActivity_ViewBinding(OnlyLookActivity activity) {
        // Searching from the decor view means the content view must already be set, or the
        // required lookups fail.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public OnlyLookActivity_ViewBinding(OnlyLookActivity activity, View source) {
        this.activity = activity;
        activity.llChatRecovery = Utils.findRequiredViewAsType(source, R.id.ll_chat_recovery, "field 'llChatRecovery'", LinearLayout.class);
        activity.rlWxAmr1 = Utils.findRequiredViewAsType(source, R.id.rl_wx_amr1, "field 'rlWxAmr1'", LinearLayout.class);
        // The rl_manually_recovery id is read as a LinearLayout, so the layout must declare that
        // view with a type castable to LinearLayout.
        activity.llManuallyRecovery = Utils.findRequiredViewAsType(source, R.id.rl_manually_recovery, "field 'llManuallyRecovery'", LinearLayout.class);
        activity.txtWxFriend = Utils.findRequiredViewAsType(source, R.id.tv_wx_friend, "field 'txtWxFriend'", TextView.class);
        activity.txtWxMsg = Utils.findRequiredViewAsType(source, R.id.tv_wx_msg, "field 'txtWxMsg'", TextView.class);
        activity.rlAdBanner = Utils.findRequiredViewAsType(source, R.id.rl_ad_banner, "field 'rlAdBanner'", RelativeLayout.class);
        activity.llWxQqRecover = Utils.findRequiredViewAsType(source, R.id.ll_wx_qq_recover, "field 'llWxQqRecover'", LinearLayout.class);
        activity.tvWxMsgSub = Utils.findRequiredViewAsType(source, R.id.tv_wx_msg_sub, "field 'tvWxMsgSub'", TextView.class);
        activity.tvWxFriendSub = Utils.findRequiredViewAsType(source, R.id.tv_wx_friend_sub, "field 'tvWxFriendSub'", TextView.class);
        activity.tvQqMsgSub = Utils.findRequiredViewAsType(source, R.id.tv_qq_msg_sub, "field 'tvQqMsgSub'", TextView.class);
        activity.tvWxMsgDelSub = Utils.findRequiredViewAsType(source, R.id.tv_wx_msg_del_sub, "field 'tvWxMsgDelSub'", TextView.class);
        activity.tvQqMsgDelSub = Utils.findRequiredViewAsType(source, R.id.tv_qq_msg_del_sub, "field 'tvQqMsgDelSub'", TextView.class);
        activity.tvWxidSub = Utils.findRequiredViewAsType(source, R.id.tv_wxid_sub, "field 'tvWxidSub'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OnlyLookActivity target = activity;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is cleared before the view fields, so any later unbind call hits the null
        // check above.
        this.activity = null;
        // After these assignments the activity's bound fields are null. Code such as
        // updateRecoveryViews that dereferences them must not run after unbind.
        target.llChatRecovery = null;
        target.rlWxAmr1 = null;
        target.llManuallyRecovery = null;
        target.txtWxFriend = null;
        target.txtWxMsg = null;
        target.rlAdBanner = null;
        target.llWxQqRecover = null;
        target.tvWxMsgSub = null;
        target.tvWxFriendSub = null;
        target.tvQqMsgSub = null;
        target.tvWxMsgDelSub = null;
        target.tvQqMsgDelSub = null;
        target.tvWxidSub = null;
    }
}
