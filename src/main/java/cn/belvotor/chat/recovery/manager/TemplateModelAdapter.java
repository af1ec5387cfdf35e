/*
 * Wraps an arbitrary object into a WrappedModel, possibly throwing TemplateModelException.
 */
package cn.belvotor.chat.recovery.manager;

import freemarker.template.TemplateModelException;

public interface TemplateModelAdapter extends ObjectWrapper {
    
    WrappedModel wrap(Object obj) throws TemplateModelException;
}
