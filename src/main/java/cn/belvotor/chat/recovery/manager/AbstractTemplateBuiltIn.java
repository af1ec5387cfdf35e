package cn.belvotor.chat.recovery.manager;

import freemarker.core.Environment;
import freemarker.core.NonExtendedNodeException;
import freemarker.template.TemplateException;
import freemarker.template.TemplateModelException;

public abstract class AbstractTemplateBuiltIn extends freemarker.core.OooOo {
    @Override
    public ErrorHandler Oooo0oo(Environment environment) throws TemplateException {
        ErrorHandler targetModel = this.o0OOoo0O.OoooO(environment);
        if (!(targetModel instanceof TemplateHashValue)) {
            throw new NonExtendedNodeException(this.o0OOoo0O, targetModel, environment);
        }
        return this.calculate((TemplateHashValue) targetModel, environment);

    }

    public abstract ErrorHandler calculate(TemplateHashValue model, Environment environment) throws TemplateModelException;
}
