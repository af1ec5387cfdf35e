/*
 * Shows a third-party payment page for an order and then asks the user to confirm the outcome.
 * Arguments from createArguments are read by getBundleData during initToolbar, so that hook must
 * run before initEventAndData, which stops on an empty order number and otherwise sets up the
 * WebView and loads the page according to the channel code. After a delay a non-cancelable
 * ConfirmDialog appears; its buttons, and every resume after the first, ask PayPresenterImpl to
 * check the order, and showPayResult receives the answer, records success in paid, shows toasts
 * and closes the page.
 */
package cn.misatix.app.general.module.mvp.pay;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belvotor.chat.recovery.manager.ConfirmDialog;
import cn.belvotor.chat.recovery.manager.ViewClickListener;
import cn.misatix.app.general.module.R;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.http.core.bean.order.CallbackGetOrderDetailBean;
import cn.misatix.data.http.core.bean.order.MakeOrderBean;

import java.util.HashMap;
import java.util.Map;

public class H5PayConfirmActivity extends BaseActivity<PayPresenterImpl> implements PayContract.PayView {

    public static final String KEY_ORDER = "key_order";
    public static final String KEY_CHANNEL = "key_channel";
    //用户点击位置标识
    public static final String KEY_CLICK_POSITION = "key_click_postion";
    //商品类型
    public static final String KEY_GOODS_TYPE = "key_goods_type";
    public WebView webView;
    public MakeOrderBean order;
    public String orderSn;
    public String form;
    public String payUrl;
    public String referer;
    public ConfirmDialog loadingDialog;
    public ImageView backView;
    public TextView titleView;
    public String clickPosition;
    public String goodsType;

    public String channel;
    /**
     * Set only by a quiet ACTION_CHECK that finds pay status 2; once true, the dialog buttons
     * close the page without another server check.
     */
    public boolean paid = false;

    /**
     * 是否是第一次进来
     */
    public boolean firstResume = true;

