/*
 * Method-only annotation carrying one Class; CLASS retention keeps it out of runtime reflection.
 */
package cn.belvotor.chat.recovery.manager;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = {ElementType.METHOD})
@Retention(RetentionPolicy.CLASS)
public @interface TargetClass {

  Class<?> value();

}
