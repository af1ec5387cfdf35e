/*
 * Shows one contact's details and lets the user copy its identifiers or export it to a file, with
 * login and membership gates. initToolbar reads the ContactBean from the intent extras, then looks
 * up and fills the views, masking identifiers through maskText for non-members. Clicks go to
 * copyWxid, copyUsername or exportContact, and each checks the pay-entry flag, the package name,
 * login and membership in a fixed order. Each check either opens a login, pay or guide dialog, or
 * goes ahead. The presenter calls back showExportedPath after an export, or showEmptyState after
 * login or payment, which rebinds the masked text.
 */
package cn.misatix.data.chatrecoverlib.mvp.wechat.grouplist;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belvotor.chat.recovery.manager.ExportFormatDialog;
import cn.belvotor.chat.recovery.manager.IoUtils;
import cn.belvotor.chat.recovery.manager.LoginDialog2;
import cn.belvotor.chat.recovery.manager.SchemeRouter;
import cn.belvotor.chat.recovery.manager.VipOpenDialog;
import cn.belvotor.chat.recovery.manager.VipPayDialogPresenter;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.chatrecoverlib.core.bean.ContactBean;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.ZldMobclickAgent;

import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 单个好友详情
 */
public class WxFriendDetailActivity extends BaseActivity<FriendExportPresenter> implements View.OnClickListener, FriendExportContract.FriendExportView {

    /**
     * The same key is used by buildExtras to write the contact and by getBundleData to read it
     * back.
     */
    public static final String KEY_DATA = "key_for_data";
    /**
     * Stays null if the intent has no extras; bindContactInfo and the copy and export paths all
     * dereference it.
     */
    public ContactBean contact;

    public TextView titleText, oldWxidText;
    public ImageView headerImage;
    public TextView nameText, remarkText, wxidText, phoneText;


    public LinearLayout exportContainer;

    /**
     * The dialog fields below are created on first use and then reused for the life of the
     * activity.
     */
    public ExportFormatDialog exportTypeDialog;

    public LoginDialog2 loginDialog;

    public VipPayDialogPresenter vipDialog;

    public VipOpenDialog guideDialog;

    /**
     * Callers attach these extras to the intent that starts this activity, so that getBundleData
     * can find the contact under KEY_DATA.
     */
    public static Bundle buildExtras(ContactBean contact) {
        Bundle extras = new Bundle();
        extras.putSerializable(KEY_DATA, contact);
        return extras;
    }

