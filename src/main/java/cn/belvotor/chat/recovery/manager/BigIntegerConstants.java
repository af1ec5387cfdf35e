/*
 * Shared BigInteger values for 0 through 4 and for 8, each built once with BigInteger.valueOf so
 * callers can reuse the same instances instead of creating new ones.
 */
package cn.belvotor.chat.recovery.manager;

import java.math.BigInteger;

/**
 * @title: BigIntegerConstants
 * @description: BigInteger 常量
 */
public interface BigIntegerConstants {
    BigInteger ZERO = BigInteger.valueOf(0);
    BigInteger ONE = BigInteger.valueOf(1);
    BigInteger TWO = BigInteger.valueOf(2);
    BigInteger THREE = BigInteger.valueOf(3);
    BigInteger FOUR = BigInteger.valueOf(4);
    BigInteger EIGHT = BigInteger.valueOf(8);
}
