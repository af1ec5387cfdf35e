/*
 * Shows the contacts of the user held by the host ChatGroupActivity as a list, with a chat-room
 * header row, a search box and a batch-selection mode for exporting chosen contacts. loadData asks
 * the presenter for contacts, which arrive through showContacts and are kept in contacts as the
 * unfiltered list that every search filters against. The batch button turns on editMode, and
 * updateEditMode swaps the top bar for the edit bar and re-anchors the list below whichever bar is
 * visible. Export checks login and membership before offering formats. The presenter reports
 * success through showExportedPath, which leaves batch mode and clears the selection.
 */
package cn.misatix.data.chatrecoverlib.mvp.wechat.grouplist;

import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.belvotor.chat.recovery.manager.AppLinkUtil;
import cn.belvotor.chat.recovery.manager.ExportFormatDialog;
import cn.belvotor.chat.recovery.manager.ExportResultDialog;
import cn.belvotor.chat.recovery.manager.LoginDialog2;
import cn.belvotor.chat.recovery.manager.SchemeRouter;
import cn.belvotor.chat.recovery.manager.ToastUtil;
import cn.belvotor.chat.recovery.manager.VipOpenDialog;
import cn.belvotor.chat.recovery.manager.VipPayDialogPresenter;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.business.base.base.BaseFragment;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.chatrecoverlib.core.bean.ChatGroupBean;
import cn.misatix.data.chatrecoverlib.core.bean.ContactBean;
import cn.misatix.data.chatrecoverlib.mvp.wechat.chatroom.ChatRoomListActivity;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.ZldMobclickAgent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xw.repo.XEditText;

import java.util.ArrayList;
import java.util.List;

public class AddressBookFragment extends BaseFragment<ContactGroupPresenterImpl> implements View.OnClickListener, ContactGroupContract.ContactGroupView {

    public View rootView;
    /**
     * Assigned in initView by casting the host activity, so this fragment must be attached to a
     * ChatGroupActivity. Its user and tabContainer are read throughout.
     */
    public ChatGroupActivity chatGroupActivity;
    public LinearLayout topBar;
    public LinearLayout editBar;
    public LinearLayout exportContactLayout;
    public LinearLayout mainLayout;

    public LinearLayout emptyContainer;
    public LinearLayout chatRoomEntry;
    public RecyclerView recyclerView;
    public ContactAdapter contactAdapter;
    //编辑相关
    public TextView editLeftText;
    public TextView editCenterText;
    public TextView editRightText;
    public TextView exportContactText;
    public TextView navCenterTitle;

    //是否编辑状态
    public boolean editMode;

    public XEditText searchEdit;

    /**
     * Each of these dialogs is created on first use and reused on later calls.
     */
    public VipOpenDialog guideDialog;
    public LoginDialog2 noticeDialog;
    public VipPayDialogPresenter tipDialog;
    public ExportResultDialog fileDialog;
    public ExportFormatDialog shareDialog;
    /**
     * Holds the full list from the last showContacts call. filterContacts always searches this
     * list, not the adapter's currently shown subset.
     */
    public List<ContactBean> contacts = new ArrayList<>();

    public static AddressBookFragment newInstance() {
        return new AddressBookFragment();
    }

