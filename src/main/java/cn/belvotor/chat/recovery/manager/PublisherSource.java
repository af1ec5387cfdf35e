package cn.belvotor.chat.recovery.manager;

public interface PublisherSource<T> extends org.reactivestreams.Publisher<T> {
}
