/*
 * Narrows StoreSelector to certificate types; select takes a MatchSelector and may throw
 * StoreException.
 */
package cn.belvotor.chat.recovery.manager;

import java.security.cert.Certificate;
import java.util.Collection;

import org.bouncycastle.util.StoreException;

public interface CertificateStore<T extends Certificate> extends StoreSelector<T> {
    @Override
    Collection<T> select(MatchSelector<T> selector) throws StoreException;
}
