package cn.belvotor.chat.recovery.manager.wxapi;

/**
 * All behavior is inherited; the WeChat SDK finds this class by its wxapi package and name.
 */
public class WXEntryActivity extends WXCallbackActivity {
}
