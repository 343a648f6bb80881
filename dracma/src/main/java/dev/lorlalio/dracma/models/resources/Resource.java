/*
 * Abstract loader: a subclass copies its settings from the given plugin instance when initialized.
 */
package dev.lorlalio.dracma.models.resources;

import dev.lorlalio.dracma.models.plugin.Dracma;

public abstract class Resource {

    public abstract void initialize(Dracma dracma);

}
