/*
 * Holds the plugin's runtime state and drives its lifecycle. The constructor parses the server's
 * minor version into a static field. onEnable loads the named YAML files, builds every controller,
 * registers listeners and commands, and adds per-currency commands from the config. onReload
 * reloads every file and refreshes the controllers that support it, while onDisable shuts down
 * only the discount controller. The getters hand out the controllers that onEnable created, so
 * each one returns null until onEnable has run.
 */
package dev.lorlalio.dracma.models.plugin;

import dev.lorlalio.dracma.DracmaPlugin;
import dev.lorlalio.dracma.commands.DracmaCommand;
import dev.lorlalio.dracma.commands.currency.custom.CurrencyCustomCommand;
import dev.lorlalio.dracma.commands.currency.custom.subcommands.CurrencyCustomGiveCommand;
import dev.lorlalio.dracma.commands.currency.custom.subcommands.CurrencyCustomPayCommand;
import dev.lorlalio.dracma.commands.currency.custom.subcommands.CurrencyCustomSetCommand;
import dev.lorlalio.dracma.commands.currency.custom.subcommands.CurrencyCustomTakeCommand;
import dev.lorlalio.dracma.commands.currency.custom.subcommands.CurrencyCustomWithdrawCommand;
import dev.lorlalio.dracma.commands.currency.normal.CurrencyCommand;
import dev.lorlalio.dracma.commands.currency.normal.subcommands.CurrencyCreateCommand;
import dev.lorlalio.dracma.commands.currency.normal.subcommands.CurrencyDeleteCommand;
import dev.lorlalio.dracma.commands.currency.normal.subcommands.CurrencyListCommand;
import dev.lorlalio.dracma.commands.discount.DiscountCommand;
import dev.lorlalio.dracma.commands.discount.subcommands.DiscountCreateCommand;
import dev.lorlalio.dracma.commands.discount.subcommands.DiscountDeleteCommand;
import dev.lorlalio.dracma.commands.discount.subcommands.DiscountListCommand;
import dev.lorlalio.dracma.commands.shop.ShopCommand;
import dev.lorlalio.dracma.controllers.CartController;
import dev.lorlalio.dracma.controllers.CurrencyController;
import dev.lorlalio.dracma.controllers.PurchaseController;
import dev.lorlalio.dracma.controllers.RankController;
import dev.lorlalio.dracma.controllers.ResourceController;
import dev.lorlalio.dracma.controllers.ShopCategoryController;
import dev.lorlalio.dracma.controllers.ShopController;
import dev.lorlalio.dracma.controllers.ShopDiscountController;
import dev.lorlalio.dracma.controllers.TopBuyerController;
import dev.lorlalio.dracma.controllers.UserController;
import dev.lorlalio.dracma.integration.PlaceholderAPIHook;
import dev.lorlalio.dracma.listeners.CartListener;
import dev.lorlalio.dracma.listeners.CurrencyListener;
import dev.lorlalio.dracma.listeners.MenuListener;
import dev.lorlalio.dracma.listeners.UserListener;
import dev.lorlalio.dracma.models.resources.types.ConfigResource;
import dev.lorlalio.dracma.shade.bstats.bukkit.Metrics;
import dev.lorlalio.dracma.shade.bstats.charts.SimplePie;
import dev.lorlalio.dracma.utilities.ChatUtil;
import dev.lorlalio.dracma.utilities.command.CommandManager;
import dev.lorlalio.dracma.utilities.file.FileConfig;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.plugin.PluginManager;

public class Dracma {

    private final DracmaPlugin plugin;
    /**
     * This holds the config files keyed by short names such as "config" or "shop", which getFile
     * looks up. It is filled only in onEnable.
     */
    private final Map<String, FileConfig> files;

    /**
     * This field is static and is set only when a Dracma is constructed, so getServerVersion
     * returns 0 before that.
     */
    private static int serverVersion;

    private ResourceController resourceController;
    private CommandManager commandManager;
    private RankController rankController;
    private UserController userController;
    private PurchaseController purchaseController;
    private ShopController shopController;
    private ShopCategoryController shopCategoryController;
    private ShopDiscountController shopDiscountController;
    private CartController cartController;
    private CurrencyController currencyController;
    private TopBuyerController topBuyerController;

