package cn.belvotor.chat.recovery.manager;

public interface FuseableSource<T> {
    RxObservable<T> fuseToObservable();
}
