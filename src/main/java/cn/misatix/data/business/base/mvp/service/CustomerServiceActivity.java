/*
 * initToolbar reads the WeChat app id, the corp id and the title from the intent extras.
 * initEventAndData builds the help list adapter, wires the submit and WeChat buttons, then asks
 * the presenter for the help list by package name and Android id. The presenter answers through
 * showHelpList, onFeedBackSuccess and onServiceConfigUpdated. bindWxService sets kfUrl, which
 * openWxService sends and which decides whether the WeChat entry shows. bindWxService needs
 * wxServiceView, so it works only after initEventAndData has looked that view up.
 */
package cn.misatix.data.business.base.mvp.service;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

import cn.misatix.data.business.base.R;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.http.core.bean.other.CustomerServiceBean;
import cn.misatix.data.http.core.bean.other.HelpListPageBean;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;

/**
 * The customer-service page: the help list from the server, a feedback form, and a button that
 * opens WeChat customer service (the first shown web link of the saved customer_service config)
 * through the given WeChat app id and WeCom corp id. The title is the config's show text.
 */
public class CustomerServiceActivity extends BaseActivity<HelpPresenterImpl> implements HelpContract.HelpView {
    /**
     * Extra keys written by the bundle builders and read back in initToolbar.
     */
    public static final String KEY_WX_APP_ID = "key_wx_app_id";
    public static final String KEY_CORP_ID = "key_corp_id";
    public static final String KEY_SHOW_TEXT = "key_show_text";

    public String wxAppId;
    public String corpId;
    public String kfUrl;
    public EditText contentEdit;
    public EditText contactEdit;
    public TextView wxServiceView;
    public BaseQuickAdapter<HelpListPageBean, BaseViewHolder> helpAdapter;

    /**
     * A null argument is stored as null. initToolbar then falls back to an empty id and keeps the
     * layout's own title.
     */
    public static Bundle buildBundle(String wxAppId, String corpId, String showText) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_WX_APP_ID, wxAppId);
        bundle.putString(KEY_CORP_ID, corpId);
        bundle.putString(KEY_SHOW_TEXT, showText);
        return bundle;
    }

    /**
     * createBundle, buildParams and createArguments all return buildBundle's result unchanged.
     */
    public static Bundle createBundle(String wxAppId, String corpId, String showText) {
        return buildBundle(wxAppId, corpId, showText);
    }

    public static Bundle buildParams(String wxAppId, String corpId, String showText) {
        return buildBundle(wxAppId, corpId, showText);
    }

    public static Bundle createArguments(String wxAppId, String corpId, String showText) {
        return buildBundle(wxAppId, corpId, showText);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_service;
    }

    @Override
    public void inject() {
        // An existing presenter is kept, so calling inject twice leaves one instance.
        if (mPresenter == null) {
            mPresenter = new HelpPresenterImpl();
        }
    }

    @Override
    public void initToolbar() {
        // Missing extras act like an empty bundle, so both ids become empty strings.
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        wxAppId = extras.getString(KEY_WX_APP_ID, "");
        corpId = extras.getString(KEY_CORP_ID, "");
        String showText = extras.getString(KEY_SHOW_TEXT);
        // Empty or missing show text leaves the layout's own title in place.
        if (!TextUtils.isEmpty(showText)) {
            ((TextView) findViewById(R.id.tv_navigation_bar_center)).setText(showText);
        }
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(v -> finish());
    }

    @Override
    public void initEventAndData() {
        contentEdit = findViewById(R.id.ed_content);
        contactEdit = findViewById(R.id.ed_contact);
        wxServiceView = findViewById(R.id.tv_wx_service);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        helpAdapter = new BaseQuickAdapter<HelpListPageBean, BaseViewHolder>(R.layout.item_help_list) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, HelpListPageBean item) {
                // Each help row shows the item's title and content.
                helper.setText(R.id.tv_title, item.getTitle()).setText(R.id.tv_content, item.getContent());
            }
        };
        recyclerView.setAdapter(helpAdapter);
        findViewById(R.id.tv_submit).setOnClickListener(v -> submitFeedback());
        wxServiceView.setOnClickListener(v -> openWxService());
        bindWxService();
        // The help list arrives later through showHelpList.
        mPresenter.loadHelpList(getPackageName(), SimplifyUtil.getAndroidID());
    }

    public void submitFeedback() {
        // Input is trimmed, so text made only of spaces counts as empty and shows the prompt
        // instead of submitting.
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast("请输入反馈内容");
            return;
        }
        // The contact field may be empty; it is sent trimmed as it is.
        mPresenter.feedBackAdd(content, contactEdit.getText().toString().trim());
    }

    /**
     * The WeChat entry shows only when the saved config holds a shown way with a web link.
     */
    public void bindWxService() {
        // Reset first, so a config that no longer has a link hides the entry.
        kfUrl = null;
        try {
            // An empty or malformed saved string, or a missing way list, makes the code throw
            // inside the try, leaving kfUrl null and the entry hidden. Gson returns null for empty
            // input.
            CustomerServiceBean bean = new Gson().fromJson((String) SPCommonUtil.get("customer_service", ""), CustomerServiceBean.class);
            for (CustomerServiceBean.ServiceConfigBean way : bean.getWay()) {
                // The first way that is shown and whose link starts with http wins; this also
                // matches https. Later ways are ignored.
                if (way.isIs_show() && way.getRealize() != null && way.getRealize().startsWith("http")) {
                    kfUrl = way.getRealize();
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        wxServiceView.setVisibility(kfUrl == null ? View.GONE : View.VISIBLE);
    }

    public void openWxService() {
        // wxAppId is empty when no extra was given.
        IWXAPI api = WXAPIFactory.createWXAPI(this, wxAppId);
        if (!api.isWXAppInstalled()) {
            showToast("请先安装微信");
            return;
        }
        WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
        req.corpId = corpId;
        // The entry is visible only when bindWxService found a link, so a click sends that link.
        req.url = kfUrl;
        api.sendReq(req);
    }

    @Override
    public void showHelpList(List<HelpListPageBean> listPageBeans) {
        // Replaces the whole list with the presenter's result.
        helpAdapter.setNewInstance(listPageBeans);
    }

    @Override
    public void onFeedBackSuccess() {
        // Both fields are cleared only after the presenter reports success, so a failed submit
        // keeps the typed text.
        contentEdit.setText("");
        contactEdit.setText("");
    }

    @Override
    public void onServiceConfigUpdated() {
        // Runs the link lookup again when the saved config changes, updating the entry's
        // visibility.
        bindWxService();
    }
}
