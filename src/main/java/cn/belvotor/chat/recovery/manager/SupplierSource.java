package cn.belvotor.chat.recovery.manager;

/**
 * Gives access to the RxObservableSource this object is built on.
 */
public interface SupplierSource<T> {

    /**
     * Returns the source.
     *
     * @return the source
     */
    RxObservableSource<T> getSource();
}
