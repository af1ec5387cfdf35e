/*
 * Keeps the logged-in user's profile and VIP state in the sp_about_user SharedPreferences file
 * through untyped get/set helpers. The setData overloads copy server beans into it and derive the
 * VIP flags by comparing end times with HttpConstants.server_time. clearLocalData resets the user
 * keys to logged-out values and announces logout on RxBus. Callers must pass keys from the
 * constants here and defaults of the same type that was stored.
 */
package cn.misatix.data.http.core.utils.sp;

import static android.content.Context.MODE_PRIVATE;

import android.content.SharedPreferences;

import cn.belvotor.chat.recovery.manager.RxBus;
import cn.misatix.data.http.core.HttpCoreBaseLibInitializer;
import cn.misatix.data.http.core.bean.auth.UserDetailBean;
import cn.misatix.data.http.core.bean.other.AddUserAppNumBean;
import cn.misatix.data.http.core.config.HttpConstants;
import cn.misatix.data.http.core.event.auth.LogoutEvent;

public class SPUserUitl {
    /**
     * 用户相关数据
     */
    public static final String XML_USER_NAME = "sp_about_user";

    /**
     * 默认的用户id
     */
    public static final String DEF_USERID = "tmp";

    /**
     * 头像地址
     */
    public static final String IOCNURL = "iocn_url";
    /**
     * 昵称
     */
    public static final String NICKNAME = "nickname";
    /**
     * 是否vip
     */
    public static final String IS_VIP = "is_vip";
    /**
     * vip过期时间
     */
    public static final String VIP_END_TIME = "vip_end_time";
    /**
     * 用户id
     */
    public static final String USER_ID = "user_id";

    /**
     * 可以展示给用户的id
     */
    public static final String USER_ID_SHOW = "user_id_show";

    /**
     * token
     */
    public static final String TOKEN = "token";
    /**
     * 是否是绝对终生vip
     */
    public static final String IS_ALL_LIFT_VIP = "is_all_lift_vip";
    /**
     * 是否是svip
     */
    public static final String IS_SVIP = "is_svip";
    /**
     * svip过期时间
     */
    public static final String SVIP_END_TIME = "svip_end_time";
    /**
     * 是否是绝对终身svip
     */
    public static final String IS_ALL_LIFT_SVIP = "is_all_lift_svip";

    /**
     * 订单编号
     */
    public static final String PAY_ORDER_SN = "pay_order_sn";

    /**
     * 今日免费剩余可用次数
     */
    public static final String TODAY_FREE_CAN_NUM = "today_free_can_num";

    /**
     * 今日免费总次数
     */
    public static final String TODAY_FREE_TOTAL_NUM = "today_free_total_num";

    /**
     * 尝试免费试五天
     */
    public static final String TRY_FIVE_START = "try_five_start";

    /**
     * 试用vip
     */
    public static final String VIP_TRY = "vip_try";
    /**
     * 手机号
     */
    public static final String MOBILE = "mobile";

    /**
     * 登录方式
     */
    public static final String LOGIN_TYPE = "login_type";

    /**
     * 上次登录方式
     */
    public static final String LAST_LOGIN_TYPE = "last_login_type";

    /**
     * 是否关闭广告
     */
    public static final String IS_CLOSE_AD = "is_close_ad";


    /**
     * Keys are written in order and LogoutEvent is posted last. Because apply updates the
     * in-memory map at once, subscribers that read preferences already see the cleared values. Two
     * click timestamps in the common store are reset too. Mobile, login type, free-use counters
     * and trial keys are left as they are.
     */
    public static void clearLocalData() {
        SPUserUitl.set(IOCNURL, "");
        SPUserUitl.set(NICKNAME, "");
        SPUserUitl.set(VIP_END_TIME, 0L);
        SPUserUitl.set(SVIP_END_TIME, 0L);
        SPUserUitl.set(IS_VIP, 0);

        SPUserUitl.set(IS_ALL_LIFT_VIP, 0);
        SPUserUitl.set(IS_SVIP, 0);
        SPUserUitl.set(IS_ALL_LIFT_SVIP, 0);
        SPUserUitl.set(IS_CLOSE_AD, 1);

        SPUserUitl.set(USER_ID, DEF_USERID);
        SPUserUitl.set(USER_ID_SHOW, "");
        SPUserUitl.set(TOKEN, "");

        SPUserUitl.set(PAY_ORDER_SN, "");

        SPCommonUtil.set("click_service_time", 0L);
        SPCommonUtil.set("click_feedback_time", 0L);

        RxBus.getInstance().post(new LogoutEvent());
    }

