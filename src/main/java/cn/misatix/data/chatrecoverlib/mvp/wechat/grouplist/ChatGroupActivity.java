/*
 * Shows a WeChat user's group list and address book as two tab fragments sharing one container,
 * for the user passed in the launching intent. Setup reads the serialized user from the extras,
 * creates both fragments, shows the group list and marks its tab. A tab click clears the tab
 * selection, marks the tapped tab and switches fragments through showFragment. showFragment adds
 * each fragment once, then only hides and shows it, tracking the visible one in currentFragment.
 */
package cn.misatix.data.chatrecoverlib.mvp.wechat.grouplist;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.business.base.base.BaseFragment;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.chatrecoverlib.core.bean.WxUserBean;

/**
 * 群组和通讯录列表页面
 */
public class ChatGroupActivity extends BaseActivity implements View.OnClickListener {

    /**
     * buildArguments writes under this key and getBundleData reads under it, so the user
     * round-trips through the intent extras.
     */
    public static final String bundleDataKey = "key_for_data";
    public LinearLayout tabContainer;
    public WxUserBean user;
    public BaseFragment currentFragment;

    public ChatGroupFragment chatGroupFragment;
    public AddressBookFragment addressBookFragment;

    public static Bundle buildArguments(WxUserBean user) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(bundleDataKey, user);
        return bundle;
    }


    /**
     * Expects the intent to carry extras; the cast assumes the stored value is the WxUserBean
     * written by buildArguments.
     */
    public final void getBundleData() {
        Bundle mBundle = getIntent().getExtras();
        user = (WxUserBean) mBundle.getSerializable(bundleDataKey);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_group;
    }

    @Override
    public void initEventAndData() {

    }

    @Override
    public void initToolbar() {
        // All setup runs from here, since initEventAndData is empty: the user is read, views and
        // fragments are built, then the status bar is switched to dark style.
        getBundleData();
        initView();
        changStatusDark(true);
    }


    public final void initView() {

        findViewById(R.id.ll_tab_msg).setOnClickListener(this);
        findViewById(R.id.ll_tab_address_book).setOnClickListener(this);
        tabContainer = findViewById(R.id.ll_container_tab);
        chatGroupFragment = ChatGroupFragment.newInstance();
        addressBookFragment = AddressBookFragment.newInstance();
        // No fragment is current yet, so this takes the plain add branch; the address book
        // fragment is only added on its first tab click.
        showFragment(chatGroupFragment);
        selectTab((LinearLayout) findViewById(R.id.ll_tab_msg));
    }

    @Override
    public void inject() {

        // Creates a presenter only when none is set, so repeated calls keep the first instance.
        if (mPresenter == null) {
            mPresenter = new ContactGroupPresenterImpl();
        }

    }


    /**
     * Marks the tab and its direct children so child views that style by selected state change
     * along with it.
     */
    public final void selectTab(LinearLayout selectedTab) {
        selectedTab.setSelected(true);
        for (int i = 0; i < selectedTab.getChildCount(); i++) {
            selectedTab.getChildAt(i).setSelected(true);
        }
    }


    /**
     * An added fragment that is hidden is shown while the current one is hidden, and an added
     * fragment that is visible is left alone. A fragment the manager does not hold yet is added to
     * the container, hiding the current one if there is one. Example: the first address-book click
     * adds that fragment and hides the group list; a later message click finds the group list
     * added but hidden, so it is shown.
     */
    public final void showFragment(BaseFragment fragment) {
        if (fragment.isAdded()) {
            if(fragment.isHidden()){
                getSupportFragmentManager().beginTransaction().show(fragment).hide(currentFragment).commitAllowingStateLoss();
            }
        } else if(!getSupportFragmentManager().getFragments().contains(fragment)){
            if (currentFragment == null) {
                getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment).commitAllowingStateLoss();
            } else {
                getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment).hide(currentFragment).commitAllowingStateLoss();
            }
        }
        // Set in every branch so the next switch hides the fragment now on screen.
        currentFragment = fragment;
    }

    public final void clearTabSelection() {
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            tabContainer.getChildAt(i).setSelected(false);
        }
    }


    @Override
    public void onClick(View v) {
        // Ignores a tap that comes too soon after the previous one, so a double tap does not queue
        // extra fragment transactions.
        if (isFastRepeatClick()) {
            return;
        }
        if (v.getId() == R.id.ll_tab_msg) {
            clearTabSelection();
            selectTab((LinearLayout) v);
            showFragment(chatGroupFragment);
        } else if (v.getId() == R.id.ll_tab_address_book) {
            clearTabSelection();
            selectTab((LinearLayout) v);
            showFragment(addressBookFragment);
        }
    }
}
