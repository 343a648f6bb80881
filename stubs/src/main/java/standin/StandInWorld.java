// Stand-in server part: the one world, where fireworks can be spawned.
package standin;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Firework;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.FireworkMeta;

final class StandInWorld implements World {

    @Override
    public <T extends Entity> T spawn(Location location, Class<T> clazz) {
        // Only fireworks can be spawned here; any other class throws IllegalArgumentException,
        // whereas a real world spawns any spawnable entity type.
        if (clazz != Firework.class) throw new IllegalArgumentException("Cannot spawn an entity for " + clazz.getName());
        return clazz.cast(new StandInFirework(location));
    }

    /** A spawned firework rocket. */
    private static final class StandInFirework implements Firework {
        private final UUID id = UUID.randomUUID();
        private final Location location;
        private FireworkMeta meta = (FireworkMeta) new ItemStack(Material.FIREWORK_ROCKET).getItemMeta();

        StandInFirework(Location location) {
            this.location = location.clone();
        }

        @Override
        public UUID getUniqueId() { return id; }

        @Override
        public Location getLocation() { return location.clone(); }

        @Override
        public World getWorld() { return location.getWorld(); }

        @Override
        public FireworkMeta getFireworkMeta() { return meta.clone(); }

        @Override
        public void setFireworkMeta(FireworkMeta meta) { this.meta = meta.clone(); }
    }
}
