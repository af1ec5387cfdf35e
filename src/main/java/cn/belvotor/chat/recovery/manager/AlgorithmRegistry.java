package cn.belvotor.chat.recovery.manager;

/**
 * Where a provider's algorithms are registered, class name by algorithm key.
 */
public interface AlgorithmRegistry {
    void addAlgorithm(String key, String className);
}
