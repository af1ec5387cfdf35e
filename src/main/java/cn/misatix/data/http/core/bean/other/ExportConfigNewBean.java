/*
 * Holds the export config values read through getters. Numbers stay ints or a long, and the banner
 * texts are lists of strings.
 */
package cn.misatix.data.http.core.bean.other;

import java.util.List;

/**
 * The export_config_new: selection limits, reward-ad cycle and count, guide popup switches and banner texts.
 */
public class ExportConfigNewBean {
    private int select_count_max;
    /**
     * The ad cycle is a long, and no unit is stated here. The max-count ints read 0 when unset.
     */
    private long watch_ad_cycle;
    private int watch_ad_count_max;
    private int guide_popup_show;
    /**
     * Int flags, not booleans, so callers must test their values.
     */
    private int ad_guidePopup_closeClick;
    /**
     * Each text list may be null and is returned by reference.
     */
    private List<String> vip_banner_txt;
    private List<String> find_banner_txt;
    private List<String> find_popVip_banne_txt;

    public int getSelect_count_max() {
        return select_count_max;
    }

    public long getWatch_ad_cycle() {
        return watch_ad_cycle;
    }

    public int getWatch_ad_count_max() {
        return watch_ad_count_max;
    }

    public int getGuide_popup_show() {
        return guide_popup_show;
    }

    public int getAd_guidePopup_closeClick() {
        return ad_guidePopup_closeClick;
    }

    public List<String> getVip_banner_txt() {
        return vip_banner_txt;
    }

    public List<String> getFind_banner_txt() {
        return find_banner_txt;
    }

    public List<String> getFind_popVip_banne_txt() {
        return find_popVip_banne_txt;
    }
}
