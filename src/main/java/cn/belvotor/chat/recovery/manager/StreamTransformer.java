package cn.belvotor.chat.recovery.manager;

/**
 * Wraps a downstream observer and returns the observer that receives upstream values.
 */
public interface StreamTransformer<Downstream, Upstream> {

    @NonNull
    ValueObserver<? super Upstream> transform(@NonNull ValueObserver<? super Downstream> downstream) throws Exception;
}
