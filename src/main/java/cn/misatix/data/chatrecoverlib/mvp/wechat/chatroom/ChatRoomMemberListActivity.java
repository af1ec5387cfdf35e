/*
 * Shows the members of one group chat, with search, a batch-select mode and export of the selected
 * members. Members arrive either as a serialized list in the launch bundle, which is sorted by
 * pinyin of the display name, or as just a room id, in which case ChatRoomPresenter is asked to
 * load them and the result lands in showChatRooms. The contacts field holds the full list, while
 * the adapter may show a filtered subset. Export first passes login and membership checks that
 * differ by package name, then lets the user pick txt, doc or html for
 * ChatRoomPresenter.exportChatRoom. onExportSuccess clears the selection and opens the success
 * screen with the file path.
 */
package cn.misatix.data.chatrecoverlib.mvp.wechat.chatroom;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.belvotor.chat.recovery.manager.AppLinkUtil;
import cn.belvotor.chat.recovery.manager.ExportFormatDialog;
import cn.belvotor.chat.recovery.manager.LoginDialog2;
import cn.belvotor.chat.recovery.manager.PinyinUtils;
import cn.belvotor.chat.recovery.manager.SchemeRouter;
import cn.belvotor.chat.recovery.manager.ToastUtil;
import cn.belvotor.chat.recovery.manager.VipOpenDialog;
import cn.belvotor.chat.recovery.manager.VipPayDialogPresenter;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.chatrecoverlib.core.bean.ContactBean;
import cn.misatix.data.chatrecoverlib.core.bean.WxUserBean;
import cn.misatix.data.chatrecoverlib.mvp.wechat.grouplist.ContactAdapter;
import cn.misatix.data.chatrecoverlib.mvp.wechat.grouplist.ExportSucessActivity;
import cn.misatix.data.chatrecoverlib.mvp.wechat.grouplist.WxFriendDetailActivity;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xw.repo.XEditText;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The class implements ChatRoomContract.View2, not ChatRoomListContract.View2, so its callbacks
 * come from ChatRoomPresenter.
 */
public class ChatRoomMemberListActivity extends BaseActivity<ChatRoomPresenter> implements ChatRoomContract.View2, View.OnClickListener {
    public static final String KEY_DATA="key_for_data";
    public static final String KEY_USER="key_for_user";
    public static final String KEY_ID="key_for_id";
    public static final String KEY_NAME="key_for_name";
    public RecyclerView recyclerView;
    public ContactAdapter contactAdapter;
    public TextView titleView;
    public LinearLayout emptyContainer;
    public TextView exportContactView;
    public String roomName;//群聊名称
    public WxUserBean user;//需要导出的微信账号
    public String roomId;
    public TextView batchButton;
    public XEditText searchEdit;
    public List<ContactBean> contacts=new ArrayList<>();


    /**
     * The list is cast to Serializable, so callers must pass a serializable list such as ArrayList
     * or the cast throws ClassCastException.
     */
    public static Bundle bundleWithContacts(String title, WxUserBean user, List<ContactBean> contacts) {
        Bundle b = new Bundle();
        b.putSerializable(KEY_DATA, (Serializable) contacts);
        b.putSerializable(KEY_USER, user);
        b.putString(KEY_NAME, title);
        return b;
    }
    /**
     * Without KEY_DATA in the bundle, initEventAndData sees an empty contacts list plus this id,
     * and asks the presenter to load the members.
     */
    public static Bundle bundleWithId(String title, WxUserBean user,String roomId) {
        //只传群id，成员列表在页面内加载
        Bundle b = new Bundle();
        b.putSerializable(KEY_USER, user);
        b.putString(KEY_NAME, title);
        b.putString(KEY_ID, roomId);
        return b;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_room_memeber_list;
    }

