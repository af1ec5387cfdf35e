package cn.belvotor.chat.recovery.manager;

public interface QueueBase<T> extends io.reactivex.internal.fuseable.SimpleQueue<T> {
}
