/*
 * Shows one web page in a WebView with a title bar and, for the help page, a customer-service
 * entry. Callers start it with a Bundle from setParms; initToolbar reads that Bundle, finds the
 * views and sets listeners, and initEventAndData then loads the link into mWebView, so initToolbar
 * must run first. Back navigation, whether from the key, the system callback or the left icon,
 * steps back through page history before finishing. Page script reaches the activity through the
 * "android" JavaScript interface.
 */
package cn.misatix.data.business.base.mvp.webview;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.belvotor.chat.recovery.manager.AppGlobals2;
import cn.belvotor.chat.recovery.manager.AppSchemeLauncher;
import cn.belvotor.chat.recovery.manager.ConfigManager;
import cn.belvotor.chat.recovery.manager.StatusBarUtil;
import cn.belvotor.chat.recovery.manager.ViewClickListener;
import cn.misatix.data.business.base.R;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.business.base.mvp.service.CustomerServiceActivity;

/**
 * 通用静态资源加载类
 */

public class CommonStaticLoadWebviewActivity extends BaseActivity<WebviewPermissionPresenter>
        implements WebviewContract.WebviewView {

    /**
     * Extra keys shared by setParms and getBundleData; the two wx keys are written only by the
     * four-argument setParms.
     */
    public static final String KEY_TITLE = "key_title";
    public static final String KEY_LINK = "key_link";
    public static final String KEY_WX_CORID = "key_wx_corid";
    public static final String KEY_WX_ID = "key_wx_id";

    private String title;
    private String link;
    private String wx_corid,wx_id;

    public ImageView ivNavigationBarLeft;
    public TextView tvNavigationBarLeftClose, tvNavigationBarCenter;
    private LinearLayout ll_service;
    public WebView mWebView;

    /**
     * Reads all four extras by key; extras left out by the two-argument setParms come back as
     * null.
     */
    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        title = (String) bundle.get(KEY_TITLE);
        link = (String) bundle.get(KEY_LINK);
        wx_id = (String) bundle.get(KEY_WX_ID);
        wx_corid = (String) bundle.get(KEY_WX_CORID);
    }

    public static Bundle setParms(String link, String title) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_LINK, link);
        bundle.putString(KEY_TITLE, title);
        return bundle;
    }

    public static Bundle setParms(String link, String title, String wx_id, String wx_corid) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_LINK, link);
        bundle.putString(KEY_TITLE, title);

        bundle.putString(KEY_WX_ID, wx_id);
        bundle.putString(KEY_WX_CORID, wx_corid);
        return bundle;
    }

    @Override
    public int getLayoutId() {
        return R.layout.acty_common_webview;
    }

    /**
     * Creates the presenter only once, so a repeated inject call keeps the existing one.
     */
    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new WebviewPermissionPresenter();
        }
    }

    @Override
    public FragmentActivity getViewContext() {
        return mActivity;
    }

    @Override
    public void initEventAndData() {
        mWebView.loadUrl(link);
        WebSettings webSetting = mWebView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setDisplayZoomControls(false);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Local file loads are allowed, but scripts in file pages cannot read other files or other
        // origins.
        webSetting.setAllowFileAccess(true);
        webSetting.setAllowFileAccessFromFileURLs(false);
        webSetting.setAllowUniversalAccessFromFileURLs(false);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Exposes each @JavascriptInterface method of this activity to page script as
        // window.android, for example android.startPersonalAdSetting().
        mWebView.addJavascriptInterface(this, "android");
        mWebView.setWebViewClient(new WebViewClient() {
            // Returning true stops the WebView from loading the URL and nothing else opens it;
            // http and https addresses return false and load in place, so an https address loads
            // while a mailto: address is dropped.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return !url.startsWith("http");
            }
        });
    }

    @Override
    public void initToolbar() {
        // Extras are read here, before title is put into the centre text below.
        getBundleData();
        // One fixed package name gets a status bar colored from bg_white and bg_f5f5f5; every
        // other package uses the default bar.
        if (AppGlobals2.getApplication().getPackageName().equals("cn.mashanghudong.picture.recovery")){
            StatusBarUtil.setStatusBarColor(this, getWindow(),R.color.bg_white,R.color.bg_f5f5f5);
        }else {
            StatusBarUtil.setDefaultStatusBar(this, getWindow());
        }

        ivNavigationBarLeft = (ImageView) findViewById(R.id.iv_navigation_bar_left);
        tvNavigationBarLeftClose = (TextView) findViewById(R.id.tv_navigation_bar_left_close);
        tvNavigationBarCenter = (TextView) findViewById(R.id.tv_navigation_bar_center);
        // mWebView is assigned here, which initEventAndData depends on.
        mWebView = (WebView) findViewById(R.id.webView);
        tvNavigationBarCenter.setText(title);
        // The close text finishes at once, skipping page history; onBack makes it visible once the
        // page has gone back.
        tvNavigationBarLeftClose.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                CommonStaticLoadWebviewActivity.this.finish();
            }
        });
        ivNavigationBarLeft.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                onBack();
            }
        });
        // The service entry is wired only when the title equals the fixed help-centre text; for
        // other titles ll_service stays unset.
        if (title.equals("帮助中心")){
            ll_service = (LinearLayout)findViewById(R.id.ll_service);
            // Config entry 3 decides whether the entry is shown, and its show text is passed on
            // when the entry is clicked.
            if (ConfigManager.isEnabled(3)){
                ll_service.setVisibility(View.VISIBLE);
            }else {
                ll_service.setVisibility(View.GONE);
            }
            ll_service.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    // Nine listed package names open CustomerServiceActivity inside the app with
                    // the two wx ids and the show text; any other package hands the same values to
                    // ConfigManager.openCustomerService.
                    switch (getPackageName()) {
                        case "cn.belvotor.data.recovery":
                        case "cn.mashanghudong.chat.recovery":
                        case "cn.mashanghudong.picture.recovery":
                        case "cn.belvotor.chat.recovery.manager":
                        case "cn.mashanghudong.recovery.master":
                        case "cn.yunzhimi.topspeed.recovery":
                        case "cn.belvotor.photo.scanner.pro":
                        case "cn.yunzhimi.picture.scanner.spirit":
                        case "cn.yunzhimi.imagetotext.ocr":
                            startActivity(CustomerServiceActivity.class,
                                    CustomerServiceActivity.buildParams(wx_id, wx_corid, ConfigManager.getConfig(3).getShow_text()));
                            break;
                        default:
                            ConfigManager.openCustomerService(CommonStaticLoadWebviewActivity.this, wx_id, wx_corid, ConfigManager.getConfig(3).getShow_text());
                            break;
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    /**
     * Only the Back key is consumed here and routed through onBack; other keys keep their default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * With page history, goes back one step and shows the close text so the user can still leave
     * directly; otherwise finishes.
     */
    private void onBack() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            tvNavigationBarLeftClose.setVisibility(View.VISIBLE);
        } else {
            finish();
        }
    }

    /**
     * Permission results from the presenter are not used by this screen.
     */
    @Override
    public void showRegisterCameraPermissionsSuccess() {

    }

    @Override
    public void showRegisterReadWritePermissionsSuccess() {

    }

    @Override
    public void showRegisterReadWritePermissionsFail() {

    }

    @JavascriptInterface
    public void startPersonalAdSetting() {
        // Called from page script on a WebView background thread, not the UI thread; it passes
        // this activity to AppSchemeLauncher.launchAppScheme.
        AppSchemeLauncher.launchAppScheme(this);
    }

}
