/*
 * Connects a MyFragment to the views of its layout and sends clicks from nineteen views to the
 * fragment's single onViewClicked method. The constructor looks up each view by resource id under
 * source and stores it, cast to its type, in a fragment field. For each clickable view it also
 * keeps the raw View in a field of this class and attaches a debouncing listener. unbind is meant
 * to be called once after construction: it nulls the fragment's view fields, removes every
 * listener through the kept View fields and drops those references, so the views no longer hold
 * the fragment.
 */
package cn.belvotor.chat.recovery.manager.ui.main.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belvotor.chat.recovery.manager.R;

public class MyFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled at the start of unbind; a null value is how unbind detects
   * that it has already run.
   */
  public MyFragment target;

  /**
   * Each view* field keeps the View that received a click listener so unbind can detach it later;
   * for several of them, from ll_item_set onward, this is the only reference kept anywhere.
   */
  public View viewItemZan;

  public View viewLogout;

  public View viewKt;

  public View viewItemShare;

  public View viewItemHelp;

  public View viewItemFreeUse;

  public View viewItemAppeal;

  public View viewItemRefound;

  public View viewWxRecover;

  public View viewVip;

  public View viewItemRefundStatus;

  public View viewItemRefund;

  public View viewItemSet;

  public View viewItemFeedback;

  public View viewItemService;

  public View viewItemPrivacyPolicy;

  public View viewItemUserAgreement;

  public View viewItemVersion;

  public View viewUidCopy;

  /**
   * Must run on the UI thread. Every lookup is required: Utils throws IllegalStateException if an
   * id is absent or a typed lookup has the wrong class, so the layout must contain all these ids
   * with matching view types.
   */
  @UiThread
  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    // Reused for each clickable view: it holds the raw found View long enough to cast it, store it
    // and attach its listener.
    View view;
    target.ivNotice = Utils.findRequiredViewAsType(source, R.id.iv_notice, "field 'ivNotice'", ImageView.class);
    target.ivUpdateRed = Utils.findRequiredViewAsType(source, R.id.iv_update_red, "field 'ivUpdateRed'", ImageView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // The lookup and the cast are separate steps here because the untyped View is needed for the
    // listener and the view* field, while the fragment needs the LinearLayout.
    view = Utils.findRequiredView(source, R.id.ll_item_zan, "field 'llItemZan' and method 'onViewClicked'");
    target.llItemZan = Utils.castView(view, R.id.ll_item_zan, "field 'llItemZan'", LinearLayout.class);
    viewItemZan = view;
    // Every listener forwards to the same fragment method with the clicked view, so onViewClicked
    // has to tell the nineteen sources apart itself, for example by view id. The debouncing base
    // class drops a second click that arrives before clicks are re-enabled on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Captures the constructor's target parameter, not this.target, so a listener that is
        // still attached would reach the fragment even after unbind.
        target.onViewClicked(clicked);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivVipMarkGold = Utils.findRequiredViewAsType(source, R.id.iv_vip_mark_gold, "field 'ivVipMarkGold'", ImageView.class);
    target.llContainerLogin = Utils.findRequiredViewAsType(source, R.id.ll_container_login, "field 'llContainerLogin'", LinearLayout.class);
    // Same pattern as ll_item_zan: raw lookup, typed cast into tvLogout, raw View kept for unbind,
    // then the shared click handler.
    view = Utils.findRequiredView(source, R.id.tv_logout, "field 'tvLogout' and method 'onViewClicked'");
    target.tvLogout = Utils.castView(view, R.id.tv_logout, "field 'tvLogout'", TextView.class);
    viewLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvVipCardTitle = Utils.findRequiredViewAsType(source, R.id.tv_vip_card_title, "field 'tvVipCardTitle'", TextView.class);
    target.tvVipEndtime = Utils.findRequiredViewAsType(source, R.id.tv_vip_endtime, "field 'tvVipEndtime'", TextView.class);
    // Field name and id differ here (tvVipEndtime1 is bound to tv_gold_vip_endtime1); renaming
    // either side must keep this mapping in step.
    target.tvVipEndtime1 = Utils.findRequiredViewAsType(source, R.id.tv_gold_vip_endtime1, "field 'tvVipEndtime1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_kt, "field 'tvKt' and method 'onViewClicked'");
    target.tvKt = Utils.castView(view, R.id.tv_kt, "field 'tvKt'", TextView.class);
    viewKt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvUid = Utils.findRequiredViewAsType(source, R.id.tv_uid, "field 'tvUid'", TextView.class);
    target.tvFeedbackNewmsg = Utils.findRequiredViewAsType(source, R.id.tv_feedback_newmsg, "field 'tvFeedbackNewmsg'", TextView.class);
    target.iv_header = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'iv_header'", ImageView.class);
    // Plain findRequiredView with no class argument, so lineZan only needs to be some View; no
    // type check is done.
    target.lineZan = Utils.findRequiredView(source, R.id.line_zan, "field 'lineZan'");
    view = Utils.findRequiredView(source, R.id.ll_item_share, "field 'llItemShare' and method 'onViewClicked'");
    target.llItemShare = Utils.castView(view, R.id.ll_item_share, "field 'llItemShare'", LinearLayout.class);
    viewItemShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.lineShare = Utils.findRequiredView(source, R.id.line_share, "field 'lineShare'");
    view = Utils.findRequiredView(source, R.id.ll_item_help, "field 'llItemHelp' and method 'onViewClicked'");
    target.llItemHelp = Utils.castView(view, R.id.ll_item_help, "field 'llItemHelp'", LinearLayout.class);
    viewItemHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.lineHelp = Utils.findRequiredView(source, R.id.line_help, "field 'lineHelp'");
    // Field llBottomTabAd is bound to id ll_my_tab_ad, so the field name does not match the id.
    target.llBottomTabAd = Utils.findRequiredViewAsType(source, R.id.ll_my_tab_ad, "field 'llBottomTabAd'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_item_free_use, "field 'llItemFreeUse' and method 'onViewClicked'");
    target.llItemFreeUse = Utils.castView(view, R.id.ll_item_free_use, "field 'llItemFreeUse'", LinearLayout.class);
    viewItemFreeUse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Field vie_line is bound to id view_line; the field name is used exactly as spelled on the
    // fragment.
    target.vie_line = Utils.findRequiredView(source, R.id.view_line, "field 'vie_line'");
    view = Utils.findRequiredView(source, R.id.ll_item_appeal, "field 'llItemAppeal' and method 'onViewClicked'");
    target.llItemAppeal = Utils.castView(view, R.id.ll_item_appeal, "field 'llItemAppeal'", LinearLayout.class);
    viewItemAppeal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Both ll_item_appeal and ll_item_refound get their own listeners and view* fields; their
    // paired line and text views below are bound without listeners.
    view = Utils.findRequiredView(source, R.id.ll_item_refound, "field 'llItemRefound' and method 'onViewClicked'");
    target.llItemRefound = Utils.castView(view, R.id.ll_item_refound, "field 'llItemRefound'", LinearLayout.class);
    viewItemRefound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.lineRefound = Utils.findRequiredView(source, R.id.line_refound, "field 'lineRefound'");
    target.lineAppeal = Utils.findRequiredView(source, R.id.line_appeal, "field 'lineAppeal'");
    target.tvItemAppeal = Utils.findRequiredViewAsType(source, R.id.tv_item_appeal, "field 'tvItemAppeal'", TextView.class);
    target.tvItemRefound = Utils.findRequiredViewAsType(source, R.id.tv_item_refound, "field 'tvItemRefound'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_wx_recover, "field 'llWxRecover' and method 'onViewClicked'");
    target.llWxRecover = Utils.castView(view, R.id.ll_wx_recover, "field 'llWxRecover'", LinearLayout.class);
    viewWxRecover = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.rlAnim = Utils.findRequiredViewAsType(source, R.id.rl_anim, "field 'rlAnim'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_vip, "field 'llVip' and method 'onViewClicked'");
    target.llVip = Utils.castView(view, R.id.ll_vip, "field 'llVip'", LinearLayout.class);
    viewVip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // These refund rows use snake_case fragment fields, unlike the camelCase ones above; the
    // description strings name them exactly, so they must track any rename.
    view = Utils.findRequiredView(source, R.id.ll_item_refund_status, "field 'll_item_refund_status' and method 'onViewClicked'");
    target.ll_item_refund_status = Utils.castView(view, R.id.ll_item_refund_status, "field 'll_item_refund_status'", LinearLayout.class);
    viewItemRefundStatus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tv_refund_status = Utils.findRequiredViewAsType(source, R.id.tv_refund_status, "field 'tv_refund_status'", TextView.class);
    target.line_refund_status = Utils.findRequiredView(source, R.id.line_refund_status, "field 'line_refund_status'");
    view = Utils.findRequiredView(source, R.id.ll_item_refund, "field 'll_item_refund' and method 'onViewClicked'");
    target.ll_item_refund = Utils.castView(view, R.id.ll_item_refund, "field 'll_item_refund'", LinearLayout.class);
    viewItemRefund = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.line_refund = Utils.findRequiredView(source, R.id.line_refund, "field 'line_refund'");
    target.tv_refund = Utils.findRequiredViewAsType(source, R.id.tv_refund, "field 'tv_refund'", TextView.class);
    // From here on the description names only the method: these clickable views are not stored on
    // the fragment, so the view* field of this class is the only handle unbind has on them.
    view = Utils.findRequiredView(source, R.id.ll_item_set, "method 'onViewClicked'");
    viewItemSet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_item_feedback, "method 'onViewClicked'");
    viewItemFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_item_service, "method 'onViewClicked'");
    viewItemService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_item_privacy_policy, "method 'onViewClicked'");
    viewItemPrivacyPolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_item_useragreement, "method 'onViewClicked'");
    viewItemUserAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_item_version, "method 'onViewClicked'");
    viewItemVersion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Last clickable binding; the order of lookups matters only for which missing id triggers the
    // first exception.
    view = Utils.findRequiredView(source, R.id.tv_uid_copy, "method 'onViewClicked'");
    viewUidCopy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * May be called only once per binding. A second call, or any call after target was cleared,
   * throws instead of proceeding.
   */
  @Override
  @CallSuper
  public void unbind() {
    MyFragment target = this.target;
    // Checked before any field access: on a repeated call the view* fields are already null, and
    // without this guard the setOnClickListener calls below would throw NullPointerException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the binding no longer references the fragment, and so a later unbind hits
    // the guard above.
    this.target = null;

    // Nulls every view field the constructor assigned on the fragment, so the fragment stops
    // referencing its views after unbind.
    target.ivNotice = null;
    target.ivUpdateRed = null;
    target.tvVersion = null;
    target.swipeRefreshLayout = null;
    target.llItemZan = null;
    target.tvName = null;
    target.ivVipMarkGold = null;
    target.llContainerLogin = null;
    target.tvLogout = null;
    target.tvVipCardTitle = null;
    target.tvVipEndtime = null;
    target.tvVipEndtime1 = null;
    target.tvKt = null;
    target.tvUid = null;
    target.tvFeedbackNewmsg = null;
    target.iv_header = null;
    target.lineZan = null;
    target.llItemShare = null;
    target.lineShare = null;
    target.llItemHelp = null;
    target.lineHelp = null;
    target.llBottomTabAd = null;
    target.llItemFreeUse = null;
    target.vie_line = null;
    target.llItemAppeal = null;
    target.llItemRefound = null;
    target.lineRefound = null;
    target.lineAppeal = null;
    target.tvItemAppeal = null;
    target.tvItemRefound = null;
    target.llWxRecover = null;
    target.rlAnim = null;
    target.llVip = null;
    target.ll_item_refund_status = null;
    target.tv_refund_status = null;
    target.line_refund_status = null;
    target.ll_item_refund = null;
    target.line_refund = null;
    target.tv_refund = null;

    // Each listener holds the fragment through the captured target, so detaching it is needed to
    // break the link from view to fragment. The kept View is then dropped so this binding no
    // longer references the view.
    viewItemZan.setOnClickListener(null);
    viewItemZan = null;
    viewLogout.setOnClickListener(null);
    viewLogout = null;
    viewKt.setOnClickListener(null);
    viewKt = null;
    viewItemShare.setOnClickListener(null);
    viewItemShare = null;
    viewItemHelp.setOnClickListener(null);
    viewItemHelp = null;
    viewItemFreeUse.setOnClickListener(null);
    viewItemFreeUse = null;
    viewItemAppeal.setOnClickListener(null);
    viewItemAppeal = null;
    viewItemRefound.setOnClickListener(null);
    viewItemRefound = null;
    viewWxRecover.setOnClickListener(null);
    viewWxRecover = null;
    viewVip.setOnClickListener(null);
    viewVip = null;
    viewItemRefundStatus.setOnClickListener(null);
    viewItemRefundStatus = null;
    viewItemRefund.setOnClickListener(null);
    viewItemRefund = null;
    // These five rows and tv_uid_copy below have no fragment field, so this is the only place
    // their listeners can be removed.
    viewItemSet.setOnClickListener(null);
    viewItemSet = null;
    viewItemFeedback.setOnClickListener(null);
    viewItemFeedback = null;
    viewItemService.setOnClickListener(null);
    viewItemService = null;
    viewItemPrivacyPolicy.setOnClickListener(null);
    viewItemPrivacyPolicy = null;
    viewItemUserAgreement.setOnClickListener(null);
    viewItemUserAgreement = null;
    viewItemVersion.setOnClickListener(null);
    viewItemVersion = null;
    // Last of the nineteen listeners; after this line no field of the binding references a view or
    // the fragment.
    viewUidCopy.setOnClickListener(null);
    viewUidCopy = null;
  }
}