    @Override
    public void initView() {
        // getView() is non-null only after the fragment's view has been created, so initView must
        // run after the layout is inflated.
        rootView = getView();
        chatGroupActivity = (ChatGroupActivity) getActivity();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        emptyContainer = rootView.findViewById(R.id.ll_container_empty);
        chatRoomEntry = rootView.findViewById(R.id.ll_chatroom);
        exportContactText = rootView.findViewById(R.id.tv_export_contact);
        exportContactText.setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.ll_export_contact).setOnClickListener(this);
        navCenterTitle = rootView.findViewById(R.id.tv_navigation_bar_center);
        navCenterTitle.setText("通讯录");
        // The navigation bar's right button becomes the batch toggle. The field itself is declared
        // lower in the class.
        batchButton = rootView.findViewById(R.id.tv_navigation_bar_right);
        batchButton.setText("批量");
        batchButton.setVisibility(View.VISIBLE);
        batchButton.setOnClickListener(this);
        rootView.findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.contactAdapter = new ContactAdapter();
        // The count passed by the adapter is ignored, because updateSelectedCount recomputes the
        // selection from the adapter.
        this.contactAdapter.setCheckListener(this::onContactSelectionChanged);
        recyclerView.setAdapter(contactAdapter);
        // The header is inflated without a parent, so the layout params on its root are not
        // applied. Its ll_chatroom row uses the same onClick branch as the chat-room entry and
        // opens the chat-room list.
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.layout_header, null, false);
        header.findViewById(R.id.ll_chatroom).setOnClickListener(this);
        contactAdapter.addHeaderView(header);
        contactAdapter.setOnItemClickListener(this::onContactItemClick);
        contactAdapter.setFooterView(AppLinkUtil.createBottomSpacer(getActivity()));
        searchEdit = (XEditText) rootView.findViewById(R.id.et_search);
        searchEdit.setOnEditorActionListener(this::onSearchAction);
        searchEdit.setOnClearListener(this::onSearchCleared);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptying the field restores the full list, hides the keyboard and shows the tab
                // bar again. Non-empty text only hides the tab bar, because filtering waits for
                // the search action.
                if (TextUtils.isEmpty(s)) {
                    filterContacts("");
                    chatGroupActivity.hideSoftInput(searchEdit);
                    chatGroupActivity.tabContainer.setVisibility(View.VISIBLE);
                } else {
                    chatGroupActivity.tabContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        topBar = (LinearLayout) rootView.findViewById(R.id.ll_top);
        editBar = (LinearLayout) rootView.findViewById(R.id.ll_edit_bar);
        exportContactLayout = (LinearLayout) rootView.findViewById(R.id.ll_export_contact);
        mainLayout = (LinearLayout) rootView.findViewById(R.id.ll_main);
        editLeftText = (TextView) rootView.findViewById(R.id.tv_edit_left);
        editCenterText = (TextView) rootView.findViewById(R.id.tv_edit_center);
        editRightText = (TextView) rootView.findViewById(R.id.tv_edit_right);
        editLeftText.setOnClickListener(this);
        editRightText.setOnClickListener(this);
    }

    /**
     * Opens the friend detail screen for the tapped contact.
     */
    private void onContactItemClick(BaseQuickAdapter adapter, View view, int pos) {
        ContactBean bean = (ContactBean) adapter.getItem(pos);
        navigateToWithBundle(WxFriendDetailActivity.class, WxFriendDetailActivity.buildExtras(bean));
    }

    private void onContactSelectionChanged(int count) {
        updateSelectedCount();
    }

    /**
     * Filters only on the keyboard's search action. Returning false leaves the event unconsumed,
     * so the editor's default handling still runs.
     */
    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String text = searchEdit.getTrimmedString();
            filterContacts(text);
            /*隐藏软键盘*/
            chatGroupActivity.hideSoftInput(searchEdit);
        }
        return false;
    }

    /**
     * Restores the unfiltered list when the clear control is used.
     */
    private void onSearchCleared() {
        filterContacts("");
    }

    /**
     * Creates the presenter only once, so a repeated inject keeps the existing instance.
     */
    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new ContactGroupPresenterImpl();
        }
    }

    /**
     * The presenter delivers the loaded contacts back through showContacts.
     */
    @Override
    public void loadData() {
        mPresenter.loadContacts(getActivity(), chatGroupActivity.user);
    }

    // 标记是否全选
    public boolean allSelected = false;

    /**
     * Dispatches every click registered in initView by view id. Entering and leaving batch mode
     * only flip editMode and relayout the screen; the selection is left as it is.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_navigation_bar_right) {
            //批量
            this.editMode = true;
            updateEditMode();
        } else if (id == R.id.ll_export_contact) {
            ZldMobclickAgent.onEvent(getActivity(), "Um_Event_ClickChatExport", "Um_Key_Type", "导出好友");
            exportContacts();
        } else if (id == R.id.iv_navigation_bar_left) {
            getActivity().finish();
        } else if (id == R.id.ll_chatroom) {
            navigateToWithBundle(ChatRoomListActivity.class, ChatRoomListActivity.createArguments(chatGroupActivity.user));
        } else if (id == R.id.tv_edit_left) {
            this.editMode = false;
            updateEditMode();
        } else if (id == R.id.tv_edit_right) {
            // Alternates between selecting all and selecting none, then relabels the button with
            // the opposite action for the next tap. For example, after all items are selected it
            // reads "全不选".
            setAllSelected(!allSelected);
            if (allSelected) {
                editRightText.setText("全不选");
            } else {
                editRightText.setText("全选");
            }
            updateSelectedCount();
        }
    }


    /**
     * Marks every item currently in the adapter and redraws the list. After a search that is only
     * the filtered subset, so hidden contacts keep their previous selection.
     */
    public void setAllSelected(boolean isSelected) {
        this.allSelected = isSelected;
        for (ContactBean document : contactAdapter.getData()) {
            document.setSelected(allSelected);
        }
        contactAdapter.notifyDataSetChanged();
    }

    /**
     * Requires at least one selected contact. When the package name equals the fixed value, a
     * missing login opens the login dialog and a failed checkIsGoh opens the pay dialog. Otherwise
     * a missing login opens an external scheme URL, and the guide dialog appears only when
     * shouldShowPayEntry is true and checkIsGoh fails. Every path that passes its checks opens the
     * format dialog with the same selection.
     */
    public final void exportContacts() {
        List<ContactBean> selected = contactAdapter.getSelectedBeans();
        if (ListUtils.isNullOrEmpty(selected)) {
            ToastUtil.show("请选择要导出的微信好友");
            return;
        }
        if (getActivity().getPackageName().equals("com.datarec.wxrec.helper")) {
            if (!SimplifyUtil.checkLogin()) {
                showNoticeDialog();
                return;
            }
            if (!SimplifyUtil.checkIsGoh()) {
                showTipDialog();
                return;
            }
            showExportFormatDialog(selected);
        } else {
            if (!SimplifyUtil.checkLogin()) {
                String loginUrl = SchemeRouter.getLoginSchemeUrl();
                // With an empty login URL the tap has no visible effect.
                if (TextUtils.isEmpty(loginUrl)) return;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(loginUrl));
                startActivity(intent);
                return;
            }
            // When the pay entry is hidden, export skips the membership check.
            if (!SchemeRouter.shouldShowPayEntry()) {
                showExportFormatDialog(selected);
                return;
            }
            if (!SimplifyUtil.checkIsGoh()) {
                showImportGuideDialog();
                return;
            }
            showExportFormatDialog(selected);
        }
    }

    /**
     * The click listener is set again on every call and replaces the one on the reused dialog.
     * Confirming opens the VIP combo URL only when that URL is non-empty.
     */
    public final void showImportGuideDialog() {
        if (null == guideDialog) {
            guideDialog = new VipOpenDialog(getActivity(), "引导弹窗_聊天记录_好友恢复");
        }
        guideDialog.setOnDialogClickListener(new VipOpenDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                guideDialog.dismiss();

                String payUrl = SchemeRouter.getVipComboUrl("引导弹窗_聊天记录_好友恢复");
                if (TextUtils.isEmpty(payUrl)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(payUrl));
                startActivity(intent);
            }

            @Override
            public void cancel() {
                guideDialog.dismiss();
            }
        });
        guideDialog.show();
    }

    public final void showFileSavedDialog(String path) {
        if (null == fileDialog) {
            fileDialog = new ExportResultDialog(getActivity());
        }
        fileDialog.setFilePath(path);
        fileDialog.setHint("您可以在文件管理器【手机存储/数据中心】目录中查看。");
        fileDialog.show();
    }

    /**
     * Called after a successful export. It leaves batch mode, deselects every item in the adapter,
     * resets the labels and count, then opens the success screen with the path.
     */
    @Override
    public void showExportedPath(String path) {
        showToast("导出成功");
        allSelected = false;
        batchButton.setText("批量");
        this.editMode = false;
        updateEditMode();
        setAllSelected(false);
        editRightText.setText("全选");
        updateSelectedCount();
        navigateToWithBundle(ExportSucessActivity.class, ExportSucessActivity.createArguments(path));
    }

    /**
     * The listener captures selected, so each format choice exports the list taken when the dialog
     * opened. The listener is replaced on each call, so only the latest selection is exported.
     */
    public final void showExportFormatDialog(List<ContactBean> selected) {
        if (null == shareDialog) {
            this.shareDialog = new ExportFormatDialog(this.getActivity());
        }
        shareDialog.setExportTypeListener(new ExportFormatDialog.ExportTypeListener() {
            @Override
            public void onExportTxt() {
                mPresenter.exportFriends(chatGroupActivity.user, selected, "txt");
            }

            @Override
            public void onExportDoc() {
                mPresenter.exportFriends(chatGroupActivity.user, selected, "doc");
            }

            @Override
            public void onExportHtml() {
                mPresenter.exportFriends(chatGroupActivity.user, selected, "html");
            }
        });
        this.shareDialog.show();
    }

    public final void showTipDialog() {
        if (null == tipDialog) {
            tipDialog = new VipPayDialogPresenter((BaseActivity) getActivity());
        }
        tipDialog.showPayDialog();
    }

    public final void showNoticeDialog() {
        if (null == noticeDialog) {
            noticeDialog = new LoginDialog2(this.getActivity());
        }
        noticeDialog.show();
    }

    /**
     * Stores data by reference as the full list for later filtering and switches between the empty
     * placeholder and the list. data must not be null, because its size is read directly.
     */
    @Override
    public void showContacts(List<ContactBean> data) {
        this.contacts = data;
        if (data.size() > 0) {
            emptyContainer.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyContainer.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        contactAdapter.setNewInstance(data);
    }

    /**
     * Chat-group results are ignored by this fragment.
     */
    @Override
    public void showChatGroups(List<ChatGroupBean> data) {

    }

    @Override
    public void showSearchResults(List<ChatGroupBean> data) {

    }

    /**
     * Keeps the layout in step with editMode. The edit bar and export action are visible only in
     * edit mode, and the top bar and tabs only outside it. The cast assumes mainLayout sits in a
     * RelativeLayout, otherwise it throws ClassCastException.
     */
    public final void updateEditMode() {
        editBar.setVisibility(editMode ? View.VISIBLE : View.GONE);
        topBar.setVisibility(editMode ? View.GONE : View.VISIBLE);
        chatGroupActivity.tabContainer.setVisibility(editMode ? View.GONE : View.VISIBLE);
        exportContactLayout.setVisibility(editMode ? View.VISIBLE : View.GONE);
        contactAdapter.setSelectMode(editMode);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
        int id;
        if (editMode) {
            id = editBar.getId();
        } else {
            id = topBar.getId();
        }
        // addRule overwrites the previous BELOW anchor, so toggling modes repeatedly does not pile
        // up rules.
        layoutParams.addRule(RelativeLayout.BELOW, id);
        mainLayout.setLayoutParams(layoutParams);
    }

    /**
     * An empty key shows all of contacts. Otherwise the list keeps each contact whose nickname or
     * remark contains key. The toggle between placeholder and list follows the resulting size.
     */
    public final void filterContacts(String key) {
        new StringBuilder().append("data.size():").append(contacts.size());
        if (TextUtils.isEmpty(key)) {//显示全部数据
            contactAdapter.setNewInstance(contacts);
            if (contacts.size() > 0) {
                emptyContainer.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                emptyContainer.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
            return;
        }
        List<ContactBean> contacts1 = new ArrayList<>();
        for (ContactBean contact : contacts) {
            String nickname = contact.getNickname();
            String con_remark = contact.getConRemark();
            // The match is case-sensitive: key "Li" matches a remark "Lily" but not "lily". Both
            // fields must be non-null for every contact searched.
            if (nickname.contains(key) || con_remark.contains(key)) {
                contacts1.add(contact);
            }
        }
        contactAdapter.setNewInstance(contacts1);
        if (contacts1.size() > 0) {
            emptyContainer.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyContainer.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Assigned in initView from the navigation bar's right button and reset to its batch label
     * after an export.
     */
    public TextView batchButton;

    /**
     * Zero selected shows the choose prompt. Otherwise the label embeds the count, for example
     * three selected contacts give "已选择3项".
     */
    public final void updateSelectedCount() {
        List<ContactBean> contacts = contactAdapter.getSelectedBeans();
        if (contacts.size() == 0) {
            editCenterText.setText("请选择");
        } else {
            editCenterText.setText("已选择" + contacts.size() + "项");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_address_book;
    }
}
