// Stand-in for the server's item meta implementations: plain, skull, leather armour and firework meta, with their data container.
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.OfflinePlayer;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.profile.PlayerProfile;

/**
 * Each meta kind compares, hashes and copies its fields through state() and copy(), which the
 * three subclasses extend with their own fields. clone also goes through copy, so lists, maps and
 * the profile are copied rather than shared.
 */
public class StandInItemMeta implements ItemMeta {
    private String name;
    private List<String> lore;
    private Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
    private Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
    private Integer model;
    private Data data = new Data();

    /** A fresh meta of the kind the material takes (null for air), holding a copy of what `from` holds. */
    public static StandInItemMeta of(final Material type, final ItemMeta from) {
        if (type == null || type.isAir()) {
            return null;
        }
        // Only heads, leather items and firework rockets get their own meta here, and every other
        // material gets the plain meta, whereas a real server hands out kinds such as potion or
        // book meta for those materials; a `from` of any other ItemMeta class throws
        // ClassCastException.
        final StandInItemMeta meta = type == Material.PLAYER_HEAD || type == Material.SKULL_ITEM ? new Skull()
                : type.name().startsWith("LEATHER_") ? new Leather()
                : type == Material.FIREWORK_ROCKET ? new Firework() : new StandInItemMeta();
        if (from != null) {
            meta.copy((StandInItemMeta) from);
        }
        return meta;
    }

    void copy(final StandInItemMeta from) {
        name = from.name;
        lore = from.lore == null ? null : new ArrayList<>(from.lore);
        enchants = new LinkedHashMap<>(from.enchants);
        flags = EnumSet.copyOf(from.flags);
        model = from.model;
        data = new Data();
        data.map.putAll(from.data.map);
    }

    List<Object> state() {
        return new ArrayList<>(Arrays.asList(getClass(), name, lore, enchants, flags, model, data.map));
    }

    @Override
    public boolean hasDisplayName() {
        return name != null;
    }

    @Override
    public String getDisplayName() {
        return name == null ? "" : name;
    }

    @Override
    public void setDisplayName(final String name) {
        this.name = name == null || name.isEmpty() ? null : name;
    }

    @Override
    public boolean hasLore() {
        return lore != null;
    }

    @Override
    public List<String> getLore() {
        return lore == null ? null : new ArrayList<>(lore);
    }

    @Override
    public void setLore(final List<String> lore) {
        this.lore = lore == null || lore.isEmpty() ? null : new ArrayList<>(lore);
    }

    @Override
    public boolean hasEnchants() {
        return !enchants.isEmpty();
    }

    @Override
    public Map<Enchantment, Integer> getEnchants() {
        return new LinkedHashMap<>(enchants);
    }

    @Override
    public boolean addEnchant(final Enchantment ench, final int level, final boolean ignoreLevelRestriction) {
        if (!ignoreLevelRestriction && (level < 1 || level > ench.getMaxLevel())) {
            return false;
        }
        final Integer old = enchants.put(ench, level);
        return old == null || old != level;
    }

    @Override
    public void addItemFlags(final ItemFlag... itemFlags) {
        flags.addAll(Arrays.asList(itemFlags));
    }

    @Override
    public Set<ItemFlag> getItemFlags() {
        return EnumSet.copyOf(flags);
    }

    @Override
    public boolean hasItemFlag(final ItemFlag flag) {
        return flags.contains(flag);
    }

    @Override
    public boolean hasCustomModelData() {
        return model != null;
    }

    @Override
    public int getCustomModelData() {
        if (model == null) {
            throw new IllegalStateException("We don't have CustomModelData! Check hasCustomModelData first!");
        }
        return model;
    }

    @Override
    public void setCustomModelData(final Integer data) {
        model = data;
    }

    @Override
    public PersistentDataContainer getPersistentDataContainer() {
        return data;
    }

    @Override
    public StandInItemMeta clone() {
        try {
            final StandInItemMeta meta = (StandInItemMeta) super.clone();
            meta.copy(this);
            return meta;
        } catch (CloneNotSupportedException e) {
            throw new Error(e);
        }
    }

    @Override
    public boolean equals(final Object o) {
        return o instanceof StandInItemMeta && state().equals(((StandInItemMeta) o).state());
    }

    @Override
    public int hashCode() {
        return state().hashCode();
    }

    @Override
    public String toString() {
        final List<Object> state = state();
        return getClass().getSimpleName() + state.subList(1, state.size());
    }

    /** The meta's persistent data: values kept by "namespace:key", read back only as the type they were stored as. */
    static final class Data implements PersistentDataContainer {
        final Map<String, Object> map = new HashMap<>();

