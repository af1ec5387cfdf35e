/*
 * Exposes an algorithm identifier together with an integer value.
 */
package cn.belvotor.chat.recovery.manager;

public interface AlgorithmIntegerHolder {
    AlgorithmId getAlgorithm();

    Asn1Integer getValue();
}
