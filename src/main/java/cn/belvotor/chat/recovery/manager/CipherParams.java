package cn.belvotor.chat.recovery.manager;

/**
 * Parameters handed to a cipher or key operation.
 */
public interface CipherParams {
}
