/*
 * Annotation for types that lists classes; runtime retention lets reflection read the list while
 * the program runs.
 */
package cn.belvotor.chat.recovery.manager;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface RegisteredFor {
    Class<?>[] value();
}
