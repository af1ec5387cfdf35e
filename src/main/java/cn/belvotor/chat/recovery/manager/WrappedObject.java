/*
 * Passes any object unchanged to Wrapper's constructor and adds nothing else.
 */
package cn.belvotor.chat.recovery.manager;

public class WrappedObject extends Wrapper {

    public WrappedObject(Object source) {
        super(source);
    }


}
