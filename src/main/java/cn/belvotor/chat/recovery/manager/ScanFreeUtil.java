/*
 * Stores and looks up free scan allowances keyed by file type and scan source. resetFreeNumConfig
 * takes a config bean, writes a free-export switch and an export cap to shared preferences, clears
 * the ScanFreeNumBean table and refills it on a new thread with one row per file-type/source pair.
 * getRemainingFreeNum reads a row back and caps it by SimplifyUtil.getScanMaxFreeNum(). Because
 * the refill runs asynchronously, a lookup made just after a reset can find no rows and return 0.
 */
package cn.belvotor.chat.recovery.manager;

import cn.misatix.data.http.core.HttpCoreBaseLibInitializer;
import cn.misatix.data.http.core.bean.other.ScanFreeUseNumBean;
import cn.misatix.data.http.core.utils.HttpDataChannelUtil;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;
import cn.misatix.data.recover.core.db.ScanFreeNumBeanDao;

import java.util.Date;
import java.util.List;

public class ScanFreeUtil {
    /**
     * IMG, VIDEO, AUDIO, DOC and ZIP are stored in the type column, and the SCAN_ constants in the
     * childType column, by insertScanLimit.
     */
    public static final String SCAN_DD = "scan_dd";
    public static final String IMG = "img";
    public static final String VIDEO = "video";
    public static final String AUDIO = "audio";
    public static final String DOC = "doc";
    public static final String SCAN_QQ = "scan_qq";
    public static final String SCAN_WX = "scan_wx";
    public static final String SCAN_ALL = "scan_all";
    public static final String ZIP = "zip";
    public static final String SCAN_OTHER = "scan_other";
    public static final String SCAN_SYSTEM_APP = "scan_system_app";

    /**
     * Returns 0 when checkIsGoh() is true or no row matches; otherwise it returns the smaller of
     * the row's maxNum and the global cap, e.g. row 10 and cap 3 give 3, row 2 and cap 5 give 2.
     */
    public static int getRemainingFreeNum(String type, String childType) {
        int remainFreeNum = 0;
        new StringBuilder().append("SimplifyUtil.checkIsGoh():").append(SimplifyUtil.checkIsGoh());
        if (SimplifyUtil.checkIsGoh()) {
            return remainFreeNum;
        }
        List<ScanFreeNumBean> list = DatabaseManager.getInstance().getDaoSession().getScanFreeNumBeanDao().queryBuilder().where(ScanFreeNumBeanDao.Properties.type.eq(type), ScanFreeNumBeanDao.Properties.childType.eq(childType)).list();
        if (list.size() > 0) {
            // When several rows match, only the first returned is used.
            int maxNum = list.get(0).getMaxNum();
            new StringBuilder().append("max_num:").append(maxNum);
            int scanMaxFreeNum = SimplifyUtil.getScanMaxFreeNum();
            new StringBuilder().append("scanMaxFreeNum:").append(scanMaxFreeNum);
            if (scanMaxFreeNum < maxNum) {
                remainFreeNum = scanMaxFreeNum;
            } else {
                remainFreeNum = maxNum;
            }
        }
        return remainFreeNum;
    }

    /**
     * Preferences are written and the table is emptied on the calling thread; rows reappear only
     * once the background insert finishes.
     */
    public static void resetFreeNumConfig(ScanFreeUseNumBean mScanFreeUseNumBean) {
        saveFreeExportSettings(mScanFreeUseNumBean);
        ScanFreeNumBeanDao scanFreeNumBeanDao = DatabaseManager.getInstance().getDaoSession().getScanFreeNumBeanDao();
        scanFreeNumBeanDao.deleteAll();
        new Thread(() -> {
            insertScanLimits(mScanFreeUseNumBean, scanFreeNumBeanDao);
        }).start();
    }

