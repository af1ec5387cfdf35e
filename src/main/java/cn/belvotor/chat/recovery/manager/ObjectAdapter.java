package cn.belvotor.chat.recovery.manager;

import org.python.core.PyObject;

/**
 * Lets templates use Jython objects: which ones it takes, their Java value and type name.
 */
public abstract class ObjectAdapter {
    public abstract boolean accepts(Object object);

    public abstract Object unwrap(Object object);

    public abstract String getTypeName(PyObject object);
}
