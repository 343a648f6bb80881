// Stand-in for the Bukkit API's Color (an RGB value).
package org.bukkit;

public final class Color {
    /**
     * Only eleven named colours, while Bukkit's Color also has SILVER, GRAY, MAROON, OLIVE, TEAL
     * and NAVY.
     */
    public static final Color WHITE = fromRGB(0xFFFFFF), BLACK = fromRGB(0), RED = fromRGB(0xFF0000),
            LIME = fromRGB(0x00FF00), GREEN = fromRGB(0x008000), BLUE = fromRGB(0x0000FF), YELLOW = fromRGB(0xFFFF00),
            AQUA = fromRGB(0x00FFFF), ORANGE = fromRGB(0xFFA500), PURPLE = fromRGB(0x800080), FUCHSIA = fromRGB(0xFF00FF);

    private final int red, green, blue;

    private Color(final int red, final int green, final int blue) {
        if ((red | green | blue) < 0 || red > 255 || green > 255 || blue > 255) {
            throw new IllegalArgumentException("Color out of range: " + red + ", " + green + ", " + blue);
        }
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    public static Color fromRGB(final int red, final int green, final int blue) {
        return new Color(red, green, blue);
    }

    public static Color fromRGB(final int rgb) {
        if ((rgb >> 24) != 0) {
            throw new IllegalArgumentException("Extraneous data in: " + rgb);
        }
        return new Color(rgb >> 16 & 0xFF, rgb >> 8 & 0xFF, rgb & 0xFF);
    }

    public int getRed() {
        return red;
    }

    public int getGreen() {
        return green;
    }

    public int getBlue() {
        return blue;
    }

    public int asRGB() {
        return red << 16 | green << 8 | blue;
    }

    @Override
    public boolean equals(final Object o) {
        return o instanceof Color && ((Color) o).asRGB() == asRGB();
    }

    @Override
    public int hashCode() {
        return asRGB();
    }

    @Override
    public String toString() {
        return "Color:[rgb0x" + Integer.toHexString(asRGB()).toUpperCase() + "]";
    }
}
