package cn.belvotor.chat.recovery.manager;

import freemarker.template.TemplateModelException;

import java.util.Locale;

/**
 * A string model whose text depends on the locale.
 */
public abstract class BaseStringModel {
    public abstract String getLocalizedString(Locale locale) throws TemplateModelException;
}
