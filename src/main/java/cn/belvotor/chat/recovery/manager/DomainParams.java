package cn.belvotor.chat.recovery.manager;

/**
 * The domain parameters a key belongs to.
 */
public interface DomainParams {
}
