package cn.belvotor.chat.recovery.manager;

import android.app.Activity;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import cn.misatix.data.http.core.bean.other.AdditionConfigBean;
import cn.misatix.data.http.core.bean.other.CustomerServiceBean;
import cn.misatix.data.http.core.bean.other.ExportConfigNewBean;
import cn.misatix.data.http.core.bean.other.RefundConfigBean;
import cn.misatix.data.http.core.bean.other.VipGuideConfigBean;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;

/**
 * Reads the server configs that the common list stored (one JSON value per config key):
 * customer_service ways by position, vip_guide_config by recover type, refund_config, export
 * config and the other JSON flags. A config that is missing or unreadable comes back null.
 */
public class ConfigManager {

    public static <T> T parse(String key, Class<T> type) {
        try {
            return new Gson().fromJson((String) SPCommonUtil.get(key, ""), type);
        } catch (Exception e) {
            return null;
        }
    }

    public static ExportConfigNewBean getExportConfig() {
        return SimplifyUtil.getExportConfig();
    }

    public static ExportConfigNewBean getExportConfigNew() {
        return SimplifyUtil.getExportConfig();
    }

    /** The guide to VIP shown for one recover type; vip_guide_config maps types to configs. */
    public static VipGuideConfigBean getVipGuideConfig(int type) {
        try {
            JSONObject all = new JSONObject((String) SPCommonUtil.get("vip_guide_config", ""));
            return new Gson().fromJson(all.optString(String.valueOf(type)), VipGuideConfigBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static RefundConfigBean getRefundConfig() {
        return parse("refund_config", RefundConfigBean.class);
    }

    public static AdditionConfigBean getAdditionConfig(String key) {
        return parse(key, AdditionConfigBean.class);
    }

    /** The customer service way at a position (1-5) of the customer_service config. */
    public static CustomerServiceBean.ServiceConfigBean getServiceConfig(int position) {
        CustomerServiceBean bean = parse("customer_service", CustomerServiceBean.class);
        if (bean != null && bean.getWay() != null) {
            for (CustomerServiceBean.ServiceConfigBean way : bean.getWay()) {
                if (way.getPosition() == position) {
                    return way;
                }
            }
        }
        return null;
    }

    public static CustomerServiceBean.ServiceConfigBean getConfig(int position) {
        return getServiceConfig(position);
    }

    public static CustomerServiceBean.ServiceConfigBean getCustomerService(int position) {
        return getServiceConfig(position);
    }

    public static boolean isServiceEnabled(int position) {
        CustomerServiceBean.ServiceConfigBean way = getServiceConfig(position);
        return way != null && way.isIs_show();
    }

    public static boolean isEnabled(int position) {
        return isServiceEnabled(position);
    }

    public static boolean isCustomerServiceEnabled(int position) {
        return isServiceEnabled(position);
    }

    /** Opens the WeChat customer service chat of corpId at url, through the app id appId. */
    public static void openCustomerService(Activity activity, String appId, String corpId, String url) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId);
        if (!api.isWXAppInstalled()) {
            ToastUtil.showToast("请先安装微信");
            return;
        }
        WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
        req.corpId = corpId;
        req.url = url;
        api.sendReq(req);
    }
}
