/*
 * Each public init fills the source list by fileType, then size and format with lists for its
 * media kind, then time and sort, whose four and five options are the same on every screen. All
 * five lists belong to the caller and are changed in place; nothing is kept between calls. Size
 * and format options do not depend on fileType, and the zip screen's source options do not depend
 * on it either.
 */
package cn.belvotor.chat.recovery.manager;

import java.util.List;

import cn.misatix.data.recover.core.mvp.ui.datepicker.FilterSelectBean;

/**
 * Options of the list screens' filter popups. Each init clears the five lists and fills them
 * again, with the first option of a single-choice list checked, so it serves both a screen's
 * start and its reset. The ids are the ones the screens' popups switch on; the source options
 * depend on where the scan comes from (fileType 1 QQ, 2 WeChat, anything else all sources).
 */
public class FilterDataHolder {
    /**
     * Ids and texts pair up by index; fill reads texts at the ids' indexes, so each pair of arrays
     * must stay the same length.
     */
    private static final int[] TIME_IDS = {2022001, 2022002, 2022003, 2022004};
    private static final String[] TIME_TEXTS = {"全部", "近7天", "近一个月", "近一年"};
    /**
     * The sort options shared by every screen; the first, 默认排序, is the one fill checks.
     */
    private static final int[] SORT_IDS = {2023001, 2023002, 2023003, 2023004, 2023005};
    private static final String[] SORT_TEXTS = {"默认排序", "文件从大到小", "文件从小到大", "时间从近到远", "时间从远到近"};

    public static void initPhotoFilters(int fileType, List<FilterSelectBean> source, List<FilterSelectBean> time,
                                        List<FilterSelectBean> size, List<FilterSelectBean> format, List<FilterSelectBean> sort) {
        // Only 2 and 1 get their own lists; any other value, including 0 or a negative number,
        // falls through to the all-sources list.
        if (fileType == 2) {
            fill(source, new int[]{2021001, 2021002, 2021003, 2021004, 2021005}, "全部", "聊天图片", "收藏", "缓存", "其他");
        } else if (fileType == 1) {
            fill(source, new int[]{2021011, 2021012, 2021013, 2021014, 2021015}, "全部", "聊天图片", "QQ头像", "空间", "其他");
        } else {
            fill(source, new int[]{2021021, 2021022, 2021023, 2021024, 2021025, 2021026, 2021027, 2021028},
                    "全部", "相册", "相机截图", "QQ", "微信", "钉钉", "其他", "可导出");
        }
        fill(size, new int[]{2021061, 2021062, 2021063, 2021064, 2021065}, "全部", "10K以下", "10K-100K", "100K-1M", "1M以上");
        // The photo format list has no 全部 entry, so after fill checks its first option the next
        // line unchecks it, leaving none of the six checked.
        fill(format, new int[]{2021051, 2021052, 2021053, 2021054, 2021055, 2021056}, "表情包", "GIF动图", "广告图", "图标", "头像", "相册图片");
        format.get(0).setSelected(false);
        fillTimeAndSort(time, sort);
    }

    public static void initAudioFilters(int fileType, List<FilterSelectBean> source, List<FilterSelectBean> time,
                                        List<FilterSelectBean> size, List<FilterSelectBean> format, List<FilterSelectBean> sort) {
        if (fileType == 2) {
            fill(source, new int[]{2021161, 2021162, 2021163, 2021164}, "全部", "聊天语音", "收藏", "其他");
        } else if (fileType == 1) {
            fill(source, new int[]{2021171, 2020172, 2021173}, "全部", "聊天语音", "其他");
        } else {
            fill(source, new int[]{2021181, 2021182, 2021183, 2021184, 2021185}, "全部", "音乐影音", "直播短视频", "微信", "其他");
        }
        // Like every screen's size list, this one starts with the shared 全部 id 2021061; the
        // remaining entries are this screen's own ranges.
        fill(size, new int[]{2021061, 2021070, 2021071, 2021069}, "全部", "3M以下", "3M-10M", "10M以上");
        fill(format, new int[]{2025001, 2025002, 2025003, 2025004, 2025005, 2025006}, "全部", "mp3", "wav", "m4a", "aac", "amr");
        fillTimeAndSort(time, sort);
    }

