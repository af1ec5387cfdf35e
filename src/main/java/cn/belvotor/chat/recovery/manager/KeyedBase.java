/*
 * A FlowableSource that carries a fixed, possibly null key given at construction.
 */
package cn.belvotor.chat.recovery.manager;

public abstract class KeyedBase<K, T> extends FlowableSource<T> {

    public final K key;

    public KeyedBase(@NullableAnnotation K key) {
        this.key = key;
    }

    @NullableAnnotation
    public K getKey() {
        return key;
    }

}
