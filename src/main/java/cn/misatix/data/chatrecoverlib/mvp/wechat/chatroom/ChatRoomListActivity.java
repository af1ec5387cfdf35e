/*
 * Shows the group chats of one user, whose bean arrives in the launching intent under KEY_DATA,
 * with keyword search and a batch mode that exports the selected rooms. initToolbar reads the
 * bundle and builds the views, and initEventAndData asks the presenter to load rooms for that
 * user; the presenter answers through showChatRooms. chatRooms keeps the full loaded list while
 * the adapter may hold only a filtered subset. Selection lives on each ChatRoomBean's selected
 * flag. Export passes login and membership checks first, then a format dialog, and the presenter
 * reports back through onExportSuccess.
 */
package cn.misatix.data.chatrecoverlib.mvp.wechat.chatroom;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.belvotor.chat.recovery.manager.AppLinkUtil;
import cn.belvotor.chat.recovery.manager.ExportFormatDialog;
import cn.belvotor.chat.recovery.manager.LoginDialog2;
import cn.belvotor.chat.recovery.manager.SchemeRouter;
import cn.belvotor.chat.recovery.manager.ToastUtil;
import cn.belvotor.chat.recovery.manager.VipOpenDialog;
import cn.belvotor.chat.recovery.manager.VipPayDialogPresenter;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.chatrecoverlib.core.bean.ChatRoomBean;
import cn.misatix.data.chatrecoverlib.core.bean.WxUserBean;
import cn.misatix.data.chatrecoverlib.mvp.wechat.grouplist.ExportSucessActivity;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;

