/*
 * Lets a caller ask whether a random source resists prediction.
 */
package cn.belvotor.chat.recovery.manager;

public interface RandomGenerator {
    boolean isPredictionResistant();
}
