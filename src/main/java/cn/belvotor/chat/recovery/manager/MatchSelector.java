package cn.belvotor.chat.recovery.manager;

/**
 * Picks the items of a store a search should return.
 */
public interface MatchSelector<T> {
}
