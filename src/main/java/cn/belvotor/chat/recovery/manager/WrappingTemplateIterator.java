/*
 * Adapts a plain Java Iterator to FreeMarker's TemplateModelIterator: hasNext passes straight
 * through, and next wraps each element with the given ObjectWrapper before returning it.
 */
package cn.belvotor.chat.recovery.manager;

import freemarker.template.TemplateModelException;
import freemarker.template.TemplateModelIterator;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class WrappingTemplateIterator implements TemplateModelIterator {
    public final Iterator<?> iterator;
    public final ObjectWrapper objectWrapper;

    public WrappingTemplateIterator(Iterator<?> iterator, ObjectWrapper objectWrapper) {
        this.iterator = iterator;
        this.objectWrapper = objectWrapper;
    }

    @Override
    public boolean hasNext() throws TemplateModelException {
        return this.iterator.hasNext();
    }

    @Override
    public ErrorHandler next() throws TemplateModelException {
        try {
            return this.objectWrapper.wrap(this.iterator.next());
        } catch (NoSuchElementException e) {
            throw new TemplateModelException("The collection has no more items.", e);
        }
    }
}
