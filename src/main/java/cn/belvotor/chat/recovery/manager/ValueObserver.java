package cn.belvotor.chat.recovery.manager;

public interface ValueObserver<T> extends io.reactivex.Observer<T> {
}
