/*
 * Gathers the app's feature flags, ad and free-use counters and remote page rules into static
 * helpers over two key-value stores: SPCommonUtil for most settings and counters, and SPUserUitl
 * for login, membership and per-user quotas. Most getters cast the stored value to the type of the
 * default they pass, so a key only reads correctly while it holds that type. The free-export,
 * free-repair and local-use counter writers read, adjust and write back, then post an
 * UpdateFreeUseNumEvent on RxBus so listeners can refresh. Several lookups parse a JSON array of
 * rules and match entries against the build's channel and a digits-only form of its version name,
 * falling back to a fixed value when parsing fails. checkMode and isNewExportConfig switch other
 * helpers between alternative paths.
 */
package cn.misatix.data.http.core.utils;

import android.provider.Settings;
import android.text.TextUtils;

import cn.belvotor.chat.recovery.manager.RxBus;
import cn.misatix.data.http.core.HttpCoreBaseLibInitializer;
import cn.misatix.data.http.core.R;
import cn.misatix.data.http.core.bean.other.ExportConfigNewBean;
import cn.misatix.data.http.core.bean.other.PraiseCloseConfigBean;
import cn.misatix.data.http.core.event.UpdateFreeUseNumEvent;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;
import cn.misatix.data.http.core.utils.sp.SPUserUitl;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state; every helper is static and goes straight to the stores on each call, so
 * values written by one helper are seen by the next call of another.
 */
public class SimplifyUtil {

    public static final String TAG = "打印--";
    private static final long defaultNum = 0;

    /**
     * The flag is stored as a string, not an int: only "2" turns it on, and the default "1" or any
     * other text leaves it off.
     */
    public static boolean isUrgentOn() {
        String status = (String) SPCommonUtil.get("urgent_status", "1");
        if (status.equals("2")) {
            return true;
        }
        return false;
    }

    /**
     * Only the int 1 turns this on; the default 0 and every other value leave it off.
     */
    public static boolean isShowScanPuaseAd() {
        int status = (int) SPCommonUtil.get("is_show_ad_scan_pause", 0);
        if (status == 1) {
            return true;
        }
        return false;
    }

    public static boolean isShowPreviewDelAd() {
        int status = (int) SPCommonUtil.get("is_show_ad_del_preview", 0);
        if (status == 1) {
            return true;
        }
        return false;
    }

    /**
     * With the default 1, login is required until the stored flag is set to some other int.
     */
    public static boolean needLogin() {
        int status = (int) SPCommonUtil.get("login_fn_status", 1);
        new StringBuilder().append("loign_fn_status:").append(status);
        if (status == 1) {
            return true;
        }
        return false;
    }

    /**
     * Decides from the remote list in use_nwdnapi_json whether this build's channel and version
     * are enabled. Each entry has channel, version and is_use; entries whose channel differs or
     * whose is_use is not "1" leave the running result unchanged. Among the entries that qualify,
     * the last one decides. An empty store value, a malformed array or an entry missing any of the
     * three keys throws inside the try, and the result stays false.
     */
    public static boolean isUseNwdn() {
        String config = (String) SPCommonUtil.get("use_nwdnapi_json", "");
        String channel = HttpDataChannelUtil.getChannel(HttpCoreBaseLibInitializer.getInstance());
        String appVersion = AppUtils.getAppVersionName(HttpCoreBaseLibInitializer.getInstance().getPackageName())
                .replace(".", "");
        // The version name, with its dots removed, must parse as an int. This parse is outside the
        // try, so a failure here reaches the caller instead of yielding false.
        int versionInt = Integer.valueOf(appVersion);
        boolean isUseNwdn = false;
        try {
            JSONArray jsonArray = new JSONArray(config);
            boolean addSuc = false;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String channel_ = jsonObject.getString("channel");
                String version_ = jsonObject.getString("version");
                // Strips every comparison sign and dot from the rule, so ">=8.6.0" becomes 860 and
                // is compared with the app's own number; for example, app "8.7.1" gives 871, which
                // satisfies that rule.
                int version_int = Integer.valueOf(version_.replace(">", "").replace("<", "").replace("=", "").replace(".", ""));
                String isUse = jsonObject.getString("is_use");
                // 渠道号匹配
                if (channel.equals(channel_) && isUse.equals("1")) {
                    // The two-character prefixes must be tested before ">" and "<": a ">=" rule
                    // would otherwise fall into the ">" branch, and because all signs are stripped
                    // from the number the check would silently become strict.
                    if (version_.startsWith(">=")) {
                        if (versionInt >= version_int) {
                            addSuc = true;
                        } else {
                            addSuc = false;
                        }
                    } else if (version_.startsWith("<=")) {
                        if (versionInt <= version_int) {
                            addSuc = true;
                        } else {
                            addSuc = false;
                        }

                    } else if (version_.startsWith("=")) {
                        if (versionInt == version_int) {
                            addSuc = true;
                        } else {
                            addSuc = false;
                        }
                    } else if (version_.startsWith(">")) {
                        if (versionInt > version_int) {
                            addSuc = true;
                        } else {
                            addSuc = false;
                        }
                    } else if (version_.startsWith("<")) {
                        if (versionInt < version_int) {
                            addSuc = true;
                        } else {
                            addSuc = false;
                        }
                    } else {
                        if (versionInt == version_int) {
                            addSuc = true;
                        } else {
                            addSuc = false;
                        }
                    }
                }
            }
            isUseNwdn = addSuc;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isUseNwdn;
    }

    /**
     * Counts each page skipped because of an ad. It is read back only through getAdJumpPageNums.
     */
    public static void addAdJumpPageNums() {
        int num = (int) SPCommonUtil.get("AD_jump_page_num", 0);
        SPCommonUtil.set("AD_jump_page_num", num + 1);
    }

    // 获取广告跳过的页面数
    public static int getAdJumpPageNums() {
        int num = (int) SPCommonUtil.get("AD_jump_page_num", 0);
        return num;
    }

    public static void addExportFileNum() {
        int num = (int) SPCommonUtil.get("export_file_num", 0);
        SPCommonUtil.set("export_file_num", num + 1);
    }

    /**
     * Adds num to the free-export balance. In the new export mode it also counts one watched ad in
     * the current cycle, and isCanWatchAdRecover compares that count against watch_ad_count_max.
     * The event is posted last, so listeners read the updated balance.
     */
    public static void addOneWatchAdFreeExportNum(int num) {
        int n = getOneWatchAdFreeExportNum();
        SPCommonUtil.set("one_watch_ad_free_export_num", n + num);
        if (isNewExportConfig()) {
            // addAdRecoveryNum
            int unit_num = (int) SPCommonUtil.get("ad_recover_unit_num", 0);
            SPCommonUtil.set("ad_recover_unit_num", unit_num + 1);
        }

        RxBus.getDefault().post(new UpdateFreeUseNumEvent());
    }

    /**
     * Adds num to the free-repair balance and then notifies listeners. Unlike the export variant,
     * it keeps no per-cycle count.
     */
    public static void addOneWatchAdFreeRepairNum(int num) {
        int n = getOneWatchAdFreeRepairNum();
        SPCommonUtil.set("one_watch_ad_free_repair_num", n + num);
        RxBus.getDefault().post(new UpdateFreeUseNumEvent());
    }

    public static int getOneWatchAdFreeExportNum() {
        int n = (int) SPCommonUtil.get("one_watch_ad_free_export_num", 0);
        return n;
    }

    /**
     * Returns false whatever is stored, so callers never take the delete-ad path.
     */
    public static boolean isShowAdDelete() {
        return false;
    }

    public static boolean isShowAdRecoverComplete() {
        return false;
    }

    public static int getOneWatchAdFreeRepairNum() {
        int n = (int) SPCommonUtil.get("one_watch_ad_free_repair_num", 0);
        return n;
    }

    /**
     * Lowers the free-export balance but never below zero; for example, a balance of 2 minus 3 is
     * stored as 0.
     */
    public static void subtractOneWatchAdFreeExportNum(int num) {
        int n = getOneWatchAdFreeExportNum();
        n = n - num;
        SPCommonUtil.set("one_watch_ad_free_export_num", n < 0 ? 0 : n);
        RxBus.getDefault().post(new UpdateFreeUseNumEvent());
    }

    /**
     * Always subtracts exactly one repair, clamped at zero, and posts the update event.
     */
    public static void subtractOneWatchAdFreeRepairNum() {
        int n = getOneWatchAdFreeRepairNum();
        n = n - 1;
        SPCommonUtil.set("one_watch_ad_free_repair_num", n < 0 ? 0 : n);
        RxBus.getDefault().post(new UpdateFreeUseNumEvent());
    }

