/*
 * Redeclares RxJava's Function.apply with a NonNull2-annotated parameter; apply may throw any
 * Exception.
 */
package cn.belvotor.chat.recovery.manager;

public interface ThrowingFunction<T, K> extends io.reactivex.functions.Function<T, K> {

    K apply(@NonNull2 T t) throws Exception;


}
