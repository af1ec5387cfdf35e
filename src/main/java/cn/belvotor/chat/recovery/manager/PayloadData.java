package cn.belvotor.chat.recovery.manager;

/**
 * Parameters handed to a cipher engine or MAC (keys, key and IV pairs, encoded payloads).
 */
public interface PayloadData {
}
