/*
 * Holds the config, language, menu and shop resources and initialises each one with the plugin.
 * The constructor runs the first pass, and onRefresh repeats it over the same four instances in
 * list order.
 */
package dev.lorlalio.dracma.controllers;

import dev.lorlalio.dracma.models.plugin.Dracma;
import dev.lorlalio.dracma.models.resources.Resource;
import dev.lorlalio.dracma.models.resources.types.ConfigResource;
import dev.lorlalio.dracma.models.resources.types.LanguageResource;
import dev.lorlalio.dracma.models.resources.types.MenuResource;
import dev.lorlalio.dracma.models.resources.types.ShopResource;

import java.util.ArrayList;
import java.util.List;

public class ResourceController {

    private final Dracma plugin;
    private final List<Resource> resources;

    public ResourceController(Dracma plugin) {
        this.plugin = plugin;
        this.resources = new ArrayList<>();

        this.resources.add(new ConfigResource());
        this.resources.add(new LanguageResource());
        this.resources.add(new MenuResource());
        this.resources.add(new ShopResource());

        onRefresh();
    }

    /**
     * No resources are added or replaced here; each existing instance just has initialize run
     * again, in the order it was added.
     */
    public void onRefresh() {
        resources.forEach(resource -> resource.initialize(plugin));
    }

    public Dracma getPlugin() {
        return plugin;
    }

    public List<Resource> getResources() {
        return resources;
    }

}
