package cn.belvotor.chat.recovery.manager;

import freemarker.core.Environment;
import freemarker.template.TemplateException;

/**
 * An expression of a template: evaluating it in an environment gives a template value.
 */
public abstract class TemplateValueExpression {
    public abstract ErrorHandler eval(Environment environment) throws TemplateException;
}
