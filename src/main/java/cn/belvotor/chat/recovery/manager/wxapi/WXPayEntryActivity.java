/*
 * Receives WeChat payment results. onCreate and onNewIntent pass the incoming intent to the WeChat
 * API, which calls back onReq or onResp on this activity. A pay response posts a WXPayEvent on
 * RxBus (0 for success, -1 for a common error) and finishes the screen, and a user cancel finishes
 * without posting.
 */
package cn.belvotor.chat.recovery.manager.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import cn.belvotor.chat.recovery.manager.R;
import cn.belvotor.chat.recovery.manager.RxBus;
import cn.belvotor.chat.recovery.manager.ToastUtil;
import cn.misatix.data.http.core.event.WXPayEvent;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    public IWXAPI wxApi;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_pay);
        // Must be created before handleIntent, since both the creation and new-intent paths depend
        // on it.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        wxApi.handleIntent(getIntent(), this);

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the newest launch before it is
        // handed to the API.
        setIntent(intent);
        wxApi.handleIntent(intent, this);

    }

    // 微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {

        // Only pay commands are handled; other response types are ignored.
        switch (baseResp.getType()) {
            case ConstantsAPI.COMMAND_PAY_BY_WX:
                switch (baseResp.errCode) {
                    // A common error is logged as an analytics event, sent as code -1 and shown as
                    // a failure toast.
                    case BaseResp.ErrCode.ERR_COMM:
                        MobclickAgent.onEvent(WXPayEntryActivity.this, "wx_pay_erro");
                        RxBus.getInstance().post(new WXPayEvent(-1));
                        ToastUtil.show("支付失败");
                        finish();

                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        finish();
                        break;
                    // Success is sent as code 0 for listeners on RxBus; error codes other than
                    // these three take no action here.
                    case BaseResp.ErrCode.ERR_OK:
                        RxBus.getInstance().post(new WXPayEvent(0));
                        finish();
                        break;
                }
                break;

            default:
                break;
        }
    }
}