    /**
     * The type of defaultObj picks the getter, so it must match the stored type. For example,
     * reading VIP_END_TIME with default 0 (an Integer) calls getInt on a stored long, and
     * SharedPreferences throws ClassCastException. A null default, or one of any other type,
     * returns null.
     */
    public static Object get(String key, Object defaultObj) {
        SharedPreferences sp = HttpCoreBaseLibInitializer.getInstance().getSharedPreferences(XML_USER_NAME, MODE_PRIVATE);
        if (defaultObj instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObj);
        } else if (defaultObj instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObj);
        } else if (defaultObj instanceof Float) {
            return sp.getFloat(key, (Float) defaultObj);
        } else if (defaultObj instanceof Long) {
            return sp.getLong(key, (Long) defaultObj);
        } else if (defaultObj instanceof String) {
            return sp.getString(key, (String) defaultObj);
        }
        return null;
    }

    /**
     * Values of any other type, including null, put nothing, but apply still runs, so the file is
     * unchanged. apply writes to disk asynchronously.
     */
    public static void set(String key, Object value) {
        SharedPreferences sp = HttpCoreBaseLibInitializer.getInstance().getSharedPreferences(XML_USER_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        }
        editor.apply();
    }

    /**
     * Copies profile fields and the VIP end time, then derives IS_VIP and IS_ALL_LIFT_VIP. The
     * SVIP keys are not written here.
     */
    public static void setData(UserDetailBean userDetailBean) {
        SPUserUitl.set(IOCNURL, userDetailBean.getAvator());
        SPUserUitl.set(NICKNAME, userDetailBean.getNickname());
        SPUserUitl.set(USER_ID_SHOW, userDetailBean.getUser_id_authcode());
        SPUserUitl.set(VIP_END_TIME, userDetailBean.getVip_end_time());
        SPUserUitl.set(IS_CLOSE_AD, userDetailBean.getIs_close_ad());
        SPUserUitl.set(IS_CLOSE_AD, userDetailBean.getIs_close_ad());
        // Uses server time, not device time, and equality counts as VIP: with an end time of 1000
        // and a server time of 1000, the difference is 0, so IS_VIP becomes 1.
        if (userDetailBean.getVip_end_time() - HttpConstants.server_time >= 0) {
            SPUserUitl.set(IS_VIP, 1);
            if (userDetailBean.getVip_end_time() >= 32503651200L) {//3000年1月1日(北京时间)
                SPUserUitl.set(IS_ALL_LIFT_VIP, 1);
            } else {
                SPUserUitl.set(IS_ALL_LIFT_VIP, 0);
            }
        } else {
            SPUserUitl.set(IS_VIP, 0);
        }
    }

    /**
     * Same VIP derivation as the profile overload, but it writes only VIP_END_TIME and the two VIP
     * flags and leaves the profile fields unchanged.
     */
    public static void setData(AddUserAppNumBean bean) {
        SPUserUitl.set(SPUserUitl.VIP_END_TIME, bean.getVip_end_time());
        if (bean.getVip_end_time() - HttpConstants.server_time >= 0) {
            SPUserUitl.set(IS_VIP, 1);
            if (bean.getVip_end_time() >= 32503651200L) {//3000年1月1日(北京时间)
                SPUserUitl.set(IS_ALL_LIFT_VIP, 1);
            } else {
                SPUserUitl.set(IS_ALL_LIFT_VIP, 0);
            }
        } else {
            SPUserUitl.set(IS_VIP, 0);
        }
    }
}
