/*
 * Shows the messages of one chat and lets the user export them as txt, doc or html. Arguments
 * built by newArguments carry the title, user and chat id, and getBundleData must fill them before
 * loadMessages runs, since the presenter query uses mUser and groupId. Loaded messages come back
 * through showMessages into WxMessageAdapter. The export button checks login and membership before
 * opening the format dialog, whose choice is sent to the presenter with the adapter's current
 * data. A successful export opens ExportSucessActivity, and every dialog is created on first use
 * and then reused.
 */
package cn.misatix.data.chatrecoverlib.mvp.wechat.messagelist;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.belvotor.chat.recovery.manager.ExportFormatDialog;
import cn.belvotor.chat.recovery.manager.ExportResultDialog;
import cn.belvotor.chat.recovery.manager.LoginDialog2;
import cn.belvotor.chat.recovery.manager.SchemeRouter;
import cn.belvotor.chat.recovery.manager.VipOpenDialog;
import cn.belvotor.chat.recovery.manager.VipPayDialogPresenter;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.chatrecoverlib.core.bean.WxMessageBean;
import cn.misatix.data.chatrecoverlib.core.bean.WxUserBean;
import cn.misatix.data.chatrecoverlib.mvp.wechat.chatroom.ChatRoomMemberListActivity;
import cn.misatix.data.chatrecoverlib.mvp.wechat.grouplist.ExportSucessActivity;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.ZldMobclickAgent;

import java.util.List;

public class MessageListActivity extends BaseActivity<MessageListPresenter> implements MessageListContract.View2, View.OnClickListener{
    public static final String KEY_TITLE = "key_for_title";
    public static final String KEY_DATA = "key_for_data";
    public static final String KEY_ID = "key_for_id";
    public RecyclerView messageList;
    /**
     * Chat owner passed in the arguments; it is handed unchanged to the presenter for loading,
     * exporting and the member list.
     */
    public WxUserBean mUser;
    public TextView titleBar;
    public ImageView rightBtn;
    public LinearLayout emlContainer;
    public String title;
    public WxMessageAdapter mAdapter;
    public VipOpenDialog dialogGuide;
    /**
     * Chat id read from KEY_ID; the query, the member-list button and the member-list arguments
     * all depend on it.
     */
    public String groupId;
    public ExportFormatDialog exportChoiceDialog;
    public ExportResultDialog exportTipDialog;
    public LoginDialog2 loginGuideDialog;
    public VipPayDialogPresenter upgradeDialog;

