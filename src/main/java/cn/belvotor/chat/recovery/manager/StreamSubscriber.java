package cn.belvotor.chat.recovery.manager;

public interface StreamSubscriber<T> extends org.reactivestreams.Subscriber<T> {
}
