/*
 * Keeps each view and request-facade reference under several alias names. attachView fills both
 * view fields and, when a context exists, a permission requester. The four add methods all feed
 * one CompositeDisposable, which detachView clears.
 */
package cn.belvotor.chat.recovery.manager;

import cn.misatix.data.http.core.http.DataManager;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the presenters: holds the attached view, the request facades and the permission
 * requester, and disposes every subscription it was given when the view detaches.
 */
public class BasePresenter<T extends BaseView> implements BasePresenter2<T> {
    /**
     * Uses the runtime class's simple name, so each subclass gets its own tag.
     */
    public String TAG = getClass().getSimpleName();
    public T mView;
    public T view;
    public DataManager mDataManager = DataManager.getInstance();
    /**
     * All five names point at the one DataManager instance read at construction.
     */
    public DataManager dataManager = mDataManager, apiService = mDataManager, api = mDataManager, ApiService = mDataManager, OrderApi = mDataManager;
    public RxPermissions mRxPermissions;
    public RxPermissions rxPermissions;
    public CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    public void attachView(T view) {
        this.mView = view;
        this.view = view;
        // Without a view or context the requester is not rebuilt and keeps any earlier value,
        // which may be null.
        if (view != null && view.getViewContext() != null) {
            rxPermissions = mRxPermissions = new RxPermissions(view.getViewContext());
        }
    }

    @Override
    public void detachView() {
        mView = null;
        view = null;
        // clear disposes every subscription but keeps the container usable, so the presenter can
        // be attached again.
        compositeDisposable.clear();
    }

    public void addSubscribe(Disposable disposable) {
        compositeDisposable.add(disposable);
    }

    public void addDisposable(Disposable disposable) {
        compositeDisposable.add(disposable);
    }

    public void addSubscription(Disposable disposable) {
        compositeDisposable.add(disposable);
    }

    @Override
    public void addRxBindingSubscribe(Disposable disposable) {
        compositeDisposable.add(disposable);
    }
}
