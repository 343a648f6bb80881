package dev.lorlalio.dracma.shade.xseries.base.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.jetbrains.annotations.ApiStatus;

/**
 * Used for the other values for same parsing materials in different versions if there are any.
 */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@ApiStatus.Internal
public @interface XMerges {

    // Runtime retention, unlike the source-only sibling annotations, so these values can be read
    // by reflection.
    XMerge[] value();
}
