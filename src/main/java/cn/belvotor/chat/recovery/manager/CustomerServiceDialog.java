/*
 * Builds a customer-service contact dialog with up to seven entries, filled from a JSON
 * configuration saved in shared preferences under "customer_service". Each constructor stores the
 * activity and chat identifiers, then calls initDialog, which inflates the layout, looks up the
 * views, runs bindServiceConfig and only then creates the AlertDialog. bindServiceConfig gives
 * each entry its text, visibility and click action according to its position number, and records
 * the isShowPosition flags. showCustomerService reads those flags and either opens a fallback web
 * page or shows the dialog at 90% of the screen width. Click listeners read the public fields when
 * they are clicked, not when they are bound.
 */
package cn.belvotor.chat.recovery.manager;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.misatix.data.business.base.R;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.business.base.mvp.webview.CommonWebviewActivity;
import cn.misatix.data.http.core.bean.other.CustomerServiceBean;
import cn.misatix.data.http.core.event.FeedBackEvent;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

/**
 * 客服方式弹窗
 */
public class CustomerServiceDialog {

    /**
     * Created at the end of initDialog, after binding, so it is still null while bindServiceConfig
     * runs; only click listeners and later calls may use it.
     */
    public AlertDialog dialog;
    public View dialogView;
    public BaseActivity activity;
    public LinearLayout layoutPosition1;
    public LinearLayout layoutPosition2;
    public LinearLayout layoutPosition3;
    public LinearLayout layoutPosition4;
    public LinearLayout layoutPosition5;
    public LinearLayout layoutPosition6;
    public LinearLayout layoutPosition7;
    public TextView textTitle;
    public TextView textTitle6;
    public TextView textTitle4;
    public TextView textTitle7;
    public TextView textPosition1Sub;
    public TextView textPosition2Sub;
    public TextView textPosition2Sub1;
    public TextView textPosition3Sub;
    public TextView textPosition5Sub;
    public TextView textPosition1;
    public TextView textPosition2;
    public LinearLayout layoutItem2;
    public TextView textPosition3;
    public TextView textPosition6;
    public TextView textPosition7;
    public TextView textPosition5;
    public TextView textPosition4;
    /**
     * Passed to the WeChat open SDK when the position 3 entry is clicked; case 3 of
     * bindServiceConfig replaces this value and enterpriseId when the saved config supplies both.
     */
    public String appId;
    public String enterpriseId;
    /**
     * Optional heading, set only by the four-argument constructor; when it is null or empty the
     * layout's own heading text stays.
     */
    public String title;
    /**
     * 是否展示对应位置的客服方式
     */
    public boolean isShowPosition1;
    public boolean isShowPosition2;
    public boolean isShowPosition3;
    public boolean isShowPosition4;
    public boolean isShowPosition5;
    public boolean isShowPosition6;
    public boolean isShowPosition7;


    public CustomerServiceDialog(BaseActivity activity, String appId, String enterpriseId) {
        this.activity = activity;
        this.appId = appId;
        this.enterpriseId = enterpriseId;
        initDialog();
    }

