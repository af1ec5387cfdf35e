package cn.belvotor.chat.recovery.manager;

import freemarker.template.TemplateModelException;

/**
 * Turns plain Java objects into template models.
 */
public interface ObjectWrapper {
    ErrorHandler wrap(Object obj) throws TemplateModelException;
}
