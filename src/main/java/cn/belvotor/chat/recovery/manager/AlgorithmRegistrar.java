/*
 * Base class for code that adds algorithms to an AlgorithmRegistry.
 */
package cn.belvotor.chat.recovery.manager;

public abstract class AlgorithmRegistrar {
    public abstract void registerAlgorithms(AlgorithmRegistry registry);
}