    /**
     * effect_time holds start and end hours joined by an underscore. The switch is on only when
     * the current hour is in that window and the current channel and version names appear as
     * substrings of the configured strings. Any exception, such as a missing field or non-numeric
     * hour, is caught and printed, and then neither preference is written.
     */
    public static void saveFreeExportSettings(ScanFreeUseNumBean mScanFreeUseNumBean) {
        try {
            int totalExportMaxNum = mScanFreeUseNumBean.getToltal_export_max_num();
            String effectChannel = mScanFreeUseNumBean.getEffect_channel();
            String effectVersion = mScanFreeUseNumBean.getEffect_version();
            String effectTime = mScanFreeUseNumBean.getEffect_time();
            String[] times = effectTime.split("_");
            String currChannel = HttpDataChannelUtil.getChannel(HttpCoreBaseLibInitializer.getInstance());
            boolean result = false;
            int startTime = Integer.valueOf(times[0]);
            int endTime = Integer.valueOf(times[1]);
            // Local hour from the device clock, 0 to 23.
            int currentHour = new Date().getHours();
            String currVersion = com.blankj.utilcode.util.AppUtils.getAppVersionName();
            // A window such as "9_18" is on for hours 9 through 17; equal bounds such as "8_8"
            // match no hour, so the result stays false.
            if (startTime <= endTime) {
                if (effectChannel.contains(currChannel)) {
                    if (currentHour >= startTime && currentHour < endTime) {
                        if (effectVersion.contains(currVersion)) {
                            result = true;
                        }
                    }
                }
            } else {
                // the time window wraps past midnight
                if (effectChannel.contains(currChannel)) {
                    // A wrapping window such as "22_6" is on for hours 22 and 23 and for 0 through
                    // 5.
                    if (currentHour >= startTime || currentHour < endTime) {
                        if (effectVersion.contains(currVersion)) {
                            result = true;
                        }
                    }
                }
            }
            new StringBuilder().append("result:").append(result);
            // Written even when false, so a config outside its window turns the switch off.
            SPCommonUtil.set("free_export_on", result);
            // When checkMode() is true the cap is fixed at 15 and the bean's value is ignored.
            if (SimplifyUtil.checkMode()) {
                SPCommonUtil.set("toltal_export_max_num", 15);
            } else {
                SPCommonUtil.set("toltal_export_max_num", totalExportMaxNum);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each of the five file-type groups is inserted only when present, giving at most 30 rows.
     * Within a present group all six source entries are read, so each must be non-null.
     */
    public static void insertScanLimits(ScanFreeUseNumBean mScanFreeUseNumBean, ScanFreeNumBeanDao scanFreeNumBeanDao) {
        if(mScanFreeUseNumBean.getImg() != null) {
            insertScanLimit(scanFreeNumBeanDao, mScanFreeUseNumBean.getImg().getScan_all().getMax_num(), IMG, SCAN_ALL);
            insertScanLimit(scanFreeNumBeanDao, mScanFreeUseNumBean.getImg().getScan_qq().getMax_num(), IMG, SCAN_QQ);
            insertScanLimit(scanFreeNumBeanDao, mScanFreeUseNumBean.getImg().getScan_wx().getMax_num(), IMG, SCAN_WX);
            insertScanLimit(scanFreeNumBeanDao, mScanFreeUseNumBean.getImg().getScan_dd().getMax_num(), IMG, SCAN_DD);
            insertScanLimit(scanFreeNumBeanDao, mScanFreeUseNumBean.getImg().getScan_other().getMax_num(), IMG, SCAN_OTHER);
            insertScanLimit(scanFreeNumBeanDao, mScanFreeUseNumBean.getImg().getScan_system_app().getMax_num(), IMG, SCAN_SYSTEM_APP);
        }
        if(mScanFreeUseNumBean.getVideo() != null) {
            insertScanLimit(scanFreeNumBeanDao, mScanFreeUseNumBean.getVideo().getScan_all().getMax_num(), VIDEO, SCAN_ALL);
            insertScanLimit(scanFreeNumBeanDao, mScanFreeUseNumBean.getVideo().getScan_qq().getMax_num(), VIDEO, SCAN_QQ);
            insertScanLimit(scanFreeNumBeanDao, mScanFreeUseNumBean.getVideo().getScan_wx().getMax_num(), VIDEO, SCAN_WX);
            insertScanLimit(scanFreeNumBeanDao, mScanFreeUseNumBean.getVideo().getScan_dd().getMax_num(), VIDEO, SCAN_DD);
            insertScanLimit(scanFreeNumBeanDao, mScanFreeUseNumBean.getVideo().getScan_other().getMax_num(), VIDEO, SCAN_OTHER);
            insertScanLimit(scanFreeNumBeanDao, mScanFreeUseNumBean.getVideo().getScan_system_app().getMax_num(), VIDEO, SCAN_SYSTEM_APP);
        }
        if(mScanFreeUseNumBean.getAudio() != null) {
            insertScanLimit(scanFreeNumBeanDao, mScanFreeUseNumBean.getAudio().getScan_all().getMax_num(), AUDIO, SCAN_ALL);
            insertScanLimit(scanFreeNumBeanDao, mScanFreeUseNumBean.getAudio().getScan_qq().getMax_num(), AUDIO, SCAN_QQ);
            insertScanLimit(scanFreeNumBeanDao, mScanFreeUseNumBean.getAudio().getScan_wx().getMax_num(), AUDIO, SCAN_WX);
            insertScanLimit(scanFreeNumBeanDao, mScanFreeUseNumBean.getAudio().getScan_dd().getMax_num(), AUDIO, SCAN_DD);
            insertScanLimit(scanFreeNumBeanDao, mScanFreeUseNumBean.getAudio().getScan_other().getMax_num(), AUDIO, SCAN_OTHER);
            insertScanLimit(scanFreeNumBeanDao, mScanFreeUseNumBean.getAudio().getScan_system_app().getMax_num(), AUDIO, SCAN_SYSTEM_APP);
        }
        if(mScanFreeUseNumBean.getDocument() != null) {
            insertScanLimit(scanFreeNumBeanDao, mScanFreeUseNumBean.getDocument().getScan_all().getMax_num(), DOC, SCAN_ALL);
            insertScanLimit(scanFreeNumBeanDao, mScanFreeUseNumBean.getDocument().getScan_qq().getMax_num(), DOC, SCAN_QQ);
            insertScanLimit(scanFreeNumBeanDao, mScanFreeUseNumBean.getDocument().getScan_wx().getMax_num(), DOC, SCAN_WX);
            insertScanLimit(scanFreeNumBeanDao, mScanFreeUseNumBean.getDocument().getScan_dd().getMax_num(), DOC, SCAN_DD);
            insertScanLimit(scanFreeNumBeanDao, mScanFreeUseNumBean.getDocument().getScan_other().getMax_num(), DOC, SCAN_OTHER);
            insertScanLimit(scanFreeNumBeanDao, mScanFreeUseNumBean.getDocument().getScan_system_app().getMax_num(), DOC, SCAN_SYSTEM_APP);
        }
        if(mScanFreeUseNumBean.getZip() != null) {
            insertScanLimit(scanFreeNumBeanDao, mScanFreeUseNumBean.getZip().getScan_all().getMax_num(), ZIP, SCAN_ALL);
            insertScanLimit(scanFreeNumBeanDao, mScanFreeUseNumBean.getZip().getScan_qq().getMax_num(), ZIP, SCAN_QQ);
            insertScanLimit(scanFreeNumBeanDao, mScanFreeUseNumBean.getZip().getScan_wx().getMax_num(), ZIP, SCAN_WX);
            insertScanLimit(scanFreeNumBeanDao, mScanFreeUseNumBean.getZip().getScan_dd().getMax_num(), ZIP, SCAN_DD);
            insertScanLimit(scanFreeNumBeanDao, mScanFreeUseNumBean.getZip().getScan_other().getMax_num(), ZIP, SCAN_OTHER);
            insertScanLimit(scanFreeNumBeanDao, mScanFreeUseNumBean.getZip().getScan_system_app().getMax_num(), ZIP, SCAN_SYSTEM_APP);
        }
    }

    /**
     * Adds a new row without looking for an existing pair; resetFreeNumConfig clears the table
     * before calling this through insertScanLimits.
     */
    public static void insertScanLimit(ScanFreeNumBeanDao scanFreeNumBeanDao, int maxNum, String fileType, String type) {
        ScanFreeNumBean mScanFreeNumBean = new ScanFreeNumBean();
        mScanFreeNumBean.setMaxNum(maxNum);
        mScanFreeNumBean.setType(fileType);
        mScanFreeNumBean.setChildType(type);
        scanFreeNumBeanDao.insert(mScanFreeNumBean);
    }
}