    public Dracma(DracmaPlugin plugin) {
        this.plugin = plugin;
        this.files = new HashMap<>();

        serverVersion = parseServerVersion(Bukkit.getBukkitVersion());
    }

    /**
     * Turns a Bukkit version string into one number. For "1.20.4-R0.1-SNAPSHOT" the text before
     * the first "-" is "1.20.4", which splits into 1, 20 and 4 and returns 20. A version whose
     * first part is not "1", such as "21.1-R0.1", returns 21. Null, blank or non-numeric input
     * falls back to 13.
     */
    private int parseServerVersion(String bukkitVersion) {
        if (bukkitVersion == null || bukkitVersion.trim().isEmpty()) {
            return 13;
        }

        String cleanVersion = bukkitVersion.split("-")[0];
        String[] parts = cleanVersion.split("\\.");

        try {
            // A lone "1" has fewer than two parts, so it reaches the else branch and returns 1.
            if (parts.length >= 2 && parts[0].equals("1")) {
                return Integer.parseInt(parts[1]);
            } else {
                return Integer.parseInt(parts[0]);
            }
        } catch (NumberFormatException e) {
            Bukkit.getLogger().warning("[DracmaLite] No se pudo detectar la versión del servidor desde: " + bukkitVersion);
            return 13;
        }
    }

    /**
     * The order matters. Files are registered first so that later steps, such as the "config"
     * lookup for custom currency commands, find them. TopBuyerController receives
     * purchaseController, so it must be created after it.
     */
    public void onEnable() {
        this.files.put("config", new FileConfig(plugin, "config.yml"));
        this.files.put("language", new FileConfig(plugin, "language.yml"));
        this.files.put("menus", new FileConfig(plugin, "menus.yml"));
        this.files.put("shop", new FileConfig(plugin, "shop/shop.yml"));
        this.files.put("purchase-data", new FileConfig(plugin, "data/purchase-data.yml"));
        this.files.put("currency-data", new FileConfig(plugin, "data/currency-data.yml"));
        this.files.put("discount-data", new FileConfig(plugin, "data/discount-data.yml"));
        this.files.put("user-data", new FileConfig(plugin, "data/user-data.yml"));

        resourceController = new ResourceController(this);
        commandManager = new CommandManager(plugin);
        rankController = new RankController();
        userController = new UserController(plugin);
        shopController = new ShopController(plugin);
        shopCategoryController = new ShopCategoryController(plugin);
        shopDiscountController = new ShopDiscountController(plugin);
        cartController = new CartController();
        currencyController = new CurrencyController(this);
        purchaseController = new PurchaseController(this);
        topBuyerController = new TopBuyerController(purchaseController);

        PluginManager pluginManager = Bukkit.getPluginManager();

        pluginManager.registerEvents(new MenuListener(), plugin);
        pluginManager.registerEvents(new CartListener(this), plugin);
        pluginManager.registerEvents(new UserListener(plugin), plugin);

        // The withdraw toggle is checked only here and in the loop below. onReload does not
        // register or unregister anything, so changing it needs a new enable to take effect.
        if (ConfigResource.CURRENCY_WITHDRAW_SYSTEM_ENABLED) {
            pluginManager.registerEvents(new CurrencyListener(this), plugin);
        }

        commandManager.registerCommands(new DracmaCommand(this.plugin));
        // Only the shop command takes its name and aliases from ConfigResource. The other commands
        // use whatever names their classes define.
        commandManager.registerCommands(new ShopCommand(this.plugin), ConfigResource.SHOP_COMMAND_NAME, ConfigResource.SHOP_COMMAND_ALIASES);
        commandManager.registerCommands(new DiscountCommand());
        commandManager.registerCommands(new DiscountCreateCommand(this));
        commandManager.registerCommands(new DiscountDeleteCommand(this));
        commandManager.registerCommands(new DiscountListCommand(this));
        commandManager.registerCommands(new CurrencyCommand());
        commandManager.registerCommands(new CurrencyCreateCommand(this));
        commandManager.registerCommands(new CurrencyDeleteCommand(this));
        commandManager.registerCommands(new CurrencyListCommand(this));

        FileConfig configFile = getFile("config");
        ConfigurationSection section = configFile.getConfiguration().getConfigurationSection("currency-custom-command");

        // A missing section is created and saved back to config.yml, so the file gains an empty
        // section. The loop below then registers nothing.
        if (section == null) {
            section = configFile.getConfiguration().createSection("currency-custom-command");
            configFile.save();
        }

        // Each key is a currency name and its value is the base command name. A key "gems" with
        // value "gem" registers "gem", "gem.pay", "gem.set", "gem.give" and "gem.take", plus
        // "gem.withdraw" when withdrawals are enabled.
        for (String currencyName : section.getKeys(false)) {
            String commandName = section.getString(currencyName);
            // Entries with a missing or blank command name are skipped without a warning.
            if (commandName == null || commandName.trim().isEmpty()) {
                continue;
            }

            commandManager.registerCommands(new CurrencyCustomCommand(this, currencyName), commandName);
            commandManager.registerCommands(new CurrencyCustomPayCommand(this, currencyName), commandName + ".pay");
            commandManager.registerCommands(new CurrencyCustomSetCommand(this, currencyName), commandName + ".set");
            commandManager.registerCommands(new CurrencyCustomGiveCommand(this, currencyName), commandName + ".give");
            commandManager.registerCommands(new CurrencyCustomTakeCommand(this, currencyName), commandName + ".take");

            if (ConfigResource.CURRENCY_WITHDRAW_SYSTEM_ENABLED) {
                commandManager.registerCommands(new CurrencyCustomWithdrawCommand(this, currencyName), commandName + ".withdraw");
            }
        }

        PlaceholderAPIHook.initialize(plugin);

        // bStats plugin id
        int pluginId = 0;
        Metrics metrics = new Metrics(plugin, pluginId);
        // Both charts report fixed values, the same ones the console banner prints.
        metrics.addCustomChart(new SimplePie("edition", () -> "Lite"));
        metrics.addCustomChart(new SimplePie("save_method", () -> "FLATFILE"));
        String[] consoleMessage = new String[] {
                "&7&m-----------------------------",
                "&9&l" + plugin.getDescription().getName() + " &7v&f" + plugin.getDescription().getVersion(),
                "",
                "&7Edition: &fLite",
                "&7License: &aNot required",
                "&7Storage: &fFLATFILE",
                "",
                "&7Support: &9&nwww.shop-support.example",
                "&7&m-----------------------------"
        };

        ChatUtil.sendConsole(consoleMessage);
    }

