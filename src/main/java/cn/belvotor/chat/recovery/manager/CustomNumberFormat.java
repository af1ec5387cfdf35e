/*
 * FreeMarker number-format base whose subclasses turn a Number into text or throw
 * UnformattableValueException.
 */
package cn.belvotor.chat.recovery.manager;

import freemarker.core.TemplateNumberFormat;
import freemarker.core.UnformattableValueException;

public abstract class CustomNumberFormat extends TemplateNumberFormat {

    public abstract String format(Number number) throws UnformattableValueException;

}
