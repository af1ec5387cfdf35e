package cn.belvotor.chat.recovery.manager;

public interface ItemPredicate<T> extends io.reactivex.functions.Predicate<T> {
}
