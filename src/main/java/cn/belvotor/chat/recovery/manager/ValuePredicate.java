/*
 * A one-value test whose check may throw any exception, checked ones included.
 */
package cn.belvotor.chat.recovery.manager;

public interface ValuePredicate<T> {
    boolean test(T t) throws Exception;
}
