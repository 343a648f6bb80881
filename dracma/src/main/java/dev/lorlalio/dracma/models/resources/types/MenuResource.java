/*
 * Loads the "menus" file into public static fields holding ready-built ItemStack buttons, slot
 * numbers, titles, row counts and decoration sets for the back and page buttons, the shop buyer
 * button, the cart menu and the cart confirm menu. Nothing is assigned until initialize runs, so
 * before that the fields hold Java defaults (null, 0, false, empty sets). Each button comes from
 * the same chain: ItemBuilderFactory.create with a material string, then the head, name,
 * description, enchanted flag and model data from sibling keys, then build.
 */
package dev.lorlalio.dracma.models.resources.types;

import dev.lorlalio.dracma.models.plugin.Dracma;
import dev.lorlalio.dracma.models.resources.Resource;
import dev.lorlalio.dracma.utilities.file.FileConfig;
import dev.lorlalio.dracma.utilities.item.ItemBuilderFactory;
import dev.lorlalio.dracma.utilities.menu.decoration.Decoration;
import dev.lorlalio.dracma.utilities.menu.decoration.DecorationUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;

/**
 * All state lives in static fields, so one initialize call changes the values seen by every class
 * that reads them.
 */
public class MenuResource extends Resource {

    /**
     * The enabled flag is only read here; the back button item and its three slots are loaded
     * whether it is true or false.
     */
    public static boolean BACK_BUTTON_ENABLED;
    public static ItemStack BACK_BUTTON;
    public static int BACK_BUTTON_CART_SLOT;
    public static int BACK_BUTTON_CATEGORY_SLOT;
    public static int BACK_BUTTON_PRODUCT_SLOT;

    /**
     * Page buttons get no slot from the file, only their items.
     */
    public static ItemStack PAGE_BUTTON_NEXT;
    public static ItemStack PAGE_BUTTON_PREVIOUS;

    /**
     * This button is built without a skull owner, unlike the others, so no head key is read for
     * it.
     */
    public static ItemStack SHOP_BUYER_BUTTON;
    public static int SHOP_BUYER_BUTTON_SLOT;

    public static String CART_MENU_TITLE;
    public static int CART_MENU_ROWS;
    public static int CART_MENU_ITEMS_ROWS;
    /**
     * Created once and refilled in place by initialize, so code holding this set sees the
     * decorations from a later initialize call rather than a stale copy.
     */
    public static Set<Decoration> CART_MENU_DECORATIONS = new HashSet<>();
    public static ItemStack CART_MENU_CART_BUTTON_NOT_EMPTY;
    public static ItemStack CART_MENU_CART_BUTTON_EMPTY;
    public static int CART_MENU_CART_BUTTON_SLOT;
    public static ItemStack CART_MENU_CART_CHECKOUT_BUTTON_NOT_EMPTY;
    public static ItemStack CART_MENU_CART_CHECKOUT_BUTTON_EMPTY;
    public static int CART_MENU_CART_CHECKOUT_BUTTON_SLOT;
    /**
     * Kept as raw text and a raw line list, not built into an ItemStack here.
     */
    public static String CART_MENU_CART_PRODUCT_BUTTON_FORMAT;
    public static List<String> CART_MENU_CART_PRODUCT_BUTTON_DESCRIPTION;

    public static String CART_CONFIRM_MENU_TITLE;
    public static int CART_CONFIRM_MENU_ROWS;
    /**
     * Shares the same in-place refill rule as CART_MENU_DECORATIONS.
     */
    public static Set<Decoration> CART_CONFIRM_MENU_DECORATIONS = new HashSet<>();
    public static ItemStack CART_CONFIRM_MENU_CART_INFORMATION_BUTTON;
    public static int CART_CONFIRM_MENU_CART_INFORMATION_BUTTON_SLOT;
    public static ItemStack CART_CONFIRM_MENU_CART_CONFIRM_BUTTON;
    public static int CART_CONFIRM_MENU_CART_CONFIRM_BUTTON_SLOT;
    public static ItemStack CART_CONFIRM_MENU_CART_CANCEL_BUTTON;
    public static int CART_CONFIRM_MENU_CART_CANCEL_BUTTON_SLOT;

