package cn.belvotor.chat.recovery.manager;

/**
 * Where a random generator gets fresh entropy.
 */
public interface EntropySource {
    byte[] getEntropy();
}
