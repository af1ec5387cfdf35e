/*
 * A two-argument test that may throw any exception.
 */
package cn.belvotor.chat.recovery.manager;

public interface BiTestPredicate<T1, T2> {
    boolean test(T1 t1, T2 t2) throws Exception;
}
