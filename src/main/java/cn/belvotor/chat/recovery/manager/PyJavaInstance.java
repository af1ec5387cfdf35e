package cn.belvotor.chat.recovery.manager;

import org.python.core.PyObject;
import org.python.core.PyType;

/**
 * A Jython value that wraps a plain Java object (the served Jython 2.7 has no such class):
 * converting it back to Java gives that object.
 */
public class PyJavaInstance extends PyObject {
    public final Object javaObject;

    public PyJavaInstance(Object javaObject) {
        super(PyType.fromClass(javaObject.getClass()));
        this.javaObject = javaObject;
    }

    @Override
    public Object __tojava__(Class<?> c) {
        return c.isInstance(javaObject) ? javaObject : super.__tojava__(c);
    }
}
