package cn.belvotor.chat.recovery.manager;

import freemarker.template.TemplateModelException;

import java.io.IOException;
import java.io.Writer;

/**
 * An expression of a template that evaluates a string or prints its value.
 */
public interface TemplateExpression {
    String evaluate(String value) throws TemplateModelException;

    boolean evaluateBoolean(String value) throws TemplateModelException;

    void write(String value, Writer out) throws IOException, TemplateModelException;

    String getKey();

    String getCanonicalForm();

    boolean isLiteral();

    boolean isConstant();
}
