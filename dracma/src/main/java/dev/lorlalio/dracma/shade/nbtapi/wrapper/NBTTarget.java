/*
 * Marks a method with a string value and an access kind, kept at runtime for reflection; the kind
 * defaults to AUTOMATIC.
 */
package dev.lorlalio.dracma.shade.nbtapi.wrapper;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface NBTTarget {
    String value();
    Type type() default Type.AUTOMATIC;

    enum Type {
        AUTOMATIC, GET, SET, HAS;
    }
}
