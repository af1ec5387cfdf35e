// Stand-in for the GDT (Tencent Youlianghui) ad SDK (not served here): the ad library uses Pangle only, so these are only handed through.
package com.qq.e.comm.compliance;

import android.app.Activity;

public interface DownloadConfirmListener {
    void onDownloadConfirm(Activity activity, int scenes, String infoUrl, DownloadConfirmCallBack callBack);
}