    /**
     * Only the discount controller gets a shutdown call. The null check covers a disable when
     * onEnable never reached that controller's creation.
     */
    public void onDisable() {
        if (shopDiscountController != null) {
            this.shopDiscountController.onDisable();
        }
    }

    /**
     * Files reload before any controller refresh, so the refreshes read the new file contents.
     * Commands and listeners are not touched, so renamed commands or a changed withdraw toggle are
     * not applied by a reload.
     */
    public void onReload() {
        this.files.values().forEach(FileConfig::reload);

        if (this.resourceController != null) {
            this.resourceController.onRefresh();
        }

        if (this.currencyController != null) {
            this.currencyController.onReload();
        }

        if (this.shopController != null) {
            this.shopController.onRefresh();
        }

        if (this.shopCategoryController != null) {
            this.shopCategoryController.onRefresh();
        }

        if (this.shopDiscountController != null) {
            this.shopDiscountController.onRefresh();
        }
    }

    /**
     * This returns null for any name not put into the map in onEnable.
     */
    public FileConfig getFile(String name) {
        return files.get(name);
    }

    public DracmaPlugin getPlugin() {
        return plugin;
    }

    /**
     * This returns the live map, so callers that change it change what getFile and onReload see.
     */
    public Map<String, FileConfig> getFiles() {
        return files;
    }

    public ResourceController getResourceController() {
        return resourceController;
    }

    public CommandManager getCommandManager() {
        return commandManager;
    }

    public RankController getRankController() {
        return rankController;
    }

    public UserController getUserController() {
        return userController;
    }

    public PurchaseController getPurchaseController() {
        return purchaseController;
    }

    public ShopController getShopController() {
        return shopController;
    }

    public ShopCategoryController getShopCategoryController() {
        return shopCategoryController;
    }

    public ShopDiscountController getShopDiscountController() {
        return shopDiscountController;
    }

    public CartController getCartController() {
        return cartController;
    }

    public CurrencyController getCurrencyController() {
        return currencyController;
    }

    public TopBuyerController getTopBuyerController() {
        return topBuyerController;
    }


    public static int getServerVersion() {
        return serverVersion;
    }
}
