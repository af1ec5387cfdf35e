/*
 * Static helpers for an Android app. They build web page and customer-service URLs by appending
 * device, channel, version and, when the user is logged in, user parameters. They also open those
 * pages, the app store or settings through intents, and handle small UI, date, path, image and
 * price tasks. The URL builders share one pattern: a base read from SPCommonUtil or a fixed host,
 * followed by a query string from getBaseQuery, getUserQuery or getAuthQuery. The only shared
 * mutable state is the static exitDialog, which showExitDialog reuses and whose cancel path
 * clears; most methods read the running application through AppGlobals2, so it must be set up
 * before they are called.
 */
package cn.belvotor.chat.recovery.manager;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.misatix.data.business.base.dialog.SystemExitAppDialog;
import cn.misatix.data.business.base.mvp.webview.CommonStaticLoadWebviewActivity;
import cn.misatix.data.business.base.mvp.webview.CommonWebviewActivity;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;

import cn.belvotor.chat.recovery.manager.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.List;

public class AppLinkUtil {
    /**
     * Shared across all activities; holds the last dialog shown by showExitDialog until its cancel
     * callback sets it back to null, so a later call can build a fresh one.
     */
    public static SystemExitAppDialog exitDialog = null;
    /**
     * Maps full-width characters to their ASCII forms in one pass over a copy of the chars, and a
     * null input throws. Full-width forms 65281..65374 sit exactly 65248 above ASCII 33..126, so
     * one subtraction converts them, e.g. 65313 - 65248 = 65, which is 'A'.
     */
    public static String toHalfWidth(String input) {
        char[] charArray = input.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            // Handled on its own because 12288 lies outside the 65281..65374 block that the next
            // branch shifts.
            if (charArray[i] == 12288) { // 全角空格需要转换为半角空格
                charArray[i] = 32; // 半角空格字符
            } else if (charArray[i] > 65280 && charArray[i] < 65375) { // 如果是全角字符
                charArray[i] = (char) (charArray[i] - 65248);
            }
        }
        return new String(charArray);
    }

    /**
     * A new dialog is built when none is held or when the held one reports a context other than
     * this activity; otherwise the same instance is shown again. The listener is set again on
     * every call, so its callbacks act on whatever the static field holds at that moment.
     */
    public static void showExitDialog(AppCompatActivity activity) {
        if (exitDialog == null || (exitDialog.getContext() != activity)) {
            exitDialog = new SystemExitAppDialog();
        }
        exitDialog.setExitListener(new SystemExitAppDialog.ExitListener() {
            @Override
            public void onExitConfirmed() {
                // 确认退出应用时的处理
                AppExitHelper.getInstance().exitApp();
            }

            @Override
            public void cancel() {
                // The null check matters because the field is static and may already be cleared;
                // setting it to null afterwards makes the next showExitDialog build a new dialog
                // instead of reusing a dismissed one.
                if (exitDialog != null) {
                    exitDialog.hideAdContainer();
                    exitDialog.dismiss();
                    exitDialog = null;
                }
            }
        });
        // Shown through the activity's support fragment manager under the tag "dialog".
        exitDialog.show(activity.getSupportFragmentManager(), "dialog");
    }

    /**
     * Builds the customer chat link from a fixed base that already contains a query, so every
     * parameter is joined with "&". Logged-in users also get uid and c1, both set to the user id;
     * c2 to c5 carry the package name, the literal "android", the channel and the version name.
     * Unlike the stored-URL variants below, it shows no toast and records no click time.
     */
    public static String getCustomerChatUrl(){
        String chatUrl = "https://yzf.qq.com/xv/web/static/chat/index.html?sign=YOUR_YZF_SIGN";
        if(SimplifyUtil.checkLogin()){

            StringBuilder builder = new StringBuilder();
            builder.append(chatUrl);
            builder.append("&uid=").append(SimplifyUtil.getUserId());
            builder.append("&").append("c1=").append(SimplifyUtil.getUserId());
            builder.append("&").append("c2=").append(AppGlobals2.getApplication().getPackageName());
            builder.append("&").append("c3=").append("android");
            builder.append("&").append("c4=").append(ChannelHelper.getChannel(AppGlobals2.getApplication()));
            builder.append("&").append("c5=").append(AppUtils.getAppVersionName());
            chatUrl = builder.toString();
        }else{

            StringBuilder builder = new StringBuilder();
            builder.append(chatUrl);
            builder.append("&").append("c2=").append(AppGlobals2.getApplication().getPackageName());
            builder.append("&").append("c3=").append("android");
            builder.append("&").append("c4=").append(ChannelHelper.getChannel(AppGlobals2.getApplication()));
            builder.append("&").append("c5=").append(AppUtils.getAppVersionName());
            chatUrl = builder.toString();
        }
        return chatUrl;
    }



    /**
     * Reads the base from the "disk_url" preference. When it is empty or null, a toast is shown
     * and that same empty value is returned, so callers must check the result before loading it.
     * The stored base must already hold a "?" query, since each added parameter begins with "&".
     * Only a successful build records the click time through SimplifyUtil.saveClickServiceTime.
     */
    public static String getDiskUrl(){
        String serviceUrl = (String) SPCommonUtil.get("disk_url", "");
        if (TextUtils.isEmpty(serviceUrl)){
            ToastUtil.showToast("客服系统异常");
            return serviceUrl;
        }

        if(SimplifyUtil.checkLogin()){

            StringBuilder builder = new StringBuilder();
            builder.append(serviceUrl);
            builder.append("&uid=").append(SimplifyUtil.getUserId());
            builder.append("&").append("c1=").append(SimplifyUtil.getUserId());
            builder.append("&").append("c2=").append(AppGlobals2.getApplication().getPackageName());
            builder.append("&").append("c3=").append("android");
            builder.append("&").append("c4=").append(ChannelHelper.getChannel(AppGlobals2.getApplication()));
            builder.append("&").append("c5=").append(AppUtils.getAppVersionName());
            serviceUrl = builder.toString();
        }else{

            StringBuilder builder = new StringBuilder();
            builder.append(serviceUrl);
            builder.append("&").append("c2=").append(AppGlobals2.getApplication().getPackageName());
            builder.append("&").append("c3=").append("android");
            builder.append("&").append("c4=").append(ChannelHelper.getChannel(AppGlobals2.getApplication()));
            builder.append("&").append("c5=").append(AppUtils.getAppVersionName());
            serviceUrl = builder.toString();
        }

        SimplifyUtil.saveClickServiceTime();
        return serviceUrl;
    }

    /**
     * Same steps as getDiskUrl with the "service_url" preference as base; the toast and empty
     * return on a missing value, and the click-time record on success, behave the same.
     */
    public static String getServiceUrl(){
        String serviceUrl = (String) SPCommonUtil.get("service_url", "");
        if (TextUtils.isEmpty(serviceUrl)){
            ToastUtil.showToast("客服系统异常");
            return serviceUrl;
        }

        if(SimplifyUtil.checkLogin()){

            StringBuilder builder = new StringBuilder();
            builder.append(serviceUrl);
            builder.append("&uid=").append(SimplifyUtil.getUserId());
            builder.append("&").append("c1=").append(SimplifyUtil.getUserId());
            builder.append("&").append("c2=").append(AppGlobals2.getApplication().getPackageName());
            builder.append("&").append("c3=").append("android");
            builder.append("&").append("c4=").append(ChannelHelper.getChannel(AppGlobals2.getApplication()));
            builder.append("&").append("c5=").append(AppUtils.getAppVersionName());
            serviceUrl = builder.toString();
        }else{

            StringBuilder builder = new StringBuilder();
            builder.append(serviceUrl);
            builder.append("&").append("c2=").append(AppGlobals2.getApplication().getPackageName());
            builder.append("&").append("c3=").append("android");
            builder.append("&").append("c4=").append(ChannelHelper.getChannel(AppGlobals2.getApplication()));
            builder.append("&").append("c5=").append(AppUtils.getAppVersionName());
            serviceUrl = builder.toString();
        }

        SimplifyUtil.saveClickServiceTime();
        return serviceUrl;
    }

    /**
     * Same steps again with the "tx_yzf_url" preference as base, so all three customer-service
     * links share the uid and c1..c5 parameter layout.
     */
    public static String getTxYzfUrl(){
        String txYzf = (String) SPCommonUtil.get("tx_yzf_url", "");
        if (TextUtils.isEmpty(txYzf)){
            ToastUtil.showToast("客服系统异常");
            return txYzf;
        }

        if(SimplifyUtil.checkLogin()){

            StringBuilder builder = new StringBuilder();
            builder.append(txYzf);
            builder.append("&uid=").append(SimplifyUtil.getUserId());
            builder.append("&").append("c1=").append(SimplifyUtil.getUserId());
            builder.append("&").append("c2=").append(AppGlobals2.getApplication().getPackageName());
            builder.append("&").append("c3=").append("android");
            builder.append("&").append("c4=").append(ChannelHelper.getChannel(AppGlobals2.getApplication()));
            builder.append("&").append("c5=").append(AppUtils.getAppVersionName());
            txYzf = builder.toString();
        }else{

            StringBuilder builder = new StringBuilder();
            builder.append(txYzf);
            builder.append("&").append("c2=").append(AppGlobals2.getApplication().getPackageName());
            builder.append("&").append("c3=").append("android");
            builder.append("&").append("c4=").append(ChannelHelper.getChannel(AppGlobals2.getApplication()));
            builder.append("&").append("c5=").append(AppUtils.getAppVersionName());
            txYzf = builder.toString();
        }

        SimplifyUtil.saveClickServiceTime();
        return txYzf;
    }
    /**
     * Opens the membership agreement in CommonWebviewActivity, passing title and link in the
     * "key_title" and "key_link" extras that the two page openers below also use. No new-task flag
     * is added, so the context should be an Activity; an application context fails to start it on
     * most Android versions.
     */
    public  static void openMembershipAgreement(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("key_title","会员服务协议");
        bundle.putString("key_link",getVipServiceProtocolUrl());
        Intent intent = new Intent();
        intent.setClass(context, CommonWebviewActivity.class);
        intent.putExtras(bundle);
        getVipServiceProtocolUrl();
        context.startActivity(intent);
    }


    /**
     * Returns a query beginning with "?", so it suits a base URL without its own query, as in
     * getRefundUrl and getAppealUrl. Both branches carry package, platform, channel, version and
     * equipment id; a logged-in user adds token and uid at the end.
     */
    public static String getAuthQuery() {
        String baseInfo = "";
        if (SimplifyUtil.checkLogin()) {
            baseInfo =  "?package_name=" + AppGlobals2.getApplication().getPackageName() + "&platform=android" +
                    "&channel=" + ChannelHelper.getChannel(AppGlobals2.getApplication()) + "&version=" + AppUtils.getAppVersionName() + "&equipment_id=" + SimplifyUtil.getAndroidID() + "&token=" + SimplifyUtil.getToken() + "&uid=" + SimplifyUtil.getUserId();
            return baseInfo;
        }else{
            baseInfo =  "?package_name=" + AppGlobals2.getApplication().getPackageName() + "&platform=android" +
                    "&channel=" + ChannelHelper.getChannel(AppGlobals2.getApplication()) + "&version=" + AppUtils.getAppVersionName() + "&equipment_id=" + SimplifyUtil.getAndroidID();
            return baseInfo;
        }
    }

    /**
     * Formats the instant as a yyyy-MM-dd string and parses it back, which drops the time of day
     * and leaves the millis of that day's midnight as TimeUtil reads the date. A null date throws.
     */
    public static long getStartOfDayMillis(Date date) {
        long inctime = date.getTime();
        String nowTime=TimeUtil.transform(inctime, "yyyy-MM-dd");
        //当天零点零分零秒的毫秒数
        long todayStartTime ;
        todayStartTime = TimeUtil.transDateformatypeToMs(nowTime, "yyyy-MM-dd");

        // 返回当天零点的时间戳
        return todayStartTime;
    }

    /**
     * Takes the same midnight as getStartOfDayMillis and adds one day of 86,400,000 ms minus one,
     * so a day starting at 1,000,000 ends at 87,399,999; the pair bounds a day inclusively.
     */
    public static long getEndOfDayMillis(Date date) {
        long inctime = date.getTime();
        String nowTime=TimeUtil.transform(inctime, "yyyy-MM-dd");
        //当天零点零分零秒的毫秒数
        long todayStartTime ;
        todayStartTime = TimeUtil.transDateformatypeToMs(nowTime, "yyyy-MM-dd");

        // 返回当天最后一毫秒的时间戳
        return todayStartTime + 86400000L - 1;
    }

    /**
     * The anonymous query carries package, platform, channel, version and equipment id, with no
     * user fields even when logged in.
     */
    public static String getBaseQuery() {
        String baseInfo =  "?package_name=" + AppGlobals2.getApplication().getPackageName() + "&platform=android" +
                "&channel=" + ChannelHelper.getChannel(AppGlobals2.getApplication()) + "&version=" + AppUtils.getAppVersionName()+ "&equipment_id=" +SimplifyUtil.getAndroidID();
        return baseInfo;
    }
    /**
     * Like getBaseQuery but starting with uid, which is read whether or not the user is logged in.
     */
    public static String getUserQuery() {
        String pkg = AppGlobals2.getApplication().getPackageName();
        String channel = ChannelHelper.getChannel(AppGlobals2.getApplication());
        String appVersionName = AppUtils.getAppVersionName();
        String androidID = SimplifyUtil.getAndroidID();
        String baseInfo = "?uid=" + SimplifyUtil.getUserId() + "&package_name=" + pkg + "&platform=android" +
                "&channel=" + channel + "&version=" + appVersionName + "&equipment_id=" + androidID;
        return baseInfo;
    }

    /**
     * The user query appended to a page URL, joined with "&" when the URL already has a query.
     */
    public static String appendUserParams(String url) {
        String query = getUserQuery();
        return url.contains("?") ? url + "&" + query.substring(1) : url + query;
    }

    /**
     * The fixed-host pages get getBaseQuery, so they carry no user fields; the refund list below
     * is the exception.
     */
    public static String getHelpListUrl() {
        StringBuilder helpStringBuilder = new StringBuilder();
        helpStringBuilder.append("http://pages.example/index/help/helpList");
        helpStringBuilder.append(getBaseQuery());
        return helpStringBuilder.toString();
    }

    /**
     * 会员协议
     */
    public static String getVipServiceProtocolUrl(){
        StringBuilder helpStringBuilder = new StringBuilder();
        helpStringBuilder.append("https://pages.example/index/help/vipServiceProtocol");
        helpStringBuilder.append(getBaseQuery());
        return helpStringBuilder.toString();
    }

    /**
     * 获取隐私政策地址
     */
    public static String getPrivacyUrl() {
        StringBuilder helpStringBuilder = new StringBuilder();
        helpStringBuilder.append("http://pages.example/index/help/privacyDetail");
        helpStringBuilder.append(getBaseQuery());
        return helpStringBuilder.toString();
    }

    /**
     * 退款流程
     */
    public static String getRefundListUrl() {
        // Uses getUserQuery, the only fixed-host page here whose link carries the uid.
        StringBuilder helpStringBuilder = new StringBuilder();
        helpStringBuilder.append("http://pages.example/index/tool/refundList");
        helpStringBuilder.append(getUserQuery());
        return helpStringBuilder.toString();
    }

    /**
     * 分享App
     */
    public static String getShareAppUrl() {
        StringBuilder helpStringBuilder = new StringBuilder();
        helpStringBuilder.append("http://pages.example/index/share/shareApp");
        helpStringBuilder.append(getBaseQuery());
        return helpStringBuilder.toString();
    }

    /**
     * 获取注册协议
     */
    public static String getRegisterProtocolUrl() {
        StringBuilder helpStringBuilder = new StringBuilder();
        helpStringBuilder.append("http://pages.example/index/help/registerProtocol");
        helpStringBuilder.append(getBaseQuery());
        return helpStringBuilder.toString();
    }

    /**
     * 打开用户协议
     */
    public static void openUserAgreement(Context context) {
        // Opens the register protocol page in CommonStaticLoadWebviewActivity, not the webview
        // used for the membership terms, with the same two extras keys.
        Bundle bundle = new Bundle();

        bundle.putString("key_title","用户协议");
        bundle.putString("key_link",getRegisterProtocolUrl());

        getRegisterProtocolUrl();
        Intent intent = new Intent();
        intent.setClass(context, CommonStaticLoadWebviewActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * The privacy policy opens the same static webview activity with the same two extras; like the
     * other openers it relies on an Activity context.
     */
    public static void openPrivacyPolicy(Context context) {
        Bundle bundle = new Bundle();

        bundle.putString("key_title","隐私政策");
        bundle.putString("key_link",getPrivacyUrl());
        Intent intent = new Intent();
        intent.setClass(context, CommonStaticLoadWebviewActivity.class);
        intent.putExtras(bundle);
        getPrivacyUrl();
        context.startActivity(intent);
    }


    /**
     * 创建一个占满宽度、指定高度的空白View
     */
    public static View createSpacerView(Context context,int px) {
        View spacer = new View(context);
        // LinearLayout params mean the spacer is meant for a LinearLayout parent; px is a raw
        // pixel height, not dp.
        spacer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, px));
        return spacer;
    }
    public static View createBottomSpacer(Context context){
        // 85 dp is converted to pixels by DensityUtil first, so the gap keeps its physical size
        // across screen densities.
        return  createSpacerView(context, DensityUtil.dp2px(85.0F));
    }

    /**
     * Opens the app's store page. The generic market details link with the package name is used
     * when the log tag from AppGlobals2 is empty or the channel differs from the one value
     * checked, and only that branch adds the new-task flag. Otherwise a vendor market link is
     * built with the log tag as its app id. Any failure, such as no app handling the link, ends in
     * a toast from a resource string.
     */
    public static void openAppStore(Context context) {
            ChannelHelper.getChannel(context);
            try {
                String logTag = AppGlobals2.getLogTag();
                if ((TextUtils.isEmpty(logTag)) || !ChannelHelper.getChannel(context).equals("huawei")) {
                    Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                } else {
                    Uri uri = Uri.parse("market://com.huawei.appmarket.applink?appId=" + logTag);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(intent);
                }
            } catch (Exception e) {
                String string = context.getResources().getString(cn.misatix.data.business.base.R.string.toast_appstore_null);
                ToastUtil.showToast(string);
            }


    }

    /**
     * Resolves a Uri to a file path. A null uri gives null, a missing or "file" scheme gives the
     * Uri path, and a "content" scheme queries the DATA column of the first row. Any other scheme,
     * an empty cursor or a missing column leaves the result null. The cursor is closed whenever
     * the query returns one.
     */
    public static String getFilePath(final Context context, final Uri uri ) {

        if ( null == uri ) return null;

        final String scheme = uri.getScheme();
        String data = null;

        if ( scheme == null )
            data = uri.getPath();
        else if ( ContentResolver.SCHEME_FILE.equals( scheme ) ) {
            data = uri.getPath();
        } else if ( ContentResolver.SCHEME_CONTENT.equals( scheme ) ) {
            Cursor cursor = context.getContentResolver().query( uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null );
            if ( null != cursor ) {
                if ( cursor.moveToFirst() ) {
                    int index = cursor.getColumnIndex( MediaStore.Images.ImageColumns.DATA );
                    if ( index > -1 ) {
                        data = cursor.getString( index );
                    }
                }
                cursor.close();
            }
        }
        return data;
    }

    /**
     * Unlike getFilePath, it returns "" rather than null when no row is found. managedQuery hands
     * the cursor to the activity's lifecycle, so it is not closed here.
     */
    public static String getRealPathFromUri(Uri uri, Activity activity) {     //将uri 进行路径转换，返回绝对路径
        String res = "";
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = activity.managedQuery(uri, proj, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            int column_index = cursor.getColumnIndex(proj[0]);
            res = cursor.getString(column_index);
        }
        return res;

    }

    /**
     * Shows a dialog with only a positive button, which opens this app's details page in system
     * settings; with no negative button it is left only by cancelling it, for example with back.
     */
    public static void showGoSettingDialog(Context context,String content) {
        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setTitle("提示");
        builder.setMessage(content);
        builder.setPositiveButton(context.getResources().getString(cn.misatix.data.business.base.R.string.dialog_go_setting), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 如果用户同意去设置：
                Intent intent = com.blankj.utilcode.util.IntentUtils.getLaunchAppDetailsSettingsIntent(context.getPackageName());
                context.startActivity(intent);
            }
        });
        builder.show();
    }

    /**
     * Reads the "refound_url" preference key as spelled. An empty value gives a toast and is
     * returned as is; otherwise getAuthQuery is appended directly, so the stored base must not
     * already hold a "?" query. No click time is recorded here.
     */
    public static String getRefundUrl() {
        String serviceUrl = (String) SPCommonUtil.get("refound_url", "");
        if (TextUtils.isEmpty(serviceUrl)){
            ToastUtil.showToast("退款系统异常");
            return serviceUrl;
        }
        String baseInfo = serviceUrl + getAuthQuery();
        return baseInfo;
    }

    /**
     * True when any ABI reported by DeviceUtils equals "arm64-v8a"; other 64-bit ABIs do not
     * count. The loop keeps going after a match, which does not change the result.
     */
    public static boolean is64Bit() {
        boolean is64bit = false;
        String[] supported_ABIS = DeviceUtils.getABIs();
        for (String arch : supported_ABIS) {
            if (arch.equals("arm64-v8a")) {
                is64bit = true;
            }
        }
        new StringBuilder().append("is64bit:").append(is64bit);
        return is64bit;
    }

    /**
     * 返回路径是否为app私有目录下的路径
     */
    public static boolean isAndroidDataPath(String path) {
        // Because of the short-circuit order, a null path throws only while external storage is
        // mounted; the match is a plain substring, so "/Android/data" anywhere in the path counts.
        return StorageUtil.isExternalStorageMounted() && path.contains("/Android/data");
    }

    /**
     * Parses a JSON list of points through ImageJsonUtil. An empty or null string, a failed parse,
     * or any count other than exactly four gives null. The points are copied into new Point
     * objects, so expandPoints can change them without touching the parsed list.
     */
    public static Point[] parsePoints(String cornerJson) {
        if (TextUtils.isEmpty(cornerJson)) {
            return null;
        }

        List<Point> cornerList = ImageJsonUtil.fromJson(cornerJson, new TypeToken<List<Point>>() {
        }.getType());
        if (cornerList == null || cornerList.size() != 4) {
            return null;
        }

        Point[] corner = new Point[4];
        corner[0] = new Point(cornerList.get(0).x, cornerList.get(0).y);
        corner[1] = new Point(cornerList.get(1).x, cornerList.get(1).y);
        corner[2] = new Point(cornerList.get(2).x, cornerList.get(2).y);
        corner[3] = new Point(cornerList.get(3).x, cornerList.get(3).y);
        return corner;
    }

    /**
     * 将四个角点各向内移动40像素
     */
    public static Point[] expandPoints(Point[] corner) {
        // Mutates the given array in place and returns the same array. The signs assume the order
        // top-left, top-right, bottom-right, bottom-left: index 0 moves right and down, 1 left and
        // down, 2 left and up, 3 right and up. A corner at (100, 100) at index 0 becomes (140,
        // 140). The array must hold four non-null points or this throws.
        corner[0].x += 40;
        corner[0].y += 40;
        corner[1].x -= 40;
        corner[1].y += 40;
        corner[3].x += 40;
        corner[3].y -= 40;
        corner[2].x -= 40;
        corner[2].y -= 40;
        return corner;
    }

    /**
     * 从链接保存图片到本地
     *
     * @param imgUrl 图片链接
     * @param bitPath 保存路径
     */
    public static void saveImage(String imgUrl, String bitPath) {
        // Does network I/O, so it must run off Android's main thread; there the connection throws
        // and the catch swallows it. Every failure ends silently in the catch, including a null
        // bitmap from decoding reaching bitmap.recycle, and the caller gets no result to check.
        // The finally block closes the stream and disconnects whether or not the save worked.
        InputStream is = null;
        HttpURLConnection conn = null;
        try {
            URL url = new URL(imgUrl);
            conn = (HttpURLConnection) url.openConnection();
            // Only the connect timeout is set; reading uses the connection's default read timeout.
            conn.setConnectTimeout(6000);// 设置超时时间为6秒
            conn.setDoInput(true);

            conn.setUseCaches(false);
            is = conn.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            ImageUtils.save(bitmap, bitPath, Bitmap.CompressFormat.PNG);

            is.close();
            bitmap.recycle();
        } catch (Exception e) {
            new StringBuilder().append("saveImg: ").append(e.getMessage());
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ignored) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Uses the view's window token, so the view should be attached to a window; any exception is
     * printed rather than thrown.
     */
    public static void hideKeyboard(View view) {
        try {
            InputMethodManager mInputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (mInputMethodManager != null) {
                mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 生成一个唯一的key
     */
    public static String createUniqueKey() {
        // Concatenates two NumberUtil random ints around the current millis with no separator,
        // e.g. 7, 1000 and 42 give "7100042".
        return String.valueOf(NumberUtil.randomInt()) + String.valueOf(System.currentTimeMillis()) + String.valueOf(NumberUtil.randomInt());
    }

    /*展示价格*/
    public static void showPrice(String moonPrice, int timeSum, TextView tvPrice, TextView tvPriceSuffix) {
        // A timeSum of 3000 or more is treated as the lifetime plan, and the total is shown with
        // the lifetime suffix. Below that, the monthly figure is moonPrice divided by timeSum:
        // "30" over 3 gives 10.0, shown as "10", and "25" over 3 gives 8.333..., rounded to "8.3".
        if (timeSum >= 3000) {
            tvPrice.setText(moonPrice);
            tvPriceSuffix.setText("元 永久会员");
        } else {
            try {
                float price = Float.parseFloat(moonPrice) / timeSum;
                if (price == (int) price) {
                    tvPrice.setText(String.valueOf((int) price));
                } else {
                    String priceStr = String.valueOf(NumberUtil.roundToOneDecimal(price));
                    // When rounding leaves x.0, such as 10.02 becoming 10.0, the integer part of
                    // the rounded value is shown instead.
                    if (priceStr.contains(".0")) {
                        tvPrice.setText(String.valueOf((int) Float.parseFloat(priceStr)));
                    } else {
                        tvPrice.setText(priceStr);
                    }
                }
                tvPriceSuffix.setText("元/月");
            } catch (Exception e) {
                // A moonPrice that is not a number throws NumberFormatException and lands here, so
                // the raw text is shown with the monthly suffix.
                tvPrice.setText(moonPrice);
                tvPriceSuffix.setText("元/月");
            }
        }
    }
    /**
     * Same shape as getRefundUrl with the "appeal_url" key and its own toast; the auth query is
     * appended straight after the stored base.
     */
    public static String getAppealUrl() {
        String serviceUrl = (String) SPCommonUtil.get("appeal_url", "");
        if (TextUtils.isEmpty(serviceUrl)){
            ToastUtil.showToast("申诉系统异常");
            return serviceUrl;
        }

        new StringBuilder().append("url:").append(serviceUrl).append(getAuthQuery());
        return serviceUrl + getAuthQuery();
    }
}