    /**
     * Builds the extras this activity expects; the order goes in as a Serializable so
     * getBundleData can cast it back to MakeOrderBean.
     */
    public static Bundle createArguments(MakeOrderBean order,String channel,String clickPosition,String goodsType) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CHANNEL,channel);
        bundle.putString(KEY_CLICK_POSITION,clickPosition);
        bundle.putString(KEY_GOODS_TYPE,goodsType);
        bundle.putSerializable(KEY_ORDER, order);
        return bundle;
    }

    public final void getBundleData() {
        Bundle data = getIntent().getExtras();
        if (data != null) {
            order = (MakeOrderBean) data.getSerializable(KEY_ORDER);
            channel = data.getString(KEY_CHANNEL);
            clickPosition = data.getString(KEY_CLICK_POSITION);
            goodsType = data.getString(KEY_GOODS_TYPE);
            // Expects extras built by createArguments; orderSn is the value every later checkOrder
            // call sends.
            orderSn = order.getOrder_sn();
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_wx_pay_confirm;
    }

    @Override
    public void initEventAndData() {
        // Without an order number the presenter has nothing to check, so the page stays blank
        // apart from a toast.
        if (TextUtils.isEmpty(orderSn)) {
            showToast("订单数据异常");
            return;
        }
        initViews();
    }

    @Override
    public void initToolbar() {
        getBundleData();
    }

    private void delayShowConfirmDialog() {
        showConfirmDialog();
    }

    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new PayPresenterImpl();
        }
    }

    @Override
    public void showPayResult(CallbackGetOrderDetailBean bean, int action) {
        // ACTION_CHECK only records success and never closes the page, because it runs silently on
        // resume; cancel closes whatever the status; confirm and pending toast success for status
        // 2 and failure otherwise, then close.
        if (action == PayPresenterImpl.ACTION_CHECK) {
            if (bean.getPay_status() == 2) {
                paid = true;
            }
        } else if (action == PayPresenterImpl.ACTION_CANCEL) {
            finish();
        } else if (action == PayPresenterImpl.ACTION_CONFIRM || action == PayPresenterImpl.CODE_PENDING) {
            if (bean.getPay_status() == 2) {
                showToast("支付成功");
            } else {
                showToast("支付失败/取消");
            }
            finish();
        }
    }


    public final void initViews() {
        backView = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        webView = (WebView) findViewById(R.id.webView);
        initWebView();

        backView.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                finish();
            }
        });
        titleView.setText("订单支付");
        // The channel code picks how the payment page is shown: 6 loads the order URL, with a
        // Referer header when one is given; 7 renders HTML form markup; 9 loads nothing; 10 hands
        // the URL to another app; any other code loads the URL directly.
        if (channel.equals("6")) {
            payUrl = order.getUrl();
            referer = order.getReferer();
            if (TextUtils.isEmpty(payUrl)) {
            } else {
                if (!TextUtils.isEmpty(referer)) {
                    Map<String, String> extraHeaders = new HashMap<String, String>();
                    extraHeaders.put("Referer", referer);
                    webView.loadUrl(payUrl, extraHeaders);
                } else {
                    webView.loadUrl(payUrl);
                }
            }
        } else if (channel.equals("7")) {
            form = order.getForm();
            if (TextUtils.isEmpty(form)) {
                // Returning here also skips scheduling the confirm dialog, so an empty form leaves
                // the page without one.
                return;
            } else {
                // A bare form fragment is wrapped before loading, e.g. "<form ...>" becomes
                // "<html><body><form ...></body></html>"; markup that does not start with <form is
                // loaded as is.
                if (form.startsWith("<form")) {
                    String baseUrl = "<html><body>" + form + "</body></html>";
                    webView.loadData(baseUrl, "text/html", "UTF-8");
                } else {
                    webView.loadData(form, "text/html", "UTF-8");
                }

            }
        } else if (channel.equals("9")) {

        } else if (channel.equals("10")){
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri url = Uri.parse(order.getUrl());
            // NEW_TASK starts the external app in its own task; the confirm dialog is still
            // scheduled below so the user can report the result on return.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(url);
            startActivity(intent);
        } else {
            webView.loadUrl(order.getUrl());
        }
        // The dialog waits 2000 ms after the page starts loading; channel 9 loads nothing, so it
        // waits only 100 ms.
        int delayTime = 2000;
        if (channel.equals("9")) {
            delayTime = 100;
        }
        //这是一个阻塞的Dialog，需要手动取消
        new Handler().postDelayed(() -> {
          delayShowConfirmDialog();
                }, delayTime);
    }

    public final void showConfirmDialog() {
        // The dialog is built once and reused, but its click listener is set again on every call.
        if (loadingDialog == null) {
            loadingDialog = new ConfirmDialog(mActivity);
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        }

        loadingDialog.setOnDialogClickListener(new ConfirmDialog.OnDialogClickListener() {
            @Override
            public void onCheck() {
                loadingDialog.dismiss();

                // Unpaid: show a blocking checking message, wait 4000 ms, then run an
                // ACTION_CONFIRM check; paid: close at once with the success toast.
                if (!paid) {
                    showLoadingCustomMsgDialogOfNoCancelable("正在检查订单...");
                    new Handler().postDelayed(() -> confirmPayment(), 4000);

                } else {
                    showToast("支付成功");
                    finish();
                }
            }

            private void confirmPayment() {
                // Removes the checking message just before the presenter shows its own
                // non-cancelable loading dialog for ACTION_CONFIRM.
                dismissLoadingCustomMsgDialogOfNoCancelable();
                mPresenter.checkOrder(orderSn, PayPresenterImpl.ACTION_CONFIRM, clickPosition,goodsType);
            }

            @Override
            public void onCancel() {
                loadingDialog.dismiss();
                if (!paid) {
                    mPresenter.checkOrder(orderSn, PayPresenterImpl.ACTION_CANCEL, clickPosition,goodsType);
                } else {
                    finish();
                }
            }

            @Override
            public void onPending() {
                // Unlike check and cancel, this branch leaves the dialog up; a successful
                // CODE_PENDING response closes the activity through showPayResult.
                if (!paid) {
                    mPresenter.checkOrder(orderSn, PayPresenterImpl.CODE_PENDING, clickPosition,goodsType);
                } else {
                    finish();
                }
            }

        });

        // The dialog is shown from a delayed post, so the activity may already be closing by then;
        // showing it is skipped in that case.
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume after the first runs a quiet ACTION_CHECK, e.g. after returning from an app
        // opened by channel 10 or by a non-http link, so paid is current before a dialog button is
        // pressed; the first resume happens as the page opens and is skipped.
        if (!paid && !firstResume) {
            mPresenter.checkOrder(orderSn, PayPresenterImpl.ACTION_CHECK, clickPosition,goodsType);
        }
        firstResume = false;
    }

    // 初始化web
    public void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // 设置可以支持缩放
        webSettings.setSupportZoom(true);
        // 设置出现缩放工具
        webSettings.setBuiltInZoomControls(true);
        //设置不显示webview缩放按钮
        webSettings.setDisplayZoomControls(false);
        //扩大比例的缩放
        webSettings.setUseWideViewPort(true);
        // 自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // File access is off, so loaded pages cannot read local files through file URLs.
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                // Any certificate error cancels the load instead of proceeding, so the payment
                // page does not load over that connection.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                new StringBuilder().append("url:").append(url);
                // 非http链接交给外部应用处理
                if (!url.startsWith("http")) {
                    try {
                        final Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // 防止没有安装的情况
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient());
    }

}
