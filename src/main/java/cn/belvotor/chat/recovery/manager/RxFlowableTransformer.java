package cn.belvotor.chat.recovery.manager;

import io.reactivex.FlowableTransformer;

/**
 * The app's name for RxJava's FlowableTransformer.
 */
public interface RxFlowableTransformer<U, D> extends FlowableTransformer<U, D> {
}
