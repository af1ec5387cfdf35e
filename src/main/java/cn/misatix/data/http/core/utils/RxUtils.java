/*
 * Helpers for RxJava 2 streams: a single-item observable, thread-switching transformers, and
 * transformers that unwrap four response envelope types. Each handleResult* transformer flatMaps
 * every envelope either to createData(data) or to Observable.error. Downstream observers such as
 * BaseObserver therefore receive only the payload or an exception whose type tells them which
 * service failed.
 */
package cn.misatix.data.http.core.utils;

import cn.belvotor.chat.recovery.manager.ThrowingFunction;
import cn.misatix.data.http.core.bean.BaseResponse;
import cn.misatix.data.http.core.bean.baidu.BaiduBaseResponse;
import cn.misatix.data.http.core.bean.idphoto.IdPhotoBaseResponse;
import cn.misatix.data.http.core.bean.nwdn.BaseNwdnResponse;
import cn.misatix.data.http.core.http.exception.BaiduServerException;
import cn.misatix.data.http.core.http.exception.NwdnServerException;
import cn.misatix.data.http.core.http.exception.OtherException;
import cn.misatix.data.http.core.http.exception.ServerException;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.ObservableTransformer;
import io.reactivex.FlowableTransformer;

public class RxUtils {

    /**
     * Emits t once and then completes; if onNext throws, the exception is passed to onError
     * instead of escaping create.
     */
    public static <T> Observable<T> createData(final T t) {
        return Observable.create(cs -> {
            try {
                cs.onNext(t);
                cs.onComplete();
            } catch (Exception e) {
                cs.onError(e);
            }
        });
    }

    /**
     * Flowable counterpart of rxSchedulerHelper: upstream work runs on the io scheduler and
     * results arrive on the Android main thread.
     */
    public static <T> FlowableTransformer<T, T> rxFlSchedulerHelper() {    //compose简化线程
        return observable -> observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Only moves the subscription to io; emissions and observer callbacks stay on io threads, so
     * observers must not touch views directly.
     */
    public static <T> ObservableTransformer<T, T> rxIOSchedulerHelper() {
        return observable -> observable.subscribeOn(Schedulers.io());
    }
    public static <T> ObservableTransformer<T, T> rxSchedulerHelper() {    //compose简化线程
        return observable -> observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Here status 1 means success. Status 1 with data emits the data. Any other status becomes a
     * ServerException carrying msg and status, e.g. -10022, which BaseObserver treats as an
     * expired login. Status 1 with null data becomes OtherException.
     */
    public static <T> ObservableTransformer<BaseResponse<T>, T> handleResult() {
        return result -> result.flatMap((ThrowingFunction<BaseResponse<T>, Observable<T>>) tBaseResponse -> {
            if (tBaseResponse.getStatus() == 1 && tBaseResponse.getData() != null) {
                return createData((T) tBaseResponse.getData());
            } else if (tBaseResponse.getStatus() != 1) {
                return Observable.error(new ServerException(tBaseResponse.getMsg(), tBaseResponse.getStatus()));
            } else {
                return Observable.error(new OtherException());
            }
        });
    }

    /**
     * This envelope uses 0 for success. A nonzero status is turned into text through
     * BaiduServerException.erroCode2Message, so the exception gets only that text.
     */
    public static <T> ObservableTransformer<BaiduBaseResponse<T>, T> handleResultOfBaidu() {
        return result -> result.flatMap((ThrowingFunction<BaiduBaseResponse<T>, Observable<T>>) baseResponse -> {
            if (baseResponse.getStatus() == 0 && baseResponse.getData() != null) {
                return createData((T) baseResponse.getData());
            } else if (baseResponse.getStatus() != 0) {
                return Observable.error(new BaiduServerException(BaiduServerException.erroCode2Message(baseResponse.getStatus())));
            } else {
                return Observable.error(new OtherException());
            }
        });
    }
    /**
     * Does not tell failures apart: a nonzero status and missing data both yield OtherException,
     * so callers never see the server status.
     */
    public static <T> ObservableTransformer<IdPhotoBaseResponse<T>, T> handleResultOfIdPhoto() {
        return result -> result.flatMap((ThrowingFunction<IdPhotoBaseResponse<T>, Observable<T>>) baseResponse -> {
            if (baseResponse.getStatus() == 0 && baseResponse.getData() != null) {
                return createData((T) baseResponse.getData());
            } else {
                return Observable.error(new OtherException());
            }
        });
    }
    /**
     * Same shape as handleResult but keyed on getCode() == 0. A nonzero code yields
     * NwdnServerException with message and code, which BaseObserver shows by its message.
     */
    public static <T> ObservableTransformer<BaseNwdnResponse<T>, T> handleResultOfNwdn() {
        return result -> result.flatMap((ThrowingFunction<BaseNwdnResponse<T>, Observable<T>>) baseResponse -> {
            if (baseResponse.getCode() == 0 && baseResponse.getData() != null) {
                return createData((T) baseResponse.getData());
            } else if (baseResponse.getCode() != 0) {
                return Observable.error(new NwdnServerException(baseResponse.getMessage(), baseResponse.getCode()));
            } else {
                return Observable.error(new OtherException());
            }
        });
    }
}
