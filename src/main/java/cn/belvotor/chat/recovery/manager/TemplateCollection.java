package cn.belvotor.chat.recovery.manager;

import freemarker.template.TemplateModelException;

/**
 * Adds size and emptiness queries to TemplateCollectionBase; both may throw FreeMarker's
 * TemplateModelException.
 */
public interface TemplateCollection extends TemplateCollectionBase {
    boolean isEmpty() throws TemplateModelException;
    int size() throws TemplateModelException;
}
