/*
 * A template value read as a Java Number, which may throw TemplateModelException.
 */
package cn.belvotor.chat.recovery.manager;

import freemarker.template.TemplateModelException;

public interface NumberModel extends ErrorHandler {
    Number getAsNumber() throws TemplateModelException;
}
