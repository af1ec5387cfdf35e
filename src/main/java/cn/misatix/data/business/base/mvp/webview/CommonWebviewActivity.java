/*
 * Hosts a web page in an AgentWeb view and answers the page's file inputs with one image from the
 * in-app album. The launcher passes the link and title in extras built by setParms, and
 * getBundleData reads them back. initView then wires the toolbar, and initWebView loads the page.
 * When the page asks for a file, FileChooserChromeClient stores the WebView callback and starts
 * the presenter's storage-then-camera permission chain. Its success callbacks lead to pickImage,
 * and its failure callback answers the stored callbacks with null. Links that do not start with
 * http are handed to the system instead of being loaded.
 */
package cn.misatix.data.business.base.mvp.webview;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.belvotor.chat.recovery.manager.AlbumBuilder;
import cn.belvotor.chat.recovery.manager.AlbumConfigurer;
import cn.belvotor.chat.recovery.manager.AppSchemeLauncher;
import cn.belvotor.chat.recovery.manager.DocumentPathUtils;
import cn.belvotor.chat.recovery.manager.FileUtils4;
import cn.belvotor.chat.recovery.manager.AlbumAction;
import cn.misatix.data.business.base.base.BaseActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.just.agentweb.AgentWeb;
import com.yanzhenjie.album.AlbumFile;
import com.misatix.inlandlib.R;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;

public class CommonWebviewActivity extends BaseActivity<WebviewPermissionPresenter> implements WebviewContract.WebviewView {
    public static final String KEY_LINK = "key_link";
    public static final String KEY_TITLE = "key_title";
    public FrameLayout webContainer;
    public TextView titleView;
    public ImageView backButton;
    public TextView closeButton;
    public AgentWeb agentWeb;
    public String url;
    public String title;
    /**
     * Only a RESULT_OK result with this request code is forwarded to the page; a non-OK result of
     * any code cancels the pending callbacks.
     */
    public static final int REQUEST_FILE_CHOOSER = 0;
    /**
     * Single-Uri callback stored by the openFileChooser methods; it is answered on API levels
     * below 21 and set to null once a cancellation is delivered.
     */
    public ValueCallback<Uri> uploadMessage;
    /**
     * Array callback stored by onShowFileChooser; it is answered on API 21 and above.
     */
    public ValueCallback<Uri[]> fileChooserCallback;
    /**
     * Starts true and turns false once a non-http link has been handed to another app.
     */
    public boolean internalNavigation = true;

