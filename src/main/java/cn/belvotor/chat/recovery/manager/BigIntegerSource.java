/*
 * Key material that exposes a single BigInteger value through getValue.
 */
package cn.belvotor.chat.recovery.manager;

import java.math.BigInteger;

public interface BigIntegerSource extends KeyMaterial {
    BigInteger getValue();
}
