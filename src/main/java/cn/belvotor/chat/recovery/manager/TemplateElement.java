package cn.belvotor.chat.recovery.manager;

/**
 * A template element printing an expression, with its indent and end tag.
 */
public class TemplateElement {
    public final String indent;
    public final String endTag;
    public final TemplateExpression expression;

    public TemplateElement(String indent, String endTag, TemplateExpression expression) {
        this.indent = indent;
        this.endTag = endTag;
        this.expression = expression;
    }
}
