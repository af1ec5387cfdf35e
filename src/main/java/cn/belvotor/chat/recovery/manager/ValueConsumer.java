package cn.belvotor.chat.recovery.manager;

public interface ValueConsumer<T> extends io.reactivex.functions.Consumer<T> {
}
