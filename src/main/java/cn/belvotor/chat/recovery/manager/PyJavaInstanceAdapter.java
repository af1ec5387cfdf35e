package cn.belvotor.chat.recovery.manager;

import org.python.core.PyObject;

/**
 * @title: PyJavaInstanceAdapter
 */
public class PyJavaInstanceAdapter extends ObjectAdapter {
    @Override
    public boolean accepts(Object obj) {
        return obj instanceof PyJavaInstance;
    }

    @Override
    public Object unwrap(Object obj) {
        // Casts without checking. Call only after accepts returned true, or a
        // ClassCastException is thrown.
        return ((PyJavaInstance) obj).__tojava__(Object.class);
    }

    @Override
    public String getTypeName(PyObject obj) {
        return obj.getType().getModule() + "." + obj.getType().getName();
    }
}
