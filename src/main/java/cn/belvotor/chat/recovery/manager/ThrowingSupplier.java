package cn.belvotor.chat.recovery.manager;

/**
 * Supplies one value per get call, and that call may throw any checked exception.
 */
public interface ThrowingSupplier<T> {
    T get() throws Exception;
}