    public static int getAdNumFromMyCenter() {
        int num = (int) SPCommonUtil.get("ad_read_my_center_num", 0);
        return num;
    }

    public static int getAdMyCenterMaxWatchAdNum() {
        int num = (int) SPCommonUtil.get("ad_max_read_my_center_ad", 0);
        return num;
    }

    /**
     * Adds one to the count of ads watched from the personal centre. The cap for it is read
     * separately through getAdMyCenterMaxWatchAdNum.
     */
    public static void recordAdNumFromMyCenter() {
        int num = getAdNumFromMyCenter();
        SPCommonUtil.set("ad_read_my_center_num", num + 1);
    }

    /**
     * This count indexes the tier list in getWatchAdRepairNum and is compared with the cap in
     * isCanWatchAdRepair, so each call moves the user one tier up and one step closer to the cap.
     */
    public static void recordAdNumFromRepair() {
        int num = getAdNumFromRepair();
        new StringBuilder().append("addAdrecoverCenterNum 已观看次数: ").append(num);
        SPCommonUtil.set("ad_read_repair_num", num + 1);
    }

    public static int getAdNumFromRepair() {
        int num = (int) SPCommonUtil.get("ad_read_repair_num", 0);
        return num;
    }

    /**
     * This count plays the same role for exports: it indexes getWatchAdExportNum and, outside the
     * new export mode, is compared with ad_max_watch_ad_num in isCanWatchAdRecover.
     */
    public static void recordAdNumFromSaveSuccess() {
        int num = getAdNumFromSaveSuccess();
        new StringBuilder().append("addAdrecoverCenterNum 已观看次数: ").append(num);
        SPCommonUtil.set("ad_read_recover_num", num + 1);
    }

    public static int getAdNumFromSaveSuccess() {
        int num = (int) SPCommonUtil.get("ad_read_recover_num", 0);
        return num;
    }

    public static int getAdStartAppNums() {
        return (int) SPCommonUtil.get("start_app_nums", 0);
    }

    public static void addAdStartAppNums() {
        int num = getAdStartAppNums();
        SPCommonUtil.set("start_app_nums", num + 1);
    }

    /**
     * The stored int 1, which is also the default, returns true; any other value returns false.
     */
    public static boolean IsCloseTab() {
        int status = (int) SPCommonUtil.get("is_close_tab ", 1);

        if (status == 1) {
            return true;
        }
        return false;
    }

    public static void addWatchAdNum() {
        int status = (int) SPCommonUtil.get("watch_ad_num", 0);
        SPCommonUtil.set("watch_ad_num", status + 1);
    }

