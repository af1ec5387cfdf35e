/*
 * Abstract FreeMarker value-format factory whose single method parses a string, using locale, time
 * zone, a flag and the environment, into a DateValueFormat.
 */
package cn.belvotor.chat.recovery.manager;

import freemarker.core.Environment;
import freemarker.core.TemplateValueFormatException;

import java.util.Locale;
import java.util.TimeZone;

public abstract class TemplateDateParser extends ValueFormatFactory {

    public TemplateDateParser() {
    }

    public abstract DateValueFormat parse(String s, int i, Locale locale, TimeZone timeZone, boolean flag, Environment environment) throws TemplateValueFormatException;
}
