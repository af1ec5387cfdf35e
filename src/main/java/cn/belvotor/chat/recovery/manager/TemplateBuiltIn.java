package cn.belvotor.chat.recovery.manager;

/**
 * A built-in (target?name): an expression whose value is computed from the value of its target.
 */
public abstract class TemplateBuiltIn extends TemplateValueExpression {
    public TemplateValueExpression target;
}
