/*
 * A marker annotation with no members for parameters, fields and methods, recorded in class files
 * but not readable at run time.
 */
package cn.belvotor.chat.recovery.manager;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.METHOD})
public @interface NonNullParam {
}
