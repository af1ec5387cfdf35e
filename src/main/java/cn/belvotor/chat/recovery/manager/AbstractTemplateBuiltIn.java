/*
 * Base for built-ins that only accept a TemplateHashValue target: eval evaluates the target
 * expression, rejects any other result, and passes the cast value to the subclass's calculate.
 */
package cn.belvotor.chat.recovery.manager;

import freemarker.core.Environment;
import freemarker.core.NonExtendedNodeException;
import freemarker.template.TemplateException;
import freemarker.template.TemplateModelException;

public abstract class AbstractTemplateBuiltIn extends TemplateBuiltIn {
    @Override
    public ErrorHandler eval(Environment environment) throws TemplateException {
        ErrorHandler targetModel = this.target.eval(environment);
        // A null result also fails this check, so calculate never receives a null model.
        if (!(targetModel instanceof TemplateHashValue)) {
            throw new NonExtendedNodeException("Expected an extended node, but the target evaluated to " + targetModel, environment);
        }
        return this.calculate((TemplateHashValue) targetModel, environment);

    }

    public abstract ErrorHandler calculate(TemplateHashValue model, Environment environment) throws TemplateModelException;
}
