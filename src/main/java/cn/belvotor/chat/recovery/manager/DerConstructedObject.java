package cn.belvotor.chat.recovery.manager;

/**
 * A constructed DER object built from the elements a stream parser read.
 */
public class DerConstructedObject extends DerSequence {
    public DerConstructedObject(ObjectList elements) {
        super(elements);
    }
}
