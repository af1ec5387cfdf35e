package cn.belvotor.chat.recovery.manager;

import freemarker.template.TemplateModelException;

import java.io.Writer;
import java.util.Map;

/**
 * A directive that filters the output of its body through the writer it returns.
 */
public interface TransformModel extends ErrorHandler {
    Writer getWriter(Writer out, Map args) throws TemplateModelException;
}
