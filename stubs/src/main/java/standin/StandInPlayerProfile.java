// Stand-in for the server's player profile (id, name and skin textures).
package standin;

import java.net.URL;
import java.util.UUID;

import org.bukkit.profile.PlayerProfile;
import org.bukkit.profile.PlayerTextures;

/**
 * A profile needs an id or a non-blank name; clone copies both and the skin, and setTextures keeps
 * only the skin of the textures it is given.
 */
public class StandInPlayerProfile implements PlayerProfile {
    private final UUID id;
    private final String name;
    private final Textures textures = new Textures();

    public StandInPlayerProfile(final UUID id, final String name) {
        if (id == null && (name == null || name.isBlank())) {
            throw new IllegalArgumentException("Name and ID cannot both be blank");
        }
        this.id = id;
        this.name = name;
    }

    @Override
    public UUID getUniqueId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public PlayerTextures getTextures() {
        return textures;
    }

    @Override
    public void setTextures(final PlayerTextures textures) {
        this.textures.skin = textures == null ? null : textures.getSkin();
    }

    @Override
    public StandInPlayerProfile clone() {
        final StandInPlayerProfile copy = new StandInPlayerProfile(id, name);
        copy.textures.skin = textures.skin;
        return copy;
    }

    @Override
    public String toString() {
        return "PlayerProfile{id=" + id + ", name=" + name + ", skin=" + textures.skin + "}";
    }

    /** The profile's textures; only the skin is kept. */
    static final class Textures implements PlayerTextures {
        private URL skin;

        @Override
        public URL getSkin() {
            return skin;
        }

        @Override
        public void setSkin(final URL skinUrl) {
            skin = skinUrl;
        }
    }
}
