/*
 * Shows the chat groups for the account held by the hosting ChatGroupActivity, and lets the user
 * search them, select several in a batch mode and export them. loadData builds the views and asks
 * ContactGroupPresenterImpl for the groups. The presenter answers through showChatGroups,
 * showSearchResults and showExportedPath. The editMode and allSelected flags, together with each
 * ChatGroupBean's selected flag held by ChatGroupAdapter, form the selection state that
 * updateEditMode, setAllSelected and updateSelectedCount keep the toolbar in step with. An export
 * first passes the login and membership checks in startExport, then a format dialog hands the
 * chosen beans and format to the presenter.
 */
package cn.misatix.data.chatrecoverlib.mvp.wechat.grouplist;

import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.belvotor.chat.recovery.manager.VipPayDialogPresenter;
import cn.belvotor.chat.recovery.manager.ExportResultDialog;
import cn.belvotor.chat.recovery.manager.AppLinkUtil;
import cn.belvotor.chat.recovery.manager.VipOpenDialog;
import cn.belvotor.chat.recovery.manager.ToastUtil;
import cn.belvotor.chat.recovery.manager.DocumentUtils;
import cn.belvotor.chat.recovery.manager.SchemeRouter;
import cn.belvotor.chat.recovery.manager.ExportFormatDialog;
import cn.belvotor.chat.recovery.manager.LoginDialog2;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.business.base.base.BaseFragment;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.chatrecoverlib.core.bean.ChatGroupBean;
import cn.misatix.data.chatrecoverlib.core.bean.ContactBean;
import cn.misatix.data.chatrecoverlib.mvp.wechat.messagelist.MessageListActivity;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.ZldMobclickAgent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xw.repo.XEditText;

import java.util.ArrayList;
import java.util.List;

public class ChatGroupFragment extends BaseFragment<ContactGroupPresenterImpl> implements ContactGroupContract.ContactGroupView, View.OnClickListener {
    /**
     * Full unfiltered list from the last non-empty load; searchGroups with empty text puts it back
     * into the adapter.
     */
    public List<ChatGroupBean> chatGroups = new ArrayList<>();
    /**
     * Hosting activity, set in initView; its user field identifies the account for every presenter
     * call, and its tabContainer is hidden while searching or editing.
     */
    public ChatGroupActivity user;
    public View rootView;
    public ChatGroupAdapter adapter;
    public RecyclerView recyclerView;
    public TextView batchButton;
    public VipOpenDialog guideDialog;//开通VIP弹窗
    public LoginDialog2 loginDialog;//登录弹窗
    public ExportFormatDialog exportFormatDialog;//格式选择弹窗
    public VipPayDialogPresenter vipPayPresenter;
    public TextView titleView;
    /**
     * True while batch selection is active; a row tap then toggles that row's selection instead of
     * opening the message list.
     */
    public boolean editMode;
    public LinearLayout emptyLayout;
    public LinearLayout topLayout;
    public TextView editLeftText;
    public TextView editCenterText;
    public TextView editRightText;
    /**
     * Holds the last select-all toggle, not the real selection; tapping single rows does not
     * change it.
     */
    public boolean allSelected = false;
    public LinearLayout editBar;
    public LinearLayout exportLayout;
    public TextView exportContactText;
    public LinearLayout mainLayout;
    public ExportResultDialog exportResultDialog;
    public XEditText searchEdit;


    public static ChatGroupFragment newInstance() {
        return new ChatGroupFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_address_book;
    }

