package cn.belvotor.chat.recovery.manager;

import java.lang.annotation.Documented;

/**
 * Marks a type that is handed around as a callback.
 */
@Documented
public @interface TypeMarker {
}