        @Override
        public <P, C> void set(final NamespacedKey key, final PersistentDataType<P, C> type, final C value) {
            if (value == null) {
                throw new IllegalArgumentException("The provided value cannot be null");
            }
            // Values are cast to the primitive class without toPrimitive, and get casts them back
            // without fromPrimitive, whereas a real server converts through the type. Here only
            // types whose complex and primitive classes match, such as strings or integers, work;
            // other types throw ClassCastException.
            map.put(key.getNamespace() + ":" + key.getKey(), type.getPrimitiveType().cast(value));
        }

        @Override
        public <P, C> boolean has(final NamespacedKey key, final PersistentDataType<P, C> type) {
            return type.getPrimitiveType().isInstance(map.get(key.getNamespace() + ":" + key.getKey()));
        }

        @Override
        public <P, C> C get(final NamespacedKey key, final PersistentDataType<P, C> type) {
            final Object value = map.get(key.getNamespace() + ":" + key.getKey());
            if (value != null && !type.getPrimitiveType().isInstance(value)) {
                throw new IllegalArgumentException("The found tag instance (" + value.getClass().getSimpleName()
                        + ") cannot store " + type.getPrimitiveType().getSimpleName());
            }
            return value == null ? null : type.getComplexType().cast(value);
        }
    }

    /** Meta of player heads. */
    public static class Skull extends StandInItemMeta implements SkullMeta {
        private PlayerProfile profile;

        @Override
        void copy(final StandInItemMeta from) {
            super.copy(from);
            profile = from instanceof Skull && ((Skull) from).profile != null ? ((Skull) from).profile.clone() : null;
        }

        @Override
        List<Object> state() {
            final List<Object> state = super.state();
            if (profile != null) {
                state.addAll(Arrays.asList(profile.getUniqueId(), profile.getName(), String.valueOf(profile.getTextures().getSkin())));
            }
            return state;
        }

        @Override
        public String getOwner() {
            return profile == null ? null : profile.getName();
        }

        @Override
        public boolean hasOwner() {
            return profile != null;
        }

        @Override
        public boolean setOwner(final String owner) {
            if (owner != null && owner.length() > 16) {
                return false;
            }
            profile = owner == null ? null : new StandInPlayerProfile(null, owner);
            return true;
        }

        @Override
        public boolean setOwningPlayer(final OfflinePlayer owner) {
            profile = owner == null ? null : new StandInPlayerProfile(owner.getUniqueId(), owner.getName());
            return true;
        }

        @Override
        public PlayerProfile getOwnerProfile() {
            return profile == null ? null : profile.clone();
        }

        @Override
        public void setOwnerProfile(final PlayerProfile profile) {
            this.profile = profile == null ? null : profile.clone();
        }

        @Override
        public Skull clone() {
            return (Skull) super.clone();
        }
    }

    /** Meta of leather armour. */
    public static class Leather extends StandInItemMeta implements LeatherArmorMeta {
        private static final Color DEFAULT = Color.fromRGB(0xA06540);
        private Color color = DEFAULT;

        @Override
        void copy(final StandInItemMeta from) {
            super.copy(from);
            color = from instanceof Leather ? ((Leather) from).color : DEFAULT;
        }

        @Override
        List<Object> state() {
            final List<Object> state = super.state();
            state.add(color);
            return state;
        }

        @Override
        public Color getColor() {
            return color;
        }

        @Override
        public void setColor(final Color color) {
            this.color = color == null ? DEFAULT : color;
        }

        @Override
        public Leather clone() {
            return (Leather) super.clone();
        }
    }

    /** Meta of firework rockets. */
    public static class Firework extends StandInItemMeta implements FireworkMeta {
        private List<FireworkEffect> effects = new ArrayList<>();
        private int power;

        @Override
        void copy(final StandInItemMeta from) {
            super.copy(from);
            effects = from instanceof Firework ? new ArrayList<>(((Firework) from).effects) : new ArrayList<>();
            power = from instanceof Firework ? ((Firework) from).power : 0;
        }

        @Override
        List<Object> state() {
            final List<Object> state = super.state();
            state.addAll(Arrays.asList(effects, power));
            return state;
        }

        @Override
        public void addEffect(final FireworkEffect effect) {
            // Null is accepted here, unlike a real server, which rejects a null effect with
            // IllegalArgumentException; once a null is stored, getEffects throws
            // NullPointerException from List.copyOf.
            effects.add(effect);
        }

        @Override
        public List<FireworkEffect> getEffects() {
            return List.copyOf(effects);
        }

        @Override
        public int getPower() {
            return power;
        }

        @Override
        public void setPower(final int power) {
            if (power < 0 || power > 127) {
                throw new IllegalArgumentException("Power cannot be less than zero or greater than 127");
            }
            this.power = power;
        }

        @Override
        public Firework clone() {
            return (Firework) super.clone();
        }
    }
}
