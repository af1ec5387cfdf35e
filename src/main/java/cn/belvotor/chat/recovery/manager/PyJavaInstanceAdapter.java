package cn.belvotor.chat.recovery.manager;

import org.python.core.PyJavaInstance;
import org.python.core.PyObject;

/**
 * @title: PyJavaInstanceAdapter
 */
public class PyJavaInstanceAdapter extends ObjectAdapter {
    @Override
    public boolean isJavaInstance(Object obj) {
        return obj instanceof PyJavaInstance;
    }

    @Override
    public Object toJavaObject(Object obj) {
        // Casts without checking. Call only after isJavaInstance returned true, or a
        // ClassCastException is thrown.
        return ((PyJavaInstance) obj).__tojava__(Object.class);
    }

    @Override
    public String getTypeName(PyObject obj) {
        return obj.getType().getFullName();
    }
}
