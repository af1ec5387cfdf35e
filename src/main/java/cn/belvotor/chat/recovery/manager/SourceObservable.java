package cn.belvotor.chat.recovery.manager;

public final class SourceObservable<T> extends Observable<T> {

    public final ObservableSource2<T> source;

    public SourceObservable(ObservableSource2<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(Observer3<? super T> observer3) {
        // Every subscriber is passed straight to source, with no wrapping.
        source.subscribe(observer3);
    }
}
