package cn.belvotor.chat.recovery.manager;

/**
 * 发射单个结果的发射器。
 * @param <T> the value type to success
 */
public interface ResultEmitter<T> {
    /**
     * 回调订阅成功
     */
    void onSuccess(@NonNull2 T t);

    /**
     * 回调失败
     * @param t the Throwable to signal
     */
    void onError(@NonNull2 Throwable t);

    /**
     * Sets a Disposable on this emitter.
     * @param d the disposable, null is allowed
     */
    void setDisposable(@NullableAnnotation Disposable2 d);

    /**
     * Sets a Cancellable on this emitter.
     * @param c the cancellable resource, null is allowed
     */
    void setCancellable(@NullableAnnotation Cancellable c);

    /**
     * 是否中断事件
     *
     * @return true中断
     */
    boolean isDisposed();

    /**
     * 回调error 是否成功
     * @param t the throwable error to signal if possible
     * @return true if successful
     */
    boolean tryOnError(@NonNull2 Throwable t);
}
