/*
 * Groups an array of XChange entries on a field; with SOURCE retention the compiler drops it, so
 * class files and reflection never see it.
 */
package dev.lorlalio.dracma.shade.xseries.base.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.jetbrains.annotations.ApiStatus;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.SOURCE)
@Documented
@ApiStatus.Internal
public @interface XChanges {

    XChange[] value();
}