    /**
     * Returns how many free repairs the next watched ad grants. The comma-separated list in
     * ad_repair_num_level gives one tier per ad already watched; once past the end, the last tier
     * is used.
     */
    public static int getWatchAdRepairNum() {
        int oneWatchAdFreeRepairNum = 1;

        try {
            String config = (String) SPCommonUtil.get("ad_repair_num_level", "");
            // An empty config splits into one empty element, so Integer.valueOf("") throws, the
            // catch swallows it, and the default of 1 is returned.
            String[] split = config.split(",");
            new StringBuilder().append("SimplifyUtil.getAdNumFromRepair():").append(SimplifyUtil.getAdNumFromRepair());

            if (split.length > 0) {
                // Clamps the index to the last tier. With "1,2,3", zero ads watched gives 1, one
                // gives 2, and five gives 3.
                if (SimplifyUtil.getAdNumFromRepair() > split.length - 1) {
                    oneWatchAdFreeRepairNum = Integer.valueOf(split[split.length - 1]);
                } else {
                    oneWatchAdFreeRepairNum = Integer.valueOf(split[SimplifyUtil.getAdNumFromRepair()]);
                }
            } else {
                oneWatchAdFreeRepairNum = Integer.valueOf(config);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        new StringBuilder().append("oneWatchAdFreeRepairNum:").append(oneWatchAdFreeRepairNum);
        return oneWatchAdFreeRepairNum;
    }

    /**
     * Same tiered lookup as getWatchAdExportNum's repair counterpart, but indexed by ads watched
     * after a successful save. The default is 0, so an empty or malformed list grants nothing.
     */
    public static int getWatchAdExportNum() {
        int oneWatchAdFreeExportNum = 0;

        try {
            String level_config = (String) SPCommonUtil.get("ad_recover_export_num_level", "");
            new StringBuilder().append("level_config:").append(level_config);
            // 1,2
            String[] split = level_config.split(",");
            if (split.length > 0) {
                if (SimplifyUtil.getAdNumFromSaveSuccess() > split.length - 1) {
                    oneWatchAdFreeExportNum = Integer.valueOf(split[split.length - 1]);
                } else {
                    oneWatchAdFreeExportNum = Integer.valueOf(split[SimplifyUtil.getAdNumFromSaveSuccess()]);
                }
            } else {
                oneWatchAdFreeExportNum = Integer.valueOf(level_config);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        new StringBuilder().append("oneWatchAdFreeExportNum:").append(oneWatchAdFreeExportNum);
        return oneWatchAdFreeExportNum;
    }

    /**
     * When true, isCanWatchAdRepair returns false straight away, before any counts are read.
     */
    public static boolean isAdRepairAllFree() {
        return  (boolean) SPCommonUtil.get("ad_repair_all_free", false);
    }

    public static boolean isAdRecoverAllFree() {
        return (boolean) SPCommonUtil.get("ad_recover_all_free", false);
    }

    /**
     * Decides whether a watch-ad offer for recovery/export may be shown. If everything is free it
     * returns false. In the new export mode it allows a limited number of ads per rolling cycle
     * from the export config. Otherwise it compares the lifetime save-success ad count with a
     * fixed cap.
     */
    public static boolean isCanWatchAdRecover() {
        if (isAdRecoverAllFree()) {
            return false;
        }
        if (isNewExportConfig()) {
            ExportConfigNewBean exportConfig = getExportConfig();
            String toJson = new Gson().toJson(exportConfig);
            if (exportConfig != null) {
                int unit_num = (int) SPCommonUtil.get("ad_recover_unit_num", 0);
                long unit_time = (long) SPCommonUtil.get("ad_recover_unit_time", 0l);
                // The cycle is configured in seconds; for example, 3600 becomes 3,600,000 ms.
                long cycle = exportConfig.getWatch_ad_cycle() * 1000l;
                long currentTimeMillis = System.currentTimeMillis();

                int watch_ad_count_max = exportConfig.getWatch_ad_count_max();
                new StringBuilder().append("unit_num:").append(unit_num);
                new StringBuilder().append("watch_ad_count_max:").append(watch_ad_count_max);
                // Inside the current window, ads are allowed while the per-cycle count is below
                // the maximum; for example, a maximum of 3 allows counts 0, 1 and 2.
                if ((currentTimeMillis - unit_time) < cycle) {
                    if (unit_num < watch_ad_count_max) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    // 时间大于周期，重新计时
                    SPCommonUtil.set("ad_recover_unit_num", 0);
                    SPCommonUtil.set("ad_recover_unit_time", currentTimeMillis);
                    return true;
                }
            } else {
                // Missing or unparsable export config means no ad offer in the new mode.
                return false;
            }
        } else {
            // In the old mode the cap defaults to 0, so no ad is offered until ad_max_watch_ad_num
            // is set above the watched count.
            int maxNum = getAdMaxwatchAdNum();
            if (maxNum > getAdNumFromSaveSuccess()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Offers a repair ad only while the watched count is below the cap; for example, a cap of 3
     * and 3 watched gives false.
     */
    public static boolean isCanWatchAdRepair() {
        if (isAdRepairAllFree()) {
            return false;
        }
        int maxWatchAdNumRepair = getAdMaxwatchAdNumRepair();
        new StringBuilder().append("getAdMaxwatchAdNumRepair():").append(maxWatchAdNumRepair);
        int adNumFromRepair = getAdNumFromRepair();
        new StringBuilder().append("getAdNumFromRepair():").append(adNumFromRepair);
        if (maxWatchAdNumRepair > adNumFromRepair) {
            return true;
        }
        return false;
    }

    public static int getAdMaxwatchAdNumRepair() {
        int num = (int) SPCommonUtil.get("ad_max_watch_ad_num_repair", 0);
        return num;
    }

    public static int getAdMaxwatchAdNum() {
        int num = (int) SPCommonUtil.get("ad_max_watch_ad_num", 0);
        return num;
    }

    /**
     * When checkMode is on, every function is free. Otherwise fn is paid only if its decimal form
     * appears exactly in the comma list paid_fn_list; for example, "3,5" makes 5 paid and 35 free.
     * An empty list splits to one empty string, which matches no number, so everything is free.
     */
    public static boolean isFreeFunction(int fn) {
        if (checkMode()) {
            return true;
        }
        String typestr = (String) SPCommonUtil.get("paid_fn_list", "");
        new StringBuilder().append("typestr:").append(typestr);
        String[] split = typestr.split(",");
        for (String typeStr : split) {
            if (typeStr.equals("" + fn)) {
                return false;
            }
        }
        return true;

    }

    /**
     * Reads the user store, not the common one; only the int 1 counts as set.
     */
    public static boolean checkIsGoh() {
        int isGoh = (int) SPUserUitl.get("is_vip", 0);
        if (isGoh == 1) {
            return true;
        }
        return false;
    }

    public static boolean checkIsSgoh() {
        int isGoh = (int) SPUserUitl.get("is_svip", 0);
        if (isGoh == 1) {
            return true;
        }
        return false;
    }

    /**
     * Maps a pay code to a slot of the getShowPayChannelBoolean array: "1" reads slot 0, "2" slot
     * 1, "6" slot 2 and "7" slot 3. Codes 9, 10 and any others give false.
     */
    public static boolean isContainOfShowPayChannel(String channel) {
        Boolean[] showPayChannelBoolean = getShowPayChannelBoolean();
        if (channel.equals("1")) {
            return showPayChannelBoolean[0];
        } else if (channel.equals("2")) {
            return showPayChannelBoolean[1];
        } else if (channel.equals("6")) {
            return showPayChannelBoolean[2];
        } else if (channel.equals("7")) {
            return showPayChannelBoolean[3];
        }
        return false;
    }

    /**
     * Logged in means a non-empty stored token. saveClickServiceTime and saveClickFeedBackTime
     * record nothing without it.
     */
    public static boolean checkLogin() {
        return !TextUtils.isEmpty((String) SPUserUitl.get("token", ""));
    }

    /**
     * Defaults to on (1). While on, isFreeFunction returns true for everything, isShowAdFreeRepair
     * and isShowAdFreeReorecover return false, and getPageStatus uses its built-in table instead
     * of remote rules.
     */
    public static boolean checkMode() {
        int mMode = (int) SPCommonUtil.get("check_mode", 1);
        return mMode == 1;
    }

    public static String getToken() {
        return (String) SPUserUitl.get("token", "");
    }

    public static String getAppealTitle() {
        return (String) SPCommonUtil.get("appeal_title", "软件申诉");
    }

    /**
     * Remaining free exports are the configured total minus local uses; for example, a total of 5
     * with 2 used gives 3. When free_export_on is false it is 0 whatever the counts.
     */
    public static int getScanMaxFreeNum() {
        int localUseNum = getLocalUseNum();
        boolean free_export_on = (boolean) SPCommonUtil.get("free_export_on", false);
        int max_num = (int) SPCommonUtil.get("toltal_export_max_num", 0);
        new StringBuilder().append("max_num:").append(max_num);
        new StringBuilder().append("local:").append(localUseNum);
        if (free_export_on) {
            return max_num - localUseNum;
        }
        return 0;
    }

    public static int getTodayFreeTotalNum() {
        return (int) SPUserUitl.get("today_free_total_num", 0);
    }

    public static int getTodayFreeCanNum() {
        return (int) SPUserUitl.get("today_free_can_num", 0);
    }

    /**
     * Clamps at zero like the other subtractors, but writes to the user store and posts no update
     * event.
     */
    public static void subtractFreeCanNum(int num) {
        int n = (int) getTodayFreeCanNum();
        n = n - num;
        SPUserUitl.set("today_free_can_num", n < 0 ? 0 : n);
    }

    /**
     * The app-name fallback is looked up from resources on every call, because the default
     * argument is evaluated before the store is checked.
     */
    public static String getShareDes() {
        return (String) SPCommonUtil.get("share_des", HttpCoreBaseLibInitializer.getInstance().getResources().getString(R.string.app_name));
    }

    public static String getShareTitle() {
        return (String) SPCommonUtil.get("share_title", HttpCoreBaseLibInitializer.getInstance().getResources().getString(R.string.app_name));
    }

    /**
     * Returns the rank codes in stored order; the default "1" yields a single-element array.
     */
    public static String[] getComboSort() {
        return ((String) SPCommonUtil.get("goods_type_ranknum", "1")).split(",");
    }

    public static String getHeaderUrl() {
        return (String) SPUserUitl.get("iocn_url", "");
    }

    public static String getNickName() {
        return (String) SPUserUitl.get("nickname", "");
    }

    /**
     * Any non-zero int closes it, not just 1.
     */
    public static boolean isPraiseClose() {
        int isPraiseClose = (int) SPCommonUtil.get("praise_close", 0);
        if (isPraiseClose != 0) {
            return true;
        }
        return false;
    }

    /**
     * Unlike getExportConfig, this has no try, so malformed JSON in comment_config throws to the
     * caller.
     */
    public static PraiseCloseConfigBean getPraiseCloseConfit() {
        String config = (String) SPCommonUtil.get("comment_config", "");
        Gson gson = new Gson();
        PraiseCloseConfigBean praiseCloseConfigBean = gson.fromJson(config, PraiseCloseConfigBean.class);
        return praiseCloseConfigBean;
    }

    /**
     * Uploads are allowed while the status is anything but "0" and fewer than three have been
     * counted by addUploadLogTimes, so at most three uploads happen across launches.
     */
    public static boolean isUploadLog() {
        String status = (String) SPCommonUtil.get("user_action_log_status", "0");
        int times = (int) SPCommonUtil.get("upload_user_action_time", 0);
        if (!status.equals("0")) {
            if (times < 3) {
                return true;
            }
        }
        return false;
    }

    public static void addUploadLogTimes() {
        int addUploadLogTimes = (int) SPCommonUtil.get("upload_user_action_time", 0);
        SPCommonUtil.set("upload_user_action_time", addUploadLogTimes + 1);
    }

    public static boolean isComboShowHit() {
        return (boolean) SPCommonUtil.get("is_combo_show_hit", true);
    }

    public static boolean isMainShowHit() {
        return (boolean) SPCommonUtil.get("is_main_show_hit", true);
    }

    public static boolean isRepairFree() {
        int isRepairFree = (int) SPCommonUtil.get("repair_function", 1);
        if (isRepairFree == 2) {
            return true;
        }
        return false;
    }

    public static boolean isRecoverFree() {
        int isRecoverFree = (int) SPCommonUtil.get("find_function", 1);
        if (isRecoverFree == 2) {
            return true;
        }
        return false;
    }

    /**
     * True while the seconds since the promotion dialog was last shown are below time_interval.
     * The interval string must be numeric: Long.parseLong sits outside any try.
     */
    public static boolean isTimeInterval() {
        String timeInterval = (String) SPCommonUtil.get("time_interval", "0");
        long showPromotionDialogTime = (long) SPCommonUtil.get("show_promotiondialog", 0L);
        long currentTimeMillis = System.currentTimeMillis();
        // 相差时间多少秒
        long time = (currentTimeMillis - showPromotionDialogTime) / 1000;
        if (time < Long.parseLong(timeInterval)) {
            return true;
        }
        return false;
    }

    public static boolean isShowPayProtocol() {
        return (boolean) SPCommonUtil.get("pay_protocol_on", false);
    }

    /**
     * An interval of "0" means the promotion dialog is disabled entirely; any other string enables
     * it.
     */
    public static boolean isShowPromotionDialog() {
        String timeInterval1 = (String) SPCommonUtil.get("time_interval", "0");
        if ("0".equals(timeInterval1)) {
            return false;
        }
        return true;
    }

    /**
     * A stored time of 0 means the dialog was never shown, so the answer is false without
     * consulting DateUtil. Otherwise both times are passed to DateUtil.isSameData as decimal
     * millisecond strings.
     */
    public static boolean isTodayShowPromotionDialog() {
        long lastTime = (long) SPCommonUtil.get("show_promotiondialog", 0L);
        if (lastTime == 0) {
            return false;
        }

        new StringBuilder().append("lastTime:").append(lastTime);
        return (boolean) DateUtil.isSameData("" + System.currentTimeMillis(), "" + lastTime);
    }

    public static boolean isTodayShowPraiseDialog() {
        long lastTime = (long) SPCommonUtil.get("show_praise_dialog", 0L);
        if (lastTime == 0) {
            return false;
        }
        return (boolean) DateUtil.isSameData("" + System.currentTimeMillis(), "" + lastTime);
    }

    /**
     * Members are never charged. A non-member is charged only when the balance covers the whole
     * amount; for example, a balance of 2 and num 3 leaves it at 2 rather than clearing it.
     */
    public static void substractRecoverNum(int num) {
        if (!checkIsGoh()) {
            // 非VIP 且 数量足够
            if (getOneWatchAdFreeExportNum() >= num) {
                subtractOneWatchAdFreeExportNum(num);
            }
        }
    }

    public static boolean isShowAppeal() {
        return (boolean) SPCommonUtil.get("appeal_on", false);
    }

    public static boolean isShowRefound() {
        return (boolean) SPCommonUtil.get("refound_on", false);
    }

    public static boolean isShowBugHit() {
        return (boolean) SPCommonUtil.get("buy_page_hit_on", false);
    }

    public static boolean isShowBugPageKeepUserHit() {
        return (boolean) SPCommonUtil.get("buy_page_keep_user_hit_on", false);
    }

    public static boolean isShowBuyHit() {
        return (boolean) SPCommonUtil.get("buy_hit_on", false);
    }

    public static boolean isReadMyCenterAD() {
        int is_read_my_center_ad = (int) SPCommonUtil.get("is_read_my_center_ad", 0);
        if (is_read_my_center_ad == 1) {
            return true;
        }
        return false;
    }

    public static boolean isFirstShowNoviceGuidance() {
        int is_read_my_center_ad = (int) SPCommonUtil.get("is_first_show_novice_guidance", 1);
        if (is_read_my_center_ad == 1) {
            return true;
        }
        return false;
    }

    public static boolean isFirstInstallApp() {
        int is_read_my_center_ad = (int) SPCommonUtil.get("is_first_install_app", 1);
        if (is_read_my_center_ad == 1) {
            return true;
        }
        return false;
    }

    /**
     * OtherUtil.getShareUrl() runs on every call, even when share_url is stored, because the
     * default argument is evaluated first.
     */
    public static String getShareUrl() {
        return (String) SPCommonUtil.get("share_url", OtherUtil.getShareUrl());
    }

    public static int getLocalUseNum() {
        int free_export_on = (int) SPCommonUtil.get("local_use_num", 0);
        return free_export_on;
    }

    /**
     * Always adds num, whatever the export mode, and notifies listeners.
     */
    public static void addLocalUseNum(int num) {
        int free_export_on = (int) SPCommonUtil.get("local_use_num", 0);
        SPCommonUtil.set("local_use_num", free_export_on + num);
        RxBus.getDefault().post(new UpdateFreeUseNumEvent());
    }

    /**
     * In the new export mode local uses are not counted at all, so getScanMaxFreeNum and isFreeUse
     * see no change from this call.
     */
    public static void addLocalUseNum() {
        if (isNewExportConfig()) {
            return;
        }
        int free_export_on = (int) SPCommonUtil.get("local_use_num", 0);
        SPCommonUtil.set("local_use_num", free_export_on + 1);
        RxBus.getDefault().post(new UpdateFreeUseNumEvent());
    }

    /**
     * Returns 1 when the time since retention_user_first_time exceeds the retention window, and 0
     * otherwise. A window of 0 (missing key or bad JSON) always gives 0. An unset first time reads
     * as 0, so the difference is the current epoch time and the user counts as retained for any
     * realistic window.
     */
    public static int isRetainedUser() {
        long time = (long) SPCommonUtil.get("retention_user_first_time", 0L);

        long retention_user_time = getRetentionUserTime();
        if (retention_user_time == 0) {
            return 0;
        }
        long currentTimeMillis = System.currentTimeMillis();
        // 相差时间多少毫秒
        long sub = (currentTimeMillis - time);
        if (sub > retention_user_time) {
            return 1;
        }
        return 0;
    }

    /**
     * Reads retention_user_time, in seconds, from the JSON in addition_param and returns
     * milliseconds; for example, 86400 becomes 86,400,000. An empty or malformed string throws
     * JSONException, which is caught, and optLong yields 0 for a missing key, so the result is 0
     * in both cases.
     */
    public static long getRetentionUserTime() {
        String addition_param = (String) SPCommonUtil.get("addition_param", "");
        // retention_user_time
        long retention_user_time = 0;
        try {
            JSONObject jsonObject = new JSONObject(addition_param);
            retention_user_time = jsonObject.optLong("retention_user_time");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return retention_user_time * 1000;

    }

    /**
     * The click time is saved only for logged-in users; checkServiceTime then measures from it.
     */
    public static void saveClickServiceTime() {
        if (SimplifyUtil.checkLogin()) {
            SPCommonUtil.set("click_service_time", System.currentTimeMillis());
        }
    }

    public static void saveClickFeedBackTime() {
        if (SimplifyUtil.checkLogin()) {
            SPCommonUtil.set("click_feedback_time", System.currentTimeMillis());
        }
    }

    /**
     * False when no click was recorded, or when the click is more than three days old (259,200,000
     * ms). Otherwise true if the stored success time is more than 10 s in the past. For example, a
     * click an hour ago with success time 0 gives true, while a success recorded 5 s ago gives
     * false.
     */
    public static boolean checkServiceTime() {
        long click_service_time = (long) SPCommonUtil.get("click_service_time", 0L);
        long click_service_sucess_time = (long) SPCommonUtil.get("click_service_sucess_time", 0L);
        boolean isSuc = false;
        if (click_service_time == 0) {
            isSuc = false;
        } else {
            // 现在时间和点击时间差，超过3天
            if (System.currentTimeMillis() - click_service_time > 1000 * 60 * 60 * 24 * 3l) {
                return false;
            }
            // 服务的后台时间 已超过点击事件
            if (System.currentTimeMillis() - click_service_sucess_time > 10000l) {
                isSuc = true;
            } else {
                // 服务的后台时间 未超过点击事件
                isSuc = false;
            }
        }
        return isSuc;
    }

    /**
     * Same rules as checkServiceTime, applied to the feedback click and feedback success keys.
     */
    public static boolean checkFeedBackTime() {
        long click_service_time = (long) SPCommonUtil.get("click_feedback_time", 0L);
        long click_service_sucess_time = (long) SPCommonUtil.get("click_feedback_sucess_time", 0L);
        boolean isSuc = false;
        if (click_service_time == 0) {
            isSuc = false;
        } else {
            // 现在时间和点击时间差，超过3天
            if (System.currentTimeMillis() - click_service_time > 1000 * 60 * 60 * 24 * 3l) {
                return false;
            }
            // 服务的后台时间 已超过点击事件
            if (System.currentTimeMillis() - click_service_sucess_time > 10000l) {
                isSuc = true;
            } else {
                // 服务的后台时间 未超过点击事件
                isSuc = false;
            }
        }
        return isSuc;
    }

    /**
     * Settings.Secure may return null here; both null and the listed value come back as an empty
     * string, so callers only have to test for emptiness.
     */
    public static String getFnAndroidID() {
        String ANDROID_ID = Settings.Secure.getString(
                Utils.getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
        // 部分设备共用的无效 ID，视为没有
        if ("9774d56d682e549c".equals(ANDROID_ID)) {
            return "";
        }
        return ANDROID_ID == null ? "" : ANDROID_ID;
    }

    /**
     * Treats "000000" as the not-yet-known marker. The device ID is read only after the privacy
     * consent flag is set, and the result is stored. If the read comes back empty, the marker
     * itself is stored, so the next call tries again. Once a real ID is stored, later calls return
     * it without touching the device.
     */
    public static String getAndroidID() {
        String android_id_config = "000000";

        String android_id = (String) SPCommonUtil.get("android_id", android_id_config);

        if (TextUtils.isEmpty(android_id) || android_id.equals(android_id_config)) {
            boolean is_agree_privacy = (boolean) SPCommonUtil.get("is_agree_privacy", false);
            if (is_agree_privacy) {
                String fnAndroidID = getFnAndroidID();
                if (!TextUtils.isEmpty(fnAndroidID)) {
                    android_id_config = fnAndroidID;
                }
                // 在存起来
                SPCommonUtil.set("android_id", android_id_config);
                return android_id_config;
            }
        } else {
            return android_id;
        }
        // Reached only without privacy consent: the stored value, either empty or the marker, is
        // returned unchanged and nothing is written.
        return android_id;
    }

    /**
     * Returns the literal "tmp" when no user ID has been stored.
     */
    public static String getUserId() {
        return (String) SPUserUitl.get("user_id", "tmp");
    }

    public static String getUserIdShow() {
        return (String) SPUserUitl.get("user_id_show", "");
    }

    public static String getBaiduPicToken() {
        String token = (String) SPCommonUtil.get("baidu_pid_token", "");
        return token;
    }

    /**
     * Falls back to the picture token key whenever the OCR token is empty, so both features can
     * share one token.
     */
    public static String getBaiduOcrToken() {
        String baidu_ocr_token = (String) SPCommonUtil.get("baidu_ocr_token", "");
        if (TextUtils.isEmpty(baidu_ocr_token)) {
            baidu_ocr_token = (String) SPCommonUtil.get("baidu_pid_token", "");
        }
        return baidu_ocr_token;
    }

    public static String getShowPayChannel() {

        String show_pay_channel = (String) SPCommonUtil.get("show_pay_channel", "1,2");
        return show_pay_channel;
    }

    public static String getRefoundTitle() {
        String show_pay_channel = (String) SPCommonUtil.get("refound_title", "退款申请");
        return show_pay_channel;
    }


    /**
     * Applies the channel rules in getShowPayChannelBoolean to the stored show_pay_channel; with
     * the default "1,2" the result is [true, false, true, false, false, false].
     */
    public static Boolean[] getShowPayChannelBoolean() {
        return getShowPayChannelBoolean(getShowPayChannel());

    }

    /**
     * Turns a comma list of pay codes into six visibility flags. Codes 1, 6 and 9 form one group
     * and 2, 7 and 10 another; if two codes of a group appear together, only 1 (or 2) is kept.
     * Slot order is 1, 6, 2, 7, 9, 10. For example, "1,6,7" gives [true, false, false, true,
     * false, false].
     */
    public static Boolean[] getShowPayChannelBoolean(String payChannel) {

        // The fallback shows codes 1 and 2 (slots 0 and 2); it is used for an empty string and for
        // lists containing none of the six known codes.
        Boolean[] channels = new Boolean[]{true, false, true, false, false, false};
        if (TextUtils.isEmpty(payChannel)) {
            return channels;
        }
        String[] split = payChannel.split(",");
        boolean paychannel1 = false;
        boolean paychannel2 = false;
        boolean paychannel6 = false;
        boolean paychannel7 = false;
        // 不为空

        boolean paychannel9 = false;
        boolean paychannel10 = false;
        for (int i = 0; i < split.length; i++) {
            if (split[i].equals("1")) {
                paychannel1 = true;
            }

            if (split[i].equals("2")) {
                paychannel2 = true;
            }

            if (split[i].equals("6")) {
                paychannel6 = true;
            }
            if (split[i].equals("7")) {
                paychannel7 = true;
            }

            if (split[i].equals("9")) {
                paychannel9 = true;
            }
            if (split[i].equals("10")) {
                paychannel10 = true;
            }
        }

        if (!(paychannel1 || paychannel2 || paychannel6 || paychannel7 || paychannel9 || paychannel10)) {
            return channels;
        }

        // Any pair in the first group forces code 1 on, even if it was absent; for example, "6,9"
        // ends with slot 0 true and slots 1 and 4 false.
        if (paychannel1 && paychannel6 || paychannel1 && paychannel9 || paychannel6 && paychannel9) {
            paychannel1 = true;
            paychannel6 = false;
            paychannel9 = false;
        }

        // Same collapse for the second group, keeping code 2.
        if (paychannel2 && paychannel7 || paychannel2 && paychannel10 || paychannel7 && paychannel10) {
            paychannel2 = true;
            paychannel7 = false;
            paychannel10 = false;
        }
        channels[0] = paychannel1;
        channels[2] = paychannel2;
        channels[1] = paychannel6;
        channels[3] = paychannel7;
        channels[4] = paychannel9;
        channels[5] = paychannel10;
        return channels;
    }

    public static boolean isFiveStar() {
        int IS_FIVE_STAR = (int) SPCommonUtil.get("IS_FIVE_STAR", 0);
        if (IS_FIVE_STAR == 1) {
            return true;
        }
        return false;
    }

    /**
     * Only the value 2 in the user store counts; the default 0 and 1 do not.
     */
    public static boolean isTryGoh() {
        int IS_FIVE_STAR = (int) SPUserUitl.get("try_five_start", 0);
        if (IS_FIVE_STAR == 2) {
            return true;
        }
        return false;
    }

    /**
     * Read from the user store, where the default 1 means ads stay on and only 2 closes them.
     */
    public static boolean isCloseAd() {
        int status = (int) SPUserUitl.get("is_close_ad", 1);
        if (status == 2) {
            return true;
        }
        return false;
    }

    public static boolean isShowPrivilegeTag() {
        return (boolean) SPCommonUtil.get("privilege_tag_on", false);
    }

    /**
     * 是否显示 文件查看
     */
    public static boolean isShowNiceHit() {
        String recover_nice_hint = (String) SPCommonUtil.get("recover_nice_hint", "");
        if (!TextUtils.isEmpty(recover_nice_hint)) {
            return true;
        }
        return false;
    }

    /**
     * 是否显示支付开关
     */
    public static boolean isShowPay() {
        // Defaults to 1, so payment is shown unless the stored int is set to something else.
        int status = (int) SPCommonUtil.get("payment", 1);

        if (status == 1) {
            return true;
        }
        return false;
    }

    /**
     * Picks the button label from the page_show_json rules: the last entry whose channel matches
     * and whose version rule holds wins; otherwise the built-in label is kept. Every entry must
     * have channel, version and button_text, even entries for other channels, or the parse throws.
     */
    public static String getButtonText() {
        String title = "照片深度扫描";
        String page_show_json = (String) SPCommonUtil.get("page_show_json", "");
        String channel = HttpDataChannelUtil.getChannel(HttpCoreBaseLibInitializer.getInstance());
        String appVersion = AppUtils.getAppVersionName(HttpCoreBaseLibInitializer.getInstance().getPackageName())
                .replace(".", "");
        // As in the other rule lookups, a version name that is not digits after removing dots
        // throws here, outside the try.
        int versionInt = Integer.valueOf(appVersion);
        try {
            JSONArray jsonArray = new JSONArray(page_show_json);
            String matchedTitle = "照片深度扫描";
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String channel_ = jsonObject.getString("channel");
                String version_ = jsonObject.getString("version");
                int version_int = Integer.valueOf(version_.replace(">", "").replace("<", "").replace("=", "").replace(".", ""));
                String button_text = jsonObject.getString("button_text");
                boolean addSuc = false;
                // 渠道号匹配
                if (channel.equals(channel_)) {
                    // 渠道号相同

                    if (version_.startsWith(">=")) {
                        if (versionInt >= version_int) {
                            addSuc = true;
                        } else {
                            addSuc = false;
                        }
                    } else if (version_.startsWith("<=")) {
                        if (versionInt <= version_int) {
                            addSuc = true;
                        } else {
                            addSuc = false;
                        }

                    } else if (version_.startsWith("=")) {
                        if (versionInt == version_int) {
                            addSuc = true;
                        } else {
                            addSuc = false;
                        }
                    } else if (version_.startsWith(">")) {
                        if (versionInt > version_int) {
                            addSuc = true;
                        } else {
                            addSuc = false;
                        }
                    } else if (version_.startsWith("<")) {
                        if (versionInt < version_int) {
                            addSuc = true;
                        } else {
                            addSuc = false;
                        }
                    } else {
                        if (versionInt == version_int) {
                            addSuc = true;
                        } else {
                            addSuc = false;
                        }
                    }
                } else {
                    // 渠道号不同
                    addSuc = false;
                }
                if (addSuc) {
                    matchedTitle = button_text;
                }
            }
            // The matched label is copied out only after the whole loop finishes, so an exception
            // on any later entry discards an earlier match and leaves the default label.
            title = matchedTitle;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return title;
    }

    /**
     * Same matching as getButtonText, but it reads button_text_pic, so every entry needs that key
     * instead.
     */
    public static String getButtonPicText() {
        String title = "照片查找";
        String page_show_json = (String) SPCommonUtil.get("page_show_json", "");
        String channel = HttpDataChannelUtil.getChannel(HttpCoreBaseLibInitializer.getInstance());
        String appVersion = AppUtils.getAppVersionName(HttpCoreBaseLibInitializer.getInstance().getPackageName())
                .replace(".", "");
        int versionInt = Integer.valueOf(appVersion);
        try {
            JSONArray jsonArray = new JSONArray(page_show_json);
            String matchedTitle = "照片查找";
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String channel_ = jsonObject.getString("channel");
                String version_ = jsonObject.getString("version");
                int version_int = Integer.valueOf(version_.replace(">", "").replace("<", "").replace("=", "").replace(".", ""));
                String button_text = jsonObject.getString("button_text_pic");
                boolean addSuc = false;
                // 渠道号匹配
                if (channel.equals(channel_)) {
                    // 渠道号相同

                    if (version_.startsWith(">=")) {
                        if (versionInt >= version_int) {
                            addSuc = true;
                        } else {
                            addSuc = false;
                        }
                    } else if (version_.startsWith("<=")) {
                        if (versionInt <= version_int) {
                            addSuc = true;
                        } else {
                            addSuc = false;
                        }

                    } else if (version_.startsWith("=")) {
                        if (versionInt == version_int) {
                            addSuc = true;
                        } else {
                            addSuc = false;
                        }
                    } else if (version_.startsWith(">")) {
                        if (versionInt > version_int) {
                            addSuc = true;
                        } else {
                            addSuc = false;
                        }
                    } else if (version_.startsWith("<")) {
                        if (versionInt < version_int) {
                            addSuc = true;
                        } else {
                            addSuc = false;
                        }
                    } else {
                        if (versionInt == version_int) {
                            addSuc = true;
                        } else {
                            addSuc = false;
                        }
                    }
                } else {
                    // 渠道号不同
                    addSuc = false;
                }
                if (addSuc) {
                    matchedTitle = button_text;
                }
            }
            title = matchedTitle;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return title;
    }

    /**
     * Stored as a string, where anything other than "2" (including an empty string) turns it on.
     */
    public static boolean isCrazyAD() {
        String status = (String) SPCommonUtil.get("is_crazy_ad", "2");
        if (!status.equals("2")) {
            return true;
        }
        return false;
    }

    /**
     * checkMode forces false before the flag is read; otherwise only the int 1 enables it.
     */
    public static boolean isShowAdFreeRepair() {
        if (checkMode()) {
            return false;
        }
        int status = (int) SPCommonUtil.get("is_show_ad_free_reparir", 0);
        if (status == 1) {
            return true;
        }
        return false;
    }

    public static boolean isShowAdFreeReorecover() {
        if (checkMode()) {
            return false;
        }
        int status = (int) SPCommonUtil.get("is_show_ad_free_reorecover", 0);
        if (status == 1) {
            return true;
        }
        return false;
    }


    /**
     * Returns the stored tab code unchanged; getLaunchTab computes a code from a rules string
     * passed in by the caller.
     */
    public static String getLaunchShowTab() {
        return (String) SPCommonUtil.get("launch_show_tab", "1");
    }

    /**
     * Unlike the other rule lookups, this one decides on the first entry whose channel matches and
     * has a non-empty launch_show_tab; a later entry for the same channel is never reached. Only
     * "2" to "5" are passed through; an empty input, no matching entry, a failed version rule, any
     * other tab value or any exception all give "1".
     */
    public static String getLaunchTab(String page_show_json) {
        if (TextUtils.isEmpty(page_show_json)) {
            return "1";
        }
        String channel = HttpDataChannelUtil.getChannel(HttpCoreBaseLibInitializer.getInstance());
        String appVersion = AppUtils.getAppVersionName(HttpCoreBaseLibInitializer.getInstance().getPackageName())
                .replace(".", "");
        int versionInt = Integer.valueOf(appVersion);
        try {
            JSONArray jsonArray = new JSONArray(page_show_json);
            boolean addSuc = false;
            String launch_show_tab_ = "1";
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String channel_ = jsonObject.getString("channel");
                String version_ = jsonObject.getString("version");
                int version_int = Integer.valueOf(version_.replace(">", "").replace("<", "").replace("=", "").replace(".", ""));
                String launch_show_tab = jsonObject.getString("launch_show_tab");
                // The tab is captured before the emptiness check, but an empty one skips the
                // entry, so after a break it always holds the matching entry's non-empty tab.
                launch_show_tab_ = launch_show_tab;

                if (TextUtils.isEmpty(launch_show_tab)) {
                    continue;
                }
                // 渠道号匹配
                if (channel.equals(channel_)) {
                    // 渠道号相同

                    if (version_.startsWith(">=")) {
                        if (versionInt >= version_int) {
                            addSuc = true;
                        } else {
                            addSuc = false;
                        }
                    } else if (version_.startsWith("<=")) {
                        if (versionInt <= version_int) {
                            addSuc = true;
                        } else {
                            addSuc = false;
                        }

                    } else if (version_.startsWith("=")) {
                        if (versionInt == version_int) {
                            addSuc = true;
                        } else {
                            addSuc = false;
                        }
                    } else if (version_.startsWith(">")) {
                        if (versionInt > version_int) {
                            addSuc = true;
                        } else {
                            addSuc = false;
                        }
                    } else if (version_.startsWith("<")) {
                        if (versionInt < version_int) {
                            addSuc = true;
                        } else {
                            addSuc = false;
                        }
                    } else {
                        if (versionInt == version_int) {
                            addSuc = true;
                        } else {
                            addSuc = false;
                        }
                    }
                    // Stops at the first channel match whether or not its version rule held, so a
                    // failed rule still ends the search with "1".
                    break;
                } else {
                    // 渠道号不同
                    addSuc = false;
                }
            }

            if (addSuc) {
                if (launch_show_tab_.equals("2")) {
                    return "2";
                } else if (launch_show_tab_.equals("3")) {
                    return "3";
                } else if (launch_show_tab_.equals("4")) {
                    return "4";
                } else if (launch_show_tab_.equals("5")) {
                    return "5";
                } else {
                    return "1";
                }
            }
        } catch (Exception e) {
            return "1";
        }
        return "1";
    }

    /**
     * Reads page_show_json after Java-unescaping it. The first entry whose channel matches
     * decides: find_detail_page_status as an int if its version rule holds, 1 if not. No matching
     * entry, bad JSON or a non-numeric status all give 2.
     */
    public static int getRecoverDetailPagestatus() {
        String page_show_json = (String) SPCommonUtil.get("page_show_json", "");
        page_show_json = StringEscapeUtils.unescapeJava(page_show_json);
        String channel = HttpDataChannelUtil.getChannel(HttpCoreBaseLibInitializer.getInstance());
        String appVersion = AppUtils.getAppVersionName(HttpCoreBaseLibInitializer.getInstance().getPackageName())
                .replace(".", "");
        int versionInt = Integer.valueOf(appVersion);
        int status = 2;
        try {
            JSONArray jsonArray = new JSONArray(page_show_json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String channel_ = jsonObject.getString("channel");
                String version_ = jsonObject.getString("version");
                int version_int = Integer.valueOf(version_.replace(">", "").replace("<", "").replace("=", "").replace(".", ""));
                String find_detail_page_status = jsonObject.getString("find_detail_page_status");
                boolean addSuc = false;
                // 渠道号匹配
                if (channel.equals(channel_)) {
                    // 渠道号相同

                    if (version_.startsWith(">=")) {
                        if (versionInt >= version_int) {
                            addSuc = true;
                        } else {
                            addSuc = false;
                        }
                    } else if (version_.startsWith("<=")) {
                        if (versionInt <= version_int) {
                            addSuc = true;
                        } else {
                            addSuc = false;
                        }

                    } else if (version_.startsWith("=")) {
                        if (versionInt == version_int) {
                            addSuc = true;
                        } else {
                            addSuc = false;
                        }
                    } else if (version_.startsWith(">")) {
                        if (versionInt > version_int) {
                            addSuc = true;
                        } else {
                            addSuc = false;
                        }
                    } else if (version_.startsWith("<")) {
                        if (versionInt < version_int) {
                            addSuc = true;
                        } else {
                            addSuc = false;
                        }
                    } else {
                        if (versionInt == version_int) {
                            addSuc = true;
                        } else {
                            addSuc = false;
                        }
                    }
                    if (addSuc) {
                        // Returns straight out of the loop, so later entries for the same channel
                        // are ignored.
                        return Integer.valueOf(find_detail_page_status);
                    } else {
                        return 1;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return status;
    }

    /**
     * Returns the page layout code. While checkMode is on, the code comes from a fixed table keyed
     * by the app's package name and then the channel string; an unlisted package gives 3.
     * Otherwise the first remote rule for this channel decides.
     */
    public static int getPageStatus() {

        boolean b = checkMode();
        if (b) {
            String appName = AppUtils.getAppPackageName();
            if (appName.equals("cn.belvotor.photo.scanner.pro")) {
                if (HttpDataChannelUtil.getChannel(HttpCoreBaseLibInitializer.getInstance()).equals("oppo")) {
                    return 8;
                } else if (HttpDataChannelUtil.getChannel(HttpCoreBaseLibInitializer.getInstance()).equals("huawei")) {
                    return 7;
                } else if (HttpDataChannelUtil.getChannel(HttpCoreBaseLibInitializer.getInstance()).equals("honor")) {
                    return 7;
                } else {
                    return 2;
                }
            } else if (appName.equals("cn.belvotor.data.recovery")) {
                if (HttpDataChannelUtil.getChannel(HttpCoreBaseLibInitializer.getInstance()).equals("huawei")) {
                    return 5;
                } else if (HttpDataChannelUtil.getChannel(HttpCoreBaseLibInitializer.getInstance()).equals("honor")) {
                    return 5;
                } else if (HttpDataChannelUtil.getChannel(HttpCoreBaseLibInitializer.getInstance()).equals("oppo")) {
                    return 5;
                } else {
                    return 5;
                }
            } else if (appName.equals("cn.belvotor.chat.recovery.manager")) {
                if (HttpDataChannelUtil.getChannel(HttpCoreBaseLibInitializer.getInstance()).equals("oppo")) {
                    return 3;
                } else if (HttpDataChannelUtil.getChannel(HttpCoreBaseLibInitializer.getInstance()).equals("huawei")) {
                    return 3;
                } else if (HttpDataChannelUtil.getChannel(HttpCoreBaseLibInitializer.getInstance()).equals("honor")) {
                    return 3;
                } else {
                    return 3;
                }
            } else if (appName.equals("cn.mashanghudong.picture.recovery")) {
                if (HttpDataChannelUtil.getChannel(HttpCoreBaseLibInitializer.getInstance()).equals("oppo")) {
                    return 7;
                } else if (HttpDataChannelUtil.getChannel(HttpCoreBaseLibInitializer.getInstance()).equals("huawei")) {
                    return 7;
                } else if (HttpDataChannelUtil.getChannel(HttpCoreBaseLibInitializer.getInstance()).equals("honor")) {
                    return 7;
                } else if (HttpDataChannelUtil.getChannel(HttpCoreBaseLibInitializer.getInstance()).equals("vivo")) {
                    return 7;
                } else {
                    return 2;
                }
            } else if (appName.equals("cn.mashanghudong.image.management.rec")) {
                if (HttpDataChannelUtil.getChannel(HttpCoreBaseLibInitializer.getInstance()).equals("oppo")) {
                    return 9;
                } else {
                    return 3;
                }
            } else if (appName.equals("cn.mashanghudong.recovery.master")) {
                if (HttpDataChannelUtil.getChannel(HttpCoreBaseLibInitializer.getInstance()).equals("huawei")) {
                    return 5;
                } else if (HttpDataChannelUtil.getChannel(HttpCoreBaseLibInitializer.getInstance()).equals("honor")) {
                    return 5;
                } else if (HttpDataChannelUtil.getChannel(HttpCoreBaseLibInitializer.getInstance()).equals("oppo")) {
                    return 5;
                } else {
                    return 5;
                }
            } else if (appName.equals("cn.mashanghudong.chat.recovery")) {
                if (HttpDataChannelUtil.getChannel(HttpCoreBaseLibInitializer.getInstance()).equals("oppo")) {
                    return 3;
                } else if (HttpDataChannelUtil.getChannel(HttpCoreBaseLibInitializer.getInstance()).equals("huawei")) {
                    return 5;
                } else if (HttpDataChannelUtil.getChannel(HttpCoreBaseLibInitializer.getInstance()).equals("honor")) {
                    return 5;
                } else {
                    return 3;
                }
            } else if (appName.equals("cn.yunzhimi.picture.scanner.spirit")) {
                if (HttpDataChannelUtil.getChannel(HttpCoreBaseLibInitializer.getInstance()).equals("oppo")) {
                    return 9;
                } else if (HttpDataChannelUtil.getChannel(HttpCoreBaseLibInitializer.getInstance()).equals("huawei")) {
                    return 8;
                } else if (HttpDataChannelUtil.getChannel(HttpCoreBaseLibInitializer.getInstance()).equals("honor")) {
                    return 8;
                } else if (HttpDataChannelUtil.getChannel(HttpCoreBaseLibInitializer.getInstance()).equals("qqyingyongbao")) {
                    return 3;
                } else {
                    return 7;
                }
            } else if (appName.equals("cn.yunzhimi.topspeed.recovery")) {
                if (HttpDataChannelUtil.getChannel(HttpCoreBaseLibInitializer.getInstance()).equals("oppo")) {
                    return 5;
                } else if (HttpDataChannelUtil.getChannel(HttpCoreBaseLibInitializer.getInstance()).equals("huawei")) {
                    return 5;
                } else if (HttpDataChannelUtil.getChannel(HttpCoreBaseLibInitializer.getInstance()).equals("honor")) {
                    return 5;
                } else {
                    return 2;
                }
            } else if (appName.equals("cn.yunzhimi.imagetotext.ocr")) {
                if (HttpDataChannelUtil.getChannel(HttpCoreBaseLibInitializer.getInstance()).equals("oppo")) {
                    return 9;
                } else if (HttpDataChannelUtil.getChannel(HttpCoreBaseLibInitializer.getInstance()).equals("huawei")) {
                    return 7;
                } else if (HttpDataChannelUtil.getChannel(HttpCoreBaseLibInitializer.getInstance()).equals("honor")) {
                    return 7;
                } else if (HttpDataChannelUtil.getChannel(HttpCoreBaseLibInitializer.getInstance()).equals("xiaomi")) {
                    return 6;
                } else if (HttpDataChannelUtil.getChannel(HttpCoreBaseLibInitializer.getInstance()).equals("qqyingyongbao")) {
                    return 6;
                } else {
                    return 7;
                }
            } else if (appName.equals("cn.zhixiaohui.picture.scanner.master")) {
                if (HttpDataChannelUtil.getChannel(HttpCoreBaseLibInitializer.getInstance()).equals("oppo")) {
                    return 4;
                } else if (HttpDataChannelUtil.getChannel(HttpCoreBaseLibInitializer.getInstance()).equals("huawei")) {
                    return 9;
                } else if (HttpDataChannelUtil.getChannel(HttpCoreBaseLibInitializer.getInstance()).equals("honor")) {
                    return 9;
                } else if (HttpDataChannelUtil.getChannel(HttpCoreBaseLibInitializer.getInstance()).equals("xiaomi")) {
                    return 4;
                } else {
                    return 4;
                }
            } else if (appName.equals("cn.zhixiaohui.picture.recover.repair")) {
                if (HttpDataChannelUtil.getChannel(HttpCoreBaseLibInitializer.getInstance()).equals("oppo")) {
                    return 4;
                } else if (HttpDataChannelUtil.getChannel(HttpCoreBaseLibInitializer.getInstance()).equals("huawei")) {
                    return 9;
                } else if (HttpDataChannelUtil.getChannel(HttpCoreBaseLibInitializer.getInstance()).equals("honor")) {
                    return 9;
                } else if (HttpDataChannelUtil.getChannel(HttpCoreBaseLibInitializer.getInstance()).equals("xiaomi")) {
                    return 4;
                } else {
                    return 4;
                }
            } else if (appName.equals("cn.zhixiaohui.phone.recovery")) {
                if (HttpDataChannelUtil.getChannel(HttpCoreBaseLibInitializer.getInstance()).equals("oppo")) {
                    return 3;
                } else if (HttpDataChannelUtil.getChannel(HttpCoreBaseLibInitializer.getInstance()).equals("huawei")) {
                    return 3;
                } else if (HttpDataChannelUtil.getChannel(HttpCoreBaseLibInitializer.getInstance()).equals("honor")) {
                    return 3;
                } else {
                    return 3;
                }
            } else if (appName.equals("cn.zhixiaohui.wechat.recovery.helper")) {
                if (HttpDataChannelUtil.getChannel(HttpCoreBaseLibInitializer.getInstance()).equals("oppo")) {
                    return 8;
                } else if (HttpDataChannelUtil.getChannel(HttpCoreBaseLibInitializer.getInstance()).equals("huawei")) {
                    return 6;
                } else if (HttpDataChannelUtil.getChannel(HttpCoreBaseLibInitializer.getInstance()).equals("honor")) {
                    return 6;
                } else {
                    return 2;
                }
            } else if (appName.equals("cn.yunxiaozhi.photo.recovery.restore.diskdigger")) {
                if (HttpDataChannelUtil.getChannel(HttpCoreBaseLibInitializer.getInstance()).equals("oppo")) {
                    return 6;
                } else if (HttpDataChannelUtil.getChannel(HttpCoreBaseLibInitializer.getInstance()).equals("huawei")) {
                    return 6;
                } else if (HttpDataChannelUtil.getChannel(HttpCoreBaseLibInitializer.getInstance()).equals("honor")) {
                    return 6;
                } else {
                    return 2;
                }
            } else if (appName.equals("cn.yunxiaozhi.data.recovery.clearer")) {
                if (HttpDataChannelUtil.getChannel(HttpCoreBaseLibInitializer.getInstance()).equals("oppo")) {
                    return 7;
                } else if (HttpDataChannelUtil.getChannel(HttpCoreBaseLibInitializer.getInstance()).equals("huawei")) {
                    return 7;
                } else if (HttpDataChannelUtil.getChannel(HttpCoreBaseLibInitializer.getInstance()).equals("honor")) {
                    return 7;
                } else {
                    return 7;
                }
            } else if (appName.equals("com.yxz.recovery.restore.wechat")) {
                return 4;
            } else if (appName.equals("com.zlj.picture.recover.restore.master")) {
                if (HttpDataChannelUtil.getChannel(HttpCoreBaseLibInitializer.getInstance()).equals("oppo")) {
                    return 6;
                } else if (HttpDataChannelUtil.getChannel(HttpCoreBaseLibInitializer.getInstance()).equals("huawei")) {
                    return 5;
                } else if (HttpDataChannelUtil.getChannel(HttpCoreBaseLibInitializer.getInstance()).equals("honor")) {
                    return 5;
                } else {
                    return 4;
                }
            } else if (appName.equals("com.zlj.data.recover.restore.elf")) {
                if (HttpDataChannelUtil.getChannel(HttpCoreBaseLibInitializer.getInstance()).equals("oppo")) {
                    return 8;
                } else if (HttpDataChannelUtil.getChannel(HttpCoreBaseLibInitializer.getInstance()).equals("huawei")) {
                    return 7;
                } else if (HttpDataChannelUtil.getChannel(HttpCoreBaseLibInitializer.getInstance()).equals("honor")) {
                    return 7;
                } else if (HttpDataChannelUtil.getChannel(HttpCoreBaseLibInitializer.getInstance()).equals("qqyingyongbao")) {
                    return 1;
                } else {
                    return 1;
                }
            } else if (appName.equals("com.zlj.wechat.recover.restore.helper")) {
                if (HttpDataChannelUtil.getChannel(HttpCoreBaseLibInitializer.getInstance()).equals("huawei")) {
                    return 4;
                } else if (HttpDataChannelUtil.getChannel(HttpCoreBaseLibInitializer.getInstance()).equals("honor")) {
                    return 4;
                } else {
                    return 4;
                }
            } else if (appName.equals("cn.zxh.recovery.photorecovery.diskdigger")) {
                return 2;
            } else {
                return 3;
            }
        } else {
            // This branch XML-unescapes the stored rules, whereas getRecoverDetailPagestatus
            // Java-unescapes the same key.
            String page_show_json = (String) SPCommonUtil.get("page_show_json", "");
            page_show_json = StringEscapeUtils.unescapeXml(page_show_json);
            String channel = HttpDataChannelUtil.getChannel(HttpCoreBaseLibInitializer.getInstance());
            String appVersion = AppUtils.getAppVersionName(HttpCoreBaseLibInitializer.getInstance().getPackageName())
                    .replace(".", "");
            int versionInt = Integer.valueOf(appVersion);
            // Stays 3 when no entry matches the channel or the JSON cannot be read; a non-numeric
            // page_status from the matching entry also leaves 3, because the parse throws before
            // assignment.
            int status = 3;
            try {
                JSONArray jsonArray = new JSONArray(page_show_json);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String channel_ = jsonObject.getString("channel");
                    String version_ = jsonObject.getString("version");
                    // 8.5.8 需要替换成 858 进行转化
                    int version_int = Integer.valueOf(version_.replace(">", "").replace("<", "").replace("=", "").replace(".", ""));
                    String isOff = jsonObject.getString("page_status");
                    boolean addSuc = false;
                    // 渠道号匹配
                    if (channel.equals(channel_)) {
                        // 渠道号相同
                        if (version_.startsWith(">=")) {
                            if (versionInt >= version_int) {
                                addSuc = true;
                            } else {
                                addSuc = false;
                            }
                        } else if (version_.startsWith("<=")) {
                            if (versionInt <= version_int) {
                                addSuc = true;
                            } else {
                                addSuc = false;
                            }

                        } else if (version_.startsWith("=")) {
                            if (versionInt == version_int) {
                                addSuc = true;
                            } else {
                                addSuc = false;
                            }
                        } else if (version_.startsWith(">")) {
                            if (versionInt > version_int) {
                                addSuc = true;
                            } else {
                                addSuc = false;
                            }
                        } else if (version_.startsWith("<")) {
                            if (versionInt < version_int) {
                                addSuc = true;
                            } else {
                                addSuc = false;
                            }
                        } else {
                            if (versionInt == version_int) {
                                addSuc = true;
                            } else {
                                addSuc = false;
                            }
                        }
                        // A matching channel whose version rule fails yields 1 rather than the
                        // default 3, and the break makes this first match final.
                        if (addSuc) {
                            status = Integer.valueOf(isOff);
                        } else {
                            status = 1;
                        }
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            new StringBuilder().append("status:").append(status);
            return status;
        }
    }

    public static String getEngineerServiceStatus() {
        return (String) SPCommonUtil.get("service_status", "1");
    }

    public static String getEngineerDiskStatus() {
        return (String) SPCommonUtil.get("disk_rec_status", "1");
    }

    /**
     * Only the int 2 selects the new export mode; it changes the behaviour of
     * addOneWatchAdFreeExportNum, isCanWatchAdRecover and the no-argument addLocalUseNum.
     */
    public static boolean isNewExportConfig() {
        int export_mode = (int) SPCommonUtil.get("export_config_mode", 1);
        new StringBuilder().append("export_mode:").append(export_mode);
        if (export_mode == 2) {
            return true;
        }
        return false;
    }

    /**
     * Returns null when the stored JSON cannot be parsed, since the exception is caught;
     * isCanWatchAdRecover treats a null config as no ad offer.
     */
    public static ExportConfigNewBean getExportConfig() {
        String exportconfignew = (String) SPCommonUtil.get("export_config_new", "");
        ExportConfigNewBean exportConfigNewBean = null;
        try {
            Gson gson = new Gson();
            exportConfigNewBean = gson.fromJson(exportconfignew, ExportConfigNewBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return exportConfigNewBean;
    }

    /**
     * The non-member delete allowance lives in the user store; the subtractor clamps it at zero
     * and no event is posted for either change.
     */
    public static void addNoTViPCanDeleteCount(int num) {
        int n = getNoTViPCanDeleteCount();
        SPUserUitl.set("unvip_can_delete_count", n + num);
    }

    public static void subtractNoTViPCanDeleteCount(int num) {
        int n = getNoTViPCanDeleteCount();
        n = n - num;
        SPUserUitl.set("unvip_can_delete_count", n < 0 ? 0 : n);
    }

    public static int getNoTViPCanDeleteCount() {
        return (int) SPUserUitl.get("unvip_can_delete_count", 0);
    }

    /**
     * Clears the pending order number by writing an empty string rather than removing the key.
     */
    public static void clearPayOrderSn() {
        SPUserUitl.set("pay_order_sn", "");
    }

    /**
     * Returns false while local uses are still below free_use_num and true once they reach it; for
     * example, with a limit of 3, two uses give false and three give true. With the default limit
     * 0 it is always true.
     */
    public static boolean isFreeUse() {
        int num = getLocalUseNum();
        int freenum = (int) SPCommonUtil.get("free_use_num", 0);
        new StringBuilder().append("num:").append(num);
        new StringBuilder().append("freenum:").append(freenum);
        if (num < freenum) {
            return false;
        }
        return true;
    }

    /**
     * Stored as a string where only "1", which is also the default, selects the new view.
     */
    public static boolean isJumpNewRecover() {
        String is_show_new_view = (String) SPCommonUtil.get("is_show_new_view", "1");
        if (is_show_new_view.equals("1")) {
            return true;
        }
        return false;
    }

}