    /**
     * Builds the extras this screen expects; the keys match those that getBundleData reads back.
     */
    public static Bundle setParms(String url, String title) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_LINK, url);
        bundle.putString(KEY_TITLE, title);
        return bundle;
    }

    @Override
    public int getLayoutId() {
        return R.layout.acty_common_webview_inland;
    }

    @Override
    public void initToolbar() {
        getBundleData();
    }

    /**
     * Requires extras holding both keys. initView shows title and initWebView loads url, so this
     * must run before initEventAndData.
     */
    public final void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        title = (String) bundle.get(KEY_TITLE);
        url = (String) bundle.get(KEY_LINK);
    }

    @Override
    public void initEventAndData() {
        initView();
        initWebView();
    }

    public final void initView() {
        backButton = findViewById(R.id.iv_navigation_bar_left);
        closeButton = findViewById(R.id.tv_navigation_bar_left_close);
        titleView = findViewById(R.id.tv_navigation_bar_center);
        webContainer = findViewById(R.id.fl_container_web_view);

        titleView.setText(title);
        // Close leaves the screen at once, while the back arrow first walks the page history
        // through onBack.
        closeButton.setOnClickListener(v -> finish());
        backButton.setOnClickListener(v -> onBack());
    }

    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new WebviewPermissionPresenter();
        }
    }

    /**
     * 初始化webView
     */
    public void initWebView() {
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(webContainer, new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator(getResources().getColor(R.color.translucent), 0)
                .setMainFrameErrorView(R.layout.layout_webview_error, R.id.error_reload_tv)
                .createAgentWeb()
                .ready()
                .go(URLDecoder.decode(url.replaceAll(" ","")
                ));

        new StringBuilder().append("url:").append(url.replaceAll(" ", ""));
        new StringBuilder().append("url:").append(URLDecoder.decode(url.replaceAll(" ", "")));

        // Exposes this activity's @JavascriptInterface methods, such as startPersonalAdSetting, to
        // page scripts under the name android.
        agentWeb.getJsInterfaceHolder().addJavaObject("android", this);

        WebView webView = agentWeb.getWebCreator().getWebView();
        WebSettings settings = webView.getSettings();
        //支持缩放
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        //隐藏缩放按钮
        settings.setDisplayZoomControls(false);
        // A wide viewport with overview mode fits the page width to the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // file: URLs may load, but pages loaded from them cannot read other files or other
        // origins.
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error aborts the load instead of proceeding.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                new StringBuilder().append("url:").append(url);
                // 拦截 url
                if (!url.startsWith("http")) {// http 链接不拦截，其余交给系统打开
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);

                        // Reached only when startActivity did not throw.
                        internalNavigation = false;

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Returning true keeps the WebView from loading the link, even when no app
                    // could open it.
                    return true;
                }
                return false;
            }
        });
        // Routes page file inputs into the permission chain instead of the default chooser.
        webView.setWebChromeClient(new FileChooserChromeClient());
    }

    /**
     * 打开相册选择图片
     */
    public final void pickImage() {
        AlbumBuilder builder = AlbumConfigurer.image(this).multipleChoice();

        // selectCount(1) limits the multiple-choice album to one file, matching the single Uri
        // handed back; camera(true) also lets the user take a new photo.
        builder.camera(true)
                .columnCount(4)
                .selectCount(1)
                .onResult(this::onAlbumFilesSelected)

                .onCancel(new AlbumAction<String>() {
                    @Override
                    public void onAction(@NonNull String result) {
                        // Cancelling answers the pending callback with null, so the page gets no
                        // file and a later input can open the chooser again.
                        if (uploadMessage != null) {
                            uploadMessage.onReceiveValue(null);
                            uploadMessage = null;
                        }
                        if (fileChooserCallback != null) {
                            fileChooserCallback.onReceiveValue(null);
                            fileChooserCallback = null;
                        }
                    }
                }).start();
    }

    /**
     * Receives the album selection and hands its first file back to the page as a Uri.
     */
    private void onAlbumFilesSelected(ArrayList<AlbumFile> list) {
        // A null or empty selection is treated like a cancel.
        if (list == null || list.size() == 0) {
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }
            if (fileChooserCallback != null) {
                fileChooserCallback.onReceiveValue(null);
                fileChooserCallback = null;
            }
            return;
        }
        AlbumFile albumFile = list.get(0);
        String path = albumFile.getPath();
        // If the chosen path no longer exists, a toast is shown and the shared failure path
        // answers both callbacks with null.
        if (!FileUtils4.isFileExists(path)) {
            ToastUtils.showShort("图片异常");
            showRegisterReadWritePermissionsFail();
            return;
        }

        // API 21 and above use the array callback set by onShowFileChooser; lower levels use the
        // single-Uri callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Uri[] result = new Uri[1];
            result[0] = DocumentPathUtils.getUriForFile(new File(path));
            fileChooserCallback.onReceiveValue(result);

        } else {
            Uri result = DocumentPathUtils.getUriForFile(new File(path));
            uploadMessage.onReceiveValue(result);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        new StringBuilder().append("resultCode:").append(resultCode);
        // A result other than RESULT_OK, whatever its request code, cancels both pending
        // callbacks.
        if (resultCode != RESULT_OK) {
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }
            if (fileChooserCallback != null) {
                fileChooserCallback.onReceiveValue(null);
                fileChooserCallback = null;
            }
            return;
        }

        // Forwards the returned data Uri to the callback that matches the API level.
        if (requestCode == REQUEST_FILE_CHOOSER) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Uri[] result = new Uri[1];
                result[0] = intent.getData();
                fileChooserCallback.onReceiveValue(result);
            } else {
                Uri result = intent.getData();
                uploadMessage.onReceiveValue(result);
            }
        }
    }

    /**
     * agentWeb.back() is true when it stepped back in page history. The close button is then shown
     * so the user can leave without walking through every page; with no history left, the screen
     * closes.
     */
    public final void onBack() {
        if (agentWeb.back()) {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // AgentWeb sees the key first, so the back key walks page history before the activity
        // handles it.
        return agentWeb.handleKeyEvent(keyCode, event) || super.onKeyDown(keyCode, event);
    }


    @Override
    public void onPause() {
        // The page's web lifecycle is paused before the activity's own pause and resumed before
        // super.onResume.
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    /**
     * Each entry stores the callback it is given and starts the same storage permission request;
     * the answer arrives later through onAlbumFilesSelected, onActivityResult or the failure
     * callback.
     */
    public class FileChooserChromeClient extends WebChromeClient {
        public void openFileChooserForUri(ValueCallback<Uri> valueCallback) {
            uploadMessage = valueCallback;
            mPresenter.requestImagePermission();
        }

        // For Android 5.0+
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returning true means this client takes charge of answering filePathCallback.
            fileChooserCallback = filePathCallback;
            mPresenter.requestImagePermission();
            return true;
        }

        public void openFileChooserWithType(ValueCallback valueCallback, String acceptType) {
            uploadMessage = valueCallback;
            mPresenter.requestImagePermission();
        }

        public void openFileChooserWithTypeAndCapture(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            uploadMessage = valueCallback;
            mPresenter.requestImagePermission();
        }
    }

    /**
     * 供网页 JS 调用
     */
    @JavascriptInterface
    public void startPersonalAdSetting() {
        // Called from page scripts through the android object; such bridge calls run on a
        // JavaScript thread, not the UI thread.
        AppSchemeLauncher.launchAppScheme(this);
    }

    @Override
    public void showRegisterReadWritePermissionsFail() {
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;
        }
        if (fileChooserCallback != null) {
            fileChooserCallback.onReceiveValue(null);
            fileChooserCallback = null;
        }
    }

    @Override
    public void showRegisterCameraPermissionsSuccess() {
        // Last step of the permission chain: storage and camera are both in place, so the album
        // opens.
        pickImage();
    }

    @Override
    public void showRegisterReadWritePermissionsSuccess() {
        // Storage is granted, so the chain moves on to the camera check.
        mPresenter.requestCameraAccess();
    }

}