    /**
     * The keys written here must match the ones getBundleData reads back, or the fields are left
     * null.
     */
    public static Bundle newArguments(String title, WxUserBean data, String wxId) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, title);
        bundle.putSerializable(KEY_DATA, data);
        bundle.putString(KEY_ID, wxId);
        return bundle;
    }

    /**
     * 将 RecyclerView 的全部条目绘制成一张长图
     */
    public static Bitmap shotRecyclerView(RecyclerView view) {
        // Returns null when no adapter is attached, so callers must handle a missing bitmap.
        RecyclerView.Adapter adapter = view.getAdapter();
        if (adapter == null) {
            return null;
        }
        int size = adapter.getItemCount();
        Paint paint = new Paint();
        // LruCache here has no sizeOf override, so each entry counts as 1 and this value caps the
        // number of row bitmaps kept rather than kilobytes; with a 256 MB heap it is 268435456 /
        // 1024 / 8 = 32768 rows.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024L) / 8;
        LruCache<String, Bitmap> bitmapCache = new LruCache<>(cacheSize);
        int height = 0;
        for (int i = 0; i < size; i++) {
            // A fresh holder is created and bound for every position, so rows that are off screen
            // are drawn as well as visible ones.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(view, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            // Width is fixed to the list's width and height is left unspecified, so each row takes
            // its natural height before layout.
            holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            holder.itemView.layout(0, 0, holder.itemView.getMeasuredWidth(), holder.itemView.getMeasuredHeight());
            holder.itemView.setDrawingCacheEnabled(true);
            holder.itemView.buildDrawingCache();
            Bitmap drawingCache = holder.itemView.getDrawingCache();
            if (drawingCache != null) {
                bitmapCache.put(String.valueOf(i), drawingCache);
            }
            height += holder.itemView.getMeasuredHeight();
        }
        // Rows are stacked top to bottom, so the image height is the sum of the row heights. With
        // zero rows that sum is 0, and Bitmap.createBitmap rejects a zero height.
        Bitmap bigBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), height, Bitmap.Config.ARGB_8888);
        Canvas bigCanvas = new Canvas(bigBitmap);
        Drawable background = view.getBackground();
        // Only a plain colour background is painted under the rows; any other background leaves
        // the image transparent behind them.
        if (background instanceof ColorDrawable) {
            bigCanvas.drawColor(((ColorDrawable) background).getColor());
        }
        int top = 0;
        for (int i = 0; i < size; i++) {
            Bitmap bitmap = bitmapCache.get(String.valueOf(i));
            // Rows that produced no drawing cache, or were evicted from the cache, are skipped and
            // move top by nothing.
            if (bitmap == null) {
                continue;
            }
            bigCanvas.drawBitmap(bitmap, 0.0F, top, paint);
            top += bitmap.getHeight();
            // Each row bitmap is released as soon as it has been copied onto the big canvas.
            bitmap.recycle();
        }
        return bigBitmap;
    }

    @Override
    public void showExportSuccess(String absolutePath) {
        showToast("导出成功");
        startActivity(ExportSucessActivity.class, ExportSucessActivity.createArguments(absolutePath));
    }

    @Override
    public void notifyDataChanged() {
        // Redraws every row against the current data; the presenter calls this after login and
        // payment events.
        mAdapter.notifyDataSetChanged();
    }

    public final void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        mUser = (WxUserBean) bundle.getSerializable(KEY_DATA);
        groupId = bundle.getString(KEY_ID);
        title = bundle.getString(KEY_TITLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wx_msg_list;
    }

    @Override
    public void initEventAndData() {
        // Loading starts from fields that getBundleData filled, so initToolbar has to run before
        // this.
        mPresenter.loadMessages(mUser,groupId);
    }

    @Override
    public void initToolbar() {
        // Order matters: initView reads groupId, and the title text needs both the fields from
        // getBundleData and the view found in initView.
        getBundleData();
        initView();
        titleBar.setText(title);
        changStatusDark(true);
    }

    public final void initView() {
        new StringBuilder().append("groupid:").append(groupId);
        titleBar = findViewById(R.id.tv_navigation_bar_center);
        rightBtn = findViewById(R.id.iv_navigation_bar_right);
        // The member-list button is shown only for chat ids ending in "chatroom". groupId must not
        // be null here.
        if (groupId.endsWith("chatroom")) {
            rightBtn.setVisibility(View.VISIBLE);
        } else {
            rightBtn.setVisibility(View.GONE);
        }
        messageList = findViewById(R.id.rv_wx_user);
        emlContainer = findViewById(R.id.ll_container_empty);
        messageList.setLayoutManager(new LinearLayoutManager(MessageListActivity.this));
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
        findViewById(R.id.iv_navigation_bar_right).setOnClickListener(this);
        findViewById(R.id.ll_export_contact).setOnClickListener(this);
        // The adapter starts empty and is filled later by showMessages.
        mAdapter = new WxMessageAdapter();
        messageList.setAdapter(mAdapter);
    }

    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new MessageListPresenter();
        }
    }

    @Override
    public void showMessages(List<WxMessageBean> messages) {
        // An empty list hides the RecyclerView and shows the empty-state container instead, and a
        // non-empty list does the reverse.
        if (messages.size() > 0) {
            emlContainer.setVisibility(View.GONE);
            messageList.setVisibility(View.VISIBLE);
        } else {
            emlContainer.setVisibility(View.VISIBLE);
            messageList.setVisibility(View.GONE);
        }
        // Replaces the adapter's whole list, and the export handlers later read that same list
        // back through getData.
        mAdapter.setNewInstance(messages);
    }

    /**
     * 显示导出选择类型弹窗
     */
    public final void showExportDialog() {
        if (exportChoiceDialog == null) {
            exportChoiceDialog = new ExportFormatDialog(this);
        }

        // The listener is set again on every call. Each export therefore sends the adapter's data
        // and last head URL as they are at click time, and the format string decides the
        // presenter's path: "html" is zipped, the others go to exportByFormat.
        exportChoiceDialog.setExportTypeListener(new ExportFormatDialog.ExportTypeListener() {
            @Override
            public void onExportTxt() {
                mPresenter.exportMessages(mUser, title, mAdapter.getLastHeadUrl(), mAdapter.getData(), "txt");
            }

            @Override
            public void onExportDoc() {
                mPresenter.exportMessages(mUser, title, mAdapter.getLastHeadUrl(), mAdapter.getData(), "doc");
            }

            @Override
            public void onExportHtml() {
                mPresenter.exportMessages(mUser, title, mAdapter.getLastHeadUrl(), mAdapter.getData(), "html");
            }
        });

        exportChoiceDialog.show();
    }

    public Bitmap captureView(View view) {
        // The view must already be laid out, since a zero width or height cannot make a bitmap.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);  // 设置背景为白色
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 显示已保存的文件提示
     */
    public final void showSavedFileTip(String fileName) {
        if (exportTipDialog == null) {
            exportTipDialog = new ExportResultDialog(this);
        }
        // Reuses one dialog, so each call overwrites the path shown by the previous one.
        exportTipDialog.setFilePath(fileName);
        exportTipDialog.setContent("您可以在文件管理器【手机存储/数据中心】目录中查看。");
        exportTipDialog.show();
    }



    /**
     * 用户登录 弹窗
     */
    public final void showLoginGuide() {
        // Built once and reused on later clicks.
        if (loginGuideDialog == null) {
            loginGuideDialog = new LoginDialog2(this);
        }

        loginGuideDialog.show();
    }

    /**
     * 升级用户 弹窗
     */
    public final void showUpgradeGuide() {
        // Built once. Each click calls showPayDialog on the same presenter instance.
        if (upgradeDialog == null) {
            upgradeDialog = new VipPayDialogPresenter(this);
        }
        upgradeDialog.showPayDialog();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_navigation_bar_left) {
            finish();
        } else if (view.getId() == R.id.ll_export_contact) {
            // Under this one package name the checks run in a fixed order: not logged in shows the
            // login dialog, logged in without checkIsGoh shows the upgrade dialog, and only after
            // both does the format dialog open.
            if (getPackageName().equals("com.datarec.wxrec.helper")) {
                if (!SimplifyUtil.checkLogin()) {
                    showLoginGuide();
                    return;
                }

                if (!SimplifyUtil.checkIsGoh()) {
                    showUpgradeGuide();
                    return;
                }

                showExportDialog();
            } else {
                // For every other package, a logged-in user exports directly unless the pay entry
                // is enabled. With the pay entry enabled, checkIsGoh must also pass, or the VIP
                // guide is shown.
                if (SimplifyUtil.checkLogin()) {
                    if (SchemeRouter.shouldShowPayEntry()) {
                        if (SimplifyUtil.checkIsGoh()) {
                            ZldMobclickAgent.onEvent(this, "Um_Event_ClickChatExport", "Um_Key_Type", "导出消息");
                            showExportDialog();
                        } else {
                            showExportGuide();
                        }
                    } else {
                        showExportDialog();
                    }
                } else {
                    // A user who is not logged in is sent to the login scheme URL; an empty URL
                    // makes the click do nothing.
                    String scheme = SchemeRouter.getLoginSchemeUrl();
                    if (TextUtils.isEmpty(scheme)){
                        return;
                    }
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(scheme)));
                }

            }
        } else if (view.getId() == R.id.iv_navigation_bar_right) {
            // Passes the title, user and chat id on to the member list, which only a "chatroom" id
            // can reach because the button is hidden otherwise.
            startActivity(ChatRoomMemberListActivity.class, ChatRoomMemberListActivity.bundleWithId(title, mUser, groupId));
        }
    }

    public final void showExportGuide() {
        if (dialogGuide == null) {
            dialogGuide = new VipOpenDialog(this, "引导弹窗_聊天记录_消息恢复");
        }
        // The listener is reattached on every show, and both buttons dismiss the dialog first.
        dialogGuide.setOnDialogClickListener(new VipOpenDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                dialogGuide.dismiss();
                // The same source label given to the dialog is passed on to the VIP URL. If the
                // URL is empty the dialog only closes.
                String scheme = SchemeRouter.getVipComboUrl("引导弹窗_聊天记录_消息恢复");
                if (TextUtils.isEmpty(scheme)){
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(scheme);
                intent.setData(uri);
                startActivity(intent);
            }

            @Override
            public void cancel() {
                dialogGuide.dismiss();
            }
        });
        dialogGuide.setContent("");
        dialogGuide.show();
    }


}
