/*
 * Presents a FreeMarker SequenceModel as a read-only java.util.List, unwrapping each element
 * through BeansWrapper on every get.
 */
package cn.belvotor.chat.recovery.manager;

import freemarker.template.TemplateModelException;
import freemarker.template.utility.UndeclaredThrowableException;

import java.util.AbstractList;

public class WrappedTemplateList extends AbstractList implements SchedulerProvider {

    public final SequenceModel sequence;
    public final freemarker.ext.beans.BeansWrapper wrapper;

    public WrappedTemplateList(SequenceModel sequence, freemarker.ext.beans.BeansWrapper wrapper) {
        this.sequence = sequence;
        this.wrapper = wrapper;
    }

    @Override
    public ErrorHandler getScheduler() {
        return sequence;
    }

    public SequenceModel getSequence() {
        return sequence;
    }

    @Override
    public Object get(int index) {
        try {
            // Nothing is cached; each call asks the sequence and the wrapper again.
            return wrapper.unwrap(sequence.get(index));
        } catch (TemplateModelException e) {
            // List methods cannot throw checked exceptions, so TemplateModelException is rethrown
            // unchecked with the cause kept.
            throw new UndeclaredThrowableException(e);
        }
    }

    @Override
    public int size() {
        try {
            return sequence.size();
        } catch (TemplateModelException e) {
            throw new UndeclaredThrowableException(e);
        }
    }
}
