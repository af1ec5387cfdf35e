package cn.belvotor.chat.recovery.manager;

public class LockHolder {
    // Guards the lazily built shared arrays of the message classes.
    public static final Object LOCK = new Object();
}
