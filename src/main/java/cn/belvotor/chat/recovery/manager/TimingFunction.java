package cn.belvotor.chat.recovery.manager;

/**
 * What a fade computes at one point of a transition.
 */
public interface TimingFunction {
}
