package cn.belvotor.chat.recovery.manager;

/**
 * A FreeMarker template model: any value a template can hold.
 */
public interface ErrorHandler extends freemarker.template.TemplateModel {
}
