package cn.belvotor.chat.recovery.manager;

/**
 * A date format of a template.
 */
public abstract class DateValueFormat {
}
