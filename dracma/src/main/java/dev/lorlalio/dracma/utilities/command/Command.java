package dev.lorlalio.dracma.utilities.command;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a command handler; an empty name takes the name given at registration, and an empty
 * permission lets everyone run it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Command {

    String name() default "";

    String permission() default "";

    /**
     * Defaults to true, so a console sender is refused unless the handler sets this to false.
     */
    boolean inGameOnly() default true;

}
