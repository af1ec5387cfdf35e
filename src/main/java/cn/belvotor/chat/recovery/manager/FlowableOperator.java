package cn.belvotor.chat.recovery.manager;

/**
 * A Flowable operator on one upstream FlowableSource.
 */
public abstract class FlowableOperator<T, U> extends FlowableSource<U> {
    public final FlowableSource<T> source;

    public FlowableOperator(FlowableSource<T> source) {
        this.source = source;
    }
}