    @Override
    public void initialize(Dracma plugin) {
        // Every path below is read from the file registered as "menus" and must match that file's
        // layout exactly.
        FileConfig file = plugin.getFile("menus");
        BACK_BUTTON_ENABLED = file.getBoolean("back-button.enabled");
        // Back button item keys sit under back-button.item, while its slots sit under
        // back-button.slots with one entry each for cart, category and product.
        BACK_BUTTON = ItemBuilderFactory.create(file.getString("back-button.item.material")).setSkullOwner(file.getString("back-button.item.head")).setDisplayName(file.getString("back-button.item.name")).setLore(file.getStringList("back-button.item.description")).setEnchanted(file.getBoolean("back-button.item.enchanted")).setModelData(file.getInt("back-button.item.model-data")).build();
        BACK_BUTTON_CART_SLOT = file.getInt("back-button.slots.cart");
        BACK_BUTTON_CATEGORY_SLOT = file.getInt("back-button.slots.category");
        BACK_BUTTON_PRODUCT_SLOT = file.getInt("back-button.slots.product");
        // Next and previous buttons each have their own item subsection under page-button.
        PAGE_BUTTON_NEXT = ItemBuilderFactory.create(file.getString("page-button.next.item.material")).setSkullOwner(file.getString("page-button.next.item.head")).setDisplayName(file.getString("page-button.next.item.name")).setLore(file.getStringList("page-button.next.item.description")).setEnchanted(file.getBoolean("page-button.next.item.enchanted")).setModelData(file.getInt("page-button.next.item.model-data")).build();
        PAGE_BUTTON_PREVIOUS = ItemBuilderFactory.create(file.getString("page-button.previous.item.material")).setSkullOwner(file.getString("page-button.previous.item.head")).setDisplayName(file.getString("page-button.previous.item.name")).setLore(file.getStringList("page-button.previous.item.description")).setEnchanted(file.getBoolean("page-button.previous.item.enchanted")).setModelData(file.getInt("page-button.previous.item.model-data")).build();
        SHOP_BUYER_BUTTON = ItemBuilderFactory.create(file.getString("shop-buyer-button.item.material")).setDisplayName(file.getString("shop-buyer-button.item.name")).setLore(file.getStringList("shop-buyer-button.item.description")).setEnchanted(file.getBoolean("shop-buyer-button.item.enchanted")).setModelData(file.getInt("shop-buyer-button.item.model-data")).build();
        SHOP_BUYER_BUTTON_SLOT = file.getInt("shop-buyer-button.slot");
        CART_MENU_TITLE = file.getString("cart-menu.title");
        CART_MENU_ROWS = file.getInt("cart-menu.rows");
        CART_MENU_ITEMS_ROWS = file.getInt("cart-menu.items-rows");
        // Bukkit returns null when the path is absent, so a missing section is rejected here;
        // because the exception ends the method, fields assigned above keep their new values while
        // those below keep whatever they held before.
        final ConfigurationSection decorationsSection = file.getConfiguration().getConfigurationSection("cart-menu.decorations");
        if (decorationsSection == null) {
            throw new IllegalStateException("Cart Menu decorations section not found in menus.yml");
        }
        // Clearing first keeps a second initialize call from mixing the previous decorations with
        // the new ones.
        CART_MENU_DECORATIONS.clear();
        // For each direct child key (getKeys(false) skips nested keys), DecorationUtil maps the
        // key to its slots, and buildDecoration is called once per slot with the target set, the
        // section and the key; a key that yields three slots causes three calls.
        decorationsSection.getKeys(false).forEach(k -> DecorationUtil.getDecorationSlots(k).forEach(slot -> DecorationUtil.buildDecoration(CART_MENU_DECORATIONS, decorationsSection, k, slot)));
        // Cart button paths have no item segment: material, head and the rest sit directly under
        // not-empty and empty, and both variants are built here.
        CART_MENU_CART_BUTTON_NOT_EMPTY = ItemBuilderFactory.create(file.getString("cart-menu.cart-button.not-empty.material")).setSkullOwner(file.getString("cart-menu.cart-button.not-empty.head")).setDisplayName(file.getString("cart-menu.cart-button.not-empty.name")).setLore(file.getStringList("cart-menu.cart-button.not-empty.description")).setEnchanted(file.getBoolean("cart-menu.cart-button.not-empty.enchanted")).setModelData(file.getInt("cart-menu.cart-button.not-empty.model-data")).build();
        CART_MENU_CART_BUTTON_EMPTY = ItemBuilderFactory.create(file.getString("cart-menu.cart-button.empty.material")).setSkullOwner(file.getString("cart-menu.cart-button.empty.head")).setDisplayName(file.getString("cart-menu.cart-button.empty.name")).setLore(file.getStringList("cart-menu.cart-button.empty.description")).setEnchanted(file.getBoolean("cart-menu.cart-button.empty.enchanted")).setModelData(file.getInt("cart-menu.cart-button.empty.model-data")).build();
        CART_MENU_CART_BUTTON_SLOT = file.getInt("cart-menu.cart-button.slot");
        CART_MENU_CART_CHECKOUT_BUTTON_NOT_EMPTY = ItemBuilderFactory.create(file.getString("cart-menu.cart-checkout-button.not-empty.material")).setSkullOwner(file.getString("cart-menu.cart-checkout-button.not-empty.head")).setDisplayName(file.getString("cart-menu.cart-checkout-button.not-empty.name")).setLore(file.getStringList("cart-menu.cart-checkout-button.not-empty.description")).setEnchanted(file.getBoolean("cart-menu.cart-checkout-button.not-empty.enchanted")).setModelData(file.getInt("cart-menu.cart-checkout-button.not-empty.model-data")).build();
        CART_MENU_CART_CHECKOUT_BUTTON_EMPTY = ItemBuilderFactory.create(file.getString("cart-menu.cart-checkout-button.empty.material")).setSkullOwner(file.getString("cart-menu.cart-checkout-button.empty.head")).setDisplayName(file.getString("cart-menu.cart-checkout-button.empty.name")).setLore(file.getStringList("cart-menu.cart-checkout-button.empty.description")).setEnchanted(file.getBoolean("cart-menu.cart-checkout-button.empty.enchanted")).setModelData(file.getInt("cart-menu.cart-checkout-button.empty.model-data")).build();
        // The checkout button, like the cart button, has one slot shared by its empty and
        // not-empty variants.
        CART_MENU_CART_CHECKOUT_BUTTON_SLOT = file.getInt("cart-menu.cart-checkout-button.slot");
        CART_MENU_CART_PRODUCT_BUTTON_FORMAT = file.getString("cart-menu.cart-product-button.format");
        CART_MENU_CART_PRODUCT_BUTTON_DESCRIPTION = file.getStringList("cart-menu.cart-product-button.description");
        CART_CONFIRM_MENU_TITLE = file.getString("cart-confirm-menu.title");
        CART_CONFIRM_MENU_ROWS = file.getInt("cart-confirm-menu.rows");
        // Same check as the cart menu section; a missing confirm section fails after every cart
        // menu value has already been replaced.
        final ConfigurationSection decorationsCCSection = file.getConfiguration().getConfigurationSection("cart-confirm-menu.decorations");
        if (decorationsCCSection == null) {
            throw new IllegalStateException("Cart Confirm Menu decorations section not found in menus.yml");
        }
        CART_CONFIRM_MENU_DECORATIONS.clear();
        // Expanded key by key and slot by slot exactly as the cart menu decorations are.
        decorationsCCSection.getKeys(false).forEach(k -> DecorationUtil.getDecorationSlots(k).forEach(slot -> DecorationUtil.buildDecoration(CART_CONFIRM_MENU_DECORATIONS, decorationsCCSection, k, slot)));
        // Each confirm-menu button keeps its item keys and its slot side by side in one
        // subsection, with no item segment.
        CART_CONFIRM_MENU_CART_INFORMATION_BUTTON = ItemBuilderFactory.create(file.getString("cart-confirm-menu.cart-information-button.material")).setSkullOwner(file.getString("cart-confirm-menu.cart-information-button.head")).setDisplayName(file.getString("cart-confirm-menu.cart-information-button.name")).setLore(file.getStringList("cart-confirm-menu.cart-information-button.description")).setEnchanted(file.getBoolean("cart-confirm-menu.cart-information-button.enchanted")).setModelData(file.getInt("cart-confirm-menu.cart-information-button.model-data")).build();
        CART_CONFIRM_MENU_CART_INFORMATION_BUTTON_SLOT = file.getInt("cart-confirm-menu.cart-information-button.slot");
        CART_CONFIRM_MENU_CART_CONFIRM_BUTTON = ItemBuilderFactory.create(file.getString("cart-confirm-menu.cart-confirm-button.material")).setSkullOwner(file.getString("cart-confirm-menu.cart-confirm-button.head")).setDisplayName(file.getString("cart-confirm-menu.cart-confirm-button.name")).setLore(file.getStringList("cart-confirm-menu.cart-confirm-button.description")).setEnchanted(file.getBoolean("cart-confirm-menu.cart-confirm-button.enchanted")).setModelData(file.getInt("cart-confirm-menu.cart-confirm-button.model-data")).build();
        CART_CONFIRM_MENU_CART_CONFIRM_BUTTON_SLOT = file.getInt("cart-confirm-menu.cart-confirm-button.slot");
        CART_CONFIRM_MENU_CART_CANCEL_BUTTON = ItemBuilderFactory.create(file.getString("cart-confirm-menu.cart-cancel-button.material")).setSkullOwner(file.getString("cart-confirm-menu.cart-cancel-button.head")).setDisplayName(file.getString("cart-confirm-menu.cart-cancel-button.name")).setLore(file.getStringList("cart-confirm-menu.cart-cancel-button.description")).setEnchanted(file.getBoolean("cart-confirm-menu.cart-cancel-button.enchanted")).setModelData(file.getInt("cart-confirm-menu.cart-cancel-button.model-data")).build();
        CART_CONFIRM_MENU_CART_CANCEL_BUTTON_SLOT = file.getInt("cart-confirm-menu.cart-cancel-button.slot");
    }

}
