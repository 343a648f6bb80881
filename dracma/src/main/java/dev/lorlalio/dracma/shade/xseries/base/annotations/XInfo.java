package dev.lorlalio.dracma.shade.xseries.base.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.jetbrains.annotations.ApiStatus;

/**
 * Kept only in source, so it documents fields but has no effect on behaviour at runtime.
 */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.SOURCE)
@Documented
@ApiStatus.Internal
public @interface XInfo {

    // Plain string rather than a parsed version, so nothing here checks its format.
    String since();

    /**
     * When this material is removed and replaced with a different one.
     */
    String removedSince() default "";
}
