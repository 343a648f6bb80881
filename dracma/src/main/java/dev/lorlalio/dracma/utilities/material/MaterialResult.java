/*
 * Holds the outcome of MaterialResolver.resolve: the chosen Material and its legacy data value,
 * along with the caller's raw input and the name that was actually looked up, so an unresolved
 * entry can be traced back.
 */
package dev.lorlalio.dracma.utilities.material;

import org.bukkit.Material;

public class MaterialResult {

    private final Material material;
    private final short data;
    private final String originalInput;
    private final String resolvedInput;

    public MaterialResult(Material material, short data, String originalInput, String resolvedInput) {
        this.material = material;
        this.data = data;
        this.originalInput = originalInput;
        this.resolvedInput = resolvedInput;
    }

    public Material getMaterial() {
        return material;
    }

    public short getData() {
        return data;
    }

    public String getOriginalInput() {
        return originalInput;
    }

    /**
     * Holds EMPTY_INPUT when the input was empty.
     */
    public String getResolvedInput() {
        return resolvedInput;
    }
}
