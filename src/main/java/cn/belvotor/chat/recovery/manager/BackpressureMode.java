/*
 * Runtime-retained, documented annotation for methods and types that records a single
 * BackpressureKind value, readable through reflection.
 */
package cn.belvotor.chat.recovery.manager;

import io.reactivex.annotations.BackpressureKind;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Documents a specific backpressure mode.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface BackpressureMode {
    BackpressureKind value();
}
