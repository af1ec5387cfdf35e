/*
 * Wraps a primary template expression with a fallback expression that preprocesses input.
 * Evaluating or writing first runs the input through the fallback, then hands that output to the
 * primary. Canonical form, literal, constant and boolean checks ask only the primary. The key is
 * either given or derived from both inner keys.
 */
package cn.belvotor.chat.recovery.manager;

import freemarker.template.TemplateModelException;

import java.io.IOException;
import java.io.Writer;

public final class FallbackTemplateModel extends AbstractTemplateExpression<TemplateElement> {
    public final String key;
    public final TemplateExpression primary;
    public final TemplateExpression fallback;

    @Override
    public TemplateElement createElement(String indent, String endTag) {
        return new TemplateElement(indent, endTag, this);
    }

    @Override
    public String getCanonicalForm() {
        return primary.getCanonicalForm();
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public boolean isLiteral() {
        return primary.isLiteral();
    }

    @Override
    public String evaluate(String o) throws TemplateModelException {
        // For input s the result is primary(fallback(s)), so the fallback is evaluated first and
        // any exception it throws stops the primary.
        return primary.evaluate(fallback.evaluate(o));
    }

    @Override
    public boolean isConstant() {
        return primary.isConstant();
    }

    @Override
    public boolean evaluateBoolean(String o) throws TemplateModelException {
        // Unlike evaluate, the fallback is skipped here, so the primary tests the raw input.
        return primary.evaluateBoolean(o);
    }

    @Override
    public void write(String s, Writer out) throws IOException, TemplateModelException {
        // The fallback's output, not the raw input, is what the primary writes to out.
        primary.write(fallback.evaluate(s), out);
    }

    public FallbackTemplateModel(TemplateExpression primary, TemplateExpression fallback) {
        // A null key makes the other constructor derive one from the two inner keys.
        this(null, primary, fallback);
    }

    public FallbackTemplateModel(String key, TemplateExpression primary, TemplateExpression fallback) {
        // With primary key "name" and fallback key "trim", a null key gives "name{trim}".
        this.key = (key != null ? key : primary.getKey() + "{" + fallback.getKey() + "}");
        this.primary = primary;
        this.fallback = fallback;
    }

    public TemplateExpression getPrimary() {
        return primary;
    }

    public TemplateExpression getFallback() {
        return fallback;
    }
}
