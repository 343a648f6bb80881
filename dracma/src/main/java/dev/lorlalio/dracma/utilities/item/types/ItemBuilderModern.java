/*
 * Fills in model data, skull textures and string or integer tags by writing into the shared
 * builder's item meta. On 1.18 and above a skull gets a fresh player profile whose skin URL is the
 * texture string. Below 1.18 the meta is stored on the stack, a legacy builder writes the texture,
 * and that builder's meta replaces this one's.
 */
package dev.lorlalio.dracma.utilities.item.types;

import dev.lorlalio.dracma.DracmaPlugin;
import dev.lorlalio.dracma.models.plugin.Dracma;
import dev.lorlalio.dracma.utilities.item.ItemBuilder;

import java.net.URL;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.profile.PlayerProfile;
import org.bukkit.profile.PlayerTextures;

/**
 * Builder for versions where persistent data containers and custom model data exist; skull
 * textures use player profiles from 1.18 on.
 */
public class ItemBuilderModern extends ItemBuilder {

    public ItemBuilderModern(ItemStack itemStack) {
        super(itemStack);
    }

    public ItemBuilderModern(String material) {
        super(material);
    }

    public ItemBuilderModern(Material material) {
        super(material);
    }

    @Override
    public ItemBuilder setModelData(int data) {
        // Zero means no model data, so the meta is left as it is rather than set to 0.
        if (data == 0) {
            return this;
        }

        getItemMeta().setCustomModelData(data);
        return this;
    }

    @Override
    public void setSkullSkin(SkullMeta meta, String texture) {
        // Player profiles came with 1.18; older servers keep the texture in the item's NBT.
        if (Dracma.getServerVersion() < 18) {
            // The incoming meta is put on the stack first so the legacy builder, which is built
            // from that stack, starts from it; its resulting meta then becomes this builder's
            // meta.
            itemStack.setItemMeta(meta);
            itemMeta = new ItemBuilderLegacy(itemStack).setSkullOwner(texture).getItemMeta();
            return;
        }

        // A new random UUID on each call gives every skull its own profile.
        PlayerProfile profile = Bukkit.createPlayerProfile(UUID.randomUUID());
        PlayerTextures textures = profile.getTextures();
        URL url = null;

        // If the string is not a valid URL, the error is logged and url stays null, so setSkin is
        // passed null.
        try {
            url = new URL(texture);
        } catch (Exception e) {
            Bukkit.getLogger().severe("Invalid URL for skin texture: " + texture);
        }

        textures.setSkin(url);
        profile.setTextures(textures);
        meta.setOwnerProfile(profile);
    }

    @Override
    public ItemBuilder setTag(String key, String value) {
        // The key is namespaced under the plugin, the same namespace ItemBuilderFactory.getTag
        // uses to read string tags back.
        getItemMeta().getPersistentDataContainer().set(new NamespacedKey(DracmaPlugin.getPlugin(), key), PersistentDataType.STRING, value);
        return this;
    }

    @Override
    public ItemBuilder setTag(String key, int value) {
        getItemMeta().getPersistentDataContainer().set(new NamespacedKey(DracmaPlugin.getPlugin(), key), PersistentDataType.INTEGER, value);
        return this;
    }
}
