package dev.lorlalio.dracma.utilities;

public final class JavaUtil {

    private JavaUtil() {
    }

    /**
     * The number, or null for text that is not a whole number.
     */
    public static Integer tryParseInt(String text) {
        try {
            // Null, decimals like "1.5" and numbers outside the int range also give null.
            return Integer.parseInt(text);
        } catch (NumberFormatException exception) {
            return null;
        }
    }

}