    /**
     * Assigns title before initDialog because bindServiceConfig, which runs inside it, reads the
     * field only once.
     */
    public CustomerServiceDialog(BaseActivity activity, String appId, String enterpriseId, String title) {
        this.activity = activity;
        this.appId = appId;
        this.enterpriseId = enterpriseId;
        this.title = title;
        initDialog();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * 启动微信
     */
    public boolean launchWeChat(Context context) {
        // Looks through every installed package for the exact name com.tencent.mm and starts its
        // launcher activity on the first match. Returns false when the list is null or contains no
        // such package.
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                String arrayPackageName = packages.get(i).packageName;
                if (arrayPackageName.equals("com.tencent.mm")) {
                    Intent intent = new Intent();
                    ComponentName cn = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    // NEW_TASK lets this start from a context that is not an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(cn);
                    context.startActivity(intent);
                    return true;
                }
            }
        }
        return false;
    }

    public final void initDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated without a parent because the builder attaches the view through setView.
        dialogView = inflater.inflate(R.layout.dialog_customer_service, null);
        builder.setView(dialogView);
        layoutPosition1 = dialogView.findViewById(R.id.ll_postion1);
        layoutPosition2 = dialogView.findViewById(R.id.ll_postion2);
        layoutPosition3 = dialogView.findViewById(R.id.ll_postion3);
        layoutPosition4 = dialogView.findViewById(R.id.ll_postion4);
        layoutPosition5 = dialogView.findViewById(R.id.ll_postion5);
        layoutPosition6 = dialogView.findViewById(R.id.ll_postion6);
        layoutPosition7 = dialogView.findViewById(R.id.ll_postion7);
        textPosition1 = dialogView.findViewById(R.id.tv_postion1);
        textPosition2 = dialogView.findViewById(R.id.tv_postion2);
        textPosition3 = dialogView.findViewById(R.id.tv_postion3);
        textPosition4 = dialogView.findViewById(R.id.tv_postion4);
        textPosition5 = dialogView.findViewById(R.id.tv_postion5);
        textPosition6 = dialogView.findViewById(R.id.tv_postion6);
        textPosition7 = dialogView.findViewById(R.id.tv_postion7);
        textTitle6 = dialogView.findViewById(R.id.tv_title6);
        textTitle = dialogView.findViewById(R.id.tv_title);
        textTitle4 = dialogView.findViewById(R.id.tv_title4);
        textTitle7 = dialogView.findViewById(R.id.tv_title7);
        textPosition2Sub = dialogView.findViewById(R.id.tv_postion2_sub);
        textPosition2Sub1 = dialogView.findViewById(R.id.tv_postion2_sub1);
        textPosition3Sub = dialogView.findViewById(R.id.tv_postion3_sub);
        textPosition5Sub = dialogView.findViewById(R.id.tv_postion5_sub);
        textPosition1Sub = dialogView.findViewById(R.id.tv_postion1_sub);
        layoutItem2 = dialogView.findViewById(R.id.ll_item2);
        // The listener calls dismiss at click time, when dialog has already been created.
        dialogView.findViewById(R.id.iv_close).setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // 关闭弹窗
                dismiss();
            }
        });
        // Binding only fills views inside dialogView, which the builder already holds, so it can
        // run before create().
        bindServiceConfig();
        dialog = builder.create();
        // A transparent window background leaves the inflated layout's own background as the only
        // visible frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * 展示弹窗，没有可展示的客服方式时打开官方客服网页
     */
    public void showCustomerService() {
        // All seven flags stay false when the config is missing, cannot be parsed, or marks
        // nothing as shown. In that case the dialog is never shown and the support web page opens
        // instead.
        if (!isShowPosition1 && !isShowPosition2 && !isShowPosition3 && !isShowPosition4 && !isShowPosition5 && !isShowPosition6 && !isShowPosition7) {
            activity.startActivity(CommonWebviewActivity.class, CommonWebviewActivity.setParms(AppLinkUtil.getTxYzfUrl(), "官方客服"));
            return;
        }
        // A dialog that is already visible is not shown again, but its width and outside-touch
        // setting are applied again on every call.
        if (!dialog.isShowing()) {
            dialog.show();
        }
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Example: a screen 1080 pixels wide gives (int)(1080 * 0.9) = 972 pixels. The width is
        // written to the window after show.
        int width = (int) (metrics.widthPixels * 0.9);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = width;
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setAttributes(params);
    }

    /**
     * 根据保存的客服配置填充各客服方式
     */
    public void bindServiceConfig() {
        if (!TextUtils.isEmpty(title)) {
            textTitle.setText(title);
        }
        // The default is an empty string, for which Gson returns null. The getWay() call then
        // throws, and the catch below leaves every flag false.
        String customerService = (String) SPCommonUtil.get("customer_service", "");
        try {
            CustomerServiceBean customerServiceBean = new Gson().fromJson(customerService, CustomerServiceBean.class);
            // Entries are applied in list order, so a later entry with the same position
            // overwrites the texts, listener and flag of an earlier one. Positions outside 1 to 7
            // are ignored.
            for (CustomerServiceBean.ServiceConfigBean serviceConfig : customerServiceBean.getWay()) {
                switch (serviceConfig.getPosition()) {
                    case 1:
                        // The main line joins text and other_text, e.g. "A" and "B" give "AB". A
                        // click opens realize plus the base query in the web page, titled with
                        // text.
                        layoutPosition1.setVisibility(serviceConfig.isIs_show() ? View.VISIBLE : View.GONE);
                        textPosition1.setText(serviceConfig.getText() + serviceConfig.getOther_text());
                        layoutPosition1.setOnClickListener(new ViewClickListener() {
                            @Override
                            public void onViewClick(View v) {
                                activity.startActivity(CommonWebviewActivity.class, CommonWebviewActivity.setParms(serviceConfig.getRealize() + AppLinkUtil.getBaseQuery(), serviceConfig.getText()));
                            }
                        });
                        String content = textPosition1.getText().toString();
                        isShowPosition1 = serviceConfig.isIs_show();

                        // For the four listed package names the joined text is replaced: text goes
                        // to the main line and other_text to the sub line.
                        if (activity.getPackageName().equals("cn.zhixiaohui.picture.scanner.master") || activity.getPackageName().equals("com.zlj.data.recover.restore.elf") || activity.getPackageName().equals("com.zlj.wechat.recover.restore.helper") || activity.getPackageName().equals("com.zlj.picture.recover.restore.master")) {
                            textPosition1.setText(serviceConfig.getText());
                            textPosition1Sub.setText(serviceConfig.getOther_text());
                        }
                        break;
                    case 5:
                        layoutPosition5.setVisibility(serviceConfig.isIs_show() ? View.VISIBLE : View.GONE);
                        textPosition5.setText(serviceConfig.getText());
                        // realize serves as the phone number, both shown and dialled. ACTION_DIAL
                        // only opens the dialer with the number filled in.
                        textPosition5Sub.setText(serviceConfig.getRealize());
                        layoutPosition5.setOnClickListener(new ViewClickListener() {
                            @Override
                            public void onViewClick(View v) {
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                intent.setData(Uri.parse("tel:" + serviceConfig.getRealize()));
                                activity.startActivity(intent);
                            }
                        });
                        isShowPosition5 = serviceConfig.isIs_show();
                        break;
                    case 2:
                        layoutPosition2.setVisibility(serviceConfig.isIs_show() ? View.VISIBLE : View.GONE);
                        textPosition2.setText(serviceConfig.getText());
                        textPosition2Sub1.setText(serviceConfig.getOther_text());
                        // realize is shown on the sub line and, on click, copied to the clipboard
                        // as plain text with an empty label.
                        textPosition2Sub.setText(serviceConfig.getRealize());
                        layoutPosition2.setOnClickListener(new ViewClickListener() {
                            @Override
                            public void onViewClick(View v) {
                                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData clip = ClipData.newPlainText("", serviceConfig.getRealize());
                                clipboard.setPrimaryClip(clip);
                                activity.showToast("复制成功");
                            }
                        });
                        isShowPosition2 = serviceConfig.isIs_show();
                        break;
                    case 3:
                        layoutPosition3.setVisibility(serviceConfig.isIs_show() ? View.VISIBLE : View.GONE);
                        textPosition3.setText(serviceConfig.getText());
                        textPosition3Sub.setText(serviceConfig.getRealize());
                        isShowPosition3 = serviceConfig.isIs_show();
                        // The constructor identifiers are overridden only when both values are
                        // present; if the config has only one, the constructor values stay.
                        if (!TextUtils.isEmpty(serviceConfig.getApp_id()) && !TextUtils.isEmpty(serviceConfig.getEnterprise_id())) {
                            appId = serviceConfig.getApp_id();
                            enterpriseId = serviceConfig.getEnterprise_id();
                        }
                        layoutPosition3.setOnClickListener(new ViewClickListener() {
                            @Override
                            public void onViewClick(View v) {
                                // appId and enterpriseId are read at click time, so any override
                                // above applies. When the installed app reports support below the
                                // constant, only a toast appears. Otherwise the request opens
                                // realize with the current user id appended as the userid
                                // parameter.
                                IWXAPI api = WXAPIFactory.createWXAPI(activity, appId);
                                if (api.getWXAppSupportAPI() >= 671090490) {
                                    WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
                                    req.corpId = enterpriseId;
                                    req.url = serviceConfig.getRealize() + "?userid=" + SimplifyUtil.getUserId();
                                    api.sendReq(req);

                                } else {
                                    activity.showToast("暂时不支持企业微信客服!");

                                }

                            }
                        });
                        break;
                    case 4:
                        layoutPosition4.setVisibility(serviceConfig.isIs_show() ? View.VISIBLE : View.GONE);
                        textPosition4.setText(serviceConfig.getRealize());
                        textTitle4.setText(serviceConfig.getText());
                        layoutPosition4.setOnClickListener(new ViewClickListener() {
                            @Override
                            public void onViewClick(View v) {
                                // Posts a FeedBackEvent on the bus and closes the dialog; this
                                // entry does nothing else itself.
                                RxBus.get().send(new FeedBackEvent());
                                dismiss();
                            }
                        });
                        isShowPosition4 = serviceConfig.isIs_show();
                        break;
                    case 6:
                        layoutPosition6.setVisibility(serviceConfig.isIs_show() ? View.VISIBLE : View.GONE);
                        // Position 6 has no click action; it only shows realize under the text
                        // heading.
                        textPosition6.setText(serviceConfig.getRealize());
                        textTitle6.setText(serviceConfig.getText());
                        isShowPosition6 = serviceConfig.isIs_show();
                        break;
                    case 7:
                        String s = new Gson().toJson(serviceConfig);
                        layoutPosition7.setVisibility(serviceConfig.isIs_show() ? View.VISIBLE : View.GONE);
                        // Shows other_text rather than realize. A click opens realize plus the
                        // user query in the web page.
                        textPosition7.setText(serviceConfig.getOther_text());
                        textTitle7.setText(serviceConfig.getText());
                        isShowPosition7 = serviceConfig.isIs_show();

                        layoutPosition7.setOnClickListener(new ViewClickListener() {
                            @Override
                            public void onViewClick(View v) {
                                activity.startActivity(CommonWebviewActivity.class, CommonWebviewActivity.setParms(serviceConfig.getRealize() + AppLinkUtil.getUserQuery(), serviceConfig.getText()));
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
            // layoutItem2 groups positions 2, 3 and 5 and is hidden only when none of them is
            // shown. This check is skipped when parsing throws.
            if (!isShowPosition2 && !isShowPosition3 && !isShowPosition5) {
                layoutItem2.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            // Any parse or binding failure is only logged, and views bound before the failure keep
            // their state.
            e.printStackTrace();
        }


    }

    /**
     * These static accessors return a given dialog's activity and chat identifiers; the
     * identifiers include any override taken from the config.
     */
    public static BaseActivity getActivity(CustomerServiceDialog customerServiceDialog) {
        return customerServiceDialog.activity;
    }

    public static String getAppId(CustomerServiceDialog customerServiceDialog) {
        return customerServiceDialog.appId;
    }

    public static String getEnterpriseId(CustomerServiceDialog customerServiceDialog) {
        return customerServiceDialog.enterpriseId;
    }
}
