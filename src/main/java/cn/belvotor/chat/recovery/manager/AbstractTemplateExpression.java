package cn.belvotor.chat.recovery.manager;

/**
 * An expression that can be placed in the template as an element of type T.
 */
public abstract class AbstractTemplateExpression<T> implements TemplateExpression {
    public abstract T createElement(String indent, String endTag);
}
