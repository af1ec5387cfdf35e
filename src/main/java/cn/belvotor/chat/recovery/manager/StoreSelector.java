/*
 * Returns the collection chosen by a MatchSelector; failures surface as Bouncy Castle's
 * StoreException.
 */
package cn.belvotor.chat.recovery.manager;

import java.util.Collection;

import org.bouncycastle.util.StoreException;

public interface StoreSelector<T> {
    Collection<T> select(MatchSelector<T> match) throws StoreException;
}
