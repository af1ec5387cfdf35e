package cn.belvotor.chat.recovery.manager;

/**
 * A template node whose previous and next siblings can be reached.
 */
public interface TemplateHashValue extends ErrorHandler, freemarker.template.TemplateNodeModelEx {
}