import com.xw.repo.XEditText;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomListActivity extends BaseActivity<ChatRoomListPresenter> implements ChatRoomListContract.View2, View.OnClickListener {
    public TextView editRightButton;
    public TextView editLeftButton;
    /**
     * Full unfiltered result from the presenter; filterChatRooms always searches this list, not
     * the adapter's current data.
     */
    public List<ChatRoomBean> chatRooms = new ArrayList<>();
    public ChatRoomListAdapter adapter;
    public RecyclerView recyclerView;
    public TextView exportContactButton;
    public TextView exportContactButton2;
    public TextView editCenterText;
    public LinearLayout exportBar, editBar, topBar;
    public WxUserBean wxUser;
    /**
     * True while the batch-selection bars are shown; updateEditMode copies it to the layout and
     * the adapter.
     */
    public boolean editMode;
    public LoginDialog2 tipDialog;
    /**
     * Changed only through setAllSelected, so ticking boxes one by one leaves it as it was.
     */
    public boolean allSelected = false;
    public LinearLayout emptyContainer;
    public TextView centerTitle;
    public ExportFormatDialog exportFormatDialog;
    public VipPayDialogPresenter hintDialog;
    public VipOpenDialog guideDialog;
    /**
     * Bundle key written by createArguments and read back by getBundleData.
     */
    public static final String KEY_DATA = "key_for_data";

    /**
     * 搜索关键字
     */
    public XEditText searchEdit;


    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_room_list;
    }

    @Override
    public void initEventAndData() {
        // wxUser was set by getBundleData during initToolbar and stays null if the intent had no
        // extras.
        mPresenter.loadChatRooms(this, wxUser);
    }

    @Override
    public void initToolbar() {
        // The bundle is read before the views are built, and the view setup comes after the status
        // bar call.
        getBundleData();
        changStatusDark(true);
        initView();
    }

    public final void initView() {
        recyclerView = findViewById(R.id.recycler_view);
        emptyContainer = findViewById(R.id.ll_container_empty);
        exportContactButton = findViewById(R.id.tv_export_contact);
        exportContactButton.setVisibility(View.VISIBLE);
        findViewById(R.id.ll_export_contact).setOnClickListener(this);
        centerTitle = findViewById(R.id.tv_navigation_bar_center);
        centerTitle.setText("群聊");

        exportContactButton2 = findViewById(R.id.tv_navigation_bar_right);
        exportContactButton2.setText("批量");
        exportContactButton2.setVisibility(View.VISIBLE);
        exportContactButton2.setOnClickListener(this);

        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChatRoomListAdapter();
        recyclerView.setAdapter(adapter);
        // getItem reads the adapter's current, possibly filtered data, so the position matches the
        // row that was tapped.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            ChatRoomBean user = (ChatRoomBean) adapter.getItem(position);
            startActivity(ChatRoomMemberListActivity.class, ChatRoomMemberListActivity.bundleWithContacts(user.getChatroom().getShowname(), wxUser, user.getMemberlist()));
        });
        // Bottom spacer footer, so the last row is not flush with the screen edge.
        adapter.setFooterView(AppLinkUtil.createBottomSpacer(this));

        // Any checkbox change refreshes the selection counter in the edit bar.
        adapter.setCheckListener(i -> updateSelectedCount());

        /**
         * 以下是搜索功能的实现
         */
        searchEdit = findViewById(R.id.et_search);

        //输入关键字，点击搜索按钮，执行搜索
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            // Filtering runs only on the keyboard's search action; returning false leaves the
            // default editor handling in place.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                filterChatRooms(searchEdit.getTrimmedString());
                hideSoftInput(searchEdit);
            }

            return false;
        });
        //清空输入框
        searchEdit.setOnClearListener(() -> filterChatRooms(""));

        //输入框变化监听
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                //监听到删除所有
                if (TextUtils.isEmpty(s)) {
                    //执行空内容搜索
                    filterChatRooms("");
                    hideSoftInput(searchEdit);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });
        topBar = findViewById(R.id.ll_top);
        editBar = findViewById(R.id.ll_edit_bar);
        exportBar = findViewById(R.id.ll_export_contact);
        editLeftButton = findViewById(R.id.tv_edit_left);
        editCenterText = findViewById(R.id.tv_edit_center);
        editRightButton = findViewById(R.id.tv_edit_right);
        editLeftButton.setOnClickListener(this);
        editRightButton.setOnClickListener(this);

    }

    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new ChatRoomListPresenter();
        }
    }

    @Override
    public void showChatRooms(List<ChatRoomBean> list) {
        // Holds the list reference itself; an empty list shows the empty view and does not update
        // the adapter.
        this.chatRooms = list;
        if (ListUtils.isNullOrEmpty(list)) {
            recyclerView.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
            adapter.setNewInstance(chatRooms);
        }
    }

    public final void exportSelected() {
        // Collected from the adapter's current data, so only rooms visible under the active filter
        // can be exported.
        List<ChatRoomBean> selectedItems = adapter.getSelectedItems();
        if (ListUtils.isNullOrEmpty(selectedItems)) {
            ToastUtil.show("请选择要导出的微信好友");
            return;
        }
        // For this one package name, a logged-out user gets the login dialog and a failed
        // checkIsGoh gets the pay dialog; otherwise export starts.
        if (getPackageName().equals("com.datarec.wxrec.helper")) {
            if (!SimplifyUtil.checkLogin()){
                showLoginDialog();
                return;
            }
            if (!SimplifyUtil.checkIsGoh()) {
                showHintDialog();
                return;
            }
            exportChatRooms(selectedItems);
            return;
        }
        // Other packages open the login scheme URL through ACTION_VIEW; an empty URL makes the tap
        // do nothing.
        if (!SimplifyUtil.checkLogin()) {
            String loginSchemeUrl = SchemeRouter.getLoginSchemeUrl();
            if (TextUtils.isEmpty(loginSchemeUrl)) {
                return;
            }
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(loginSchemeUrl));
            startActivity(intent);
            return;
        }

        // When no pay entry should be shown, export skips the checkIsGoh test; otherwise failing
        // it opens the guide dialog.
        if (!SchemeRouter.shouldShowPayEntry()) {
            exportChatRooms(selectedItems);
            return;
        }

        if (!SimplifyUtil.checkIsGoh()) {
            showGuideDialog();
            return;
        }
        exportChatRooms(selectedItems);
    }

    public final void updateEditMode() {
        // The edit and export bars appear together and replace the top bar; the adapter then
        // rebinds to show or hide the checkboxes.
        editBar.setVisibility(editMode ? View.VISIBLE : View.GONE);
        topBar.setVisibility(editMode ? View.GONE : View.VISIBLE);
        exportBar.setVisibility(editMode ? View.VISIBLE : View.GONE);
        adapter.setSelectMode(editMode);
    }

    public final void filterChatRooms(String str) {

        // An empty query puts back the whole list and chooses between the list and the empty view
        // by its size.
        if (TextUtils.isEmpty(str)) {
            adapter.setNewInstance(chatRooms);
            if (chatRooms.size() > 0) {
                emptyContainer.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                emptyContainer.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
            return;
        }
        List<ChatRoomBean> filterList = new ArrayList<>();


        for (ChatRoomBean user : chatRooms) {
            // Case-sensitive substring match on either the room's show name or the display name;
            // for example, "家" keeps a room shown as "家人群".
            if (user.getChatroom().getShowname().contains(str) || user.getDisplayname().contains(str)) {
                filterList.add(user);
            }
        }


        // An empty result shows the empty view instead of an empty list.
        adapter.setNewInstance(filterList);
        if (filterList.size() > 0) {
            emptyContainer.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyContainer.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    public final void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // With no value under KEY_DATA, wxUser stays null.
            this.wxUser = (WxUserBean) bundle.getSerializable(KEY_DATA);
        }
    }

    @Override
    public void onExportSuccess(String path) {
        // Leaves batch mode, clears every flag in the adapter's data and resets the labels before
        // opening the success screen with the exported path.
        editMode = false;
        updateEditMode();
        exportContactButton2.setText("批量");
        setAllSelected(false);
        editRightButton.setText("全选");
        updateSelectedCount();
        showToast("导出成功");
        startActivity(ExportSucessActivity.class, ExportSucessActivity.createArguments(path));
    }

    public final void updateSelectedCount() {
        List<ChatRoomBean> list = adapter.getSelectedItems();
        // For example, two checked rooms give "已选择2项".
        if (list.size() == 0) {
            editCenterText.setText("请选择");
        } else {
            editCenterText.setText("已选择" + list.size() + "项");
        }
    }

    public final void showLoginDialog() {
        // Created on first use and reused after that; showHintDialog and showGuideDialog follow
        // the same pattern.
        if (tipDialog == null) {
            tipDialog = new LoginDialog2(this);
        }
        tipDialog.showDialog();
    }

    public final void showGuideDialog() {
        if (guideDialog == null) {
            guideDialog = new VipOpenDialog(this, "引导弹窗_聊天记录_好友恢复");
        }
        // The listener is reassigned on every show; confirm opens the VIP combo URL only when it
        // is non-empty, and both buttons dismiss first.
        guideDialog.setContent("");
        guideDialog.setOnDialogClickListener(new VipOpenDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                guideDialog.dismiss();
                String combHref = SchemeRouter.getVipComboUrl("引导弹窗_聊天记录_好友恢复");
                if (TextUtils.isEmpty(combHref)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(combHref));
                startActivity(intent);
            }

            @Override
            public void cancel() {
                guideDialog.dismiss();
            }
        });
        guideDialog.show();
    }

    public final void showHintDialog() {
        if (hintDialog == null) {
            hintDialog = new VipPayDialogPresenter(this);
        }
        hintDialog.showPayDialog();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The "批量" button enters batch mode; tv_edit_left leaves it, and selections are kept
        // either way.
        if (id == R.id.tv_navigation_bar_right) {
            editMode = true;
            updateEditMode();

        } else if (id == R.id.ll_export_contact) {
            exportSelected();

        } else if (id == R.id.iv_navigation_bar_left) {
            finish();
        } else if (id == R.id.ll_chatroom) {
            startActivity(ChatRoomListActivity.class);
        } else if (id == R.id.tv_edit_left) {
            editMode = false;
            updateEditMode();

        } else if (id == R.id.tv_edit_right) {
            // Flips select-all, then the button label names the opposite action: "全不选" after
            // selecting all, "全选" after clearing.
            setAllSelected(!allSelected);
            if (allSelected) {
                editRightButton.setText("全不选");
            } else {
                editRightButton.setText("全选");
            }
            updateSelectedCount();
        }
    }

    public void setAllSelected(boolean selected) {
        allSelected = selected;
        // Only the adapter's current data is touched, so rooms hidden by a filter keep their
        // previous flag.
        List<ChatRoomBean> items = adapter.getData();
        for (ChatRoomBean user : items) {
            user.setSelected(allSelected);
        }
        // A full rebind redraws every checkbox; convert detaches the old listener before setting
        // the state, so this does not fire one callback per row.
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds the launch arguments that getBundleData later reads.
     */
    public static Bundle createArguments(WxUserBean bean) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_DATA, bean);
        return args;
    }

    public final void exportChatRooms(List<ChatRoomBean> selectedItems) {
        // The dialog is reused, but the listener is replaced on each call so it captures the
        // current selection.
        if (exportFormatDialog == null) {
            exportFormatDialog = new ExportFormatDialog(this);
        }
        exportFormatDialog.setExportTypeListener(new ExportFormatDialog.ExportTypeListener() {
            @Override
            public void onExportTxt() {
               // The format string chosen here selects the output type; the presenter reports
               // completion through onExportSuccess.
               mPresenter.exportMembers(wxUser, selectedItems, "txt");
            }

            @Override
            public void onExportDoc() {
                mPresenter.exportMembers(wxUser, selectedItems, "doc");
            }

            @Override
            public void onExportHtml() {
                mPresenter.exportMembers(wxUser, selectedItems, "html");
            }
        });
        exportFormatDialog.showDialog();
    }
}
