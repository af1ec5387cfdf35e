/*
 * One shared listener opens a two-button dialog on the activity it is given. The positive button
 * continues the download through onConfirm, and the negative one stops it through onCancel.
 */
package cn.chongqing.zldkj.zldadlibrary.utils.gdtutils;

import android.app.AlertDialog;

import com.qq.e.comm.compliance.DownloadConfirmListener;

/**
 * Asks before an ad starts downloading an app.
 */
public class DownloadConfirmHelper {

    public static final DownloadConfirmListener DOWNLOAD_CONFIRM_LISTENER = (activity, scenes, infoUrl, callBack) ->
            new AlertDialog.Builder(activity)
                    .setMessage("是否下载该应用？")
                    .setPositiveButton("下载", (dialog, which) -> callBack.onConfirm())
                    .setNegativeButton("取消", (dialog, which) -> callBack.onCancel())
                    .show();
}