    public final void getBundleData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            contact = (ContactBean) extras.getSerializable(KEY_DATA);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wx_friend_detail;
    }

    @Override
    public void initToolbar() {
        changStatusDark(true);
        // Must run before initView, because initView ends in bindContactInfo, which reads contact.
        getBundleData();
        initView();
    }

    public final void initView() {
        titleText = findViewById(R.id.tv_navigation_bar_center);
        headerImage = findViewById(R.id.iv_header);
        nameText = findViewById(R.id.tv_name);
        remarkText = findViewById(R.id.tv_name1);
        wxidText = findViewById(R.id.tv_wxid);
        oldWxidText = findViewById(R.id.tv_old_wxid);
        phoneText = findViewById(R.id.tv_phone);
        // All four clickable views share this activity as their listener and are told apart by id
        // in onClick.
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
        findViewById(R.id.ll_export_contact).setOnClickListener(this);
        findViewById(R.id.tv_copy).setOnClickListener(this);
        findViewById(R.id.tv_copy1).setOnClickListener(this);
        bindContactInfo();
    }

    @Override
    public void initEventAndData() {

    }

    @Override
    public void inject() {
        // The presenter is only created when none is set yet, so it is built once per activity.
        if (mPresenter == null) {
            mPresenter = new FriendExportPresenter();
        }
    }

    /**
     * Copies the alias, or the username when the alias is empty. When the pay entry is hidden, it
     * copies with no checks. For the helper package, it uses in-app login and VIP dialogs.
     * Otherwise, it opens an external login link first and then the membership guide.
     */
    public final void copyWxid() {
        if (!SchemeRouter.shouldShowPayEntry()) {
            ClipboardManager manager = (ClipboardManager) Utils.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(Utils.getApp().getPackageName(), IoUtils.isEmpty(contact.getAlias()) ? contact.getUsername() : contact.getAlias());
            manager.setPrimaryClip(clip);
            showToast("复制成功，可以去微信添加好友了！");
            return;
        }
        // For this package, both gates are shown as in-app dialogs instead of scheme URLs, and the
        // pay-entry flag has already been passed.
        if (getPackageName().equals("com.datarec.wxrec.helper")) {
            if (!SimplifyUtil.checkLogin()) {
                showLoginDialog();
                return;
            }
            if (!SimplifyUtil.checkIsGoh()) {
                showVipDialog();
                return;
            }
            ClipboardManager manager = (ClipboardManager) Utils.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(Utils.getApp().getPackageName(), IoUtils.isEmpty(contact.getAlias()) ? contact.getUsername() : contact.getAlias());
            manager.setPrimaryClip(clip);
            showToast("复制成功，可以去微信添加好友了！");
            return;
        }
        if (!SimplifyUtil.checkLogin()) {
            // 未登录，跳登录
            String loginSchemeUrl = SchemeRouter.getLoginSchemeUrl();
            // With no login URL configured, the tap does nothing and shows no message.
            if (TextUtils.isEmpty(loginSchemeUrl)) {
                return;
            }
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(loginSchemeUrl)));
            return;
        }
        // 判定权限
        if (!SimplifyUtil.checkIsGoh()) {
            showGuideDialog("复制微信ID导出属于会员功能，开通会员后可立即导出。");
            return;
        }
        ClipboardManager manager = (ClipboardManager) Utils.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(Utils.getApp().getPackageName(), IoUtils.isEmpty(contact.getAlias()) ? contact.getUsername() : contact.getAlias());
        manager.setPrimaryClip(clip);
        showToast("复制成功，可以去微信添加好友了！");
    }

    /**
     * Follows the same gate order as copyWxid, but always copies getUsername, even when an alias
     * exists.
     */
    public final void copyUsername() {
        if (!SchemeRouter.shouldShowPayEntry()) {
            ClipboardManager manager = (ClipboardManager) Utils.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(Utils.getApp().getPackageName(), contact.getUsername());
            manager.setPrimaryClip(clip);
            showToast("复制成功，可以去微信添加好友了！");
            return;
        }
        if (getPackageName().equals("com.datarec.wxrec.helper")) {
            if (!SimplifyUtil.checkLogin()) {
                showLoginDialog();
                return;
            }
            if (!SimplifyUtil.checkIsGoh()) {
                showVipDialog();
                return;
            }
            ClipboardManager manager = (ClipboardManager) Utils.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(Utils.getApp().getPackageName(), contact.getUsername());
            manager.setPrimaryClip(clip);
            showToast("复制成功，可以去微信添加好友了！");
            return;
        }
        if (!SimplifyUtil.checkLogin()) {
            // 未登录，跳登录
            String loginSchemeUrl = SchemeRouter.getLoginSchemeUrl();
            if (TextUtils.isEmpty(loginSchemeUrl)) {
                return;
            }
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(loginSchemeUrl)));
            return;
        }
        // 判定权限
        if (!SimplifyUtil.checkIsGoh()) {
            showGuideDialog("复制微信ID导出属于会员功能，开通会员后可立即导出。");
            return;
        }
        ClipboardManager manager = (ClipboardManager) Utils.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(Utils.getApp().getPackageName(), contact.getUsername());
        manager.setPrimaryClip(clip);
        showToast("复制成功，可以去微信添加好友了！");
    }

    /**
     * Members see the text unchanged. Others see a short prefix followed by one star per hidden
     * character, with the stars colored. The prefix is 7 characters when the text contains "wxid"
     * anywhere, and 2 otherwise. For example, "wxid_abc123" becomes "wxid_ab****" and "zhang3"
     * becomes "zh****". The text must be at least as long as the prefix, or substring throws.
     */
    public final CharSequence maskText(String text) {
        if (SimplifyUtil.checkIsGoh()) {
            return text;
        }
        int showStart = 2;
        if (text.contains("wxid"))
            showStart = 7;
        String start = text.substring(0, showStart);
        String end = "";
        // Adding one star per remaining character keeps the masked text the same length as the
        // original.
        for (int i = 0; i < text.length() - showStart; i++) {
            end += "*";
        }
        String result = start + end;
        SpannableStringBuilder builder = new SpannableStringBuilder(result);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#f20b0b"));
        // The span runs from showStart to the end, so only the stars are colored, e.g. positions 7
        // to 11 for "wxid_ab****".
        builder.setSpan(foregroundColorSpan, showStart, result.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_navigation_bar_left) {
            finish();
        } else if (view.getId() == R.id.ll_export_contact) {
            // The analytics event is logged before any login or membership check, so gated taps
            // are counted too.
            ZldMobclickAgent.onEvent(this, "Um_Event_ClickChatExport", "Um_Key_Type", "导出好友");
            exportContact();
        } else if (view.getId() == R.id.tv_copy) {
            copyWxid();
        } else if (view.getId() == R.id.tv_copy1) {
            copyUsername();
        }
    }

    public final void exportContact() {
        // The presenter exports a list, so the single contact is wrapped in a one-element list.
        List<ContactBean> exportChatRecordBeans = new ArrayList<ContactBean>();
        exportChatRecordBeans.add(contact);
        // The helper package skips the pay-entry flag entirely. For other packages, login is
        // checked before the pay-entry flag, so even a free export needs a login.
        if (getPackageName().equals("com.datarec.wxrec.helper")) {
            if (!SimplifyUtil.checkLogin()) {
                showLoginDialog();
                return;
            }
            if (!SimplifyUtil.checkIsGoh()) {
                showVipDialog();
                return;
            }
            showExportTypeDialog(exportChatRecordBeans);
            return;
        }
        if (!SimplifyUtil.checkLogin()) {
            // 未登录，跳登录
            String loginSchemeUrl = SchemeRouter.getLoginSchemeUrl();
            if (TextUtils.isEmpty(loginSchemeUrl)) {
                return;
            }
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(loginSchemeUrl)));
            return;
        }
        // 判定权限
        if (!SchemeRouter.shouldShowPayEntry()) {
            showExportTypeDialog(exportChatRecordBeans);
            return;
        }

        if (!SimplifyUtil.checkIsGoh()) {
            showGuideDialog("微信好友导出属于会员功能，开通会员后可立即导出。");
            return;
        }

        showExportTypeDialog(exportChatRecordBeans);
    }

    public final void bindContactInfo() {
        Glide.with(this).load(contact.getHeadurl()).circleCrop()
                .placeholder(R.mipmap.ic_wx_header).into(headerImage);
        nameText.setText(contact.getNickname());
        // The first ID line prefers the alias, like copyWxid, while the second always shows the
        // username; both are masked for non-members.
        wxidText.setText(maskText(IoUtils.isEmpty(contact.getAlias()) ? contact.getUsername() : contact.getAlias()));
        oldWxidText.setText(maskText(contact.getUsername()));
        titleText.setText(contact.getNickname());
        // An empty or null remark still shows the "备注：" prefix with nothing after it.
        remarkText.setText("备注：" + (TextUtils.isEmpty(contact.getConRemark()) ? "" : contact.getConRemark()));
        phoneText.setText(contact.getPhone());
    }

    @Override
    public void showExportedPath(String exportedPath) {
        showToast("导出成功");
        // The exported file path goes to the success screen through
        // ExportSucessActivity.createArguments.
        startActivity(ExportSucessActivity.class, ExportSucessActivity.createArguments(exportedPath));
    }

    /**
     * Called by the presenter after a login or payment event, so that maskText is evaluated again
     * and a new member sees the unmasked IDs.
     */
    @Override
    public void showEmptyState() {
        // 登录或支付成功后刷新好友信息
        bindContactInfo();
    }

    public final void showLoginDialog() {
        if (this.loginDialog == null) {
            this.loginDialog = new LoginDialog2(this);
        }
        this.loginDialog.showDialog();
    }

    public final void showVipDialog() {
        if (this.vipDialog == null) {
            this.vipDialog = new VipPayDialogPresenter(this);
        }
        this.vipDialog.showPayDialog();
    }

    public final void showGuideDialog(String content) {
        if (this.guideDialog == null) {
            this.guideDialog = new VipOpenDialog(this, "引导弹窗_聊天记录_好友恢复");
        }
        // The listener is replaced on every call. Confirm dismisses the dialog and opens the VIP
        // page URL for this entry point, while cancel only dismisses it.
        this.guideDialog.setOnDialogClickListener(new VipOpenDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                guideDialog.dismiss();
                String vipUrl = SchemeRouter.getVipComboUrl("引导弹窗_聊天记录_好友恢复");
                // If no VIP URL is configured, the dialog simply closes without opening anything.
                if (TextUtils.isEmpty(vipUrl))
                    return;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(vipUrl));
                startActivity(intent);
            }

            @Override
            public void cancel() {
                guideDialog.dismiss();
            }
        });
        guideDialog.setContent("");
        guideDialog.show();
    }

    /**
     * The listener is set again on each call so it uses the current list. Each button starts the
     * presenter's export with the contact's nickname and its format string: "txt", "doc" or
     * "html".
     */
    public final void showExportTypeDialog(final List<ContactBean> contacts) {
        if (this.exportTypeDialog == null) {
            this.exportTypeDialog = new ExportFormatDialog(this);
        }
        this.exportTypeDialog.setExportTypeListener(new ExportFormatDialog.ExportTypeListener() {
            @Override
            public void onExportTxt() {
                //文本格式
                mPresenter.exportFriends(contact.getNickname(), contacts, "txt");
            }

            @Override
            public void onExportDoc() {
                //文档格式
                mPresenter.exportFriends(contact.getNickname(), contacts, "doc");
            }

            @Override
            public void onExportHtml() {
                mPresenter.exportFriends(contact.getNickname(), contacts, "html");
            }
        });
        this.exportTypeDialog.show();
    }
}
