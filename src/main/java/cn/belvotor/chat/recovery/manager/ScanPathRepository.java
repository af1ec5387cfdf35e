/*
 * Keeps a table of file-system paths grouped by file type (img, video, audio, doc, zip) and by
 * child type (the scan_ and clear_ groups). rescanAndStore replaces the whole table from a
 * ScanFilePathBean on a single background thread, and queryPaths reads the paths for one type and
 * child type. Both hold the same LOCK, so a query sees the table either before or after a full
 * replace. saveAllPaths walks each file-type section of the bean: scan_ paths go through
 * insertScanPaths, which puts the external storage directory in front, while clear_ paths go
 * through insertPaths unchanged.
 */
package cn.belvotor.chat.recovery.manager;

import android.os.Environment;

import cn.misatix.data.http.core.bean.other.ScanFilePathBean;
import cn.misatix.data.recover.core.db.ScanPathBeanDao;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ScanPathRepository {

    /**
     * These values are written to the childType column. Each scan_ key's paths are stored with the
     * external storage directory put in front.
     */
    public static final String scanAllChild = "scan_all";
    public static final String scanQqChild = "scan_qq";
    public static final String scanWxChild = "scan_wx";
    public static final String scanDdChild = "scan_dd";
    public static final String scanOtherChild = "scan_other";
    public static final String scanCanExportChild = "scan_can_export";
    public static final String scanSystemAppChild = "scan_system_app";

    /**
     * For the clear_ keys, paths are stored exactly as received.
     */
    public static final String clearAllChild = "clear_all";
    public static final String clearQqChild = "clear_qq";
    public static final String clearWxChild = "clear_wx";
    public static final String clearDdChild = "clear_dd";
    public static final String clearOtherChild = "clear_other";
    public static final String clearSystemAppChild = "clear_system_app";

    /**
     * These values are written to the type column, one for each file-type section of
     * ScanFilePathBean.
     */
    public static final String imgType = "img";
    public static final String videoType = "video";
    public static final String audioType = "audio";
    public static final String docType = "doc";
    public static final String zipType = "zip";

    /**
     * Shared by queryPaths and the store task, so a read never runs between deleteAll and the last
     * insert.
     */
    private static final Object LOCK = new Object();
    /**
     * There is one worker thread, so replaces run one at a time in the order rescanAndStore
     * submitted them.
     */
    private static final ExecutorService STORE_EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * Matches rows whose type equals filetype and whose childType equals scanChildType, for
     * example (imgType, scanWxChild). Returns a new list of the path strings in the DAO's list
     * order, empty when no row matches.
     */
    public static List<String> queryPaths(String filetype, String scanChildType) {
        ScanPathBeanDao pathBeanDao = DatabaseManager.getInstance().getDaoSession().getScanPathBeanDao();
        List<ScanPathEntity> list;
        // Only the query holds the lock; copying the paths out below works on entities already
        // loaded, after the lock is released.
        synchronized (LOCK) {
            list = pathBeanDao
                    .queryBuilder()
                    .where(ScanPathBeanDao.Properties.type.eq(filetype), ScanPathBeanDao.Properties.childType.eq(scanChildType))
                    .list();
        }
        List<String> pathList = new ArrayList<>();
        for (ScanPathEntity pathBean : list) {
            pathList.add(pathBean.getPath());
        }
        return pathList;
    }

    public static void rescanAndStore(ScanFilePathBean pathBean) {
        // The DAO is looked up on the calling thread; only the delete and the inserts move to
        // STORE_EXECUTOR.
        ScanPathBeanDao pathBeanDao = DatabaseManager.getInstance().getDaoSession().getScanPathBeanDao();
        // The delete and the inserts run together on a background thread, one replace after
        // another, and queryPaths waits while a replace is running. The caller does not wait for
        // it to finish, and nothing reports when it does.
        STORE_EXECUTOR.execute(() -> {
            synchronized (LOCK) {
                // deleteAll clears rows of every type and child type, so a section missing from
                // pathBean leaves no rows for it afterwards.
                pathBeanDao.deleteAll();
                saveAllPaths(pathBean, pathBeanDao);
            }
        });
    }

    /**
     * Inserts one row per path and stores the path unchanged. Duplicate paths give duplicate rows,
     * and each insert is a separate DAO call.
     */
    public static void insertPaths(ScanPathBeanDao pathBeanDao, List<String> pathList, String fileType, String childType) {
        for (String path : pathList) {
            ScanPathEntity pathBean = new ScanPathEntity();
            pathBean.setPath(path);
            pathBean.setType(fileType);
            pathBean.setChildType(childType);
            pathBeanDao.insert(pathBean);
        }
    }

    /**
     * rescanAndStore calls this under LOCK right after deleteAll. A section is skipped when its
     * getter returns null. Lists inside a present section are iterated directly, so a null list
     * throws NullPointerException and stops the inserts that follow.
     */
    public static void saveAllPaths(ScanFilePathBean pathBean, ScanPathBeanDao pathBeanDao) {
        // Only the img section writes scan_can_export rows, giving thirteen groups here.
        if (pathBean.getImg() != null) {
            insertScanPaths(pathBeanDao, pathBean.getImg().getScan_all(), imgType, scanAllChild);
            insertScanPaths(pathBeanDao, pathBean.getImg().getScan_qq(), imgType, scanQqChild);
            insertScanPaths(pathBeanDao, pathBean.getImg().getScan_wx(), imgType, scanWxChild);
            insertScanPaths(pathBeanDao, pathBean.getImg().getScan_dd(), imgType, scanDdChild);
            insertScanPaths(pathBeanDao, pathBean.getImg().getScan_other(), imgType, scanOtherChild);
            insertScanPaths(pathBeanDao, pathBean.getImg().getScan_can_export(), imgType, scanCanExportChild);
            insertScanPaths(pathBeanDao, pathBean.getImg().getScan_system_app(), imgType, scanSystemAppChild);
            insertPaths(pathBeanDao, pathBean.getImg().getClear_all(), imgType, clearAllChild);
            insertPaths(pathBeanDao, pathBean.getImg().getClear_qq(), imgType, clearQqChild);
            insertPaths(pathBeanDao, pathBean.getImg().getClear_wx(), imgType, clearWxChild);
            insertPaths(pathBeanDao, pathBean.getImg().getClear_dd(), imgType, clearDdChild);
            insertPaths(pathBeanDao, pathBean.getImg().getClear_other(), imgType, clearOtherChild);
            insertPaths(pathBeanDao, pathBean.getImg().getClear_system_app(), imgType, clearSystemAppChild);
        }
        // Video, audio, doc and zip each write six scan_ groups and six clear_ groups, twelve in
        // all.
        if (pathBean.getVideo() != null) {
            insertScanPaths(pathBeanDao, pathBean.getVideo().getScan_all(), videoType, scanAllChild);
            insertScanPaths(pathBeanDao, pathBean.getVideo().getScan_qq(), videoType, scanQqChild);
            insertScanPaths(pathBeanDao, pathBean.getVideo().getScan_wx(), videoType, scanWxChild);
            insertScanPaths(pathBeanDao, pathBean.getVideo().getScan_dd(), videoType, scanDdChild);
            insertScanPaths(pathBeanDao, pathBean.getVideo().getScan_other(), videoType, scanOtherChild);
            insertScanPaths(pathBeanDao, pathBean.getVideo().getScan_system_app(), videoType, scanSystemAppChild);
            insertPaths(pathBeanDao, pathBean.getVideo().getClear_all(), videoType, clearAllChild);
            insertPaths(pathBeanDao, pathBean.getVideo().getClear_qq(), videoType, clearQqChild);
            insertPaths(pathBeanDao, pathBean.getVideo().getClear_wx(), videoType, clearWxChild);
            insertPaths(pathBeanDao, pathBean.getVideo().getClear_dd(), videoType, clearDdChild);
            insertPaths(pathBeanDao, pathBean.getVideo().getClear_other(), videoType, clearOtherChild);
            insertPaths(pathBeanDao, pathBean.getVideo().getClear_system_app(), videoType, clearSystemAppChild);
        }
        if (pathBean.getAduio() != null) {
            insertScanPaths(pathBeanDao, pathBean.getAduio().getScan_all(), audioType, scanAllChild);
            insertScanPaths(pathBeanDao, pathBean.getAduio().getScan_qq(), audioType, scanQqChild);
            insertScanPaths(pathBeanDao, pathBean.getAduio().getScan_wx(), audioType, scanWxChild);
            insertScanPaths(pathBeanDao, pathBean.getAduio().getScan_dd(), audioType, scanDdChild);
            insertScanPaths(pathBeanDao, pathBean.getAduio().getScan_other(), audioType, scanOtherChild);
            insertScanPaths(pathBeanDao, pathBean.getAduio().getScan_system_app(), audioType, scanSystemAppChild);
            insertPaths(pathBeanDao, pathBean.getAduio().getClear_all(), audioType, clearAllChild);
            insertPaths(pathBeanDao, pathBean.getAduio().getClear_qq(), audioType, clearQqChild);
            insertPaths(pathBeanDao, pathBean.getAduio().getClear_wx(), audioType, clearWxChild);
            insertPaths(pathBeanDao, pathBean.getAduio().getClear_dd(), audioType, clearDdChild);
            insertPaths(pathBeanDao, pathBean.getAduio().getClear_other(), audioType, clearOtherChild);
            insertPaths(pathBeanDao, pathBean.getAduio().getClear_system_app(), audioType, clearSystemAppChild);
        }
        if (pathBean.getDocument() != null) {
            insertScanPaths(pathBeanDao, pathBean.getDocument().getScan_all(), docType, scanAllChild);
            insertScanPaths(pathBeanDao, pathBean.getDocument().getScan_qq(), docType, scanQqChild);
            insertScanPaths(pathBeanDao, pathBean.getDocument().getScan_wx(), docType, scanWxChild);
            insertScanPaths(pathBeanDao, pathBean.getDocument().getScan_dd(), docType, scanDdChild);
            insertScanPaths(pathBeanDao, pathBean.getDocument().getScan_other(), docType, scanOtherChild);
            insertScanPaths(pathBeanDao, pathBean.getDocument().getScan_system_app(), docType, scanSystemAppChild);
            insertPaths(pathBeanDao, pathBean.getDocument().getClear_all(), docType, clearAllChild);
            insertPaths(pathBeanDao, pathBean.getDocument().getClear_qq(), docType, clearQqChild);
            insertPaths(pathBeanDao, pathBean.getDocument().getClear_wx(), docType, clearWxChild);
            insertPaths(pathBeanDao, pathBean.getDocument().getClear_dd(), docType, clearDdChild);
            insertPaths(pathBeanDao, pathBean.getDocument().getClear_other(), docType, clearOtherChild);
            insertPaths(pathBeanDao, pathBean.getDocument().getClear_system_app(), docType, clearSystemAppChild);
        }
        if (pathBean.getZip() != null) {
            insertScanPaths(pathBeanDao, pathBean.getZip().getScan_all(), zipType, scanAllChild);
            insertScanPaths(pathBeanDao, pathBean.getZip().getScan_qq(), zipType, scanQqChild);
            insertScanPaths(pathBeanDao, pathBean.getZip().getScan_wx(), zipType, scanWxChild);
            insertScanPaths(pathBeanDao, pathBean.getZip().getScan_dd(), zipType, scanDdChild);
            insertScanPaths(pathBeanDao, pathBean.getZip().getScan_other(), zipType, scanOtherChild);
            insertScanPaths(pathBeanDao, pathBean.getZip().getScan_system_app(), zipType, scanSystemAppChild);
            insertPaths(pathBeanDao, pathBean.getZip().getClear_all(), zipType, clearAllChild);
            insertPaths(pathBeanDao, pathBean.getZip().getClear_qq(), zipType, clearQqChild);
            insertPaths(pathBeanDao, pathBean.getZip().getClear_wx(), zipType, clearWxChild);
            insertPaths(pathBeanDao, pathBean.getZip().getClear_dd(), zipType, clearDdChild);
            insertPaths(pathBeanDao, pathBean.getZip().getClear_other(), zipType, clearOtherChild);
            insertPaths(pathBeanDao, pathBean.getZip().getClear_system_app(), zipType, clearSystemAppChild);
        }
    }

    /**
     * Stores the paths with the external storage directory put in front of each.
     */
    public static void insertScanPaths(ScanPathBeanDao pathBeanDao, List<String> pathList, String fileType, String childType) {
        // A null pathList throws NullPointerException here; an empty one inserts nothing.
        for (String path : pathList) {
            ScanPathEntity pathBean = new ScanPathEntity();
            // Plain string concatenation adds no separator. A storage directory of
            // /storage/emulated/0 and a path of /DCIM give /storage/emulated/0/DCIM, so each path
            // needs its own leading slash.
            pathBean.setPath(Environment.getExternalStorageDirectory() + path);
            pathBean.setType(fileType);
            pathBean.setChildType(childType);
            // One insert per path, as in insertPaths; only the stored path differs.
            pathBeanDao.insert(pathBean);
        }
    }

}
