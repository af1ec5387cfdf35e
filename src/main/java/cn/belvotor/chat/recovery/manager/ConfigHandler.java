/*
 * Contract for registering a Marker and for resolving a RangePair into a curve point.
 */
package cn.belvotor.chat.recovery.manager;

import org.bouncycastle.math.ec.ECPoint;

public interface ConfigHandler {

    void register(Marker marker);

    ECPoint resolve(RangePair pair);
}
