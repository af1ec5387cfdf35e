/*
 * Builds the list of non-system installed apps inside an Observable, sorts it by size, and hands
 * it to the view. The loading dialog shown before subscribing is dismissed in both onNext and
 * onError, so each outcome closes it; the subscription is passed to addSubscribe.
 */
package cn.belvotor.chat.recovery.manager;

import cn.misatix.data.http.core.bean.other.AppInfoBean;
import cn.misatix.data.http.core.utils.BaseObserver;
import cn.misatix.data.http.core.utils.RxUtils;

import com.blankj.utilcode.util.AppUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppListPresenter extends BasePresenter<AppListContract.View2> implements AppListContract.Presenter {

    public void loadInstalledApps() {
        view.showLoadingDialog();
        addSubscribe(Observable.<List<AppInfoBean>>create(emitter -> {
                    List<AppInfoBean> appList = new ArrayList<>();
                    List<AppUtils.AppInfo> appsInfo = AppUtils.getAppsInfo();
                    new StringBuilder().append("appsInfo.size():").append(appsInfo.size());
                    for (AppUtils.AppInfo appInfo : appsInfo) {
                        // System apps are skipped, so every entry gets isSystem false.
                        if (appInfo.isSystem()) {
                            continue;
                        }
                        AppInfoBean entity = new AppInfoBean();
                        entity.setIcon(appInfo.getIcon());
                        entity.setName(appInfo.getName());
                        entity.setPackageName(appInfo.getPackageName());
                        entity.setPackagePath(appInfo.getPackagePath());
                        entity.setSystem(appInfo.isSystem());
                        entity.setVersionCode(appInfo.getVersionCode());
                        entity.setVersionName(appInfo.getVersionName());
                        // Size comes from FileUtils4 applied to the app's install path.
                        entity.setSize(FileUtils4.getSize(AppUtils.getAppPath(appInfo.getPackageName())));
                        // Every entry starts unselected.
                        entity.setSelected(false);
                        appList.add(entity);
                    }
                    // Descending by size: sizes 5, 9, 2 come out 9, 5, 2; Collections.sort is
                    // stable, so equal sizes keep their AppUtils order.
                    Collections.sort(appList, (o1, o2) -> {
                        if (o1.getSize() > o2.getSize())
                            return -1;
                        else if (o1.getSize() < o2.getSize())
                            return 1;
                        else
                            return 0;
                    });
                    // A single emission carrying the whole list, followed by completion.
                    emitter.onNext(appList);
                    emitter.onComplete();
                }
        ).compose(RxUtils.rxSchedulerHelper()).subscribeWith(new BaseObserver<List<AppInfoBean>>(view) {
            @Override
            public void onNext(List<AppInfoBean> fileBeans) {
                view.dismissLoadingDialog();
                view.showAppList(fileBeans);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                e.printStackTrace();
                view.dismissLoadingDialog();
                // The toast text is the scan_file_fail string from the view's context.
                view.showToast(view.getViewContext().getString(cn.misatix.data.recover.core.R.string.scan_file_fail));
            }
        }));
    }
}
