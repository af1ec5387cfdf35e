/*
 * Reuses the Umeng WeChat callback activity unchanged in this app's wxapi package.
 */
package cn.belvotor.chat.recovery.manager.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
