/*
 * Marks a type with lists of extension and module names, both empty by default. It is kept in
 * class files but cannot be read by reflection at run time.
 */
package cn.belvotor.chat.recovery.manager;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value={ElementType.TYPE})
@Retention(value=RetentionPolicy.CLASS)
public @interface ExtensionModules {
    public String[] extensions() default {};
    public String[] modules() default {};
}