    @Override
    public void initView() {
        super.initView();
        rootView = getView();
        // The cast needs the fragment to be hosted by ChatGroupActivity; any other host throws
        // ClassCastException here.
        user = (ChatGroupActivity) getActivity();
        recyclerView = rootView.findViewById(R.id.recycler_view);
        emptyLayout = rootView.findViewById(R.id.ll_container_empty);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ChatGroupAdapter();
        recyclerView.setAdapter(adapter);
        batchButton = rootView.findViewById(R.id.tv_navigation_bar_right);
        titleView = rootView.findViewById(R.id.tv_navigation_bar_center);
        titleView.setText("聊天记录");
        batchButton.setText("批量");
        batchButton.setVisibility(View.VISIBLE);
        batchButton.setOnClickListener(this);
        exportContactText = rootView.findViewById(R.id.tv_export_contact);
        exportContactText.setText("导出聊天消息");
        exportContactText.setVisibility(View.VISIBLE);
        topLayout = rootView.findViewById(R.id.ll_top);
        editBar = rootView.findViewById(R.id.ll_edit_bar);
        exportLayout = rootView.findViewById(R.id.ll_export_contact);
        mainLayout = rootView.findViewById(R.id.ll_main);
        rootView.findViewById(R.id.ll_export_contact).setOnClickListener(this);
        rootView.findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);

        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));

        adapter.setFooterView(AppLinkUtil.createBottomSpacer(getActivity()));

        // A checkbox change inside a row only refreshes the selection count text; the position
        // argument is not used.
        adapter.setCheckListener(this::onItemChecked);

        searchEdit = rootView.findViewById(R.id.et_search);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field restores the cached full list without a presenter call, hides
                // the keyboard and brings the tabs back. Non-empty text only hides the tabs,
                // because the search itself waits for the keyboard's search action.
                if (TextUtils.isEmpty(s)) {
                    searchGroups("");
                    user.hideSoftInput(searchEdit);
                    user.tabContainer.setVisibility(View.VISIBLE);
                } else {
                    user.tabContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // The search runs only on the keyboard's search action, with the trimmed text;
                // returning false leaves the action unconsumed.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    searchGroups(searchEdit.getTrimmedString());
                }
                return false;
            }
        });

        // 编辑按钮
        editLeftText = rootView.findViewById(R.id.tv_edit_left);
        editCenterText = rootView.findViewById(R.id.tv_edit_center);
        editRightText = rootView.findViewById(R.id.tv_edit_right);
        editLeftText.setOnClickListener(this);
        editRightText.setOnClickListener(this);

    }

    private void onItemChecked(int i) {
        updateSelectedCount();
    }


    /**
     * In edit mode a tap flips the bean's selected flag and redraws only that row; otherwise it
     * opens MessageListActivity with the group name, the activity's user and the group id.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ChatGroupBean chatGroupBean = (ChatGroupBean) adapter.getItem(position);
        if (editMode) {
            chatGroupBean.setSelected(!chatGroupBean.isSelected());
            adapter.notifyItemChanged(position);
            updateSelectedCount();
        } else {
            navigateToWithBundle(MessageListActivity.class
                    , MessageListActivity.newArguments(chatGroupBean.getGroupName(), user.user, chatGroupBean.getGropid()));
        }
    }


    @Override
    public void inject() {
        // Creates the presenter only once, so repeated inject calls keep the same instance.
        if (null == mPresenter) {
            mPresenter = new ContactGroupPresenterImpl();
        }
    }

    @Override
    public void showContacts(List<ContactBean> contacts) {

    }

    @Override
    public void showChatGroups(List<ChatGroupBean> chatGroups) {
        // An empty result shows the empty layout and leaves both the cached chatGroups and the
        // adapter data as they were.
        if (chatGroups.size() > 0) {
            this.chatGroups = chatGroups;
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter.setNewInstance(chatGroups);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

    }

    @Override
    public void showExportedPath(String path) {
        // After a successful export the whole batch state is reset before ExportSucessActivity
        // opens with the exported path. Edit mode goes off, every bean is deselected, the
        // select-all text returns to its first label and the count text returns to the prompt.
        allSelected = false;
        batchButton.setText("批量");
        editMode = false;
        updateEditMode();
        setAllSelected(allSelected);
        editRightText.setText("全选");
        updateSelectedCount();
        showToast("导出成功");
        navigateToWithBundle(ExportSucessActivity.class
                , ExportSucessActivity.createArguments(path));
    }

    @Override
    public void showSearchResults(List<ChatGroupBean> chatGroups) {
        // Search results replace the adapter data but not chatGroups, so clearing the search can
        // restore the full list.
        if (ListUtils.isNullOrEmpty(chatGroups)) {
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            adapter.setNewInstance(chatGroups);
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadData() {
        // The views are built before the load, so the fields are set when the presenter's
        // callbacks use them.
        initView();
        mPresenter.loadChatGroups(getActivity(), user.user);
    }

    /**
     * 更新编辑模式
     */
    public final void updateEditMode() {
        // In edit mode the edit bar and the export button show while the top bar and the activity
        // tabs hide; outside edit mode it is the reverse.
        editBar.setVisibility(editMode ? View.VISIBLE : View.GONE);
        topLayout.setVisibility(editMode ? View.GONE : View.VISIBLE);
        user.tabContainer.setVisibility(editMode ? View.GONE : View.VISIBLE);
        exportLayout.setVisibility(editMode ? View.VISIBLE : View.GONE);
        adapter.setSelectMode(editMode);
        // Re-anchors the main list below whichever bar is visible. The cast needs mainLayout to
        // sit in a RelativeLayout, and adding the BELOW rule replaces the previous anchor.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
        layoutParams.addRule(RelativeLayout.BELOW, editMode ? editBar.getId() : topLayout.getId());
        mainLayout.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // Entering edit mode does not clear earlier selections, and leaving it through the left
        // edit text keeps them as well.
        if (vId == R.id.tv_navigation_bar_right) {
            editMode = true;
            updateEditMode();
        } else if (vId == R.id.ll_export_contact) {
            ZldMobclickAgent.onEvent(getActivity(), "Um_Event_ClickChatExport",
                    "Um_Key_Type",
                    "导出消息");
            startExport();
        } else if (vId == R.id.iv_navigation_bar_left) {
            getActivity().finish();
        } else if (vId == R.id.tv_edit_left) {
            editMode = false;
            updateEditMode();
        } else if (vId == R.id.tv_edit_right) {
            // Select-all switches between selecting and deselecting every row in the adapter; the
            // right text then offers the opposite action.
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
     * 更新文本
     */
    public final void updateSelectedCount() {
        List<ChatGroupBean> selectedBeans = adapter.getSelectedBeans();
        // Example: with three beans selected, the centre text shows the count 3; with none
        // selected it shows the prompt instead.
        if (selectedBeans.size() == 0) {
            editCenterText.setText("请选择");
        } else {
            editCenterText.setText("已选择" + selectedBeans.size() + "项");
        }
    }

    /**
     * 开始导出
     */
    public final void startExport() {
        List<ChatGroupBean> selectedBeans = adapter.getSelectedBeans();
        // With nothing selected, the export stops with a toast before any login or membership
        // check.
        if (ListUtils.isNullOrEmpty(selectedBeans)) {
            ToastUtil.show("请选择要导出的微信聊天记录");
            return;
        }
        // For one fixed package name the checks run inside the app. A missing login shows the
        // login dialog; otherwise, if SimplifyUtil.checkIsGoh fails, the pay dialog shows; if both
        // pass, the format dialog shows.
        if (getActivity().getPackageName().equals("com.datarec.wxrec.helper")) {
            if (!SimplifyUtil.checkLogin()) {
                //登录弹窗
                showLoginDialog();
                return;
            }
            if (!SimplifyUtil.checkIsGoh()) {
                // 支付弹窗
                showVipPayDialog();
                return;
            }
            // 选择格式
            showExportFormatDialog(selectedBeans);
        } else {
            // Other packages use scheme URLs. A missing login opens the login scheme, or does
            // nothing when that URL is empty, and the export stops there. When SchemeRouter
            // reports no pay entry, the format dialog opens directly; otherwise checkIsGoh decides
            // between the guide dialog and the format dialog.
            if (!SimplifyUtil.checkLogin()) {
                String loginScheme = SchemeRouter.getLoginSchemeUrl();
                if (TextUtils.isEmpty(loginScheme)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(loginScheme));
                startActivity(intent);
            } else {
                if (!SchemeRouter.shouldShowPayEntry()) {
                    // 选择格式
                    showExportFormatDialog(selectedBeans);
                    return;
                }
                if (!SimplifyUtil.checkIsGoh()) {
                    //会员弹窗
                    showGuideDialog();
                } else {
                    // 选择格式
                    showExportFormatDialog(selectedBeans);
                }
            }
        }
    }

    /**
     * 搜索聊天记录
     */
    public final void searchGroups(String newText) {
        // Empty text shows the cached full list locally; any other text goes to the presenter,
        // whose reply arrives in showSearchResults.
        if (TextUtils.isEmpty(newText)) {
            adapter.setNewInstance(chatGroups);
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            mPresenter.searchChatGroups(getActivity(), user.user, newText);
        }
    }

    /**
     * 选择格式弹窗
     */
    public final void showExportFormatDialog(List<ChatGroupBean> beans) {
        // The dialog is reused, but its listener is set on every call, so each format choice
        // exports the beans passed to this call.
        if (exportFormatDialog == null) {
            exportFormatDialog = new ExportFormatDialog(getActivity());
        }
        exportFormatDialog.setExportTypeListener(new ExportFormatDialog.ExportTypeListener() {
            @Override
            public void onExportTxt() {
                ((ContactGroupPresenterImpl) mPresenter).exportChatGroups(user.user, beans, "txt");
            }

            @Override
            public void onExportDoc() {
                ((ContactGroupPresenterImpl) mPresenter).exportChatGroups(user.user, beans, "doc");
            }

            @Override
            public void onExportHtml() {
                ((ContactGroupPresenterImpl) mPresenter).exportChatGroups(user.user, beans, "html");
            }
        });
        exportFormatDialog.show();
    }

    /**
     * 设置全部都选中
     */
    public void setAllSelected(boolean allSelected) {
        // Writes the flag into every bean now in the adapter, which after a search is only the
        // search results, then redraws all rows.
        this.allSelected = allSelected;
        List<ChatGroupBean> data = adapter.getData();
        for (ChatGroupBean datum : data) {
            datum.setSelected(this.allSelected);
        }
        adapter.notifyDataSetChanged();
    }

    public final void showLoginDialog() {
        if (loginDialog == null) {
            loginDialog = new LoginDialog2(getActivity());
        }
        loginDialog.show();
    }

    public final void showGuideDialog() {
        if (guideDialog == null) {
            // The dialog is created once; the same label string is passed to
            // SchemeRouter.getVipComboUrl on confirm.
            guideDialog = new VipOpenDialog(getActivity(), "引导弹窗_聊天记录_消息恢复");
        }
        // Confirm dismisses the dialog and opens the membership URL only when SchemeRouter returns
        // a non-empty one; cancel only dismisses.
        guideDialog.setOnDialogClickListener(new VipOpenDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                guideDialog.dismiss();
                String schemeUrl = SchemeRouter.getVipComboUrl("引导弹窗_聊天记录_消息恢复");
                if (TextUtils.isEmpty(schemeUrl)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(schemeUrl));
                startActivity(intent);
            }

            @Override
            public void cancel() {
                guideDialog.dismiss();
            }
        });
        guideDialog.show();
    }

    public final void showVipPayDialog() {
        // The presenter is created once, with the host cast to BaseActivity, and reused for later
        // pay dialogs.
        if (vipPayPresenter == null) {
            vipPayPresenter = new VipPayDialogPresenter((BaseActivity) getActivity());
        }
        vipPayPresenter.showPayDialog();
    }

    /**
     * 导出结果弹窗，点击打开按钮时打开导出的文件
     */
    public final void showExportResultDialog(String title, String path) {
        // The open-button listener is attached only when the dialog is first created, together
        // with that call's path; later calls only update the title and content text.
        if (exportResultDialog == null) {
            exportResultDialog = new ExportResultDialog(getActivity());
            exportResultDialog.openButton.setOnClickListener(v -> openExportedFile(path, v));
        }
        exportResultDialog.setTitleText(title);
        exportResultDialog.setContentText("您可以在文件管理器【手机存储/数据中心】目录中查看。");
        exportResultDialog.show();
    }

    /**
     * Dismisses the result dialog before handing the path to DocumentUtils.openFile with the host
     * activity.
     */
    private void openExportedFile(String path, View view) {
        exportResultDialog.dismiss();
        DocumentUtils.openFile(getActivity(), path);
    }

}
