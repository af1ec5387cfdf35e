/*
 * Gives indexed, sized access to ErrorHandler elements; both calls may throw
 * TemplateModelException.
 */
package cn.belvotor.chat.recovery.manager;

import freemarker.template.TemplateModelException;

public interface SequenceModel extends ErrorHandler {
    ErrorHandler get(int n) throws TemplateModelException;

    int size() throws TemplateModelException;
}