    public static void initDocFilters(int fileType, List<FilterSelectBean> source, List<FilterSelectBean> time,
                                      List<FilterSelectBean> size, List<FilterSelectBean> format, List<FilterSelectBean> sort) {
        if (fileType == 2) {
            fill(source, new int[]{2021101, 2021102, 2021103, 2021104}, "全部", "聊天文件", "收藏", "其他");
        } else if (fileType == 1) {
            fill(source, new int[]{2021111, 2020112, 2021113}, "全部", "聊天文件", "其他");
        } else {
            fill(source, new int[]{2021121, 2021122, 2021123, 2021124, 2021125, 2021126}, "全部", "音乐影音", "直播短视频", "收藏", "浏览器", "其他");
        }
        fill(size, new int[]{2021061, 2021066, 2021067, 2021068, 2021069}, "全部", "1M以下", "1M-5M", "5M-10M", "10M以上");
        fill(format, new int[]{2024001, 2024002, 2024003, 2024004, 2024005, 2024006}, "全部", "Word", "Excel", "PPT", "PDF", "TXT");
        fillTimeAndSort(time, sort);
    }

    public static void initVideoFilters(int fileType, List<FilterSelectBean> source, List<FilterSelectBean> time,
                                        List<FilterSelectBean> size, List<FilterSelectBean> format, List<FilterSelectBean> sort) {
        if (fileType == 2) {
            fill(source, new int[]{2021131, 2021132, 2021133, 2021134, 2021135}, "全部", "聊天视频", "缓存", "收藏", "其他");
        } else if (fileType == 1) {
            fill(source, new int[]{2021141, 2021142, 2021143, 2021144}, "全部", "聊天视频", "空间", "其他");
        } else {
            fill(source, new int[]{2021151, 2021152, 2021153, 2021154, 2021155, 2021156}, "全部", "视频应用", "直播短视频", "收藏", "浏览器", "其他");
        }
        fill(size, new int[]{2021061, 2021072, 2021073, 2021074}, "全部", "5M以下", "5M-20M", "20M以上");
        fill(format, new int[]{2026001, 2026002, 2026003, 2026004, 2026005, 2026006}, "全部", "mp4", "avi", "flv", "wmv", "mov");
        fillTimeAndSort(time, sort);
    }

    public static void initZipFilters(int fileType, List<FilterSelectBean> source, List<FilterSelectBean> time,
                                      List<FilterSelectBean> size, List<FilterSelectBean> format, List<FilterSelectBean> sort) {
        // The zip screen ignores fileType: every caller gets the same source list.
        fill(source, new int[]{2021191, 2021192, 2021193, 2021194, 2021195}, "全部", "音乐影音", "直播短视频", "浏览器", "其他");
        fill(size, new int[]{2021061, 2021066, 2021067, 2021068, 2021069}, "全部", "1M以下", "1M-5M", "5M-10M", "10M以上");
        fill(format, new int[]{2026001, 2026002, 2026003, 2026004, 2026005, 2026006}, "全部", "zip", "7z", "tar", "rar", "其他");
        fillTimeAndSort(time, sort);
    }

    /**
     * Every init calls this last, so time and sort always return to 全部 and 默认排序.
     */
    private static void fillTimeAndSort(List<FilterSelectBean> time, List<FilterSelectBean> sort) {
        fill(time, TIME_IDS, TIME_TEXTS);
        fill(sort, SORT_IDS, SORT_TEXTS);
    }

    /**
     * Clears the list first, so calling an init again replaces the options instead of adding to
     * them. Texts are read at the ids' indexes: fewer texts than ids throws
     * ArrayIndexOutOfBoundsException, and extra texts are ignored.
     */
    private static void fill(List<FilterSelectBean> list, int[] ids, String... texts) {
        list.clear();
        for (int i = 0; i < ids.length; i++) {
            // Only index 0 is created selected. For example, fill(size, {2021061, 2021062, ...},
            // "全部", "10K以下", ...) yields five beans with 全部 (2021061) checked and the rest
            // unchecked; the second constructor argument is always the empty string.
            list.add(new FilterSelectBean(texts[i], "", i == 0, ids[i]));
        }
    }
}
