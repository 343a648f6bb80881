// Stand-in for the Bukkit API's FireworkEffect and its builder.
package org.bukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class FireworkEffect {

    public enum Type { BALL, BALL_LARGE, STAR, BURST, CREEPER }

    private final boolean flicker, trail;
    private final List<Color> colors, fadeColors;
    private final Type type;

    private FireworkEffect(final boolean flicker, final boolean trail, final List<Color> colors, final List<Color> fadeColors, final Type type) {
        this.flicker = flicker;
        this.trail = trail;
        this.colors = List.copyOf(colors);
        this.fadeColors = List.copyOf(fadeColors);
        this.type = type;
    }

    public static Builder builder() {
        return new Builder();
    }

    public boolean hasFlicker() {
        return flicker;
    }

    public boolean hasTrail() {
        return trail;
    }

    public List<Color> getColors() {
        return colors;
    }

    public List<Color> getFadeColors() {
        return fadeColors;
    }

    public Type getType() {
        return type;
    }

    public static final class Builder {
        private boolean flicker, trail;
        private final List<Color> colors = new ArrayList<>(), fadeColors = new ArrayList<>();
        private Type type = Type.BALL;

        Builder() {
        }

        public Builder with(final Type type) {
            if (type == null) {
                throw new IllegalArgumentException("Cannot have null type");
            }
            this.type = type;
            return this;
        }

        public Builder withFlicker() {
            return flicker(true);
        }

        public Builder flicker(final boolean flicker) {
            this.flicker = flicker;
            return this;
        }

        public Builder withTrail() {
            return trail(true);
        }

        public Builder trail(final boolean trail) {
            this.trail = trail;
            return this;
        }

        public Builder withColor(final Color... colors) {
            // Null colors are not refused here, unlike Bukkit, which throws
            // IllegalArgumentException; a null color then fails in build with a
            // NullPointerException.
            this.colors.addAll(Arrays.asList(colors));
            return this;
        }

        public Builder withFade(final Color... colors) {
            fadeColors.addAll(Arrays.asList(colors));
            return this;
        }

        public FireworkEffect build() {
            if (colors.isEmpty()) {
                // Bukkit throws IllegalArgumentException for an effect with no color, not
                // IllegalStateException.
                throw new IllegalStateException("Firework effect must have at least one color");
            }
            return new FireworkEffect(flicker, trail, colors, fadeColors, type);
        }
    }
}