    /**
     * With no extras at all, contacts keeps its empty initial list and roomId stays null, which
     * TextUtils.isEmpty treats as empty, so nothing loads.
     */
    public final void getBundleData(){
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            contacts= (List<ContactBean>) bundle.getSerializable(KEY_DATA);
            if(contacts!=null){
                // Sorting compares pinyin strings of display names, so Chinese and Latin names
                // share one alphabetical order.
                Collections.sort(contacts, (o1, o2) -> PinyinUtils.getPinyin(o1.getShowname()).compareTo(PinyinUtils.getPinyin(o2.getShowname())));
            }else{
                contacts=new ArrayList<>();
            }
            roomName= bundle.getString(KEY_NAME);
            user= (WxUserBean) bundle.getSerializable(KEY_USER);
            // The "" default lets initEventAndData treat a missing id the same as an empty one.
            roomId=bundle.getString(KEY_ID,"");
        }
    }

    @Override
    public void initEventAndData() {
        // There are three outcomes. An empty list with an id triggers a load, and a non-empty list
        // is shown directly. An empty list without an id shows nothing. This method needs initView
        // to have run first, because it uses contactAdapter.
        if(ListUtils.isNullOrEmpty(contacts)&&!TextUtils.isEmpty(roomId)){
            mPresenter.loadChatRoomList(user,roomId);
        }else if(!ListUtils.isNullOrEmpty(contacts)){
            contactAdapter.setNewInstance(contacts);
        }
    }

    @Override
    public void initToolbar() {
        changStatusDark(true);
        // getBundleData must come before initView, because initView writes roomName into the
        // title.
        getBundleData();
        initView();
    }

    public final void initView() {
        recyclerView=findViewById(R.id.recycler_view);
        emptyContainer=findViewById(R.id.ll_container_empty);
        exportContactView=findViewById(R.id.tv_export_contact);
        exportContactView.setVisibility(View.VISIBLE);
        findViewById(R.id.ll_export_contact).setOnClickListener(this);
        //标题展示
        titleView =findViewById(R.id.tv_navigation_bar_center);
        titleView.setText(roomName);
        batchButton =findViewById(R.id.tv_navigation_bar_right);
        batchButton.setText("批量");
        batchButton.setVisibility(View.VISIBLE);
        batchButton.setOnClickListener(this);//展示为文字批量
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        contactAdapter=new ContactAdapter();
        recyclerView.setAdapter(contactAdapter);
        //点击查看好友详情
        contactAdapter.setOnItemClickListener((adapter, view, position) -> {
            openFriendDetail(adapter, view, position);
        });
        contactAdapter.setFooterView(AppLinkUtil.createBottomSpacer(this));
        // The check listener only refreshes the "selected N" label; the selection state itself is
        // tracked by the adapter.
        contactAdapter.setCheckListener(position -> onSelectionChanged(position));
        searchEdit =findViewById(R.id.et_search);
        searchEdit.setOnEditorActionListener((v, actionId, event) -> onSearchAction(v, actionId, event));
        searchEdit.setOnClearListener(() -> clearSearch());
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the text restores the full list and hides the keyboard. Non-empty text
                // does not filter while typing; filtering waits for the search action.
                if (TextUtils.isEmpty(s)) {
                    filterContacts("");//等于无输入,直接展示不需要搜索
                    hideSoftInput(searchEdit);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // These edit-mode views are looked up here, so updateEditMode and the edit-bar clicks only
        // work once initView has run.
        topLayout=findViewById(R.id.ll_top);
        editBar=findViewById(R.id.ll_edit_bar);
        exportLayout=findViewById(R.id.ll_export_contact);
        editLeftView=findViewById(R.id.tv_edit_left);
        editCenterView=findViewById(R.id.tv_edit_center);
        editRightView=findViewById(R.id.tv_edit_right);
        editLeftView.setOnClickListener(this);
        editRightView.setOnClickListener(this);

    }

    @Override
    public void inject() {
        // The presenter is created only when none exists, so an already injected presenter is
        // kept.
        if(mPresenter==null){
            mPresenter=new ChatRoomPresenter();
        }
    }

    @Override
    public void showChatRooms(List<ContactBean> chatRooms) {
        // The incoming list replaces contacts even when empty, so later searches use it, but the
        // adapter is only updated when the list is non-empty.
        this.contacts=chatRooms;
        if(!ListUtils.isNullOrEmpty(contacts)){
            contactAdapter.setNewInstance(contacts);
        }
    }

    public boolean editMode=false;//编辑模式
    public boolean allSelected=false;//全选

    public LinearLayout topLayout;
    public LinearLayout exportLayout;
    public LinearLayout editBar;
    public ExportFormatDialog exportDialog;
    public TextView editLeftView,editCenterView,editRightView;//取消，显示全选个数，全选/全不选
    public VipPayDialogPresenter vipDialog;
    public LoginDialog2 loginDialog;
    public VipOpenDialog guideDialog;

    /**
     * Edit mode swaps the top bar for the edit bar, shows the export row, and switches the adapter
     * into selection mode; leaving it reverses all three.
     */
    public final void updateEditMode() {
        //编辑模式底部悬浮框展示
        editBar.setVisibility(editMode ? View.VISIBLE : View.GONE);
        topLayout.setVisibility(editMode ? View.GONE : View.VISIBLE);
        exportLayout.setVisibility(editMode ? View.VISIBLE : View.GONE);
        //同步列表的编辑状态
        contactAdapter.setSelectMode(editMode);
    }

    /**
     * The label reads "请选择" when nothing is selected and "已选择3项" when, for example, three members
     * are selected.
     */
    public final void updateSelectedCount(){
        List<ContactBean> contacts=contactAdapter.getSelectedBeans();
        if(contacts.size()==0){
            editCenterView.setText("请选择");
        }else{
            editCenterView.setText("已选择"+contacts.size()+"项");
        }
    }

    /**
     * With nothing selected the method only shows a toast. When the package name equals the
     * hard-coded one, a logged-out user gets the login dialog and a non-member gets the pay
     * dialog. In the other branch, login goes through an external scheme URL. The export dialog
     * opens directly when shouldShowPayEntry is false; otherwise non-members see the guide dialog
     * first.
     */
    public final void exportContacts() {
        List<ContactBean> contacts=contactAdapter.getSelectedBeans();
        if(ListUtils.isNullOrEmpty(contacts)){
            ToastUtil.show("请选择要导出的微信好友");
            return;
        }
        if(getPackageName().equals("com.datarec.wxrec.helper")){
            if(!SimplifyUtil.checkLogin()){
                showLoginDialog();
                return;
            }
            if(!SimplifyUtil.checkIsGoh()){
                showVipDialog();
                return;
            }
            showExportDialog(contacts);
        }else{
            if(!SimplifyUtil.checkLogin()){
                String scheme = SchemeRouter.getLoginSchemeUrl();
                // An empty login scheme ends the flow silently, with no dialog and no navigation.
                if (TextUtils.isEmpty(scheme)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
                startActivity(intent);
                return;
            }
            if(!SchemeRouter.shouldShowPayEntry()){
                showExportDialog(contacts);
                return;
            }
            if(!SimplifyUtil.checkIsGoh()){
                showGuideDialog();
                return;
            }
            showExportDialog(contacts);
        }
    }

    public final void showGuideDialog() {
        if(guideDialog==null){
            guideDialog=new VipOpenDialog(this, "引导弹窗_聊天记录_好友恢复");
        }
        // The listener is set on every call, so it holds the current dialog instance even though
        // the dialog object is reused.
        guideDialog.setOnDialogClickListener(new VipOpenDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                guideDialog.dismiss();
                String scheme = SchemeRouter.getVipComboUrl("引导弹窗_聊天记录_好友恢复");
                if (TextUtils.isEmpty(scheme)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
                startActivity(intent);
            }
            @Override
            public void cancel() {
                guideDialog.dismiss();
            }
        });
        guideDialog.show();
    }

    public final void showVipDialog() {
        if(vipDialog==null){
            vipDialog=new VipPayDialogPresenter(this);
        }
        vipDialog.showPayDialog();
    }

    public final void showExportDialog(List<ContactBean> contacts) {
        if(exportDialog==null){
            exportDialog=new ExportFormatDialog(this);
        }
        // The listener is replaced on every call because the callbacks capture this call's
        // contacts; reusing an older listener would export an earlier selection.
        exportDialog.setExportTypeListener(new ExportFormatDialog.ExportTypeListener() {
            @Override
            public void onExportTxt() {
                mPresenter.exportChatRoom(user,roomName,contacts, "txt");
            }
            @Override
            public void onExportDoc() {
                mPresenter.exportChatRoom(user,roomName,contacts, "doc");
            }
            @Override
            public void onExportHtml() {
                mPresenter.exportChatRoom(user,roomName,contacts, "html");
            }
        });
        exportDialog.show();
    }

    public final void showLoginDialog() {
        if(loginDialog==null){
            loginDialog=new LoginDialog2(this);
        }
        loginDialog.showDialog();
    }

    /**
     * The flag is applied to every item currently in the adapter, which after a search is only the
     * filtered result, not the whole contacts list.
     */
    public void setAllSelected(boolean selected) {
        allSelected=selected;
        List<ContactBean> datas=contactAdapter.getData();
        for(ContactBean data:datas){
            data.setSelected(allSelected);
        }
        contactAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_navigation_bar_right) {
            //打开批量导出
            editMode=true;
            updateEditMode();
        } else if (id == R.id.ll_export_contact) {
            exportContacts();
        } else if (id == R.id.iv_navigation_bar_left) {
            finish();
        } else if (id == R.id.ll_chatroom) {
            startActivity(ChatRoomListActivity.class);
        } else if (id == R.id.tv_edit_left) {
            editMode=false;
            updateEditMode();
        } else if (id == R.id.tv_edit_right) {
            // Toggles the flag and sets the button to the opposite action: after selecting all it
            // reads "全不选" (select none), otherwise "全选" (select all).
            setAllSelected(!allSelected);
            if(allSelected){
                editRightView.setText("全不选");
            }else{
                editRightView.setText("全选");
            }
            updateSelectedCount();
        }
    }

    @Override
    public void onExportSuccess(String path) {
        // The selection is cleared and the button reset to "全选" before leaving, so returning to
        // this screen starts with nothing selected.
        allSelected=false;
        editRightView.setText("全选");
        setAllSelected(false);
        updateSelectedCount();
        showToast("导出成功");
        startActivity(ExportSucessActivity.class,ExportSucessActivity.createArguments(path));
    }

    private void openFriendDetail(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        startActivity(WxFriendDetailActivity.class, WxFriendDetailActivity.buildExtras((ContactBean) adapter.getItem(position)));
    }
    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            filterContacts(searchEdit.getTrimmedString());
            hideSoftInput(searchEdit);
        }
        // Returning false leaves the key event unconsumed, so the editor's default handling of the
        // action still runs.
        return false;
    }
    /**
     * The match is a case-sensitive substring test on display name or remark, so "Li" matches
     * "Lily" but not "lily". Either branch shows the empty placeholder instead of the list when
     * nothing is left to show.
     */
    public final void filterContacts(String key) {
        if (TextUtils.isEmpty(key)) {
            contactAdapter.setNewInstance(contacts);
            if(contacts.size()>0){
                emptyContainer.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }else{
                emptyContainer.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        } else {
            List<ContactBean> result = new ArrayList<>();
            for (ContactBean contact : contacts) {
                if (contact.getShowname().contains(key) || contact.getConRemark().contains(key)) {
                    result.add(contact);
                }
            }
            contactAdapter.setNewInstance(result);
            if(result.size()>0){
                emptyContainer.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }else{
                emptyContainer.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }
    }
    private void clearSearch() {
        filterContacts("");
    }
    private void onSelectionChanged(int selectedCount) {
        //选择变化后刷新已选数量
        updateSelectedCount();
    }
}
