/*
 * Exposes an algorithm identifier and its integer value as a pair.
 */
package cn.belvotor.chat.recovery.manager;

public interface AlgorithmIntegerSpec {
    AlgorithmId getAlgorithm();

    Asn1Integer getValue();
}
