package dev.lorlalio.dracma.shade.nbtapi.wrapper;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Kept at runtime so the target method names can be read by reflection while the program runs.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface NBTTarget {
    String value();
    NBTTarget.Type type() default NBTTarget.Type.AUTOMATIC;

    public static enum Type {
        AUTOMATIC, GET, SET, HAS;

        private Type() {
        }
    }
}
