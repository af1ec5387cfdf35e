/*
 * Adapts Jython values: it accepts only PyInstance objects, unwraps them through __tojava__ with
 * Object as the target, and names any PyObject by its Python type's name.
 */
package cn.belvotor.chat.recovery.manager;

import org.python.core.PyInstance;
import org.python.core.PyObject;

public class PythonObjectAdapter extends ObjectAdapter {

    @Override
    public boolean accepts(Object object) {
        return object instanceof PyInstance;
    }

    @Override
    public Object unwrap(Object object) {
        // The cast assumes accepts returned true for this object. Any other type throws
        // ClassCastException.
        return ((PyInstance)object).__tojava__(Object.class);
    }

    @Override
    public String getTypeName(PyObject object) {
        return object.getType().getName();
    }
}
