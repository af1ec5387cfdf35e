package cn.belvotor.chat.recovery.manager;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * RxJava's global hooks: where undeliverable errors go and what wraps assembled sources.
 */
public class RxErrorHandler {
    public static void setErrorHandler(Consumer<? super Throwable> handler) {
        RxJavaPlugins.setErrorHandler(handler);
    }

    public static void onError(Throwable error) {
        RxJavaPlugins.onError(error);
    }

    public static void handleUndeliverable(Throwable error) {
        RxJavaPlugins.onError(error);
    }

    public static void reportError(Throwable error) {
        RxJavaPlugins.onError(error);
    }

    // Hands the source through the assembly hook; with no hook set it comes back unchanged.
    @SuppressWarnings("unchecked")
    public static <S extends Observable<?>> S onAssembly(S source) {
        return (S) RxJavaPlugins.onAssembly((Observable<Object>) source);
    }
}
